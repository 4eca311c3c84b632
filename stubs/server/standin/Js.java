/*
 * Helpers the back ends share: clock reads and ISO 8601 formatting in one fixed zone, datetime
 * parsing that tries three formats in turn and gives null when none fits, readers for Gson object
 * fields that give null (or a fallback) for absent, JSON null or unreadable values, list paging,
 * and a haversine distance in metres on a sphere of radius 6,371 km.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small JSON and date helpers shared by the back ends. */
final class Js {

    /** The zone the back ends keep their clocks in. */
    static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");
    /** ISO 8601 with offset, as the SDK parses its datetimes. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX");

    private Js() {
    }

    static ZonedDateTime now() {
        return ZonedDateTime.now(ZONE);
    }

    static String iso(ZonedDateTime time) {
        return time == null ? null : time.format(ISO);
    }

    /** Parses an ISO 8601 datetime; null for null, blank or unreadable text. */
    static ZonedDateTime parse(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(text, ISO).atZoneSameInstant(ZONE);
        } catch (RuntimeException e) {
            try {
                return ZonedDateTime.parse(text).withZoneSameInstant(ZONE);
            } catch (RuntimeException ignored) {
                // The app also sends offsets without a colon (SimpleDateFormat's Z: +0900).
                try {
                    return OffsetDateTime.parse(text, DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXX")).atZoneSameInstant(ZONE);
                } catch (RuntimeException notThatEither) {
                    return null;
                }
            }
        }
    }

    static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static Integer integer(JsonObject o, String key) {
        if (!has(o, key)) {
            return null;
        }
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int integer(JsonObject o, String key, int fallback) {
        Integer value = integer(o, key);
        return value == null ? fallback : value;
    }

    static Double dbl(JsonObject o, String key) {
        if (!has(o, key)) {
            return null;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The ints of array [key]; null when absent. */
    static List<Integer> ints(JsonObject o, String key) {
        if (!has(o, key) || !o.get(key).isJsonArray()) {
            return null;
        }
        List<Integer> values = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.isJsonPrimitive()) {
                values.add(e.getAsInt());
            } else if (e.isJsonArray()) {
                for (JsonElement inner : e.getAsJsonArray()) {
                    values.add(inner.getAsInt());
                }
            }
        }
        return values;
    }

    /** The objects of array [key]; empty when absent. */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> values = new ArrayList<>();
        if (has(o, key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (e.isJsonObject()) {
                    values.add(e.getAsJsonObject());
                }
            }
        }
        return values;
    }

    static JsonArray array(Collection<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value instanceof JsonElement) {
                array.add((JsonElement) value);
            } else if (value instanceof Number) {
                array.add(new JsonPrimitive((Number) value));
            } else if (value instanceof Boolean) {
                array.add((Boolean) value);
            } else {
                array.add(String.valueOf(value));
            }
        }
        return array;
    }

    /** The [offset, offset + limit) window of [items]; a null or negative limit keeps the rest. */
    static <T> List<T> page(List<T> items, Integer offset, Integer limit) {
        int from = Math.max(0, offset == null ? 0 : offset);
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        int to = limit == null || limit < 0 ? items.size() : Math.min(items.size(), from + limit);
        return new ArrayList<>(items.subList(from, to));
    }

    /** Degrees to metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6_371_000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
