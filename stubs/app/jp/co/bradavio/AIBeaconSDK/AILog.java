// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import android.util.Log;

/** Log of the beacon SDK. */
final class AILog {
    private static final String TAG = "AIBeaconSDK";

    private AILog() {
    }

    static void d(String message) {
        Log.d(TAG, message);
    }

    static void d(String message, int level) {
        Log.d(TAG, message);
    }

    static void w(String message, int level) {
        Log.w(TAG, message);
    }
}
