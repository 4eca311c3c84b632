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
 * Shop part of the BaaS: shop search (prefecture, business, name, municipality, tag groups, ids,
 * client codes, a range around a point, distance sort), search tags and each device's favourite
 * shops.
 */
final class BaasShops implements BaasBackend.Part {

    @Override
    public boolean handle(String name, BaasBackend.Call call) throws IOException {
        switch (name) {
            case "find_shop": find(call); return true;
            case "get_shop_search_tag_list": tags(call); return true;
            case "get_favorite_shop_list": favorites(call); return true;
            case "update_favorite_shop": updateFavorites(call); return true;
            default: return false;
        }
    }

    private static Double coordinate(JsonObject o, String key) {
        String text = Js.str(o, key);
        try {
            return text == null || text.isBlank() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void find(BaasBackend.Call call) throws IOException {
        JsonObject body = call.body;
        List<Integer> prefs = Js.ints(body, "arn_pref_id_list");
        List<Integer> businesses = Js.ints(body, "arn_business_id_list");
        List<Integer> municipalities = Js.ints(body, "arn_municipality_id_list");
        List<Integer> ids = Js.ints(body, "arn_shop_id_list");
        String name = Js.str(body, "zh_shop_name");
        List<String> codes = new ArrayList<>();
        if (Js.has(body, "ara_client_shop_cd_list")) {
            for (JsonElement e : body.getAsJsonArray("ara_client_shop_cd_list")) codes.add(e.getAsString());
        }
        // Tag groups: a shop must carry at least one tag of every group.
        List<List<Integer>> tagGroups = new ArrayList<>();
        if (Js.has(body, "arn_shop_search_tag_id_list")) {
            for (JsonElement group : body.getAsJsonArray("arn_shop_search_tag_id_list")) {
                List<Integer> tags = new ArrayList<>();
                if (group.isJsonArray()) {
                    for (JsonElement t : group.getAsJsonArray()) tags.add(t.getAsInt());
                } else {
                    tags.add(group.getAsInt());
                }
                if (!tags.isEmpty()) tagGroups.add(tags);
            }
        }
        Double lat = coordinate(body, "a_lat");
        Double lon = coordinate(body, "a_lon");
        Integer range = Js.integer(body, "n_range");
        if ((lat == null) != (lon == null) || (range != null && lat == null)) {
            call.invalid("a_lat・a_lon・n_rangeはそろえて指定してください");
            return;
        }
        Double currentLat = coordinate(body, "a_current_lat");
        Double currentLon = coordinate(body, "a_current_lon");
        if (currentLat == null) {
            currentLat = lat;
            currentLon = lon;
        }
        ZonedDateTime now = Js.now();
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : call.world.list("shops")) {
            int id = Js.integer(shop, "shop_id", 0);
            ZonedDateTime end = Js.parse(Js.str(shop, "publish_end_datetime"));
            if (end != null && !now.isBefore(end)) continue;
            if (prefs != null && !prefs.isEmpty() && !prefs.contains(Js.integer(shop, "_pref_id"))) continue;
            if (businesses != null && !businesses.isEmpty() && !businesses.contains(Js.integer(shop, "business_id"))) continue;
            if (municipalities != null && !municipalities.isEmpty() && !municipalities.contains(Js.integer(shop, "_municipality_id"))) continue;
            if (ids != null && !ids.isEmpty() && !ids.contains(id)) continue;
            if (!codes.isEmpty() && !codes.contains(Js.str(shop, "client_shop_cd"))) continue;
            if (name != null && !name.isBlank() && !BaasCoupons.matches(shop, name, "shop_name", "address")) continue;
            List<Integer> shopTags = Js.ints(shop, "shop_search_tags");
            boolean tagged = true;
            for (List<Integer> group : tagGroups) {
                tagged &= group.stream().anyMatch(shopTags::contains);
            }
            if (!tagged) continue;
            double shopLat = Double.parseDouble(Js.str(shop, "shop_gps_lat"));
            double shopLon = Double.parseDouble(Js.str(shop, "shop_gps_lon"));
            if (range != null && Js.distance(lat, lon, shopLat, shopLon) > range) continue;
            JsonObject o = Seed.publicView(shop);
            o.addProperty("distance", currentLat == null ? null : Math.round(Js.distance(currentLat, currentLon, shopLat, shopLon)) / 1.0);
            o.addProperty("flg_favorite", call.device.favoriteShops.contains(id));
            shops.add(o);
        }
        Comparator<JsonObject> order = null;
        for (JsonObject sort : Js.objects(body, "ara_sort")) {
            String key = Js.str(sort, "sort_key");
            if (key == null) continue;
            Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> Js.dbl(o, key),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            if (Js.integer(sort, "order", 2) == 1) {
                c = Comparator.comparing((JsonObject o) -> Js.dbl(o, key), Comparator.nullsLast(Comparator.reverseOrder()));
            }
            order = order == null ? c : order.thenComparing(c);
        }
        Comparator<JsonObject> byId = Comparator.comparing((JsonObject o) -> Js.integer(o, "shop_id", 0));
        shops.sort(order == null ? byId : order.thenComparing(byId));
        JsonObject answer = call.answer();
        answer.addProperty("total_count", shops.size());
        answer.add("shop_list", Js.array(Js.page(shops, Js.integer(body, "n_offset"), Js.integer(body, "n_limit"))));
        call.ok(answer);
    }

    private void tags(BaasBackend.Call call) throws IOException {
        List<JsonObject> tags = call.world.list("shop_search_tags");
        tags.sort(Comparator.comparing((JsonObject o) -> Js.integer(o, "sort_no", 0)));
        JsonObject answer = call.answer();
        answer.add("shop_search_tag_list", Js.array(tags));
        call.ok(answer);
    }

    /** n_order 2: oldest favourite first; 1: newest first. */
    private void favorites(BaasBackend.Call call) throws IOException {
        Integer order = Js.integer(call.body, "n_order");
        if (order == null) {
            call.missing("n_order");
            return;
        }
        if (order != 1 && order != 2) {
            call.invalid("n_orderは1か2で指定してください");
            return;
        }
        List<Integer> ids = new ArrayList<>(call.device.favoriteShops);
        if (order == 1) {
            java.util.Collections.reverse(ids);
        }
        JsonObject answer = call.answer();
        answer.add("shop_id_list", Js.array(Js.page(ids, Js.integer(call.body, "n_offset"), Js.integer(call.body, "n_limit"))));
        call.ok(answer);
    }

    private void updateFavorites(BaasBackend.Call call) throws IOException {
        List<Integer> add = Js.ints(call.body, "arn_add_shop_id_list");
        List<Integer> remove = Js.ints(call.body, "arn_remove_shop_id_list");
        if (add == null) {
            call.missing("arn_add_shop_id_list");
            return;
        }
        for (Integer id : add) {
            if (call.world.find("shops", "shop_id", id) == null) {
                call.invalid("存在しない店舗です: " + id);
                return;
            }
        }
        if (remove != null) {
            call.device.favoriteShops.removeAll(remove);
        }
        for (Integer id : add) {
            if (!call.device.favoriteShops.contains(id)) {
                call.device.favoriteShops.add(id);
                call.device.favoriteShopDates.put(id, Js.iso(Js.now().withNano(0)));
            }
        }
        call.ok();
    }
}
