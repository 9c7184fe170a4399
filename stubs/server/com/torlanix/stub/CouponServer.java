package com.torlanix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the coupon API server, which can't be had here. It reads the coupons from
 * stubs/server/coupons.json, keeps one member's takes and uses in memory and answers every call
 * from that state. The tests start it in-process; main() starts it alone on the port of the app's
 * api_base_url setting. Run from the project's root.
 */
public final class CouponServer {
    static final Path DIR = Paths.get("stubs", "server");

    private final Map<Integer, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<Integer, String> useLocations = new HashMap<>();
    private final byte[] image;
    private final HttpServer server;
    private boolean qualificationUsed;

    public CouponServer(int port) throws IOException {
        String data = new String(Files.readAllBytes(DIR.resolve("coupons.json")), StandardCharsets.UTF_8);
        for (JsonElement element : new JsonParser().parse(data).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            coupons.put(item.getAsJsonObject("content").get("id").getAsInt(), item);
        }
        image = Files.readAllBytes(DIR.resolve("coupon.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        String settings = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")),
                StandardCharsets.UTF_8);
        Matcher port = Pattern.compile("api_base_url[^>]*>[^<]*:(\\d+)").matcher(settings);
        if (!port.find()) {
            throw new IllegalStateException("api_base_url names no port");
        }
        new CouponServer(Integer.parseInt(port.group(1)));
        System.out.println("Coupon server on port " + port.group(1));
    }

    public void stop() {
        server.stop(0);
    }

    /** Where the coupon was used, as "lat,lng"; "" when used without a location, null when not used. */
    public synchronized String useLocation(int couponId) {
        return useLocations.get(couponId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject answer = null;
        if (path.length == 3 && path[1].equals("images")) {
            for (JsonObject item : coupons.values()) {
                if (item.getAsJsonObject("content").get("uuid").getAsString().equals(path[2])) {
                    send(exchange, "image/png", image);
                    return;
                }
            }
        } else if (path.length >= 3 && path[1].equals("coupons")) {
            int id = Integer.parseInt(path[2]);
            JsonObject item = coupons.get(id);
            if (path.length == 3) {
                answer = detail(item);
            } else if (path[3].equals("take")) {
                answer = take(id, item);
            } else if (path[3].equals("use")) {
                answer = use(id, item, exchange.getRequestURI().getQuery());
            }
        } else if (path.length == 3 && path[1].equals("user-coupons")) {
            answer = useStatus(Integer.parseInt(path[2]));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The coupon with this member's take and use of it; an unknown one is a null entry. */
    private JsonObject detail(JsonObject item) {
        JsonArray feed = new JsonArray();
        if (item == null) {
            feed.add(JsonNull.INSTANCE);
        } else {
            JsonObject shown = item.deepCopy();
            shown.remove("remaining");
            shown.remove("use");
            feed.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        return answer;
    }

    private JsonObject take(int id, JsonObject item) {
        if (item == null) {
            return failure("APIC1004", "This coupon does not exist.");
        }
        JsonObject coupon = item.getAsJsonObject("coupon");
        if (flag(coupon, "user_take_status")) {
            return failure("APIC2002", "You already have this coupon.");
        }
        if (item.get("remaining").getAsInt() <= 0) {
            return failure("APIC2003", "All of these coupons have been taken.");
        }
        boolean qualification = flag(coupon, "requires_qualification");
        if (qualification && qualificationUsed) {
            return failure("APIC2001", "Your qualification has already been used.");
        }
        qualificationUsed |= qualification;
        item.addProperty("remaining", item.get("remaining").getAsInt() - 1);
        coupon.addProperty("user_take_status", true);
        coupon.addProperty("user_coupon_id", 5000 + id);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    /** Uses a taken or VIP coupon once, noting where, and answers its serial numbers. */
    private JsonObject use(int id, JsonObject item, String query) {
        JsonObject coupon = item == null ? null : item.getAsJsonObject("coupon");
        if (coupon == null || !(flag(coupon, "user_take_status") || flag(coupon, "is_vip"))) {
            return failure(null, "Take this coupon before using it.");
        }
        if (flag(coupon, "user_usage_status")) {
            return failure(null, "This coupon has already been used.");
        }
        coupon.addProperty("user_usage_status", true);
        coupon.addProperty("user_coupon_id", 5000 + id);
        Matcher lat = Pattern.compile("lat=([^&]+)").matcher(query == null ? "" : query);
        Matcher lng = Pattern.compile("lng=([^&]+)").matcher(query == null ? "" : query);
        useLocations.put(id, lat.find() && lng.find() ? lat.group(1) + "," + lng.group(1) : "");
        return serials(item);
    }

    private JsonObject useStatus(int userCouponId) {
        for (JsonObject item : coupons.values()) {
            JsonObject coupon = item.getAsJsonObject("coupon");
            if (coupon.has("user_coupon_id") && coupon.get("user_coupon_id").getAsInt() == userCouponId
                    && flag(coupon, "user_usage_status")) {
                return serials(item);
            }
        }
        return failure(null, "This coupon has not been used.");
    }

    private static JsonObject serials(JsonObject item) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("coupon", item.getAsJsonObject("use").deepCopy());
        return answer;
    }

    private static JsonObject failure(String returnCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("ReturnCode", returnCode);
        answer.addProperty("msg", message);
        return answer;
    }

    private static boolean flag(JsonObject coupon, String name) {
        return coupon.has(name) && coupon.get(name).getAsBoolean();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
