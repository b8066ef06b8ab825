package zenretra.server;

import com.sun.net.httpserver.HttpExchange;
import com.zenretra.base.crypto.CryptoUtils;

import local.server.LocalServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the zenretra SDK's own server (ad.report.example): answers the ad-config request
 * with the config a test gives for the app id, and decodes the encrypted data parameter of every
 * report sent to it; tracking pings under /t/ are recorded as they come. Bodies and data parameters use the SDK's own CryptoUtils codec.
 */
public final class ZenretraServer {
    public static final String HOST = "ad.report.example";

    private static final Map<Integer, JSONObject> CONFIGS = new ConcurrentHashMap<>();
    private static final List<String[]> REPORTS = new CopyOnWriteArrayList<>();
    private static final List<String> TRACKS = new CopyOnWriteArrayList<>();

    private ZenretraServer() {
    }

    public static void start() {
        LocalServer.route(HOST, ZenretraServer::handle);
    }

    /** The config (keys "<adId>_<type>") that the config request of appId gets. */
    public static void config(int appId, JSONObject data) {
        CONFIGS.put(appId, data);
    }

    /** The decoded data parameters of the reports sent to path, in arrival order. */
    public static List<JSONObject> reports(String path) throws Exception {
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        for (String[] report : REPORTS) {
            if (report[0].equals(path)) {
                found.add(new JSONObject(report[1]));
            }
        }
        return found;
    }

    /** The tracking pings (paths under /t/, with their queries) received, in arrival order. */
    public static List<String> tracks() {
        return TRACKS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/sdk/config") && exchange.getRequestMethod().equals("POST")) {
                JSONObject request = new JSONObject(CryptoUtils.decrypt(new String(LocalServer.body(exchange), StandardCharsets.UTF_8)));
                JSONObject data = CONFIGS.get(request.getInt("appId"));
                JSONObject reply = data == null
                        ? new JSONObject().put("code", 404).put("message", "no config for app")
                        : new JSONObject().put("code", 200).put("data", data);
                LocalServer.reply(exchange, 200, CryptoUtils.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && query.startsWith("data=")) {
                String data = CryptoUtils.decrypt(URLDecoder.decode(query.substring(5).split("&")[0], "UTF-8"));
                if (data != null) {
                    REPORTS.add(new String[]{path, data});
                    LocalServer.reply(exchange, 200, new byte[0]);
                    return;
                }
            }
            if (path.startsWith("/t/")) {
                TRACKS.add(exchange.getRequestURI().toString());
                LocalServer.reply(exchange, 200, new byte[0]);
                return;
            }
            LocalServer.reply(exchange, 404, new byte[0]);
        } catch (Exception e) {
            LocalServer.reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
