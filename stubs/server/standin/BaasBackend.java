package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The SDK's BaaS (sandbox-api.example / production-api.example): POST
 * /api/{stage}/{version}/{endpoint} with a JSON body carrying the common fields (a_pid, a_cid,
 * ...). Answers 200 with {date, pid, ...}, or an error status with {date, error_msg, error_code,
 * pid}. This class answers the app-shell endpoints (maintenance, versioning, identify, push,
 * banner, user info, geo) and hands the others to the coupon, shop, content, stamp and lottery
 * parts. Private coupons and contents need a device tied to a member by set_manage_code
 * (error 907 otherwise). POST /standin/maintenance {type, title, message}, /standin/version {current,
 * required, error: an error code check_app_version answers with, 0 for none} and /standin/prize {coupon_id,
 * closed: whether that prize can't be published} and /standin/coupon {coupon_id, withdrawn: whether
 * no list shows that coupon any more} change the server's settings for tests; POST
 * /standin/device {pid} shows a device's push token and open reports, its coupon uses, favourites,
 * logs and content logs.
 */
final class BaasBackend implements StandInServer.Backend {

    /** One BaaS call: the request, its JSON body and the device it comes from. */
    static final class Call {
        final Request request;
        final JsonObject body;
        final String pid;
        final World world;
        final World.Device device;

        Call(Request request, JsonObject body, String pid, World world) {
            this.request = request;
            this.body = body;
            this.pid = pid;
            this.world = world;
            this.device = pid == null ? null : world.device(pid);
        }

        /** True when the device is tied to a member (set_manage_code with a member code). */
        boolean loggedIn() {
            return device != null && device.manageCode != null;
        }

        JsonObject answer() {
            JsonObject o = new JsonObject();
            o.addProperty("date", Js.iso(Js.now().withNano(0)));
            o.addProperty("pid", pid);
            return o;
        }

        void ok(JsonObject answer) throws IOException {
            request.respondJson(200, answer);
        }

        void ok() throws IOException {
            ok(answer());
        }

        void error(int status, int code, String message) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("date", Js.iso(Js.now().withNano(0)));
            o.addProperty("error_msg", message);
            o.addProperty("error_code", code);
            o.addProperty("pid", pid);
            request.respondJson(status, o);
        }

        /** 100: a parameter has a wrong value. */
        void invalid(String message) throws IOException {
            error(400, 100, message);
        }

        /** 101: a required parameter is missing. */
        void missing(String name) throws IOException {
            error(400, 101, "必須パラメータがありません: " + name);
        }
    }

    /** A part of the BaaS that answers some endpoints. */
    interface Part {
        /** Answers [name] and returns true, or returns false when the endpoint is not its own. */
        boolean handle(String name, Call call) throws IOException;
    }

    private final World world;
    private final List<Part> parts = new ArrayList<>();

    BaasBackend(World world) {
        this.world = world;
        parts.add(new BaasCoupons());
        parts.add(new BaasShops());
        parts.add(new BaasContents());
        parts.add(new BaasStamps());
        parts.add(new BaasLotteries());
    }

    @Override
    public void handle(Request request) throws IOException {
        String[] segments = request.path().split("/");
        if (segments.length == 3 && "standin".equals(segments[1])) {
            settings(segments[2], request);
            return;
        }
        // "", "api", stage, version, endpoint
        if (segments.length != 5 || !"api".equals(segments[1])) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        JsonObject body;
        try {
            body = request.json();
        } catch (RuntimeException e) {
            body = null;
        }
        String name = segments[4];
        synchronized (world) {
            String pid = body == null ? null : Js.str(body, "a_pid");
            if (pid == null && body != null) {
                pid = Js.str(body, "pId");
            }
            Call call = new Call(request, body == null ? new JsonObject() : body, pid, world);
            if (!"POST".equals(request.method())) {
                call.error(405, 903, "許可されていないメソッドです");
                return;
            }
            if (body == null) {
                call.error(400, 102, "リクエストの本文がJSONではありません");
                return;
            }
            JsonObject app = world.seed.getAsJsonObject("app");
            if (Js.integer(app, "maintenance_type", 0) == 1 && !"check_maintenance".equals(name)) {
                call.error(503, 901, Js.str(app, "maintenance_message") == null ? "maintenance" : Js.str(app, "maintenance_message"));
                return;
            }
            if (pid == null || pid.isBlank()) {
                call.error(400, 905, "ユーザーIDが正しくありません");
                return;
            }
            if (!own(name, call)) {
                for (Part part : parts) {
                    if (part.handle(name, call)) {
                        return;
                    }
                }
                call.error(404, 903, "存在しないAPIです: " + name);
            }
        }
    }

    private boolean own(String name, Call call) throws IOException {
        switch (name) {
            case "check_maintenance": checkMaintenance(call); return true;
            case "check_app_version": checkAppVersion(call); return true;
            case "register_device": registerDevice(call); return true;
            case "register_push_target": registerPushTarget(call); return true;
            case "register_user": registerUser(call); return true;
            case "get_reference_number": referenceNumber(call); return true;
            case "set_manage_code": setManageCode(call); return true;
            case "get_push_history_list": pushHistory(call); return true;
            case "register_open_push_message": openPush(call); return true;
            case "get_banner_category_list": bannerCategories(call); return true;
            case "set_banner_action_log": bannerLog(call); return true;
            case "get_member_attribute": getAttributes(call); return true;
            case "set_member_attribute": setAttributes(call); return true;
            case "get_municipality_list": municipalities(call); return true;
            default: return false;
        }
    }

    private void checkMaintenance(Call call) throws IOException {
        JsonObject app = world.seed.getAsJsonObject("app");
        JsonObject o = call.answer();
        o.addProperty("n_maintenance_type", Js.integer(app, "maintenance_type", 0));
        if (Js.has(app, "maintenance_title")) {
            o.addProperty("a_maintenance_title", Js.str(app, "maintenance_title"));
        }
        if (Js.has(app, "maintenance_message")) {
            o.addProperty("a_maintenance_message", Js.str(app, "maintenance_message"));
        }
        call.ok(o);
    }

    /** 2 when the app is older than the required version, 1 when older than the current one. */
    private void checkAppVersion(Call call) throws IOException {
        String version = Js.str(call.body, "a_app_version");
        if (version == null || version.isBlank()) {
            call.missing("a_app_version");
            return;
        }
        JsonObject app = world.seed.getAsJsonObject("app");
        if (Js.integer(app, "version_error", 0) != 0) {
            call.error(500, Js.integer(app, "version_error", 0), "バージョンの確認に失敗しました");
            return;
        }
        int type = 0;
        if (compareVersions(version, Js.str(app, "required_version")) < 0) {
            type = 2;
        } else if (compareVersions(version, Js.str(app, "current_version")) < 0) {
            type = 1;
        }
        JsonObject o = call.answer();
        o.addProperty("n_update_type", type);
        o.addProperty("a_current_version", Js.str(app, "current_version"));
        call.ok(o);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private void registerDevice(Call call) throws IOException {
        String token = Js.str(call.body, "a_push_token");
        if (token == null || token.isBlank()) {
            call.missing("a_push_token");
            return;
        }
        call.device.pushToken = token;
        call.ok();
    }

    private void registerPushTarget(Call call) throws IOException {
        Integer type = Js.integer(call.body, "n_target_type");
        String target = Js.str(call.body, "a_target");
        if (type == null || target == null || target.isBlank()) {
            call.missing(type == null ? "n_target_type" : "a_target");
            return;
        }
        if (type == 1 && !target.equals(call.pid)) {
            call.invalid("a_targetがこの端末のIDと一致しません");
            return;
        }
        if (type != 1 && type != 2) {
            call.invalid("n_target_typeは1か2で指定してください");
            return;
        }
        String token = Js.str(call.body, "a_push_token");
        if (token != null && !token.isBlank()) {
            call.device.pushToken = token;
        }
        call.device.pushTargetType = type;
        call.device.pushTarget = target;
        call.ok();
    }

    private String ensureCid(World.Device device) {
        if (device.cid == null) {
            device.cid = world.newCustomerId();
        }
        return device.cid;
    }

    /** Gives the installation its customer id (the same one on every call). */
    private void registerUser(Call call) throws IOException {
        if (Js.integer(world.seed.getAsJsonObject("app"), "refuse_users", 0) == 1) {
            call.error(503, 503, "ユーザー登録を受け付けられません");
            return;
        }
        JsonObject o = call.answer();
        o.addProperty("c_id", ensureCid(call.device));
        call.ok(o);
    }

    private void referenceNumber(Call call) throws IOException {
        World.Device device = call.device;
        ensureCid(device);
        if (device.referenceNumber == null) {
            // 16 digits: the customer number and a check digit (sum of digits mod 10).
            String digits = String.format("%015d", Long.parseLong(device.cid.substring(1)) * 7919L + 100_000_000_000_000L);
            int sum = 0;
            for (char c : digits.toCharArray()) {
                sum += c - '0';
            }
            device.referenceNumber = digits + (sum % 10);
        }
        JsonObject o = call.answer();
        o.addProperty("c_id", device.cid);
        o.addProperty("a_reference_number", device.referenceNumber);
        call.ok(o);
    }

    /** Ties the device to a member code: devices with the same code share one customer id. */
    private void setManageCode(Call call) throws IOException {
        String code = Js.str(call.body, "a_manage_code");
        World.Device device = call.device;
        if (code == null || code.isBlank()) {
            // The app sends an empty code when the member has logged out: the device is untied.
            device.manageCode = null;
            device.externalId = null;
            JsonObject o = call.answer();
            o.addProperty("c_id", ensureCid(device));
            call.ok(o);
            return;
        }
        String cid = null;
        for (World.Device d : world.devices.values()) {
            if (code.equals(d.manageCode) && d.cid != null) {
                cid = d.cid;
            }
        }
        device.manageCode = code;
        device.externalId = Js.str(call.body, "a_external_id");
        device.cid = cid != null ? cid : device.cid != null ? device.cid : world.newCustomerId();
        JsonObject o = call.answer();
        o.addProperty("c_id", device.cid);
        call.ok(o);
    }

    private void pushHistory(Call call) throws IOException {
        int type = Js.integer(call.body, "n_push_type", 0);
        boolean onlyUnread = Js.integer(call.body, "n_only_unread", 0) == 1;
        Integer since = Js.integer(call.body, "n_since");
        boolean member = call.device.manageCode != null;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject push : world.list("push_history")) {
            ZonedDateTime sent = Js.parse(Js.str(push, "send_date"));
            if (type != 0 && Js.integer(push, "push_type", 1) != type) continue;
            if (onlyUnread && call.device.openedPushes.contains(Js.integer(push, "push_id", 0))) continue;
            if (since != null && sent != null && sent.toEpochSecond() < since) continue;
            if ("member".equals(Js.str(push, "_target")) && !member) continue;
            JsonObject item = Seed.publicView(push);
            item.addProperty("flg_read", call.device.openedPushes.contains(Js.integer(push, "push_id", 0)));
            items.add(item);
        }
        items.sort(Comparator.comparing((JsonObject o) -> Js.parse(Js.str(o, "send_date"))).reversed());
        JsonObject o = call.answer();
        o.addProperty("total_count", items.size());
        o.add("items", Js.array(Js.page(items, Js.integer(call.body, "n_offset"), Js.integer(call.body, "n_limit"))));
        call.ok(o);
    }

    private void openPush(Call call) throws IOException {
        Integer id = Js.integer(call.body, "n_push_id");
        if (id == null) {
            call.missing("n_push_id");
            return;
        }
        if (world.find("push_history", "push_id", id) == null) {
            call.invalid("存在しないお知らせです: " + id);
            return;
        }
        call.device.openedPushes.add(id);
        JsonObject log = call.body.deepCopy();
        log.addProperty("a_open_datetime", Js.iso(Js.now().withNano(0)));
        call.device.pushOpenLogs.add(log);
        call.ok();
    }

    private void bannerCategories(Call call) throws IOException {
        Integer only = Js.integer(call.body, "n_banner_category_id");
        JsonArray categories = new JsonArray();
        for (JsonObject category : world.list("banner_categories")) {
            if (only == null || only.equals(Js.integer(category, "n_banner_category_id"))) {
                categories.add(Seed.publicView(category));
            }
        }
        JsonObject o = call.answer();
        o.add("banner_category_list", categories);
        call.ok(o);
    }

    private void bannerLog(Call call) throws IOException {
        List<JsonObject> logs = Js.objects(call.body, "ara_log_list");
        if (logs.isEmpty()) {
            call.missing("ara_log_list");
            return;
        }
        for (JsonObject log : logs) {
            Integer id = Js.integer(log, "n_banner_id");
            boolean known = false;
            for (JsonObject category : world.list("banner_categories")) {
                for (JsonElement banner : category.getAsJsonArray("banner_list")) {
                    known |= id != null && id.equals(Js.integer(banner.getAsJsonObject(), "n_banner_id"));
                }
            }
            if (!known || Js.integer(log, "n_action_type") == null) {
                call.invalid("存在しないバナーかアクションです: " + log);
                return;
            }
        }
        call.device.bannerLogs.addAll(logs);
        call.ok();
    }

    private static final String[] ATTRIBUTES = {"gender", "birthday", "prefId", "municipalityId", "zipcode", "brandId", "manageCode", "opt"};

    private void getAttributes(Call call) throws IOException {
        JsonObject o = call.device.attributes.deepCopy();
        o.addProperty("date", Js.iso(Js.now().withNano(0)));
        o.addProperty("pId", call.pid);
        call.ok(o);
    }

    /** Stores each attribute whose isUpdated flag is set (camelCase fields, as the client sends). */
    private void setAttributes(Call call) throws IOException {
        JsonObject body = call.body;
        Integer gender = Js.integer(body, "gender");
        if (flag(body, "isUpdatedGender") && gender != null && (gender < 0 || gender > 3)) {
            call.invalid("性別は0〜3で指定してください");
            return;
        }
        Integer pref = Js.integer(body, "prefId");
        if (flag(body, "isUpdatedPrefId") && pref != null && (pref < 1 || pref > 47)) {
            call.invalid("都道府県は1〜47で指定してください");
            return;
        }
        String zip = Js.str(body, "zipcode");
        if (flag(body, "isUpdatedZipcode") && zip != null && !zip.matches("\\d{3}-?\\d{4}")) {
            call.invalid("郵便番号は7桁で指定してください");
            return;
        }
        for (String name : ATTRIBUTES) {
            String flag = "isUpdated" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            if (flag(body, flag)) {
                if (Js.has(body, name)) {
                    call.device.attributes.add(name, body.get(name));
                } else {
                    call.device.attributes.remove(name);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", Js.iso(Js.now().withNano(0)));
        o.addProperty("pId", call.pid);
        call.ok(o);
    }

    private static boolean flag(JsonObject o, String key) {
        return Js.has(o, key) && o.get(key).getAsBoolean();
    }

    private void municipalities(Call call) throws IOException {
        Integer pref = Js.integer(call.body, "n_pref_id");
        if (pref == null) {
            call.missing("n_pref_id");
            return;
        }
        if (pref < 1 || pref > 47) {
            call.invalid("都道府県は1〜47で指定してください");
            return;
        }
        JsonObject prefectures = world.seed.getAsJsonObject("prefectures");
        JsonObject o = call.answer();
        o.add("municipality_list", prefectures.has(String.valueOf(pref)) ? prefectures.get(String.valueOf(pref)) : new JsonArray());
        call.ok(o);
    }

    /** Test settings: maintenance {type, title, message}, identify {refuse} and version {current, required}. */
    private void settings(String name, Request request) throws IOException {
        JsonObject body = request.json();
        synchronized (world) {
            JsonObject app = world.seed.getAsJsonObject("app");
            if ("maintenance".equals(name)) {
                app.addProperty("maintenance_type", Js.integer(body, "type", 0));
                app.add("maintenance_title", body.has("title") ? body.get("title") : null);
                app.add("maintenance_message", body.has("message") ? body.get("message") : null);
            } else if ("identify".equals(name)) {
                app.addProperty("refuse_users", Js.integer(body, "refuse", 0));
            } else if ("device".equals(name)) {
                // Read only: what the server keeps of one device's push registration and opens.
                World.Device device = world.devices.get(Js.str(body, "pid"));
                JsonObject o = new JsonObject();
                o.addProperty("push_token", device == null ? null : device.pushToken);
                JsonArray opens = new JsonArray();
                if (device != null) device.pushOpenLogs.forEach(opens::add);
                o.add("push_open_logs", opens);
                // Its coupon uses ("id:exchange" -> count), favourites and logs.
                JsonObject uses = new JsonObject();
                JsonArray favorites = new JsonArray();
                JsonArray logs = new JsonArray();
                JsonArray viewLogs = new JsonArray();
                if (device != null) {
                    device.couponUses.forEach(uses::addProperty);
                    device.favoriteCoupons.forEach(favorites::add);
                    device.couponLogs.forEach(logs::add);
                    device.couponViewLogs.forEach(viewLogs::add);
                }
                o.add("coupon_uses", uses);
                o.add("favorite_coupons", favorites);
                o.add("coupon_logs", logs);
                o.add("coupon_view_logs", viewLogs);
                JsonArray contentLogs = new JsonArray();
                if (device != null) device.contentLogs.forEach(contentLogs::add);
                o.add("content_logs", contentLogs);
                request.respondJson(200, o);
                return;
            } else if ("version".equals(name)) {
                if (Js.has(body, "current")) app.addProperty("current_version", Js.str(body, "current"));
                if (Js.has(body, "required")) app.addProperty("required_version", Js.str(body, "required"));
                if (Js.has(body, "error")) app.addProperty("version_error", Js.integer(body, "error", 0));
            } else if ("prize".equals(name)) {
                for (JsonObject coupon : world.list("coupons")) {
                    if (Js.integer(coupon, "coupon_id", 0) == Js.integer(body, "coupon_id", -1)) {
                        coupon.addProperty("_closed", body.has("closed") && body.get("closed").getAsBoolean());
                    }
                }
            } else if ("coupon".equals(name)) {
                world.find("coupons", "coupon_id", Js.integer(body, "coupon_id", -1))
                        .addProperty("_withdrawn", body.has("withdrawn") && body.get("withdrawn").getAsBoolean());
            } else {
                request.respond(404, "text/plain", "unknown setting " + name);
                return;
            }
            request.respondJson(200, app);
        }
    }
}
