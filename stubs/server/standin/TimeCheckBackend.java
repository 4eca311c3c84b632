package standin;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Time check (timecheck.example, dev-timecheck.example, timecheck-dev.example): GET
 * /timecheck.php answers the server's clock as {date: "yyyyMMddHHmmss", date_iso8601}.
 * A -Dstandin.clockOffsetMinutes=N property shifts the clock for tests.
 */
final class TimeCheckBackend implements StandInServer.Backend {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    @Override
    public void handle(Request request) throws IOException {
        if (!request.path().equals("/timecheck.php")) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        if (!"GET".equals(request.method())) {
            request.respond(405, "text/plain", "GET only");
            return;
        }
        ZonedDateTime now = Js.now().withNano(0).plusMinutes(Long.getLong("standin.clockOffsetMinutes", 0L));
        JsonObject o = new JsonObject();
        o.addProperty("date", now.withZoneSameInstant(java.time.ZoneId.systemDefault()).format(STAMP));
        o.addProperty("date_iso8601", Js.iso(now));
        request.respondJson(200, o);
    }
}
