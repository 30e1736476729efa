/*
 * Downloads the whole response from a URL into memory in 1024-byte chunks and decodes it as UTF-8,
 * returning null on any IOException.
 */
package cn.norbevio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * XmlTextUtil 取网络上的XML文本
 */
public final class XmlTextUtil {

    /**
     * toPlainText(取url应答的文本)
     * 
     * @param url 地址
     * @return String 应答的文本，取不到时为null
     */
    public static String toPlainText(String url) {
        // Stays null if the URL is malformed or opening fails, which is why the finally block
        // checks it.
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            for (int read = in.read(bytes); read != -1; read = in.read(bytes)) {
                out.write(bytes, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Close errors are swallowed so they cannot replace the returned text.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
        }
    }
}
