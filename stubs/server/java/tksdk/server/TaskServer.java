package tksdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import local.server.LocalServer;

/**
 * Replacement of the task toolkit's servers: the stats server (stat.example, named by StatTracker) records
 * each request and answers 200; the host-map config server (conf.tksdk.example, a domain the caller of
 * HostMapManager.init gives) serves /conf.json from the JSON a test sets in hostMap, else 404.
 */
public final class TaskServer {
    public static final String STAT_HOST = "stat.example";
    public static final String CONFIG_HOST = "conf.tksdk.example";

    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    public static volatile String hostMap;

    public static void start() {
        requests.clear();
        hostMap = null;
        LocalServer.route(STAT_HOST, TaskServer::stat);
        LocalServer.route(CONFIG_HOST, TaskServer::config);
    }

    private static void stat(HttpExchange exchange) throws IOException {
        requests.add(new Request(exchange));
        LocalServer.reply(exchange, 200, new byte[0]);
    }

    private static void config(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        requests.add(request);
        String map = hostMap;
        if (map == null || !"/conf.json".equals(request.path)) {
            LocalServer.reply(exchange, 404, new byte[0]);
        } else {
            LocalServer.reply(exchange, 200, map.getBytes("UTF-8"));
        }
    }

    /** One request as the server got it. */
    public static final class Request {
        public final String host;
        public final String method;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        public final boolean secure;

        Request(HttpExchange exchange) throws IOException {
            secure = exchange instanceof HttpsExchange;
            host = exchange.getRequestHeaders().getFirst("Host");
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            rawQuery = exchange.getRequestURI().getRawQuery();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            body = new String(LocalServer.body(exchange), "UTF-8");
        }

        /** The query's parameters, decoded. */
        public Map<String, String> query() throws UnsupportedEncodingException {
            Map<String, String> params = new HashMap<>();
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return params;
        }
    }
}
