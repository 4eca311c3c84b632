package standin;

import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * The app's own setting API (api.example, staging-api.example): POST
 * /api/{stage}/1/create_check_device with the common BaaS fields and a_device_token. Answers
 * registered "1" when the BaaS has that push token registered for a device (register_device or
 * register_push_target), else "0", with android_last_update_time from the seed; errors as
 * {date, error_msg, error_code, pid}.
 */
final class AppSettingBackend implements StandInServer.Backend {

    private final World world;

    AppSettingBackend(World world) {
        this.world = world;
    }

    @Override
    public void handle(Request request) throws IOException {
        String[] segments = request.path().split("/");
        if (segments.length != 5 || !"api".equals(segments[1]) || !"create_check_device".equals(segments[4])) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        JsonObject body;
        try {
            body = request.json();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String pid = Js.str(body, "a_pid");
        String token = Js.str(body, "a_device_token");
        String now = Js.iso(Js.now().withNano(0));
        JsonObject o = new JsonObject();
        o.addProperty("date", now);
        o.addProperty("pid", pid);
        if (!"POST".equals(request.method()) || pid == null || pid.isBlank() || token == null || token.isBlank()) {
            o.addProperty("error_msg", "必須パラメータがありません: " + (pid == null || pid.isBlank() ? "a_pid" : "a_device_token"));
            o.addProperty("error_code", 101);
            request.respondJson(400, o);
            return;
        }
        synchronized (world) {
            World.Device device = world.deviceByPushToken(token);
            o.addProperty("registered", device != null ? "1" : "0");
            o.addProperty("android_last_update_time", Js.str(world.seed.getAsJsonObject("app"), "android_last_update_time"));
        }
        request.respondJson(200, o);
    }
}
