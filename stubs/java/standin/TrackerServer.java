/*
 * Stand-in for the tracker platform server (it commands trackers, so it is not rebuilt): a small
 * HTTP server on 127.0.0.1 that answers the app's requests (POST api, api/reg, api/regdc with a
 * form whose "method" names the call) from a JSON data file, choosing by the request's
 * parameters and storing what set-methods send. Replies are {"code", "msg", "data"}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrackerServer {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final JsonObject data;
    private final HttpServer http;

    private TrackerServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with the data given as JSON text. */
    public static TrackerServer start(String json, int port) throws IOException {
        return new TrackerServer(JsonParser.parseString(json).getAsJsonObject(), port);
    }

    /** java standin.TrackerServer DATA.json PORT */
    public static void main(String[] args) throws IOException {
        TrackerServer server = start(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8),
                Integer.parseInt(args[1]));
        System.out.println("Stand-in server on " + server.url());
    }

    /** The host the app's Constant.API_HOST is set to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The data, with what set-methods stored. */
    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(p.getOrDefault("method", ""), p);
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply to one call, or null (HTTP 404) for a method the stand-in does not know. */
    private JsonObject answer(String method, Map<String, String> p) {
        switch (method) {
            case "login":
                return login(p);
            case "getHealthData":
                return healthData(p);
            case "getTagDeviceInfo": return tagDeviceInfo(p);
            default:
                return null;
        }
    }

    static JsonObject reply(int code, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", code == 0 || code == 10000 ? "success" : "error " + code);
        if (payload != null) {
            r.add("data", payload);
        }
        return r;
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private JsonObject object(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A record's time: its "postTime", or now less its "minutesAgo". */
    static long time(JsonObject o, String key) {
        try {
            if (o.has("minutesAgo")) {
                return System.currentTimeMillis() - o.get("minutesAgo").getAsLong() * 60000L;
            }
            return new SimpleDateFormat(TIME).parse(str(o, key)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** login: the user whose account and password match (code 0), else code 10001. */
    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : array("users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "account").equals(p.get("account"))) {
                if (!str(user, "password").equals(p.get("password"))) {
                    return reply(10001, null);
                }
                JsonObject out = user.deepCopy();
                out.remove("password");
                return reply(0, out);
            }
        }
        return reply(10001, null);
    }

    /**
     * getHealthData: the imei's current values and its records inside the day, week or month
     * (selectType) that ends now; code 10000, or the "code" the imei's entry holds.
     */
    private JsonObject healthData(Map<String, String> p) {
        JsonObject device = object("health").getAsJsonObject(p.get("imei"));
        if (device == null) {
            return reply(10000, new JsonObject());
        }
        if (device.has("code")) {
            return reply(device.get("code").getAsInt(), null);
        }
        long days = "month".equals(p.get("selectType")) ? 30 : "week".equals(p.get("selectType")) ? 7 : 1;
        long from = System.currentTimeMillis() - days * 24 * 3600 * 1000L;
        JsonObject out = new JsonObject();
        for (String key : new String[] {"currentHeartRate", "currentBloodOxygen", "currentSteps", "healthPostTime"}) {
            if (device.has(key)) {
                out.add(key, device.get(key));
            }
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : device.has("records") ? device.getAsJsonArray("records") : new JsonArray()) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            long t = time(r, "postTime");
            if (t >= from && t <= System.currentTimeMillis()) {
                r.remove("minutesAgo");
                r.addProperty("postTime", new SimpleDateFormat(TIME).format(new Date(t)));
                records.add(r);
            }
        }
        out.add("historyHealthVOList", records);
        return reply(10000, out);
    }

    /**
     * getTagDeviceInfo: the tag's updateFrequency and taskLogs (code 10000), or the "code" its
     * entry holds; an imei with no entry has neither.
     */
    private JsonObject tagDeviceInfo(Map<String, String> p) {
        JsonObject tag = object("tags").getAsJsonObject(p.get("imei"));
        if (tag == null) {
            return reply(10000, new JsonObject());
        }
        if (tag.has("code")) {
            return reply(tag.get("code").getAsInt(), null);
        }
        JsonObject out = new JsonObject();
        out.add("updateFrequency", tag.get("updateFrequency"));
        out.add("taskLogs", tag.has("taskLogs") ? tag.get("taskLogs") : new JsonArray());
        return reply(10000, out);
    }
}
