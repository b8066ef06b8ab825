package jad.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import local.server.LocalServer;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the JD ad service that com.jd.ad.sdk talks to (host jad.sdkhost.example, the SDK's
 * SdkConfigManager.serverUrl): placement config per app id, ads per slot or placement id, ad images,
 * and event reports. It answers only from what a test puts into it; the ad service itself is not
 * rebuilt.
 */
public final class JadServer implements HttpHandler {

    public static final String HOST = "jad.sdkhost.example";

    /** app id → config JSON ({"lrf": ms, "placements": {id: {slot, strategy, templateIds, ak, sa}}}). */
    public final Map<String, String> configs = new ConcurrentHashMap<>();
    /** slot (or, for the older native API, placement id) → ad JSON ({title, creativeType, clickUrl, materials}). */
    public final Map<String, String> ads = new ConcurrentHashMap<>();
    /** path → image bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every event report received, in order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Every ad request received, in order. */
    public final List<JSONObject> adRequests = new CopyOnWriteArrayList<>();

    public static JadServer start() {
        JadServer server = new JadServer();
        LocalServer.route(HOST, server);
        return server;
    }

    /** The reports of one type ("init", "location", "exposure", "click", "error"). */
    public int count(String type) {
        int n = 0;
        for (JSONObject report : reports) {
            n += type.equals(report.optString("type")) ? 1 : 0;
        }
        return n;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        try {
            if (path.equals("/config")) {
                String config = configs.get(query.replaceFirst("^appId=", ""));
                send(exchange, config == null ? 404 : 200, config);
            } else if (path.equals("/ad")) {
                JSONObject request = new JSONObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8));
                adRequests.add(request);
                String ad = ads.get(request.optString("slot", request.optString("placementId")));
                send(exchange, 200, ad == null ? "{\"code\":1,\"msg\":\"no ad\"}" : "{\"code\":0,\"ad\":" + ad + "}");
            } else if (path.equals("/report")) {
                reports.add(new JSONObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8)));
                send(exchange, 200, "{}");
            } else if (files.containsKey(path)) {
                LocalServer.reply(exchange, 200, files.get(path));
            } else {
                send(exchange, 404, null);
            }
        } catch (org.json.JSONException e) {
            send(exchange, 400, null);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        LocalServer.reply(exchange, status, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }
}
