package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's API server, which can't be had here. A small JDK HttpServer that keeps
 * what it is sent in memory and serves its listings from the data files beside this source.
 * Start it on its own with {@code java stubs/api/apiserver/ApiServer.java PORT}; tests start it
 * with {@link #start(int)} on a free port. It uses the JDK alone, so it runs as a single file.
 */
public final class ApiServer {

    private static final Pattern HEART_RATE_PATH = Pattern.compile("/activity/(\\d+)/heart_rate");
    private static final Pattern QR_TEXT = Pattern.compile("\"qr_text\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern HEART_RATE_VALUES = Pattern.compile("\"heart_rate_values\"\\s*:\\s*(\\[.*\\])");
    private static final Pattern SOCIAL_UPDATE_LIKE_PATH = Pattern.compile("/social_update/(\\d+)/like");
    private static final int SOCIAL_UPDATES_PAGE_SIZE = 10;

    private final HttpServer server;
    private final Path dataDir;
    /** Every request received, in order: path with query, body. */
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
    /** The heart rate values posted per activity id, as a JSON array text. */
    private final Map<String, String> heartRates = new ConcurrentHashMap<>();
    /** The ids of the social updates whose like was toggled, against the data file's "liked". */
    private final Set<String> toggledLikes = ConcurrentHashMap.newKeySet();

    private ApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port, Paths.get("stubs", "api", "apiserver"));
        apiServer.server.start();
        return apiServer;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The body of the last request received on the path (without query), or null. */
    public String lastBody(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                String[] request = received.get(i);
                if (request[0].split("\\?")[0].equals(path)) {
                    return request[1];
                }
            }
        }
        return null;
    }

    /** The path and query of every request received, in order. */
    public List<String> receivedPaths() {
        List<String> paths = new ArrayList<>();
        synchronized (received) {
            for (String[] request : received) {
                paths.add(request[0]);
            }
        }
        return paths;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        received.add(new String[] {query == null ? path : path + "?" + query, body});
        Matcher heartRate = HEART_RATE_PATH.matcher(path);
        Matcher like = SOCIAL_UPDATE_LIKE_PATH.matcher(path);
        if (heartRate.matches()) {
            heartRate(exchange, method, heartRate.group(1), body);
        } else if (path.equals("/social_updates")) {
            socialUpdates(exchange, query);
        } else if (like.matches() && method.equals("POST")) {
            toggleLike(exchange, like.group(1));
        } else if (path.equals("/banners")) {
            answer(exchange, 200, new String(Files.readAllBytes(dataDir.resolve("banners.json")), StandardCharsets.UTF_8));
        } else if (path.equals("/google_iab_payment") && method.equals("POST")) {
            // No store can verify a purchase here: every purchase stays unpaid.
            answer(exchange, 402, "{\"error\":\"Payment not verified: the purchase is unpaid\"}");
        } else if (path.equals("/qrcode") && method.equals("POST")) {
            // A scanned code's text is taken as sent; a request without one is refused.
            Matcher qrText = QR_TEXT.matcher(body);
            if (qrText.find()) {
                answer(exchange, 200, "{\"result\":{\"qr_text\":\"" + qrText.group(1) + "\"}}");
            } else {
                answer(exchange, 400, "{\"error\":\"qr_text missing\"}");
            }
        } else {
            answer(exchange, 404, "{\"error\":\"Not found: " + path + "\"}");
        }
    }

    private void heartRate(HttpExchange exchange, String method, String activityId, String body) throws IOException {
        if (method.equals("POST")) {
            Matcher values = HEART_RATE_VALUES.matcher(body);
            if (!values.find()) {
                answer(exchange, 400, "{\"error\":\"heart_rate_values missing\"}");
                return;
            }
            heartRates.put(activityId, values.group(1));
            answer(exchange, 200, "{\"result\":[]}");
            return;
        }
        String values = heartRates.get(activityId);
        answer(exchange, 200, values == null ? "{\"result\":[]}"
                : "{\"result\":[{\"heart_rate_values\":" + quote(values) + "}]}");
    }

    /**
     * Serves one page of the updates of social_updates.json (one update a line) whose "filters"
     * hold the filter (all of them for no filter), with the likes as toggled here.
     */
    private void socialUpdates(HttpExchange exchange, String query) throws IOException {
        int page = Integer.parseInt(parameter(query, "page", "1"));
        String filter = parameter(query, "filter", "");
        List<String> updates = new ArrayList<>();
        for (String update : Files.readAllLines(dataDir.resolve("social_updates.json"), StandardCharsets.UTF_8)) {
            if (filter.isEmpty() || Arrays.asList(field(update, "filters").split(" ")).contains(filter)) {
                updates.add(update);
            }
        }
        StringBuilder json = new StringBuilder("{\"result\":[");
        int first = (page - 1) * SOCIAL_UPDATES_PAGE_SIZE;
        for (int i = Math.max(first, 0); i < Math.min(first + SOCIAL_UPDATES_PAGE_SIZE, updates.size()); i++) {
            json.append(i > first ? "," : "").append(withLikes(updates.get(i)));
        }
        answer(exchange, 200, json.append("]}").toString());
    }

    private void toggleLike(HttpExchange exchange, String id) throws IOException {
        for (String update : Files.readAllLines(dataDir.resolve("social_updates.json"), StandardCharsets.UTF_8)) {
            if (field(update, "id").equals(id)) {
                if (!toggledLikes.remove(id)) {
                    toggledLikes.add(id);
                }
                String liked = withLikes(update);
                answer(exchange, 200, "{\"result\":{\"likes\":" + field(liked, "likes") + ",\"liked\":" + field(liked, "liked") + "}}");
                return;
            }
        }
        answer(exchange, 404, "{\"error\":\"No social update " + id + "\"}");
    }

    /** The update's line with its likes and liked changed when its like was toggled here. */
    private String withLikes(String update) {
        if (!toggledLikes.contains(field(update, "id"))) {
            return update;
        }
        boolean liked = field(update, "liked").equals("1");
        int likes = Integer.parseInt(field(update, "likes")) + (liked ? -1 : 1);
        return update.replaceFirst("\"likes\":\\d+", "\"likes\":" + likes).replaceFirst("\"liked\":\\d", "\"liked\":" + (liked ? 0 : 1));
    }

    /** The value of a number or string field of a one-line JSON object, "" when it has none. */
    private static String field(String json, String name) {
        Matcher value = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return value.find() ? value.group(1) : "";
    }

    private static String parameter(String query, String name, String fallback) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return fallback;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
