/*
 * Stand-in for the online dictionary service that the app asks
 * (http://dict-co.iciba.com/api/dictionary.php?w=WORD), which can't be had here.
 * A small HTTP server that answers GET /api/dictionary.php?w=WORD with the XML of
 * that word's entry in the word list below; a word it doesn't have gets a dict
 * with no key. The app's URL stays as it is: point the JVM's proxy at this server
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 *
 * Start: java -cp target/classes dictstub.DictionaryServer PORT
 */
package dictstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class DictionaryServer implements HttpHandler {

    // word, phonetic, then part of speech and meaning pairs, then sentence and translation
    static final String[][] WORDS = {
            { "book", "bʊk", "n.", "书；书籍；", "vt.", "预订；登记；", "I have booked a table for two.", "我订了一张两人的桌子。" },
            { "run", "rʌn", "vi.", "跑；运转；", "n.", "跑步；运行；", "He runs every morning.", "他每天早上跑步。" },
            { "light", "laɪt", "n.", "光；灯；", "adj.", "轻的；明亮的；", "Turn on the light, please.", "请把灯打开。" },
            { "fast", "fɑːst", "adj.", "快的；", "adv.", "快速地；牢固地；", "She runs fast.", "她跑得快。" },
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/dictionary.php", new DictionaryServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("dictionary stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    static String answer(String word) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dict>");
        for (String[] entry : WORDS) {
            if (entry[0].equalsIgnoreCase(word)) {
                xml.append("<key>").append(entry[0]).append("</key><ps>").append(entry[1]).append("</ps>");
                for (int i = 2; i < entry.length - 2; i += 2) {
                    xml.append("<pos>").append(entry[i]).append("</pos><acceptation>")
                            .append(entry[i + 1]).append("</acceptation>");
                }
                xml.append("<sent><orig>").append(entry[entry.length - 2]).append("</orig><trans>")
                        .append(entry[entry.length - 1]).append("</trans></sent>");
            }
        }
        return xml.append("</dict>").toString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String word = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("w=")) {
                    word = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
        }
        byte[] body = answer(word).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
