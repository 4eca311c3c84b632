package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Lottery part of the BaaS. A lottery without flg_repeat can be applied for once per device; a
 * repeatable one once per its interval. The draw picks a rank by the prizes' weights from a hash
 * of the pid, the lottery and the count of earlier applications, so a device's draws are
 * repeatable across runs. Rank 0 is a miss (no prize). check_lottery_interval answers
 * check_result true when the device may draw, and false with the last draw when it has already
 * drawn in the current interval (the detail screen then shows that result).
 */
final class BaasLotteries implements BaasBackend.Part {

    @Override
    public boolean handle(String name, BaasBackend.Call call) throws IOException {
        switch (name) {
            case "get_lottery_list": list(call); return true;
            case "check_lottery_interval": check(call); return true;
            case "apply_lottery": apply(call); return true;
            default: return false;
        }
    }

    private static boolean published(JsonObject o, ZonedDateTime at) {
        ZonedDateTime from = Js.parse(Js.str(o, "publish_start_datetime"));
        ZonedDateTime to = Js.parse(Js.str(o, "publish_end_datetime"));
        return (from == null || !at.isBefore(from)) && (to == null || at.isBefore(to));
    }

    private static List<ZonedDateTime> applications(World.Device device, int lotteryId) {
        return device.lotteryApplications.computeIfAbsent(lotteryId, id -> new ArrayList<>());
    }

    /** True when the device may apply for [lottery] now. */
    private static boolean canApply(World.Device device, JsonObject lottery, ZonedDateTime now) {
        List<ZonedDateTime> done = applications(device, Js.integer(lottery, "lottery_id", 0));
        if (done.isEmpty()) {
            return true;
        }
        boolean repeat = Js.has(lottery, "flg_repeat") && lottery.get("flg_repeat").getAsBoolean();
        int hours = Js.integer(lottery, "_interval_hours", 0);
        return repeat && !now.isBefore(done.get(done.size() - 1).plusHours(hours));
    }

    private void list(BaasBackend.Call call) throws IOException {
        List<Integer> ids = Js.ints(call.body, "arn_lottery_id_list");
        ZonedDateTime now = Js.now();
        JsonArray lotteries = new JsonArray();
        for (JsonObject lottery : call.world.list("lotteries")) {
            int id = Js.integer(lottery, "lottery_id", 0);
            if (!published(lottery, now) || (ids != null && !ids.isEmpty() && !ids.contains(id))) continue;
            JsonObject o = Seed.publicView(lottery);
            o.addProperty("completed", !canApply(call.device, lottery, now));
            lotteries.add(o);
        }
        JsonObject answer = call.answer();
        answer.add("lottery_list", lotteries);
        call.ok(answer);
    }

    private JsonObject lottery(BaasBackend.Call call) throws IOException {
        Integer id = Js.integer(call.body, "n_lottery_id");
        if (id == null) {
            call.missing("n_lottery_id");
            return null;
        }
        JsonObject lottery = call.world.find("lotteries", "lottery_id", id);
        if (lottery == null || !published(lottery, Js.now())) {
            call.invalid("存在しないか終了した抽選です: " + id);
            return null;
        }
        return lottery;
    }

    private void check(BaasBackend.Call call) throws IOException {
        JsonObject lottery = lottery(call);
        if (lottery == null) {
            return;
        }
        // check_result false: the device has already drawn in this interval; the last draw comes with it.
        boolean drawn = !canApply(call.device, lottery, Js.now());
        JsonObject answer = call.answer();
        answer.addProperty("check_result", !drawn);
        JsonObject last = call.device.lastDraws.get(Js.integer(lottery, "lottery_id", 0));
        if (drawn && last != null) {
            answer.add("rank", last.get("rank"));
            answer.add("prize", last.get("prize"));
        }
        call.ok(answer);
    }

    private void apply(BaasBackend.Call call) throws IOException {
        JsonObject lottery = lottery(call);
        if (lottery == null) {
            return;
        }
        ZonedDateTime now = Js.now();
        if (!canApply(call.device, lottery, now)) {
            call.invalid("この抽選には応募済みです");
            return;
        }
        int lotteryId = Js.integer(lottery, "lottery_id", 0);
        List<ZonedDateTime> done = applications(call.device, lotteryId);
        List<JsonObject> prizes = Js.objects(lottery, "_prizes");
        int total = prizes.stream().mapToInt(p -> Js.integer(p, "weight", 1)).sum();
        int pick = Math.floorMod((call.pid + "/" + lotteryId + "/" + done.size()).hashCode(), Math.max(total, 1));
        JsonObject won = null;
        for (JsonObject prize : prizes) {
            pick -= Js.integer(prize, "weight", 1);
            if (pick < 0) {
                won = prize;
                break;
            }
        }
        done.add(now);
        JsonObject answer = call.answer();
        int rank = won == null ? 0 : Js.integer(won, "rank", 0);
        answer.addProperty("rank", rank);
        if (won != null && rank > 0) {
            JsonObject prize = new JsonObject();
            prize.addProperty("prize_id", Js.integer(won, "prize_id"));
            prize.addProperty("prize_type", Js.integer(won, "prize_type"));
            if (Js.integer(won, "prize_type", 0) == 1) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("exchange_id", BaasCoupons.grant(call.world, call.device, Js.integer(won, "_coupon_id", 0)));
                prize.add("coupon_data", coupon);
            } else {
                int points = Js.integer(won, "_add_point", 0);
                BaasStamps.addPoints(call, points);
                JsonObject point = new JsonObject();
                point.addProperty("add_point", points);
                prize.add("point_data", point);
            }
            answer.add("prize", prize);
        } else {
            answer.add("prize", null);
        }
        JsonObject last = new JsonObject();
        last.add("rank", answer.get("rank"));
        last.add("prize", answer.get("prize"));
        call.device.lastDraws.put(lotteryId, last);
        call.ok(answer);
    }
}
