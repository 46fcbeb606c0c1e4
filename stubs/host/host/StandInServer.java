/*
 * Stand-in for the game's servers, which can't be had here: MyServerConnect's ranking server and
 * ScreenMoreApp's more-apps list. The JVM's http.proxyHost/http.proxyPort point at it, so the
 * game's requests reach it as they are and nothing leaves this machine; it takes no https
 * tunnels, so https requests fail. The ranking keeps each device id's name and best score and answers the best ten; the
 * more-apps list comes from stubs/moreapps/apps.json, with the logos it names beside it.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    public static final String RANKING_HOST = "203.0.113.10";
    public static final String MOREAPPS_HOST = "moreapps.example";
    static final File DATA = new File("stubs/moreapps");

    /** Every request's query parameters, with "host" and "path" added, in arrival order. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, String> names = new ConcurrentHashMap<>();
    static final Map<String, Integer> bestScores = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Listens on http.proxyPort of this machine, unless it already does. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        } catch (BindException e) {
            return; // already serving on this machine
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** Stops answering, so the game's requests fail as with an unreachable server. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        query.put("host", host);
        query.put("path", path);
        requests.add(query);
        if (host.equals(RANKING_HOST) && "/hsropeswing".equals(path) && "getranking".equals(query.get("action"))
                && !query.containsKey("app")) {
            reply(exchange, 200, "application/json", ranking(query).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals(MOREAPPS_HOST) && "/moreapp".equals(path)) {
            reply(exchange, 200, "application/json", Files.readAllBytes(new File(DATA, "apps.json").toPath()));
        } else if (host.equals(MOREAPPS_HOST) && path != null && path.matches("/logos/[\\w-]+\\.png")
                && new File(DATA, path).isFile()) {
            reply(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, path).toPath()));
        } else {
            reply(exchange, 404, "text/plain", ("nothing at " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Records the caller's name and best score under its device id, then lists the best ten. */
    static String ranking(Map<String, String> query) {
        String id = String.valueOf(query.get("did"));
        int score = Integer.parseInt(query.getOrDefault("score", "0"));
        names.put(id, String.valueOf(query.get("name")));
        bestScores.merge(id, score, Math::max);
        List<String> ids = new ArrayList<>(bestScores.keySet());
        ids.sort((a, b) -> bestScores.get(b) - bestScores.get(a));
        StringBuilder json = new StringBuilder("{\"ranking\":[");
        for (int i = 0; i < Math.min(10, ids.size()); i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(names.get(ids.get(i)).replace("\\", "\\\\")
                    .replace("\"", "\\\"")).append("\",\"score\":").append(bestScores.get(ids.get(i))).append('}');
        }
        return json.append("]}").toString();
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
