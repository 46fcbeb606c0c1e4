/*
 * Stand-in for the game's servers, which can't be had here: MyServerConnect's ranking server,
 * ScreenMoreApp's more-apps list and the XML list of MoreAppScreenH and GroupMoreAppH. The JVM's
 * http.proxyHost/http.proxyPort point at it, so the game's requests reach it as they are and
 * nothing leaves this machine. https.proxyPort is its tunnel port: it answers CONNECT and passes
 * the bytes to its own https side, whose key pair (javax.net.ssl.trustStore, made by the build)
 * the JVM trusts. The ranking keeps each device id's name and best score and answers the best ten;
 * the lists come from stubs/moreapps/apps.json and apps.xml, with the logos they name beside them.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String RANKING_HOST = "203.0.113.10";
    public static final String MOREAPPS_HOST = "moreapps.example";
    public static final List<String> XML_HOSTS = List.of("www.appcatalog.example", "www.studio.example");
    static final File DATA = new File("stubs/moreapps");

    /** Every request's query parameters, with "host", "path" and "scheme" added, in arrival order. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, String> names = new ConcurrentHashMap<>();
    static final Map<String, Integer> bestScores = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static HttpsServer tlsServer;
    private static ServerSocket tunnels;

    /** Listens on http.proxyPort and https.proxyPort of this machine, unless it already does. */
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
        try {
            startTls();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The https side on a free port, and the tunnel port in front of it. */
    static void startTls() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        tlsServer.createContext("/", StandInServer::handle);
        tlsServer.start();
        tunnels = new ServerSocket();
        tunnels.setReuseAddress(true);
        tunnels.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("https.proxyPort")));
        ServerSocket listener = tunnels;
        InetSocketAddress target = tlsServer.getAddress();
        daemon(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    daemon(() -> tunnel(client, target));
                } catch (IOException e) {
                    return; // stopped
                }
            }
        });
    }

    /** Reads the CONNECT request, answers that the tunnel stands, then passes the bytes both ways. */
    static void tunnel(Socket client, InetSocketAddress target) {
        try (Socket in = client; Socket out = new Socket(target.getAddress(), target.getPort())) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.getInputStream().read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread back = daemon(() -> pass(out, in));
            pass(in, out);
            back.join();
        } catch (IOException | InterruptedException e) {
            // either side went away
        }
    }

    static void pass(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in server");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Stops answering, so the game's requests fail as with an unreachable server. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            tlsServer.stop(0);
            try {
                tunnels.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        query.put("host", host);
        query.put("path", path);
        query.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
        requests.add(query);
        if (host.equals(RANKING_HOST) && "/hsropeswing".equals(path) && "getranking".equals(query.get("action"))
                && !query.containsKey("app")) {
            reply(exchange, 200, "application/json", ranking(query).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals(MOREAPPS_HOST) && "/moreapp".equals(path)) {
            reply(exchange, 200, "application/json", Files.readAllBytes(new File(DATA, "apps.json").toPath()));
        } else if (XML_HOSTS.contains(host) && path.matches("/mobile/(moreapp|defaultapps)(/\\w+)?")) {
            reply(exchange, 200, "application/xml", Files.readAllBytes(new File(DATA, "apps.xml").toPath()));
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
