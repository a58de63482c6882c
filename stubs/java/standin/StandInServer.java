// Stand-in for the servers that the app's code names and that can't be had here: the wallpapers server
// (wallpapers-host.example:80), the feedback server (feedback.example:2000) and the offer-wall server
// (adeco.adecosystems.com:1628). stubs/hosts maps their host names to 127.0.0.1; this one program listens
// there and computes its answers from the catalog stubs/catalog.json, the files in stubs/media and what it
// is sent. Tests and the start command start() it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs three loopback HTTP servers on ports 80, 1628 and 2000, which answer from a JSON catalog
 * read once in the constructor from stubs/catalog.json and from files under stubs/media. start
 * registers every context and only then starts each server that listen collected, and stop shuts
 * all of them down. Port 80 answers JSON list paths with limit/offset pages of the catalog, each
 * sorted, filtered or searched, then tries media files, else 404. Port 1628 lists offers whose
 * links redirect twice before a market URL. Port 2000 appends each posted form to FEEDBACKS, and a
 * JSONException gives 500.
 */
public class StandInServer {
    /** The feedback messages that reached the feedback server, oldest first. */
    public static final List<Map<String, String>> FEEDBACKS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final String HOST = "http://wallpapers-host.example";
    private static final File STUBS = new File("stubs");

    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final JSONObject catalog;

    private StandInServer() throws IOException {
        try {
            catalog = new JSONObject(new String(Files.readAllBytes(new File(STUBS, "catalog.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        HttpServer wallpapers = standIn.listen(80);
        wallpapers.createContext("/", exchange -> {
            try {
                standIn.wallpapers(exchange);
            } catch (JSONException e) {
                respond(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        HttpServer offers = standIn.listen(1628);
        offers.createContext("/", exchange -> {
            try {
                standIn.offers(exchange);
            } catch (JSONException e) {
                respond(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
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

    /**
     * The wallpapers server: lists are pages (limit, offset) of the catalog, filtered and ordered as
     * each path asks; detail answers one item; images and audio are the files of stubs/media.
     */
    private void wallpapers(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JSONArray wallpapers = catalog.getJSONArray("wallpapers");
        JSONArray ringtones = catalog.getJSONArray("ringtones");
        Object answer;
        switch (path) {
            case "/wallpapers/categories":
                answer = catalog.getJSONArray("categories");
                break;
            case "/wallpapers/collections":
                answer = catalog.getJSONArray("collections");
                break;
            case "/wallpapers/version.json":
                answer = catalog.getJSONObject("version");
                break;
            case "/wallpapers/affiliate.json":
                answer = catalog.getJSONObject("affiliate");
                break;
            case "/wallpapers/updated":
                answer = page(sorted(wallpapers, "updated"), query, this::wallpaperRow);
                break;
            case "/wallpapers/downloads":
                answer = page(sorted(wallpapers, "downloads"), query, this::wallpaperRow);
                break;
            case "/wallpapers/rating":
                answer = page(filter(wallpapers, "category", query.get("category")), query, this::wallpaperRow);
                break;
            case "/wallpapers/collection":
                answer = page(filter(wallpapers, "collection", query.get("id")), query, this::wallpaperRow);
                break;
            case "/wallpapers/search":
                answer = page(search(wallpapers, query.get("word")), query, this::wallpaperRow);
                break;
            case "/wallpapers/detail":
                answer = wallpaperDetail(find(wallpapers, query.get("id")));
                break;
            case "/ringtones/rating":
                answer = page(filter(ringtones, "category", query.get("category")), query, this::ringtoneRow);
                break;
            case "/ringtones/search":
                answer = page(search(ringtones, query.get("word")), query, this::ringtoneRow);
                break;
            case "/ringtones/downloads":
                answer = page(sorted(ringtones, "downloads"), query, this::ringtoneRow);
                break;
            case "/ringtones/detail":
                answer = ringtoneDetail(find(ringtones, query.get("id")));
                break;
            default:
                answer = null;
        }
        if (answer != null) {
            respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject wallpaper = path.startsWith("/wallpapers/images/") ? find(wallpapers, idIn(path)) : null;
        JSONObject ringtone = path.startsWith("/ringtones/files/") ? find(ringtones, idIn(path)) : null;
        if (path.equals("/ads/video.mp4")) {
            respond(exchange, 200, "video/mp4", Files.readAllBytes(new File(STUBS, "media/video.mp4").toPath()));
        } else if (wallpaper != null) {
            respond(exchange, 200, "image/png", Files.readAllBytes(new File(STUBS, "media/" + wallpaper.getString("image")).toPath()));
        } else if (ringtone != null) {
            respond(exchange, 200, "audio/wav", Files.readAllBytes(new File(STUBS, "media/tone.wav").toPath()));
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The offer-wall server: /appwall lists the catalog's offers; each offer's link is a chain of
     * redirects (/click, hop 0 to 2) that ends at the offer's market:// URL; /icon serves its icon.
     */
    private void offers(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JSONObject offers = catalog.getJSONObject("offers");
        JSONArray campaigns = offers.getJSONArray("campaigns");
        String base = "http://adeco.adecosystems.com:1628";
        if (path.equals("/appwall")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < campaigns.length(); i++) {
                list.put(new JSONObject(campaigns.getJSONObject(i).toString())
                        .put("icon", base + "/icon?offer=" + i)
                        .put("link", base + "/click?offer=" + i + "&hop=0"));
            }
            JSONObject answer = new JSONObject().put("global_opt", new JSONObject().put("title", offers.getString("title")))
                    .put("campaings", list);
            respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/click")) {
            int offer = Integer.parseInt(query.get("offer"));
            int hop = Integer.parseInt(query.get("hop"));
            exchange.getResponseHeaders().set("Location", hop < 2 ? base + "/click?offer=" + offer + "&hop=" + (hop + 1)
                    : "market://details?id=" + campaigns.getJSONObject(offer).getString("packagename"));
            respond(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals("/icon")) {
            String image = "wallpaper_" + (Integer.parseInt(query.get("offer")) % 8 + 1) + ".png";
            respond(exchange, 200, "image/png", Files.readAllBytes(new File(STUBS, "media/" + image).toPath()));
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Row {
        JSONObject of(JSONObject item) throws JSONException, IOException;
    }

    private static JSONArray page(List<JSONObject> items, Map<String, String> query, Row row) throws JSONException, IOException {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : items.size();
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
            page.put(row.of(items.get(i)));
        }
        return page;
    }

    private static List<JSONObject> all(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static List<JSONObject> filter(JSONArray array, String key, String value) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject item : all(array)) {
            if (value == null || item.optString(key).equals(value)) {
                items.add(item);
            }
        }
        return items;
    }

    private static List<JSONObject> search(List<JSONObject> items, String word) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            String text = (item.optString("name") + " " + item.optString("tags")).toLowerCase();
            if (word == null || text.contains(word.toLowerCase())) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JSONObject> search(JSONArray array, String word) throws JSONException {
        return search(all(array), word);
    }

    /** Newest or most downloaded first. */
    private static List<JSONObject> sorted(JSONArray array, String key) throws JSONException {
        List<JSONObject> items = all(array);
        items.sort((a, b) -> {
            Object x = a.opt(key);
            Object y = b.opt(key);
            return x instanceof Number ? Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue())
                    : String.valueOf(y).compareTo(String.valueOf(x));
        });
        return items;
    }

    private static JSONObject find(JSONArray array, String id) throws JSONException {
        for (JSONObject item : all(array)) {
            if (String.valueOf(item.getInt("id")).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String idIn(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    }

    private static JSONObject copy(JSONObject item, String... keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, item.get(key));
        }
        return row;
    }

    private JSONObject wallpaperRow(JSONObject item) throws JSONException {
        return copy(item, "id", "name", "description", "category", "viewed", "downloads", "rating", "recommended")
                .put("preview", HOST + "/wallpapers/images/" + item.getInt("id") + ".png");
    }

    private JSONObject wallpaperDetail(JSONObject item) throws JSONException, IOException {
        if (item == null) {
            return null;
        }
        return wallpaperRow(item).put("tags", item.get("tags")).put("created", item.get("created"))
                .put("updated", item.get("updated"))
                .put("size", new File(STUBS, "media/" + item.getString("image")).length())
                .put("moderated", true).put("rejected", false)
                .put("image", HOST + "/wallpapers/images/" + item.getInt("id") + ".png")
                .put("image_name", item.getInt("id") + ".png");
    }

    private JSONObject ringtoneRow(JSONObject item) throws JSONException {
        return copy(item, "id", "name", "description", "category", "duration", "viewed", "downloads", "rating", "recommended")
                .put("adult", false)
                .put("file", HOST + "/ringtones/files/" + item.getInt("id") + ".mp3");
    }

    private JSONObject ringtoneDetail(JSONObject item) throws JSONException {
        if (item == null) {
            return null;
        }
        return ringtoneRow(item).put("tags", item.get("tags")).put("created", item.get("created"))
                .put("updated", item.get("updated")).put("size", new File(STUBS, "media/tone.wav").length())
                .put("moderated", true).put("rejected", false);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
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
