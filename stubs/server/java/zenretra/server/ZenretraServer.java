package zenretra.server;

import com.sun.net.httpserver.HttpExchange;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.hads.common.data.AdKeys;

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
 * Hads reward video: POST /hads/reward answers the encrypted {AdKeys.AD_ID} request with the ad data a test
 * gives for that adId (code 200; 404 without one); GET of a path a test gave bytes for (the video) serves
 * them, any other path gets 404. Every request's path and query is kept for hits().
 */
public final class ZenretraServer {
    public static final String HOST = "ad.report.example";

    private static final Map<Integer, JSONObject> CONFIGS = new ConcurrentHashMap<>();
    private static final List<String[]> REPORTS = new CopyOnWriteArrayList<>();
    private static final Map<String, JSONObject> REWARD_VIDEOS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final List<String> HITS = new CopyOnWriteArrayList<>();
    private static final List<String> TRACKS = new CopyOnWriteArrayList<>();

    private ZenretraServer() {
    }

    /** Routes the host; the reports of earlier tests are dropped. */
    public static void start() {
        REPORTS.clear();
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

    /** The hads reward video data (AdKeys.DATA) that requests for adId get. */
    public static void rewardVideo(String adId, JSONObject data) {
        REWARD_VIDEOS.put(adId, data);
    }

    /** The bytes that GET path answers with. */
    public static void file(String path, byte[] body) {
        FILES.put(path, body);
    }

    /** How many requests reached path with this query (null: any query). */
    public static int hits(String path, String query) {
        int count = 0;
        for (String hit : HITS) {
            if (hit.equals(path + "?" + query) || query == null && hit.startsWith(path + "?")) {
                count++;
            }
        }
        return count;
    }

    /** The tracking pings (paths under /t/, with their queries) received, in arrival order. */
    public static List<String> tracks() {
        return TRACKS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HITS.add(path + "?" + exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/hads/reward")) {
                JSONObject request = new JSONObject(CryptoUtils.decrypt(new String(LocalServer.body(exchange), StandardCharsets.UTF_8)));
                JSONObject data = REWARD_VIDEOS.get(request.getString(new String(AdKeys.AD_ID)));
                JSONObject reply = data == null
                        ? new JSONObject().put(new String(AdKeys.CODE), 404).put(new String(AdKeys.MESSAGE), "no ad")
                        : new JSONObject().put(new String(AdKeys.CODE), 200).put(new String(AdKeys.DATA), data);
                LocalServer.reply(exchange, 200, CryptoUtils.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (FILES.containsKey(path)) {
                LocalServer.reply(exchange, 200, FILES.get(path));
                return;
            }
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
