package zenretra.server;

import com.sun.net.httpserver.HttpExchange;
import com.zenretra.base.crypto.CryptoUtils;

import local.server.LocalServer;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the zenretra own ad network ("hads", hads.report.example): answers an ad request
 * (encrypted JSON with posId) with the ad a test gives for that posId, code "200", or code "204"
 * when it has none. Bodies use the SDK's own CryptoUtils codec.
 */
public final class HadsServer {
    public static final String HOST = "hads.report.example";

    private static final Map<String, JSONObject> ADS = new ConcurrentHashMap<>();

    private HadsServer() {
    }

    public static void start() {
        LocalServer.route(HOST, HadsServer::handle);
    }

    /** The ad (imageUrl, landingUrl) that requests for posId get. */
    public static void ad(String posId, JSONObject ad) {
        ADS.put(posId, ad);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(CryptoUtils.decrypt(new String(LocalServer.body(exchange), StandardCharsets.UTF_8)));
            JSONObject ad = ADS.get(request.getString("posId"));
            JSONObject reply = ad == null ? new JSONObject().put("code", "204") : new JSONObject(ad.toString()).put("code", "200");
            LocalServer.reply(exchange, 200, CryptoUtils.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LocalServer.reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
