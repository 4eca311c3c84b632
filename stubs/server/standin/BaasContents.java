package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Content part of the BaaS. Content kinds: 1 common, 2 private (needs a device tied to a member), 3 favourite
 * shop (contents of the shops the device favours). Each device keeps its favourite contents and
 * its content logs.
 */
final class BaasContents implements BaasBackend.Part {

    @Override
    public boolean handle(String name, BaasBackend.Call call) throws IOException {
        switch (name) {
            case "get_common_content_list": list(call, 1); return true;
            case "get_private_content_list": list(call, 2); return true;
            case "get_favorite_shop_content_list": list(call, 3); return true;
            case "get_common_content_count": count(call, 1); return true;
            case "get_private_content_count": count(call, 2); return true;
            case "get_favorite_shop_content_count": count(call, 3); return true;
            case "get_content_category_list": categories(call); return true;
            case "add_favorite_content": favorite(call, true); return true;
            case "delete_favorite_content": favorite(call, false); return true;
            case "get_favorite_content_list": favorites(call); return true;
            case "set_content_log": log(call); return true;
            default: return false;
        }
    }

    private static boolean published(JsonObject o, ZonedDateTime at) {
        ZonedDateTime from = Js.parse(Js.str(o, "publish_start_datetime"));
        ZonedDateTime to = Js.parse(Js.str(o, "publish_end_datetime"));
        return (from == null || !at.isBefore(from)) && (to == null || at.isBefore(to));
    }

    private List<JsonObject> candidates(BaasBackend.Call call, int kind, ZonedDateTime at) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject content : call.world.list("contents")) {
            if (Js.integer(content, "_type", 1) != kind || !published(content, at)) continue;
            if (kind == 3) {
                boolean favored = false;
                for (Integer shop : Js.ints(content, "_shop_ids")) favored |= call.device.favoriteShops.contains(shop);
                if (!favored) continue;
            }
            result.add(render(call, content));
        }
        return result;
    }

    private static JsonObject render(BaasBackend.Call call, JsonObject content) {
        JsonObject o = Seed.publicView(content);
        // content_type names the list a content comes from (1 common, 2 private, 3 favourite shop).
        o.addProperty("content_type", Js.integer(content, "_type", 1));
        o.addProperty("flg_favorite", call.device.favoriteContents.contains(Js.integer(content, "content_id", 0)));
        return o;
    }

    private void list(BaasBackend.Call call, int kind) throws IOException {
        if (kind == 2 && !call.loggedIn()) {
            call.error(403, 907, "ログインが必要です");
            return;
        }
        JsonObject body = call.body;
        List<Integer> ids = Js.ints(body, "arn_content_id_list");
        List<Integer> categories = Js.ints(body, "arn_category_id_list");
        String search = Js.str(body, "zh_searchword");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : candidates(call, kind, Js.now())) {
            if (ids != null && !ids.isEmpty() && !ids.contains(Js.integer(o, "content_id", 0))) continue;
            if (!BaasCoupons.anyCategory(o, categories)) continue;
            if (!BaasCoupons.matches(o, search, "content_title", "content_text", "searchword")) continue;
            items.add(o);
        }
        items.sort(BaasCoupons.comparator(Js.objects(body, "ara_sort")));
        JsonObject answer = call.answer();
        answer.add("items", Js.array(Js.page(items, Js.integer(body, "n_offset"), Js.integer(body, "n_limit"))));
        call.ok(answer);
    }

    private void count(BaasBackend.Call call, int kind) throws IOException {
        if (kind == 2 && !call.loggedIn()) {
            call.error(403, 907, "ログインが必要です");
            return;
        }
        // New contents: published now and, with a_check_datetime, published after it.
        ZonedDateTime since = Js.parse(Js.str(call.body, "a_check_datetime"));
        int count = 0;
        for (JsonObject o : candidates(call, kind, Js.now())) {
            ZonedDateTime published = Js.parse(Js.str(o, "publish_start_datetime"));
            if (since == null || published == null || published.isAfter(since)) count++;
        }
        JsonObject answer = call.answer();
        answer.addProperty("count", count);
        call.ok(answer);
    }

    private void categories(BaasBackend.Call call) throws IOException {
        JsonObject answer = call.answer();
        answer.add("items", Js.array(call.world.list("content_categories")));
        call.ok(answer);
    }

    private void favorite(BaasBackend.Call call, boolean add) throws IOException {
        Integer id = Js.integer(call.body, "n_content_id");
        if (id == null) {
            call.missing("n_content_id");
            return;
        }
        if (call.world.find("contents", "content_id", id) == null) {
            call.invalid("存在しないコンテンツです: " + id);
            return;
        }
        if (add && !call.device.favoriteContents.contains(id)) {
            call.device.favoriteContents.add(id);
        } else if (!add && !call.device.favoriteContents.remove(id)) {
            call.invalid("お気に入りにないコンテンツです: " + id);
            return;
        }
        call.ok();
    }

    /** The favourite contents, newest favourite first. */
    private void favorites(BaasBackend.Call call) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(call.device.favoriteContents);
        java.util.Collections.reverse(ids);
        for (Integer id : ids) {
            JsonObject content = call.world.find("contents", "content_id", id);
            if (content != null && published(content, Js.now())) items.add(render(call, content));
        }
        JsonObject answer = call.answer();
        answer.add("items", Js.array(Js.page(items, Js.integer(call.body, "n_offset"), Js.integer(call.body, "n_limit"))));
        call.ok(answer);
    }

    private void log(BaasBackend.Call call) throws IOException {
        Integer id = Js.integer(call.body, "n_content_id");
        Integer type = Js.integer(call.body, "n_log_type");
        if (id == null || type == null) {
            call.missing(id == null ? "n_content_id" : "n_log_type");
            return;
        }
        if (call.world.find("contents", "content_id", id) == null) {
            call.invalid("存在しないコンテンツです: " + id);
            return;
        }
        call.device.contentLogs.add(call.body.deepCopy());
        call.ok();
    }
}
