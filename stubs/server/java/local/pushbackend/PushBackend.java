package local.pushbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import local.server.LocalServer;

/**
 * Replacement of the app's push backend (https://api.pushbackend.example): POST
 * /v3.0/push/register_v1 takes a JSON body {"cid","type"} with the client headers, keeps each
 * registration for the test to take, and answers {"code":0,"data":{"cid","type"}}; a body without
 * cid answers 400.
 */
public final class PushBackend {

    public static final String HOST = "api.pushbackend.example";

    /** One received registration: its headers and JSON body. */
    public static final class Registration {
        public final Headers headers;
        public final JSONObject body;

        Registration(Headers headers, JSONObject body) {
            this.headers = headers;
            this.body = body;
        }
    }

    private static final BlockingQueue<Registration> RECEIVED = new LinkedBlockingQueue<>();

    private PushBackend() {
    }

    /** Starts answering the push backend's host, with no registration kept. */
    public static void start() {
        RECEIVED.clear();
        LocalServer.route(HOST, exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !"/v3.0/push/register_v1".equals(exchange.getRequestURI().getPath())) {
                LocalServer.reply(exchange, 404, new byte[0]);
                return;
            }
            JSONObject body = JSON.parseObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8));
            if (body == null || body.getString("cid") == null) {
                LocalServer.reply(exchange, 400, "{\"code\":400,\"msg\":\"cid missing\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            RECEIVED.add(new Registration(exchange.getRequestHeaders(), body));
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            answer.put("data", body);
            LocalServer.reply(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The next registration, waiting up to the given seconds; null if none came. */
    public static Registration next(int seconds) throws InterruptedException {
        return RECEIVED.poll(seconds, TimeUnit.SECONDS);
    }
}
