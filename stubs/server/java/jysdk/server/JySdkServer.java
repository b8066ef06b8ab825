package jysdk.server;

import com.alrizo.jysdk.util.AESUtils;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import local.server.LocalServer;

/**
 * Replacement of the jysdk ad, config and stats server (host jy.sdkhost.example, see API.HOST),
 * answering from the bids, slots and stats a test gives it. Ad, config and stats bodies go both ways
 * AES-encrypted with the app key, as HttpSingleton.sendBytePostCrypt does. It also answers the GDT
 * style click redirect (/gdt/click?dst=...), serves the files a test puts (images, APKs), and records
 * every request (tracking beacons included) in hits.
 */
public final class JySdkServer {
    public static final String HOST = "jy.sdkhost.example";
    public static final String BASE = "https://" + HOST;

    private final String appKey;
    private final Map<String, List<JSONObject>> bids = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> slots = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> stats = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Path and query of every request, in arrival order. */
    public final List<String> hits = new CopyOnWriteArrayList<>();
    /** The decrypted ad request bodies. */
    public final List<JSONObject> adRequests = new CopyOnWriteArrayList<>();

    private JySdkServer(String appKey) {
        this.appKey = appKey;
    }

    /** Answers HOST from now on with a new, empty server. */
    public static JySdkServer start(String appKey) {
        JySdkServer server = new JySdkServer(appKey);
        LocalServer.route(HOST, server::handle);
        return server;
    }

    /** A bid that the ad placement posId answers with (in the order given). */
    public JySdkServer bid(String posId, JSONObject bid) {
        bids.computeIfAbsent(posId, k -> new CopyOnWriteArrayList<>()).add(bid);
        return this;
    }

    /** A slot of the config for app appId. */
    public JySdkServer slot(String appId, JSONObject slot) {
        slots.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<>()).add(slot);
        return this;
    }

    /** The stats answer ({impid, check_views, check_clicks, check_rewards}) for a dsp_pos_id. */
    public JySdkServer stats(String dspPosId, JSONObject entry) {
        stats.put(dspPosId, entry);
        return this;
    }

    /** A file served at path. */
    public JySdkServer file(String path, byte[] body) {
        files.put(path, body);
        return this;
    }

    /** Number of requests whose path and query start with prefix. */
    public int count(String prefix) {
        int n = 0;
        for (String hit : hits) {
            if (hit.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        hits.add(query == null ? path : path + "?" + query);
        Map<String, String> params = new ConcurrentHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        try {
            switch (path) {
                case "/sdk/ad":
                    encrypted(exchange, ad(new JSONObject(AESUtils.decrypt(appKey, LocalServer.body(exchange)))).toString());
                    break;
                case "/sdk/config":
                    List<JSONObject> list = slots.get(String.valueOf(params.get("app_id")));
                    encrypted(exchange, new JSONObject().put("slot_list", new JSONArray(list == null ? new ArrayList<>() : list)).toString());
                    break;
                case "/sdk/stats":
                    JSONObject entry = stats.get(String.valueOf(params.get("dsp_pos_id")));
                    encrypted(exchange, (entry == null ? new JSONArray() : new JSONArray().put(entry)).toString());
                    break;
                case "/gdt/click":
                    JSONObject data = new JSONObject().put("clickid", UUID.randomUUID().toString()).put("dstlink", params.get("dst"));
                    LocalServer.reply(exchange, 200, new JSONObject().put("ret", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    byte[] file = files.get(path);
                    LocalServer.reply(exchange, 200, file == null ? new byte[0] : file);
            }
        } catch (Exception e) {
            LocalServer.reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The bids of imp[0].tagid, at most imp[0].count of them; no "seatbid" when there are none. */
    private JSONObject ad(JSONObject request) throws Exception {
        adRequests.add(request);
        JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
        JSONObject reply = new JSONObject().put("id", request.optString("id")).put("process_time_ms", 1);
        List<JSONObject> list = bids.get(imp.optString("tagid"));
        if (list != null && !list.isEmpty()) {
            JSONArray bidArray = new JSONArray();
            for (int i = 0; i < list.size() && i < Math.max(1, imp.optInt("count", 1)); i++) {
                bidArray.put(new JSONObject(list.get(i).toString()).put("impid", imp.optString("id")));
            }
            reply.put("seatbid", new JSONArray().put(new JSONObject().put("bid", bidArray)));
        }
        return reply;
    }

    private void encrypted(HttpExchange exchange, String json) throws IOException {
        LocalServer.reply(exchange, 200, AESUtils.encrypt(appKey, json.getBytes(StandardCharsets.UTF_8)));
    }
}
