package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Stamp part of the BaaS: stamp cards (a stamp per check-in with one of the card's QR codes,
 * n_device_id 1, limited per day/month/year, repeatable in laps) and stamp rallies (one stamp per
 * check point, whose QR code names it; n_device_id 2).
 * A check-in beyond the card's limit answers an empty result_list (interval not met).
 * Prizes with flg_auto_exchange are given at the check-in that reaches them; the others through
 * exchange_prize. A coupon prize becomes a prize coupon of the device; a point prize adds points
 * to the device and, when the device is tied to a member card, to the member.
 */
final class BaasStamps implements BaasBackend.Part {

    /** n_device_id the SDK sends for a stamp card check-in and for a rally check-in. */
    private static final int CARD_DEVICE = 1;
    private static final int RALLY_DEVICE = 2;

    @Override
    public boolean handle(String name, BaasBackend.Call call) throws IOException {
        switch (name) {
            case "get_stamp_card_list": list(call, "stamp_cards"); return true;
            case "get_stamp_rally_list": list(call, "stamp_rallies"); return true;
            case "check_in": checkIn(call); return true;
            case "exchange_prize": exchange(call); return true;
            default: return false;
        }
    }

    private static boolean published(JsonObject o, ZonedDateTime at) {
        ZonedDateTime from = Js.parse(Js.str(o, "publish_start_datetime"));
        ZonedDateTime to = Js.parse(Js.str(o, "publish_end_datetime"));
        return (from == null || !at.isBefore(from)) && (to == null || at.isBefore(to));
    }

    private void list(BaasBackend.Call call, String kind) throws IOException {
        List<Integer> ids = Js.ints(call.body, "arn_stamp_id_list");
        JsonArray stamps = new JsonArray();
        for (JsonObject stamp : call.world.list(kind)) {
            int id = Js.integer(stamp, "stamp_id", 0);
            if (!published(stamp, Js.now())) continue;
            if (ids != null && !ids.isEmpty() && !ids.contains(id)) continue;
            stamps.add(render(call.device, stamp));
        }
        JsonObject answer = call.answer();
        answer.add("stamp_list", stamps);
        call.ok(answer);
    }

    private static World.StampProgress progress(World.Device device, int stampId) {
        return device.stamps.computeIfAbsent(stampId, id -> new World.StampProgress());
    }

    private static JsonObject render(World.Device device, JsonObject stamp) {
        World.StampProgress p = progress(device, Js.integer(stamp, "stamp_id", 0));
        JsonObject o = Seed.publicView(stamp);
        o.addProperty("current_stamp_num", p.current);
        o.addProperty("expired_stamp_num", p.expired);
        o.addProperty("current_lap", p.lap);
        JsonArray prizes = new JsonArray();
        for (JsonObject prize : Js.objects(stamp, "stamp_prize_list")) {
            int prizeId = Js.integer(prize, "prize_id", 0);
            int exchanged = p.exchanged.getOrDefault(prizeId, 0);
            JsonObject view = Seed.publicView(prize);
            view.addProperty("exchanged_num", exchanged);
            view.addProperty("flg_exchangeable", exchanged == 0 && p.current >= Js.integer(prize, "stamp_num", 0)
                    && !Boolean.TRUE.equals(Js.has(prize, "flg_auto_exchange") && prize.get("flg_auto_exchange").getAsBoolean()));
            prizes.add(view);
        }
        o.add("stamp_prize_list", prizes);
        if (o.has("check_point_list")) {
            for (JsonElement point : o.getAsJsonArray("check_point_list")) {
                JsonObject cp = point.getAsJsonObject();
                cp.addProperty("flg_visited", p.visitedCheckPoints.contains(Js.integer(cp, "check_point_id", 0)));
            }
        }
        return o;
    }

    private JsonObject findStamp(World world, int id) {
        JsonObject stamp = world.find("stamp_cards", "stamp_id", id);
        return stamp != null ? stamp : world.find("stamp_rallies", "stamp_id", id);
    }

    private void checkIn(BaasBackend.Call call) throws IOException {
        Integer stampId = Js.integer(call.body, "n_stamp_id");
        Integer deviceId = Js.integer(call.body, "n_device_id");
        String code = Js.str(call.body, "a_extraction_code");
        if (stampId == null || deviceId == null || code == null) {
            call.missing(stampId == null ? "n_stamp_id" : deviceId == null ? "n_device_id" : "a_extraction_code");
            return;
        }
        JsonObject stamp = findStamp(call.world, stampId);
        ZonedDateTime now = Js.now();
        if (stamp == null || !published(stamp, now)) {
            call.invalid("存在しないか終了したスタンプです: " + stampId);
            return;
        }
        World.StampProgress p = progress(call.device, stampId);
        int goal = Js.integer(stamp, "stamp_num", 0);
        if (stamp.has("check_point_list")) {
            JsonObject point = null;
            for (JsonObject cp : Js.objects(stamp, "check_point_list")) {
                if (deviceId == RALLY_DEVICE && code.equals(Js.str(cp, "_code"))) point = cp;
            }
            if (point == null) {
                call.invalid("チェックインコードが正しくありません");
                return;
            }
            int pointId = Js.integer(point, "check_point_id", 0);
            if (p.visitedCheckPoints.contains(pointId)) {
                call.invalid("このチェックポイントはチェックイン済みです");
                return;
            }
            p.visitedCheckPoints.add(pointId);
            p.current = p.visitedCheckPoints.size();
        } else {
            boolean known = false;
            for (JsonElement c : stamp.getAsJsonArray("_codes")) {
                known |= c.getAsString().equals(code);
            }
            if (deviceId != CARD_DEVICE || !known) {
                call.invalid("チェックインコードが正しくありません");
                return;
            }
            if (p.current >= goal) {
                boolean repeat = Js.has(stamp, "flg_repeat") && stamp.get("flg_repeat").getAsBoolean();
                Integer lapLimit = Js.integer(stamp, "repeat_limit_num");
                boolean limited = Js.has(stamp, "flg_repeat_limit") && stamp.get("flg_repeat_limit").getAsBoolean();
                if (!repeat || (limited && lapLimit != null && p.lap >= lapLimit)) {
                    call.invalid("このスタンプカードはすべて押されています");
                    return;
                }
                p.lap++;
                p.current = 0;
                p.exchanged.clear();
            }
            if (Js.has(stamp, "flg_stamp_limit") && stamp.get("flg_stamp_limit").getAsBoolean()) {
                ChronoUnit unit = switch (Js.integer(stamp, "stamp_limit_num_type", 1)) {
                    case 2 -> ChronoUnit.MONTHS;
                    case 3 -> ChronoUnit.YEARS;
                    default -> ChronoUnit.DAYS;
                };
                long same = p.checkIns.stream().filter(t -> samePeriod(t, now, unit)).count();
                if (same >= Js.integer(stamp, "stamp_limit_num", 1)) {
                    // The interval is not met: no stamp, and an empty result_list.
                    JsonObject answer = call.answer();
                    answer.add("result_list", new JsonArray());
                    call.ok(answer);
                    return;
                }
            }
            p.current++;
        }
        p.checkIns.add(now);
        JsonArray given = new JsonArray();
        for (JsonObject prize : Js.objects(stamp, "stamp_prize_list")) {
            int prizeId = Js.integer(prize, "prize_id", 0);
            boolean auto = Js.has(prize, "flg_auto_exchange") && prize.get("flg_auto_exchange").getAsBoolean();
            if (auto && p.current >= Js.integer(prize, "stamp_num", 0) && p.exchanged.getOrDefault(prizeId, 0) == 0) {
                given.add(give(call, prize, p));
            }
        }
        JsonObject result = new JsonObject();
        result.add("prize_list", given);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = call.answer();
        answer.add("result_list", results);
        call.ok(answer);
    }

    private static boolean samePeriod(ZonedDateTime a, ZonedDateTime b, ChronoUnit unit) {
        return switch (unit) {
            case YEARS -> a.getYear() == b.getYear();
            case MONTHS -> a.getYear() == b.getYear() && a.getMonthValue() == b.getMonthValue();
            default -> a.toLocalDate().equals(b.toLocalDate());
        };
    }

    /** Gives [prize] to the device and returns the exchange result. */
    private static JsonObject give(BaasBackend.Call call, JsonObject prize, World.StampProgress p) {
        int prizeId = Js.integer(prize, "prize_id", 0);
        p.exchanged.merge(prizeId, 1, Integer::sum);
        JsonObject result = new JsonObject();
        result.addProperty("prize_id", prizeId);
        result.addProperty("prize_type", Js.integer(prize, "prize_type"));
        result.addProperty("prize_title", Js.str(prize, "prize_title"));
        result.addProperty("prize_image_path", Js.str(prize, "prize_image_path"));
        if (Js.integer(prize, "prize_type", 0) == 1) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("exchange_id", BaasCoupons.grant(call.world, call.device, Js.integer(prize, "_coupon_id", 0)));
            result.add("coupon_data", coupon);
        } else {
            int points = Js.integer(prize, "_add_point", 0);
            addPoints(call, points);
            JsonObject point = new JsonObject();
            point.addProperty("add_point", points);
            result.add("point_data", point);
        }
        return result;
    }

    /** Adds [points] to the device and to the member its manage code names. */
    static void addPoints(BaasBackend.Call call, int points) {
        call.device.points += points;
        World.Member member = call.world.members.get(call.device.manageCode);
        if (member != null) {
            member.tp += points;
        }
    }

    private void exchange(BaasBackend.Call call) throws IOException {
        Integer stampId = Js.integer(call.body, "n_stamp_id");
        List<JsonObject> targets = Js.objects(call.body, "ara_prize_list");
        if (stampId == null || targets.isEmpty()) {
            call.missing(stampId == null ? "n_stamp_id" : "ara_prize_list");
            return;
        }
        JsonObject stamp = findStamp(call.world, stampId);
        if (stamp == null) {
            call.invalid("存在しないスタンプです: " + stampId);
            return;
        }
        ZonedDateTime limit = Js.parse(Js.str(stamp, "prize_exchange_limit_datetime"));
        if (limit != null && !Js.now().isBefore(limit)) {
            call.invalid("景品の交換期間は終了しました");
            return;
        }
        World.StampProgress p = progress(call.device, stampId);
        List<JsonObject> prizes = new ArrayList<>();
        for (JsonObject target : targets) {
            JsonObject found = null;
            for (JsonObject prize : Js.objects(stamp, "stamp_prize_list")) {
                if (Js.integer(prize, "prize_id", -1) == Js.integer(target, "prize_id", -2)
                        && Js.integer(prize, "prize_type", -1) == Js.integer(target, "prize_type", -2)) found = prize;
            }
            if (found == null) {
                call.invalid("存在しない景品です: " + target);
                return;
            }
            if (p.current < Js.integer(found, "stamp_num", 0)) {
                call.invalid("景品の交換にはスタンプが足りません");
                return;
            }
            if (p.exchanged.getOrDefault(Js.integer(found, "prize_id", 0), 0) > 0 || prizes.contains(found)) {
                call.invalid("この景品は交換済みです");
                return;
            }
            prizes.add(found);
        }
        JsonArray given = new JsonArray();
        for (JsonObject prize : prizes) {
            given.add(give(call, prize, p));
        }
        JsonObject answer = call.answer();
        answer.add("prize_list", given);
        call.ok(answer);
    }
}
