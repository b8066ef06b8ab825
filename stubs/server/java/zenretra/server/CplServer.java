package zenretra.server;

import com.sun.net.httpserver.HttpExchange;

import local.server.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the CPL reading-reward server (power.cpl-host.example), plain JSON over https:
 * reward/ad/config answers the native ad ids a test gives for a scene; reward/article/tag answers
 * whether the user was already rewarded for the article; reward/article/open rewards the user once
 * with the coins a test gives for the article (code "200"), then answers "201".
 */
public final class CplServer {
    public static final String HOST = "power.cpl-host.example";

    private static final Map<String, String[]> SCENE_ADS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> COINS = new ConcurrentHashMap<>();
    private static final Set<String> REWARDED = ConcurrentHashMap.newKeySet();
    private static final List<String> PATHS = new CopyOnWriteArrayList<>();

    private CplServer() {
    }

    public static void start() {
        LocalServer.route(HOST, CplServer::handle);
    }

    /** The native ad ids that ad/config of sceneCode gets. */
    public static void sceneAds(String sceneCode, String... adIds) {
        SCENE_ADS.put(sceneCode, adIds);
    }

    /** The coins that reading articleId gives. */
    public static void articleCoins(String articleId, int coins) {
        COINS.put(articleId, coins);
    }

    /** Marks articleId as already read and rewarded for userId. */
    public static void rewarded(String userId, String articleId) {
        REWARDED.add(userId + "/" + articleId);
    }

    /** The paths requested, in arrival order. */
    public static List<String> paths() {
        return PATHS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        PATHS.add(path);
        try {
            JSONObject request = new JSONObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            String reader = request.optString("userId") + "/" + request.optString("articleId");
            if (path.equals("/reward/ad/config")) {
                JSONArray natives = new JSONArray();
                String[] ids = SCENE_ADS.get(request.getString("sceneCode"));
                for (int i = 0; ids != null && i < ids.length; i++) {
                    natives.put(new JSONObject().put("adid", ids[i]));
                }
                reply.put("code", "200").put("data", new JSONObject().put("_native", natives));
            } else if (path.equals("/reward/article/tag")) {
                reply.put("code", "200").put("data", REWARDED.contains(reader));
            } else if (path.equals("/reward/article/open")) {
                Integer coins = COINS.get(request.getString("articleId"));
                if (coins == null) {
                    reply.put("code", "404").put("msg", "no such article");
                } else if (!REWARDED.add(reader)) {
                    reply.put("code", "201").put("msg", "already rewarded");
                } else {
                    reply.put("code", "200").put("msg", "reading reward").put("data", new JSONObject().put("coin", coins));
                }
            } else {
                LocalServer.reply(exchange, 404, new byte[0]);
                return;
            }
            LocalServer.reply(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LocalServer.reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
