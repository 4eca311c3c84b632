package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Coupon part of the BaaS. Coupon types: 1 common, 2 private (needs a device tied to a member), 3 favourite
 * shop (coupons of the shops the device favours), 4 prize (given to the device by a trigger, a
 * code, a stamp card or a lottery; each gift has its own exchange_id). Each device keeps its
 * uses, favourites and logs.
 */
final class BaasCoupons implements BaasBackend.Part {

    @Override
    public boolean handle(String name, BaasBackend.Call call) throws IOException {
        switch (name) {
            case "get_common_coupon_list": list(call, 1); return true;
            case "get_private_coupon_list": list(call, 2); return true;
            case "get_favorite_shop_coupon_list": list(call, 3); return true;
            case "get_prize_coupon_list": list(call, 4); return true;
            case "get_common_coupon_count": count(call, 1); return true;
            case "get_private_coupon_count": count(call, 2); return true;
            case "get_favorite_coupon_list": favorites(call); return true;
            case "set_favorite_coupon": setFavorites(call); return true;
            case "use_coupon": use(call, List.of(call.body)); return true;
            case "use_coupon_multi": useMulti(call); return true;
            case "set_coupon_view_log": viewLog(call); return true;
            case "send_coupon_log": sendLog(call); return true;
            case "get_coupon_category_list": categories(call); return true;
            case "publish_prize_coupon": publish(call); return true;
            default: return false;
        }
    }

    private static String key(int couponId, Integer exchangeId) {
        return couponId + ":" + (exchangeId == null ? "" : exchangeId);
    }

    /** The coupons of [type] this device can see, each with its exchange id (prize) or null. */
    private List<JsonObject> candidates(BaasBackend.Call call, int type) {
        World world = call.world;
        List<JsonObject> result = new ArrayList<>();
        if (type == 4) {
            for (JsonObject gift : call.device.prizeCoupons) {
                JsonObject coupon = world.find("coupons", "coupon_id", Js.integer(gift, "coupon_id", 0));
                if (coupon != null) {
                    result.add(render(call, coupon, Js.integer(gift, "exchange_id")));
                }
            }
            return result;
        }
        for (JsonObject coupon : world.list("coupons")) {
            if (Js.integer(coupon, "_type", 1) != type) continue;
            if (Js.has(coupon, "_withdrawn") && coupon.get("_withdrawn").getAsBoolean()) continue;
            if (type == 3) {
                boolean favored = false;
                for (Integer shop : Js.ints(coupon, "_shop_ids")) {
                    favored |= call.device.favoriteShops.contains(shop);
                }
                if (!favored) continue;
            }
            result.add(render(call, coupon, null));
        }
        return result;
    }

    /** The coupon as the app reads it, with this device's favourite flag and uses. */
    static JsonObject render(BaasBackend.Call call, JsonObject coupon, Integer exchangeId) {
        int id = Js.integer(coupon, "coupon_id", 0);
        String key = key(id, exchangeId);
        JsonObject o = Seed.publicView(coupon);
        o.addProperty("coupon_type", Js.integer(coupon, "_type", 1));
        o.addProperty("exchange_id", exchangeId);
        o.addProperty("flg_favorite", call.device.favoriteCoupons.contains(key));
        o.addProperty("use_count", call.device.couponUses.getOrDefault(key, 0));
        o.addProperty("use_datetime", call.device.couponUseDates.get(key));
        return o;
    }

    private static boolean inWindow(JsonObject o, String start, String end, ZonedDateTime at) {
        ZonedDateTime from = Js.parse(Js.str(o, start));
        ZonedDateTime to = Js.parse(Js.str(o, end));
        return (from == null || !at.isBefore(from)) && (to == null || at.isBefore(to));
    }

    private static ZonedDateTime checkTime(JsonObject body) {
        ZonedDateTime at = Js.parse(Js.str(body, "a_check_datetime"));
        return at == null ? Js.now() : at;
    }

    /** True when every word of [search] is in the coupon's title, text or search words. */
    static boolean matches(JsonObject o, String search, String... fields) {
        if (search == null || search.isBlank()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            if (Js.has(o, field)) text.append(Js.str(o, field)).append(' ');
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : search.trim().split("[\\s\u3000]+")) {
            if (!haystack.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    static boolean anyCategory(JsonObject o, List<Integer> wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        List<Integer> categories = Js.ints(o, "category_ids");
        if (categories == null) {
            return false;
        }
        for (Integer c : categories) {
            if (wanted.contains(c)) return true;
        }
        return false;
    }

    private void list(BaasBackend.Call call, int type) throws IOException {
        if (type == 2 && !call.loggedIn()) {
            call.error(403, 907, "ログインが必要です");
            return;
        }
        JsonObject body = call.body;
        ZonedDateTime at = checkTime(body);
        List<Integer> ids = Js.ints(body, "arn_coupon_id_list");
        List<String> pairs = null;
        if (type == 4 && Js.has(body, "ara_prize_coupon_id_list")) {
            pairs = new ArrayList<>();
            for (JsonObject pair : Js.objects(body, "ara_prize_coupon_id_list")) {
                pairs.add(key(Js.integer(pair, "coupon_id", 0), Js.integer(pair, "exchange_id")));
            }
        }
        String search = Js.str(body, "zh_searchword");
        List<Integer> categories = Js.ints(body, "arn_category_id_list");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : candidates(call, type)) {
            int id = Js.integer(o, "coupon_id", 0);
            if (!inWindow(o, "publish_start_datetime", "publish_end_datetime", at)) continue;
            if (ids != null && !ids.isEmpty() && !ids.contains(id)) continue;
            // A pair without exchange_id asks for every gift of that coupon.
            if (pairs != null && !pairs.isEmpty() && !pairs.contains(key(id, Js.integer(o, "exchange_id"))) && !pairs.contains(key(id, null))) continue;
            if (!matches(o, search, "coupon_title", "coupon_text", "searchword")) continue;
            if (!anyCategory(o, categories)) continue;
            items.add(o);
        }
        items.sort(comparator(Js.objects(body, "ara_sort")));
        JsonObject answer = call.answer();
        answer.add("items", Js.array(Js.page(items, Js.integer(body, "n_offset"), Js.integer(body, "n_limit"))));
        call.ok(answer);
    }

    /** Sorts by the requested keys ({key, order}); sort_no ascending and newest id last by default. */
    static Comparator<JsonObject> comparator(List<JsonObject> sorts) {
        Comparator<JsonObject> result = null;
        for (JsonObject sort : sorts) {
            String key = Js.str(sort, "key");
            String order = Js.str(sort, "order");
            if (order == null) order = Js.str(sort, "type");
            if (key == null) continue;
            String field = key.equals("release_datetime") ? "publish_start_datetime"
                    : key.equals("close_datetime") ? "publish_end_datetime" : key;
            Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> sortValue(o, field),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            if ("descending".equals(order) || "desc".equals(order)) {
                c = Comparator.comparing((JsonObject o) -> sortValue(o, field),
                        Comparator.nullsLast(Comparator.<Comparable>reverseOrder()));
            }
            result = result == null ? c : result.thenComparing(c);
        }
        Comparator<JsonObject> fallback = Comparator.comparing((JsonObject o) -> sortValue(o, "sort_no"),
                Comparator.nullsLast(Comparator.naturalOrder()));
        return result == null ? fallback : result.thenComparing(fallback);
    }

    @SuppressWarnings({"rawtypes"})
    private static Comparable sortValue(JsonObject o, String field) {
        if (!Js.has(o, field)) {
            return null;
        }
        if (field.endsWith("datetime")) {
            return Js.parse(Js.str(o, field));
        }
        JsonElement e = o.get(field);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsDouble();
        }
        return e.getAsString();
    }

    /** New coupons: published now and, with a_check_datetime (the last time shown), published after it. */
    private void count(BaasBackend.Call call, int type) throws IOException {
        if (type == 2 && !call.loggedIn()) {
            call.error(403, 907, "ログインが必要です");
            return;
        }
        ZonedDateTime since = Js.parse(Js.str(call.body, "a_check_datetime"));
        ZonedDateTime now = Js.now();
        int count = 0;
        for (JsonObject o : candidates(call, type)) {
            ZonedDateTime published = Js.parse(Js.str(o, "publish_start_datetime"));
            if (inWindow(o, "publish_start_datetime", "publish_end_datetime", now)
                    && (since == null || published == null || published.isAfter(since))) {
                count++;
            }
        }
        JsonObject answer = call.answer();
        answer.addProperty("count", count);
        call.ok(answer);
    }

    private void favorites(BaasBackend.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (String key : call.device.favoriteCoupons) {
            String[] parts = key.split(":", -1);
            JsonObject pair = new JsonObject();
            pair.addProperty("coupon_id", Integer.parseInt(parts[0]));
            pair.addProperty("exchange_id", parts[1].isEmpty() ? null : Integer.valueOf(parts[1]));
            list.add(pair);
        }
        JsonObject answer = call.answer();
        answer.add("coupon_id_list", list);
        call.ok(answer);
    }

    private void setFavorites(BaasBackend.Call call) throws IOException {
        List<JsonObject> add = Js.objects(call.body, "ara_add_favorite_coupons");
        List<JsonObject> remove = Js.objects(call.body, "ara_remove_favorite_coupons");
        if (add.isEmpty() && remove.isEmpty()) {
            call.missing("ara_add_favorite_coupons");
            return;
        }
        for (JsonObject pair : add) {
            Integer id = Js.integer(pair, "coupon_id");
            if (id == null || call.world.find("coupons", "coupon_id", id) == null) {
                call.invalid("存在しないクーポンです: " + pair);
                return;
            }
        }
        for (JsonObject pair : add) {
            call.device.favoriteCoupons.add(key(Js.integer(pair, "coupon_id", 0), Js.integer(pair, "exchange_id")));
        }
        for (JsonObject pair : remove) {
            call.device.favoriteCoupons.remove(key(Js.integer(pair, "coupon_id", 0), Js.integer(pair, "exchange_id")));
        }
        call.ok();
    }

    private void useMulti(BaasBackend.Call call) throws IOException {
        List<JsonObject> targets = Js.objects(call.body, "ara_target_id_list");
        if (targets.isEmpty()) {
            call.missing("ara_target_id_list");
            return;
        }
        use(call, targets);
    }

    /** Checks every target first, then records the uses; one bad target fails them all. */
    private void use(BaasBackend.Call call, List<JsonObject> targets) throws IOException {
        ZonedDateTime now = Js.now();
        List<String> keys = new ArrayList<>();
        for (JsonObject target : targets) {
            Integer id = Js.integer(target, "n_coupon_id");
            if (id == null) {
                call.missing("n_coupon_id");
                return;
            }
            JsonObject coupon = call.world.find("coupons", "coupon_id", id);
            if (coupon == null) {
                call.invalid("存在しないクーポンです: " + id);
                return;
            }
            int type = Js.integer(coupon, "_type", 1);
            Integer exchangeId = type == 4 ? Js.integer(target, "n_exchange_id") : null;
            if (type == 2 && !call.loggedIn()) {
                call.error(403, 907, "ログインが必要です");
                return;
            }
            if (type == 4) {
                boolean owned = false;
                for (JsonObject gift : call.device.prizeCoupons) {
                    owned |= id.equals(Js.integer(gift, "coupon_id")) && exchangeId != null && exchangeId.equals(Js.integer(gift, "exchange_id"));
                }
                if (!owned) {
                    call.invalid("この端末の景品クーポンではありません: " + id + "/" + exchangeId);
                    return;
                }
            }
            if (!inWindow(coupon, "use_start_datetime", "use_end_datetime", now)) {
                call.invalid("このクーポンは利用期間外です");
                return;
            }
            String key = key(id, exchangeId);
            Integer limit = Js.integer(coupon, "use_limit");
            int used = call.device.couponUses.getOrDefault(key, 0) + (int) keys.stream().filter(key::equals).count();
            if (limit != null && used >= limit) {
                call.invalid("このクーポンは利用回数の上限に達しています");
                return;
            }
            keys.add(key);
        }
        String date = Js.iso(now.withNano(0));
        for (String key : keys) {
            call.device.couponUses.merge(key, 1, Integer::sum);
            call.device.couponUseDates.put(key, date);
        }
        call.ok();
    }

    private void viewLog(BaasBackend.Call call) throws IOException {
        List<JsonObject> logs = Js.objects(call.body, "ara_coupon_view_log_list");
        if (logs.isEmpty()) {
            call.missing("ara_coupon_view_log_list");
            return;
        }
        call.device.couponViewLogs.addAll(logs);
        call.ok();
    }

    private void sendLog(BaasBackend.Call call) throws IOException {
        List<JsonObject> logs = Js.objects(call.body, "ara_coupon_log_list");
        if (logs.isEmpty()) {
            call.missing("ara_coupon_log_list");
            return;
        }
        for (JsonObject log : logs) {
            if (Js.integer(log, "n_coupon_id") == null || Js.integer(log, "n_log_type") == null) {
                call.invalid("n_coupon_idとn_log_typeを指定してください");
                return;
            }
        }
        call.device.couponLogs.addAll(logs);
        call.ok();
    }

    private void categories(BaasBackend.Call call) throws IOException {
        List<JsonObject> items = call.world.list("coupon_categories");
        items.sort(Comparator.comparing((JsonObject o) -> Js.integer(o, "sort_no", 0)));
        JsonObject answer = call.answer();
        answer.add("items", Js.array(items));
        call.ok(answer);
    }

    /** Trigger 1: the member-registration gift (once per device); trigger 2: a coupon code. */
    private void publish(BaasBackend.Call call) throws IOException {
        Integer trigger = Js.integer(call.body, "n_trigger_type");
        String code = Js.str(call.body, "a_coupon_code");
        if (trigger == null) {
            call.missing("n_trigger_type");
            return;
        }
        if (trigger == 2 && (code == null || code.isBlank())) {
            call.missing("a_coupon_code");
            return;
        }
        if (trigger != 1 && trigger != 2) {
            call.invalid("n_trigger_typeは1か2で指定してください");
            return;
        }
        String used = trigger == 1 ? "trigger:1" : "code:" + code;
        List<JsonObject> templates = new ArrayList<>();
        for (JsonObject coupon : call.world.list("coupons")) {
            if (Js.integer(coupon, "_type", 1) == 4 && Js.integer(coupon, "_trigger_type", 0) == trigger
                    && (trigger == 1 || code.equals(Js.str(coupon, "_prize_code")))
                    && !(Js.has(coupon, "_closed") && coupon.get("_closed").getAsBoolean())) {
                templates.add(coupon);
            }
        }
        if (templates.isEmpty()) {
            call.invalid("クーポンコードが正しくありません");
            return;
        }
        if (call.device.usedPrizeTriggers.contains(used)) {
            call.invalid(trigger == 1 ? "登録クーポンは発行済みです" : "このクーポンコードは使用済みです");
            return;
        }
        call.device.usedPrizeTriggers.add(used);
        JsonArray items = new JsonArray();
        for (JsonObject coupon : templates) {
            int exchangeId = grant(call.world, call.device, Js.integer(coupon, "coupon_id", 0));
            items.add(render(call, coupon, exchangeId));
        }
        JsonObject answer = call.answer();
        answer.add("items", items);
        call.ok(answer);
    }

    /** Gives prize coupon [couponId] to [device]; returns the new exchange id. */
    static int grant(World world, World.Device device, int couponId) {
        int exchangeId = world.newExchangeId();
        JsonObject gift = new JsonObject();
        gift.addProperty("coupon_id", couponId);
        gift.addProperty("exchange_id", exchangeId);
        gift.addProperty("published", Js.iso(Js.now().withNano(0)));
        device.prizeCoupons.add(gift);
        return exchangeId;
    }
}
