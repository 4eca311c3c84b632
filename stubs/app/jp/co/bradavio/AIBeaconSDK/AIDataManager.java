// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import org.json.JSONObject;

/** Data passed between the contact store and the upload. */
final class AIDataManager {
    private AIDataManager() {
    }

    /** Outcome of one upload step. */
    static final class SentResults {
        AIDatabaseManager.SentResultCode code;
        Error error;

        SentResults setCode(AIDatabaseManager.SentResultCode code) {
            this.code = code;
            return this;
        }

        SentResults setError(Error error) {
            this.error = error;
            return this;
        }
    }

    /** One page of contacts as JSON. */
    static final class SendableDataObject {
        int count;
        JSONObject jsonObject;
    }
}
