// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import org.json.JSONObject;

/** Beacon server API; the stand-in accepts every upload. */
final class AIAPIRequest {
    private AIAPIRequest() {
    }

    /** Result of a request; {@code error} is null on success. */
    static final class Response {
        final Error error;
        final JSONObject sent;

        Response(Error error, JSONObject sent) {
            this.error = error;
            this.sent = sent;
        }
    }

    static Response sendContactInfo(JSONObject data, String requestId, boolean ok) {
        return new Response(ok ? null : new Error("contact info was not sent"), data);
    }
}
