package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test-side host of the server replacements: one HTTP listener (port 80) and one HTTPS listener
 * (port 443, the certificate of target/test-tls.jks that the test JVM trusts) on 127.0.0.1, or on
 * the loopback address -Dlocal.ip names. The host names in stubs/server/hosts resolve here; each
 * replacement routes its host name to a handler.
 */
public final class LocalServer {

    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private LocalServer() {
    }

    /** Answers requests for host (name without port) with handler, starting the listeners once. */
    public static synchronized void route(String host, HttpHandler handler) {
        ROUTES.put(host, handler);
        if (started) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getByName(System.getProperty("local.ip", "127.0.0.1"));
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            http.createContext("/", LocalServer::dispatch);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", LocalServer::dispatch);
            https.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("local server", e);
        }
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        HttpHandler handler = ROUTES.get(host);
        if (handler == null) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        try {
            handler.handle(exchange);
        } finally {
            exchange.close();
        }
    }

    /** The whole request body. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends status and body. */
    public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
