package standin;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Campaign (campaign-api.example): GET api/server/csdapp/accessToken?siteMemberId= gives the
 * campaign site's access token for a member (site_member_id in the seed), as {accessToken,
 * appStatus, message}. 400 without siteMemberId, 404 for an unknown one; 503 with appStatus "503"
 * while the site is in maintenance (POST /standin/maintenance {"on": true, "message": ...}).
 */
final class CampaignBackend implements StandInServer.Backend {

    private final World world;
    private final Map<String, String> tokens = new HashMap<>();
    private boolean maintenance;
    private String maintenanceMessage = "ただいまメンテナンス中です";

    CampaignBackend(World world) {
        this.world = world;
    }

    private static JsonObject answer(String token, String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        o.addProperty("appStatus", status);
        o.addProperty("message", message);
        return o;
    }

    @Override
    public void handle(Request request) throws IOException {
        synchronized (world) {
            if (request.path().equals("/standin/maintenance")) {
                JsonObject body = request.json();
                maintenance = Js.has(body, "on") && body.get("on").getAsBoolean();
                if (Js.has(body, "message")) maintenanceMessage = Js.str(body, "message");
                request.respondJson(200, answer("", maintenance ? "503" : "200", maintenanceMessage));
                return;
            }
            if (!request.path().equals("/api/server/csdapp/accessToken")) {
                request.respond(404, "text/plain", "unknown path " + request.path());
                return;
            }
            if (maintenance) {
                request.respondJson(503, answer("", "503", maintenanceMessage));
                return;
            }
            String siteMemberId = request.query().get("siteMemberId");
            if (siteMemberId == null || siteMemberId.isBlank()) {
                request.respondJson(400, answer("", "400", "siteMemberIdを指定してください"));
                return;
            }
            boolean known = false;
            for (World.Member member : world.members.values()) {
                known |= siteMemberId.equals(member.siteMemberId) || siteMemberId.equals(member.id);
            }
            if (!known) {
                request.respondJson(404, answer("", "404", "会員が見つかりません"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, siteMemberId);
            request.respondJson(200, answer(token, "200", ""));
        }
    }
}
