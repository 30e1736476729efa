/*
 * Wraps an HTTP entity whose body is gzip-compressed, so that reading its content yields the
 * decompressed bytes.
 */
package app.analytics.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipDecompressEntity extends HttpEntityWrapper {
	public GzipDecompressEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public final InputStream getContent() throws IOException {
		InputStream wrappedin = wrappedEntity.getContent();
		return new GZIPInputStream(wrappedin);
	}

	@Override
	public final long getContentLength() {
		// -1 means the length is unknown, since the decompressed size can't be known before the
		// stream is read.
		return -1;
	}
}
