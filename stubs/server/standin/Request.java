/*
 * Wraps one HttpExchange and reads the whole body when the Request is built, so body(), form() and
 * json() can each be called any number of times; query() and form() split on & and =, URL-decode
 * with UTF-8, and let a later duplicate key replace an earlier one.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the stand-in server, with what its back end needs to answer it. */
public final class Request {

    private final HttpExchange exchange;
    private final String body;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.body = StandInServer.readText(exchange.getRequestBody());
    }

    /** The host the app named (the Host header without its port). */
    public String host() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    /** The query string's parameters. */
    public Map<String, String> query() {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    /** The body's parameters, for a form (application/x-www-form-urlencoded) body. */
    public Map<String, String> form() {
        return decode(body);
    }

    /** The body as a JSON object (an empty one for an empty body). */
    public JsonObject json() {
        if (body.isBlank()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public void respondJson(int status, JsonElement json) throws IOException {
        respond(status, "application/json; charset=utf-8", json.toString());
    }

    public void respond(int status, String contentType, String text) throws IOException {
        respondBytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers [bytes] as they are (an image, for example). */
    public void respondBytes(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
