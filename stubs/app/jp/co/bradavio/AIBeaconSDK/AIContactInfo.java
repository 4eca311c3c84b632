// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

/** One contact with a beacon unit. */
class AIContactInfo {
    private final String unitId;
    int proximity;
    int rssi;
    long time;

    AIContactInfo(String unitId, int proximity, int rssi, long time) {
        this.unitId = unitId;
        this.proximity = proximity;
        this.rssi = rssi;
        this.time = time;
    }

    String unitId() {
        return unitId;
    }
}
