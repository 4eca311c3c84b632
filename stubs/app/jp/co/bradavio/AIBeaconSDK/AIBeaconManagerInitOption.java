// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

/** Start options of the beacon manager. */
public final class AIBeaconManagerInitOption {
    private AIBeaconManagerInitOption() {
    }

    /** Default option values. */
    public static final class Defaults {
        /** Scan only while the app is in use. */
        public static final int AiBeaconScanOperationType = 1;

        private Defaults() {
        }
    }
}
