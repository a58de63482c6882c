// Stand-in for the servers that the app's code names and that can't be had here (the feedback server
// feedback.example:2000). stubs/hosts maps their host names to 127.0.0.1; this one program listens there
// and computes its answers from what it is sent. Run it alone with main(), or start() it from a test.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** The feedback messages that reached the feedback server, oldest first. */
    public static final List<Map<String, String>> FEEDBACKS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        HttpServer feedback = standIn.listen(2000);
        feedback.createContext("/fwar/api/feedbacks/send", exchange -> {
            FEEDBACKS.add(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            respond(exchange, 200, "application/json", "{\"status\":\"sent\"}".getBytes(StandardCharsets.UTF_8));
        });
        for (HttpServer server : standIn.servers) {
            server.start();
        }
        return standIn;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers listening on 127.0.0.1");
        Thread.currentThread().join();
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        servers.add(server);
        return server;
    }

    static Map<String, String> parseForm(String query) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return values;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
