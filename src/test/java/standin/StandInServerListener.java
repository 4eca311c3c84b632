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
        // The app's Retrofit clients (com.pelsalin...api) answer their callbacks on the main thread
        // on a device, where Retrofit finds the Dalvik VM; the host's VM name would have them
        // answered on OkHttp's threads, where touching a view throws.
        System.setProperty("java.vm.name", "Dalvik");
        // The build maps the app's hosts to the server's address (target/stand-in/hosts).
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
