/*
 * Stand-in for the tracker platform server (it commands trackers, so it is not rebuilt): a small
 * HTTP server on 127.0.0.1 that answers the app's requests (POST api, api/reg, api/regdc with a
 * form whose "method" names the call) from a JSON data file, choosing by the request's
 * parameters and storing what set-methods send. Replies are {"code", "msg", "data"}, gzipped.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.zip.GZIPOutputStream;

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
        byte[] out = new byte[0];
        if (reply != null) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(reply.toString().getBytes(StandardCharsets.UTF_8));
            }
            out = zipped.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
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
            case "getOrganize":
                return organize(p);
            case "getDevListByOrgId":
                return devListByOrgId(p);
            case "getMyServiceProvider":
                return myServiceProvider(p);
            case "setConfigure":
                return setConfigure(p);
            case "startTwoWayCalls":
                return startTwoWayCalls(p);
            case "getOnewayCallsStreamUrl":
                return onewayCallsStreamUrl(p);
            case "closeStream":
                return closeStream(p);
            case "getTagDeviceInfo":
                return tagDeviceInfo(p);
            case "getLiveStreamUrl":
                return liveStreamUrl(p);
            case "getDeviceStatus":
                return deviceStatus(p);
            case "getLocation":
                return location(p);
            case "getHistoryVideoListToSendIns":
                return historyVideoListToSendIns(p);
            case "getHistoryVideoListRoundRobin":
                return historyVideoListRoundRobin(p);
            case "getHistoryVideoPullStreamUrl":
                return historyVideoPullStreamUrl(p);
            case "getTelephoneUrl":
                return telephoneUrl(p);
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

    /** The devices of the group whose status matches ("0" or none: all). */
    private JsonArray groupDevices(String orgId, String status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (str(device, "orgId").equals(orgId)
                    && (status == null || "0".equals(status) || str(device, "status").equals(status))) {
                out.add(device);
            }
        }
        return out;
    }

    /**
     * getOrganize: the user's groups (each with its devices of the status asked and their count as
     * total) and the user's online ("1"), offline ("2") and inactive ("3") device counts.
     */
    private JsonObject organize(Map<String, String> p) {
        JsonArray groups = new JsonArray();
        int[] counts = new int[4];
        for (JsonElement e : array("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (!str(group, "userId").equals(p.get("userId"))) {
                continue;
            }
            for (JsonElement d : groupDevices(str(group, "id"), null)) {
                String status = str(d.getAsJsonObject(), "status");
                if (status.matches("[1-3]")) {
                    counts[Integer.parseInt(status)]++;
                }
            }
            JsonArray devices = groupDevices(str(group, "id"), p.get("status"));
            JsonObject out = group.deepCopy();
            out.remove("userId");
            out.addProperty("total", String.valueOf(devices.size()));
            out.add("deviceInfoList", devices);
            groups.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("orgList", groups);
        data.addProperty("onlineNum", counts[1]);
        data.addProperty("offlineNum", counts[2]);
        data.addProperty("inActiveNum", counts[3]);
        return reply(0, data);
    }

    /** getDevListByOrgId: the devices of one of the user's groups with the status asked. */
    private JsonObject devListByOrgId(Map<String, String> p) {
        for (JsonElement e : array("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (str(group, "id").equals(p.get("orgId")) && str(group, "userId").equals(p.get("userId"))) {
                return reply(0, groupDevices(p.get("orgId"), p.get("status")));
            }
        }
        return reply(0, new JsonArray());
    }

    /**
     * getMyServiceProvider: the providers listed under the userId in "providers"; a user with
     * none gets a null record (code 0 and no data).
     */
    private JsonObject myServiceProvider(Map<String, String> p) {
        JsonArray list = object("providers").getAsJsonArray(p.get("userId"));
        return reply(0, list == null || list.size() == 0 ? null : list);
    }

    /** setConfigure: stores the configure sent under "configure" by its userId; code 0. */
    private JsonObject setConfigure(Map<String, String> p) {
        if (!data.has("configure")) {
            data.add("configure", new JsonObject());
        }
        JsonObject configure = new JsonObject();
        for (String key : new String[] {"message", "dayall", "startTime", "endTime", "sound", "shock",
                "language", "timeZones", "isltAuto"}) {
            configure.addProperty(key, p.get(key));
        }
        data.getAsJsonObject("configure").add(p.get("userId"), configure);
        return reply(0, null);
    }

    /**
     * The stream of the imei in "streams" ({"state": online|offline|busy|unsupported, "host",
     * "port", "sessions": the appIds whose stream is open}): null when it is online, else the
     * reply for its state (228 offline, 30073 busy, 30074 unsupported mode).
     */
    private JsonObject streamRefusal(JsonObject device) {
        String state = device == null ? "offline" : str(device, "state");
        switch (state) {
            case "online":
                return null;
            case "busy":
                return reply(30073, null);
            case "unsupported":
                return reply(30074, null);
            default:
                return reply(228, null);
        }
    }

    /** Opens a session of appId on the device and gives the URL of the stream of this kind. */
    private String openStream(JsonObject device, String kind, Map<String, String> p) {
        if (!device.has("sessions")) {
            device.add("sessions", new JsonArray());
        }
        device.getAsJsonArray("sessions").add(p.get("appId"));
        return "rtmp://" + str(device, "host") + ":" + str(device, "port") + "/" + kind + "/" + p.get("imei")
                + "_" + p.get("appId");
    }

    /** startTwoWayCalls: the video and the talk URL of an online device (code 0). */
    private JsonObject startTwoWayCalls(Map<String, String> p) {
        JsonObject device = object("streams").getAsJsonObject(p.get("imei"));
        JsonObject refusal = streamRefusal(device);
        if (refusal != null) {
            return refusal;
        }
        JsonObject out = new JsonObject();
        out.addProperty("imei", p.get("imei"));
        out.addProperty("rtmpUrl", openStream(device, "live", p));
        out.addProperty("rtmpAudioUrl", openStream(device, "talk", p));
        return reply(0, out);
    }

    /** getOnewayCallsStreamUrl: the listening URL of an online device (code 0). */
    private JsonObject onewayCallsStreamUrl(Map<String, String> p) {
        JsonObject device = object("streams").getAsJsonObject(p.get("imei"));
        JsonObject refusal = streamRefusal(device);
        if (refusal != null) {
            return refusal;
        }
        JsonObject out = new JsonObject();
        out.addProperty("oneWayCallsStreamUrl", openStream(device, "live", p));
        return reply(0, out);
    }

    /**
     * closeStream (api/regdc): closes the appId's sessions on the device and stores the call's
     * imei, type (0 live, 1 history, 2 talk), channel and appId under "closedStreams"; code 0.
     */
    private JsonObject closeStream(Map<String, String> p) {
        if (!data.has("closedStreams")) {
            data.add("closedStreams", new JsonArray());
        }
        JsonObject closed = new JsonObject();
        for (String key : new String[] {"imei", "type", "channel", "appId"}) {
            closed.addProperty(key, p.getOrDefault(key, ""));
        }
        data.getAsJsonArray("closedStreams").add(closed);
        JsonObject device = object("streams").getAsJsonObject(p.get("imei"));
        if (device != null && device.has("sessions")) {
            JsonArray open = new JsonArray();
            for (JsonElement e : device.getAsJsonArray("sessions")) {
                if (!e.getAsString().equals(p.get("appId"))) {
                    open.add(e);
                }
            }
            device.add("sessions", open);
        }
        return reply(0, null);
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
    /*
     * Video devices: data "videoDevices" {imei: {"online": bool, "wakeAfterPolls": n (status polls
     * an offline device needs to wake), "streamUrl": base of its stream URLs, "supportMultiChannelLive",
     * "location": {...}, "uploadPolls": n (round-robin polls answered 10008 while the device uploads
     * its list), "videos": {"yyyyMMdd": [{"beginTime", "endTime", "fileName"}]}}}. Sleeping device:
     * code 30039. Instructions sent are kept under "instructions", closed streams under "closedStreams".
     */
    private JsonObject videoDevice(Map<String, String> p) {
        JsonObject devices = object("videoDevices");
        String imei = p.getOrDefault("imei", "");
        return devices.has(imei) ? devices.getAsJsonObject(imei) : null;
    }

    private static boolean online(JsonObject device) {
        return device.has("online") && device.get("online").getAsBoolean();
    }

    /**
     * getLiveStreamUrl: the channel's live URL under the device's streamUrl; 30039 while it sleeps,
     * or the "liveCode" the device's entry holds.
     */
    private JsonObject liveStreamUrl(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        if (device == null) {
            return reply(10001, null);
        }
        if (device.has("liveCode")) {
            return reply(device.get("liveCode").getAsInt(), null);
        }
        if (!online(device)) {
            return reply(30039, null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("liveStreamUrl", str(device, "streamUrl") + "/live/" + p.get("imei") + "/" + p.get("channel"));
        out.addProperty("supportMultiChannelLive", device.has("supportMultiChannelLive") && device.get("supportMultiChannelLive").getAsBoolean());
        return reply(10000, out);
    }

    /** getDeviceStatus: 1 online, 0 asleep; each poll of a sleeping device counts down wakeAfterPolls. */
    private JsonObject deviceStatus(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        if (device == null) {
            return reply(10001, null);
        }
        if (!online(device)) {
            int left = device.has("wakeAfterPolls") ? device.get("wakeAfterPolls").getAsInt() : 0;
            if (left > 0) {
                device.addProperty("wakeAfterPolls", left - 1);
                return reply(10000, new JsonPrimitive(0));
            }
            device.addProperty("online", true);
        }
        return reply(10000, new JsonPrimitive(1));
    }

    /** getLocation: the device's location record (no data when it has none). */
    private JsonObject location(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        return reply(10000, device == null || !device.has("location") ? null : device.get("location"));
    }

    /** getHistoryVideoListToSendIns: keeps the instruction for the round robin; 30039 while asleep. */
    private JsonObject historyVideoListToSendIns(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        if (device == null) {
            return reply(10001, null);
        }
        if (!online(device)) {
            return reply(30039, null);
        }
        JsonObject ins = new JsonObject();
        ins.addProperty("imei", p.get("imei"));
        ins.addProperty("channel", p.get("channel"));
        ins.addProperty("dateTime", p.get("dateTime"));
        ins.addProperty("polls", device.has("uploadPolls") ? device.get("uploadPolls").getAsInt() : 0);
        if (!data.has("instructions")) {
            data.add("instructions", new JsonObject());
        }
        data.getAsJsonObject("instructions").add(p.get("instructionId"), ins);
        return reply(10000, null);
    }

    /** getHistoryVideoListRoundRobin: 10008 while uploading, then the day's segments with their epoch times. */
    private JsonObject historyVideoListRoundRobin(Map<String, String> p) {
        JsonObject all = object("instructions");
        String id = p.getOrDefault("instructionId", "");
        if (!all.has(id)) {
            return reply(10001, null);
        }
        JsonObject ins = all.getAsJsonObject(id);
        int polls = ins.get("polls").getAsInt();
        if (polls > 0) {
            ins.addProperty("polls", polls - 1);
            return reply(10008, null);
        }
        JsonObject videos = object("videoDevices").getAsJsonObject(str(ins, "imei")).getAsJsonObject("videos");
        JsonArray out = new JsonArray();
        String date = str(ins, "dateTime");
        for (JsonElement e : videos != null && videos.has(date) ? videos.getAsJsonArray(date) : new JsonArray()) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("beginTimeNum", time(v, "beginTime"));
            v.addProperty("endTimeNum", time(v, "endTime"));
            out.add(v);
        }
        return reply(10000, out);
    }

    /** getHistoryVideoPullStreamUrl: the URL of the segment that starts at beginTime. */
    private JsonObject historyVideoPullStreamUrl(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        if (device == null || !device.has("videos")) {
            return reply(10001, null);
        }
        for (Map.Entry<String, JsonElement> day : device.getAsJsonObject("videos").entrySet()) {
            for (JsonElement e : day.getValue().getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "beginTime").equals(p.get("beginTime"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("historyVideoStreamUrl", str(device, "streamUrl") + "/history/" + p.get("imei") + "/" + str(v, "fileName"));
                    return reply(10000, out);
                }
            }
        }
        return reply(10001, null);
    }

    /** getTelephoneUrl: the device's talk URL; 30039 while asleep. */
    private JsonObject telephoneUrl(Map<String, String> p) {
        JsonObject device = videoDevice(p);
        if (device == null) {
            return reply(10001, null);
        }
        if (!online(device)) {
            return reply(30039, null);
        }
        return reply(10000, new JsonPrimitive(str(device, "streamUrl") + "/talk/" + p.get("imei")));
    }
}
