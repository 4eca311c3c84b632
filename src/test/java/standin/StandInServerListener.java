package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.net.ssl.SSLContext;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server (stubs/server) before the first test and stops it after the last, so
 * that the app reaches its back ends from its first request on, MAApplication's start included.
 */
public class StandInServerListener extends RunListener {

    private StandInServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // The JDK's TLS classes take their curves from the providers present when they first load;
        // load them now, before Robolectric puts Conscrypt first, which knows no binary curves.
        SSLContext.getDefault().createSSLEngine();
        // The build maps the app's hosts to the server's address (target/stand-in/hosts-N, N the test fork's number).
        String hosts = Files.readAllLines(Path.of(System.getProperty("jdk.net.hosts.file"))).get(0);
        server = Backends.registerAll(new StandInServer()).start(hosts.split(" ")[0], 443);
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            server.stop();
        }
    }
}
