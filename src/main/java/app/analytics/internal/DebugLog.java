/*
 * Writes a group of messages to the Android debug log under the TCAgent tag, between a timestamped
 * header line and an end marker.
 */
package app.analytics.internal;

import android.util.Log;

import java.util.Date;

public final class DebugLog {

	static StringBuffer buffer = new StringBuffer();

	static void log(final String... messages) {
		buffer.delete(0, buffer.capacity());
		buffer.append("+++++++++++++++++++++++ " + new Date());
		for (String message : messages) {
			buffer.append("\r\n");
			buffer.append(message);
		}
		buffer.append("\r\n---------------------- end");
		Log.d("TCAgent", buffer.toString());
	}
}
