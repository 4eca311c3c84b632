package standin;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Map;

/**
 * Aidiot (aidiot-api.example): GET api/patient/replace?ocid=&ncid= replaces a patient's customer
 * id. Answers {status: true} when done; {status: false} with 400 when an id is missing or both are
 * the same, and with 409 when the new id already replaced another one.
 */
final class AidiotBackend implements StandInServer.Backend {

    private final World world;

    AidiotBackend(World world) {
        this.world = world;
    }

    @Override
    public void handle(Request request) throws IOException {
        if (!request.path().equals("/api/patient/replace")) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        Map<String, String> query = request.query();
        String oldId = query.get("ocid");
        String newId = query.get("ncid");
        JsonObject o = new JsonObject();
        synchronized (world) {
            if (oldId == null || oldId.isBlank() || newId == null || newId.isBlank() || oldId.equals(newId)) {
                o.addProperty("status", false);
                request.respondJson(400, o);
                return;
            }
            String previous = null;
            for (Map.Entry<String, String> e : world.patientIds.entrySet()) {
                if (e.getValue().equals(newId) && !e.getKey().equals(oldId)) previous = e.getKey();
            }
            if (previous != null) {
                o.addProperty("status", false);
                request.respondJson(409, o);
                return;
            }
            world.patientIds.put(oldId, newId);
        }
        o.addProperty("status", true);
        request.respondJson(200, o);
    }
}
