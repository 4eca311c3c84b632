package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in server: the one local server that stands in for every back end the app calls (the SDK's
 * BaaS, PointTactix, ValueTactix, Aidiot, Campaign, AppSetting, time check). It answers HTTPS on
 * 127.0.0.1:443 for the placeholder hosts (*.example) that the code and the resource strings name;
 * the build maps those hosts to this machine (jdk.net.hosts.file) and has the JVM trust its
 * certificate (target/stand-in, written by build/prepare.sh). Each back end keeps its own state and
 * computes its answers from the requests.
 */
public final class StandInServer {

    /** One back end: answers the requests sent to the hosts it is registered for. */
    public interface Backend {
        void handle(Request request) throws IOException;
    }

    private final Map<String, Backend> backends = new LinkedHashMap<>();
    private HttpsServer server;

    /** Registers [backend] for each of [hosts]. */
    public StandInServer register(Backend backend, String... hosts) {
        for (String host : hosts) {
            backends.put(host, backend);
        }
        return this;
    }

    public StandInServer start(int port) throws Exception {
        return start("127.0.0.1", port);
    }

    public StandInServer start(String address, int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        try {
            Backend backend = backends.get(request.host());
            if (backend == null) {
                request.respond(404, "text/plain", "no back end for " + request.host());
            } else {
                backend.handle(request);
            }
        } catch (RuntimeException e) {
            request.respond(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", "target/stand-in/server.p12");
        char[] password = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Starts the server with every back end and keeps it running. */
    public static void main(String[] args) throws Exception {
        StandInServer server = Backends.registerAll(new StandInServer()).start(443);
        System.out.println("stand-in server on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** Reads the body of [in] as UTF-8 text. */
    static String readText(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
