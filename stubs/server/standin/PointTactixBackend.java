/*
 * Each request is handled while holding the lock on the shared World, so handlers read and change
 * members one at a time. The two /standin paths answer tests before the POST-only check. Each API
 * path first passes member(), which answers the error and stops on a wrong CAT, a blank ID, or an
 * unknown, left or migrated member. A code from kmail lives 30 minutes, member_login marks it used
 * when AUTH is sent and matches, and member_update accepts only a used code. Tokens from
 * member_auth and accesstoken_update last one hour (access) and 30 days (refresh), with C_TM and
 * expiries written in the system zone.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

/**
 * Point-TACTix (pointtactix-api.example): form POSTs to CSD/api/*.php with CAT (the API code),
 * answering JSON {CAT, RES, ERR: [{E_ID, E_MG}], C_TM, ID, ...}; RES "0" is success, "Exx" an
 * error code the app's logic classes name. The sign-up path: kmail_response (card ID + mail)
 * mails a six-digit authentication code and answers the initial password (PW_INI), member_login
 * checks ID, password and code, member_update stores the member's data and new password,
 * member_auth issues access and refresh tokens, accesstoken_update renews them. GET
 * /standin/mail?ID=... shows the last code mailed to a member (tests read it there); POST
 * /standin/member?ID=... puts a member back as the seed has it.
 */
final class PointTactixBackend implements StandInServer.Backend {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final int CODE_MINUTES = 30;

    private final World world;

    PointTactixBackend(World world) {
        this.world = world;
    }

    @Override
    public void handle(Request request) throws IOException {
        String path = request.path();
        synchronized (world) {
            if (path.equals("/standin/mail")) {
                mailbox(request);
                return;
            }
            if (path.equals("/standin/member")) {
                reset(request);
                return;
            }
            if (!"POST".equals(request.method())) {
                request.respond(405, "text/plain", "POST only");
                return;
            }
            Map<String, String> form = request.form();
            switch (path) {
                case "/CSD/api/kmail_response.php": kmail(request, form); break;
                case "/CSD/api/member_login.php": login(request, form); break;
                case "/CSD/api/member_update.php": update(request, form); break;
                case "/CSD/api/member_tpoint.php": tpoint(request, form); break;
                case "/CSD/api/member_auth.php": auth(request, form); break;
                case "/CSD/api/accesstoken_update.php": tokenUpdate(request, form); break;
                default: request.respond(404, "text/plain", "unknown path " + path);
            }
        }
    }

    private static JsonObject answer(Map<String, String> form, String res, String... errors) {
        JsonObject o = new JsonObject();
        o.addProperty("CAT", form.getOrDefault("CAT", ""));
        o.addProperty("RES", res);
        JsonArray err = new JsonArray();
        for (int i = 0; i + 1 < errors.length; i += 2) {
            JsonObject e = new JsonObject();
            e.addProperty("E_ID", errors[i]);
            e.addProperty("E_MG", errors[i + 1]);
            err.add(e);
        }
        o.add("ERR", err);
        o.addProperty("C_TM", Js.now().withZoneSameInstant(java.time.ZoneId.systemDefault()).format(STAMP));
        o.addProperty("ID", form.getOrDefault("ID", ""));
        return o;
    }

    private static void fail(Request request, Map<String, String> form, String res, String message) throws IOException {
        request.respondJson(200, answer(form, res, res, message));
    }

    /** Checks CAT and the member's state; answers the error and returns null when not usable. */
    private World.Member member(Request request, Map<String, String> form, String cat,
                                String logoutCode, String migratedCode) throws IOException {
        if (!cat.equals(form.get("CAT"))) {
            fail(request, form, "E01", "CATが不正です");
            return null;
        }
        String id = form.get("ID");
        if (id == null || id.isBlank()) {
            fail(request, form, "E02", "IDを入力してください");
            return null;
        }
        World.Member member = world.members.get(id);
        if (member == null) {
            fail(request, form, "E05", "カード番号またはパスワードが正しくありません");
            return null;
        }
        if ("logout".equals(member.status)) {
            fail(request, form, logoutCode, "退会済みの会員です");
            return null;
        }
        if ("migrated".equals(member.status)) {
            // The error message carries the card number the member moved to.
            fail(request, form, migratedCode, member.migratedTo != null ? member.migratedTo : "移行済みの会員です");
            return null;
        }
        return member;
    }

    private void kmail(Request request, Map<String, String> form) throws IOException {
        World.Member member = member(request, form, "6001", "E03", "E04");
        if (member == null) {
            return;
        }
        String mail = form.getOrDefault("ML", "").trim();
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            fail(request, form, "E06", "メールアドレスの形式が正しくありません");
            return;
        }
        if (member.passwordUpdated && !mail.equalsIgnoreCase(member.mail)) {
            fail(request, form, "E06", "登録済みのメールアドレスと一致しません");
            return;
        }
        member.mail = mail;
        member.authCode = String.format("%06d", Math.floorMod((member.id + System.nanoTime()).hashCode(), 1_000_000));
        member.authCodeSent = Js.now();
        member.authCodeUsed = false;
        // The service mails this code; this stub only prints it to standard output and keeps it on
        // the member, where GET /standin/mail reads it back.
        System.out.println("[pointtactix] mail to " + mail + ": authentication code " + member.authCode);
        JsonObject o = answer(form, "0");
        o.addProperty("ML", mail);
        o.addProperty("PW_INI", member.passwordUpdated ? "" : member.initialPassword);
        request.respondJson(200, o);
    }

    private void login(Request request, Map<String, String> form) throws IOException {
        World.Member member = member(request, form, "6002", "E03", "E04");
        if (member == null) {
            return;
        }
        if (!member.password.equals(form.get("PASS"))) {
            fail(request, form, "E05", "カード番号またはパスワードが正しくありません");
            return;
        }
        String code = form.getOrDefault("AUTH", "");
        if (!code.isEmpty()) {
            String error = checkCode(member, code, false);
            if (error != null) {
                fail(request, form, error, "認証コードが正しくありません");
                return;
            }
            member.authCodeUsed = true;
        }
        JsonObject o = answer(form, "0");
        o.addProperty("AUTH", code);
        o.addProperty("PW_UPD", member.passwordUpdated ? "0" : "1");
        o.addProperty("APP_REG", member.appRegistered ? "1" : "0");
        request.respondJson(200, o);
    }

    /** Null when [code] is the member's live code; else E07 unknown, E09 used, E10 expired. */
    private static String checkCode(World.Member member, String code, boolean mayBeUsed) {
        if (member.authCode == null || !member.authCode.equals(code)) {
            return "E07";
        }
        if (member.authCodeUsed && !mayBeUsed) {
            return "E09";
        }
        if (Js.now().isAfter(member.authCodeSent.plusMinutes(CODE_MINUTES))) {
            return "E10";
        }
        return null;
    }

    private void update(Request request, Map<String, String> form) throws IOException {
        World.Member member = member(request, form, "6003", "E03", "E04");
        if (member == null) {
            return;
        }
        String code = form.getOrDefault("AUTH", "");
        String error = checkCode(member, code, true);
        if (error != null || !member.authCodeUsed) {
            fail(request, form, error != null ? error : "E09", "認証コードが正しくありません");
            return;
        }
        String pass = form.getOrDefault("PASS", "");
        if (!pass.matches("[0-9A-Za-z]{8,20}")) {
            fail(request, form, "E06", "パスワードは半角英数字8〜20文字で入力してください");
            return;
        }
        if (form.getOrDefault("KNJ_S", "").isBlank() || form.getOrDefault("KNJ_N", "").isBlank()) {
            fail(request, form, "E06", "お名前を入力してください");
            return;
        }
        if (!form.getOrDefault("KNA_S", "").matches("[\\u30A0-\\u30FF]+") || !form.getOrDefault("KNA_N", "").matches("[\\u30A0-\\u30FF]+")) {
            fail(request, form, "E06", "フリガナは全角カタカナで入力してください");
            return;
        }
        String bir = form.getOrDefault("BIR", "");
        try {
            java.time.LocalDate.parse(bir, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            fail(request, form, "E06", "生年月日が正しくありません");
            return;
        }
        member.password = pass;
        member.passwordUpdated = true;
        member.knjS = form.get("KNJ_S");
        member.knjN = form.get("KNJ_N");
        member.knaS = form.get("KNA_S");
        member.knaN = form.get("KNA_N");
        member.bir = bir;
        bindCid(member, form.getOrDefault("CID", ""));
        JsonObject o = answer(form, "0");
        o.addProperty("TP", String.valueOf(member.tp));
        o.addProperty("TP_DEL", String.valueOf(member.tpDel));
        o.addProperty("KNJ_S", member.knjS);
        o.addProperty("KNJ_N", member.knjN);
        o.addProperty("KNA_S", member.knaS);
        o.addProperty("KNA_N", member.knaN);
        o.addProperty("BIR", member.bir);
        o.addProperty("CID", member.cid);
        o.addProperty("AUTH", code);
        request.respondJson(200, o);
    }

    private void tpoint(Request request, Map<String, String> form) throws IOException {
        World.Member member = member(request, form, "6004", "E03", "E04");
        if (member == null) {
            return;
        }
        JsonObject o = answer(form, "0");
        o.addProperty("TP", String.valueOf(member.tp));
        o.addProperty("TP_DEL", String.valueOf(member.tpDel));
        request.respondJson(200, o);
    }

    /** TIME must be 14 digits, SOURCE and KEY present (the key's hash is not re-computed). */
    private boolean signed(Request request, Map<String, String> form) throws IOException {
        if (!form.getOrDefault("TIME", "").matches("\\d{14}") || form.getOrDefault("SOURCE", "").isBlank()
                || form.getOrDefault("KEY", "").isBlank()) {
            fail(request, form, "E01", "リクエストが不正です");
            return false;
        }
        return true;
    }

    private void issueTokens(World.Member member, JsonObject o) {
        ZonedDateTime now = Js.now();
        member.accessToken = UUID.randomUUID().toString().replace("-", "");
        member.refreshToken = UUID.randomUUID().toString().replace("-", "");
        member.accessExpiry = now.plusHours(1);
        member.refreshExpiry = now.plusDays(30);
        o.addProperty("TP", String.valueOf(member.tp));
        o.addProperty("TP_DEL", String.valueOf(member.tpDel));
        o.addProperty("ACS_TOKEN", member.accessToken);
        o.addProperty("ACS_EXP", member.accessExpiry.withZoneSameInstant(java.time.ZoneId.systemDefault()).format(STAMP));
        o.addProperty("RFR_TOKEN", member.refreshToken);
        o.addProperty("RFR_EXP", member.refreshExpiry.withZoneSameInstant(java.time.ZoneId.systemDefault()).format(STAMP));
    }

    /**
     * The member is named by card number (ID), else by mail (ML); with neither, by the app's CID
     * that member_update stored, and PASS is then the first 20 hex digits of SHA-256(CID).
     */
    private void auth(Request request, Map<String, String> form) throws IOException {
        String cid = form.getOrDefault("CID", "");
        boolean byCid = form.getOrDefault("ID", "").isBlank() && form.getOrDefault("ML", "").isBlank();
        Map<String, String> named = new java.util.HashMap<>(form);
        World.Member found = byCid ? world.members.values().stream()
                .filter(m -> !cid.isBlank() && cid.equals(m.cid)).findFirst().orElse(null)
                : world.member(form.getOrDefault("ID", "").isBlank() ? form.get("ML") : form.get("ID"));
        if (found != null) {
            named.put("ID", found.id);
        }
        World.Member member = member(request, named, "6006", "E03", "E04");
        if (member == null || !signed(request, form)) {
            return;
        }
        String password = byCid ? sha256(cid).substring(0, 20) : member.password;
        if (!password.equals(form.get("PASS"))) {
            fail(request, form, "E05", "カード番号またはパスワードが正しくありません");
            return;
        }
        member.appRegistered = true;
        if (!cid.isBlank()) {
            bindCid(member, cid);
        }
        JsonObject o = answer(named, "0");
        o.addProperty("ML", member.mail);
        issueTokens(member, o);
        request.respondJson(200, o);
    }

    /** The app with [cid] now belongs to [member] alone. */
    private void bindCid(World.Member member, String cid) {
        for (World.Member m : world.members.values()) {
            if (!cid.isBlank() && cid.equals(m.cid)) {
                m.cid = "";
            }
        }
        member.cid = cid;
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void tokenUpdate(Request request, Map<String, String> form) throws IOException {
        World.Member member = member(request, form, "6007", "E04", "E05");
        if (member == null || !signed(request, form)) {
            return;
        }
        String token = form.getOrDefault("RFR_TOKEN", "");
        if (member.refreshToken == null || !member.refreshToken.equals(token)) {
            fail(request, form, "E11", "トークンが一致しません");
            return;
        }
        if (Js.now().isAfter(member.refreshExpiry)) {
            fail(request, form, "E12", "トークンの有効期限が切れています");
            return;
        }
        JsonObject o = answer(form, "0");
        issueTokens(member, o);
        request.respondJson(200, o);
    }

    /** POST /standin/member?ID=...: the member back as the seed has it (tests that sign up restore it). */
    private void reset(Request request) throws IOException {
        String id = request.query().get("ID");
        for (var e : world.seed.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                world.members.put(id, new World.Member(e.getAsJsonObject()));
                request.respondJson(200, new JsonObject());
                return;
            }
        }
        request.respond(404, "text/plain", "no such member");
    }

    private void mailbox(Request request) throws IOException {
        World.Member member = world.member(request.query().get("ID"));
        if (member == null) {
            request.respond(404, "text/plain", "no such member");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ID", member.id);
        o.addProperty("ML", member.mail);
        o.addProperty("AUTH_CODE", member.authCode);
        o.addProperty("SENT", member.authCodeSent == null ? null : Js.iso(member.authCodeSent.withNano(0)));
        o.addProperty("USED", member.authCodeUsed);
        request.respondJson(200, o);
    }
}
