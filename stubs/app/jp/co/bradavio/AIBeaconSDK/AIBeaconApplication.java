// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import android.app.Application;

/** Global set-up of the beacon SDK. */
public final class AIBeaconApplication {
    static Application application;

    private AIBeaconApplication() {
    }

    public static void setup(Application app) {
        application = app;
        AIBeaconManager.setup(app);
    }
}
