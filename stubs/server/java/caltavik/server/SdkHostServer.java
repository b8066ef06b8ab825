package caltavik.server;

import com.caltavik.sdk.utils.IOUtil;
import com.sun.net.httpserver.HttpExchange;

import local.server.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the caltavik servers (https adx. and count. hosts of KMADConfig.domain). Bodies
 * both ways go through the SDK's own codec (IOUtil). It answers the place config, the KM ads (with
 * their images and APKs) and the init report from what a test gives it, and keeps every decoded
 * request by path and every GET (tracking URLs too).
 */
public final class SdkHostServer {
    /** place_id -> {"channels":[...],"rules":{...}} */
    public static final Map<String, JSONObject> PLACES = new ConcurrentHashMap<>();
    /** KM network ads (/v1/km/getads) by the place_id asked for: the reply's "data" */
    public static final Map<String, JSONObject> ADS = new ConcurrentHashMap<>();
    /** the channels of the init reply */
    public static volatile JSONArray initChannels = new JSONArray();
    /** path -> decoded request bodies, in arrival order */
    public static final Map<String, List<JSONObject>> RECEIVED = new ConcurrentHashMap<>();
    /** path -> bytes answered to a GET (ad images, APKs) */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** path and query of every GET (tracking URLs, images, APKs), in arrival order */
    public static final List<String> FETCHED = new CopyOnWriteArrayList<>();

    private SdkHostServer() {
    }

    public static void start() {
        PLACES.clear();
        ADS.clear();
        RECEIVED.clear();
        FILES.clear();
        FETCHED.clear();
        initChannels = new JSONArray();
        LocalServer.route("adx.sdkhost.example", SdkHostServer::handle);
        LocalServer.route("count.sdkhost.example", SdkHostServer::handle);
    }

    /** Serves a place: channels as given, rules as given (may be null). */
    public static void place(String placeId, JSONArray channels, JSONObject rules) throws Exception {
        JSONObject data = new JSONObject().put("channels", channels);
        if (rules != null) {
            data.put("rules", rules);
        }
        PLACES.put(placeId, data);
    }

    public static List<JSONObject> received(String path) {
        return RECEIVED.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        if ("GET".equals(exchange.getRequestMethod())) {
            FETCHED.add(exchange.getRequestURI().toString());
            if (FILES.containsKey(path)) {
                LocalServer.reply(exchange, 200, FILES.get(path));
                return;
            }
        }
        try {
            JSONObject body = new JSONObject(IOUtil.kmDecryptData(new String(LocalServer.body(exchange), StandardCharsets.UTF_8)));
            received(path).add(body);
            if (path.equals("/v1/position/config")) {
                JSONObject data = PLACES.get(body.optString("place_id"));
                reply.put("code", data == null ? 404 : 0).put("data", data == null ? new JSONObject() : data);
            } else if (path.equals("/v1/km/getads")) {
                JSONObject ad = ADS.get(body.optString("place_id"));
                reply.put("code", ad == null ? 404 : 0).put("data", ad == null ? new JSONObject() : ad);
            } else if (path.equals("/v1/sdk/init")) {
                reply.put("code", 0).put("data", new JSONObject().put("channels", initChannels));
            } else {
                reply.put("code", 0);
            }
        } catch (Exception e) {
            LocalServer.reply(exchange, 400, new byte[0]);
            return;
        }
        LocalServer.reply(exchange, 200, IOUtil.kmEncryptData(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }
}
