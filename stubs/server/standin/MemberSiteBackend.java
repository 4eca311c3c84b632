package standin;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The member site (member.example), as far as the app's card-less sign-up needs it: GET
 * /register?id=CID&time=epochSeconds&hash=H, where H is the SHA-256 hex of CID + time + the fixed
 * key the app holds (register_member_fixed_key) and time lies within the last hour, registers a new
 * member without a card for that device. PointTactix member_auth then logs that member in with the
 * CID and, as password, the first 20 hex digits of SHA-256(CID). Answers an HTML page; 400 when the
 * link is wrong or stale.
 */
final class MemberSiteBackend implements StandInServer.Backend {

    private static final String FIXED_KEY = "PLACEHOLDER_REGISTER_FIXED_KEY";
    private final World world;
    private int next = 1;

    MemberSiteBackend(World world) {
        this.world = world;
    }

    static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(Request request) throws IOException {
        if (!request.path().equals("/register") || !"GET".equals(request.method())) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        Map<String, String> query = request.query();
        String cid = query.getOrDefault("id", "");
        String time = query.getOrDefault("time", "");
        long age;
        try {
            age = Js.now().toEpochSecond() - Long.parseLong(time);
        } catch (NumberFormatException e) {
            age = Long.MAX_VALUE;
        }
        if (cid.isEmpty() || age < -300 || age > 3600 || !sha256(cid + time + FIXED_KEY).equals(query.get("hash"))) {
            request.respond(400, "text/html; charset=utf-8", "<html><body>このリンクは無効です</body></html>");
            return;
        }
        String id;
        synchronized (world) {
            id = String.format("98900000%05d", next++);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("password", sha256(cid).substring(0, 20));
            o.addProperty("mail", "");
            o.addProperty("tp", 0);
            o.addProperty("balance", 0);
            o.addProperty("status", "active");
            o.addProperty("app_registered", false);
            o.addProperty("password_updated", true);
            World.Member member = new World.Member(o);
            member.cid = cid;
            member.cardLess = true;
            world.members.put(id, member);
        }
        request.respond(200, "text/html; charset=utf-8", "<html><body>会員登録が完了しました（" + id + "）</body></html>");
    }
}
