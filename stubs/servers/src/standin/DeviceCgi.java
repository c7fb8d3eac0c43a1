// Stand-in for the HTTP "merlin" CGI API of a camera/recorder (/merlin/*.cgi, Basic authentication): device info,
// stream URLs, encoding, image, alarm configuration, PTZ, Login and QueryAlarmState, from the device's data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration documents live under data keys {@code cfg.<name>} (a template for every channel, whose
 * Channel/channel/Ch fields are set to the channel asked) and {@code cfg.<name>.<channel>} (one channel; a Set call
 * stores here). Names: Alarm, Motion (GetAlarmCfg Type), Line, Rect (GetIntDetectCfg Type), EncodeAbility,
 * EncodeCfg, Effect (Image_GetEffectCfg sect), ImageCfg.
 */
class DeviceCgi {

    private final DeviceServer device;
    private HttpServer server;
    /** Login.cgi sessions and when they expire (ms). */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();

    DeviceCgi(DeviceServer device) {
        this.device = device;
    }

    DeviceCgi start(String ip, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), port), 0);
        server.createContext("/merlin/", this::handle);
        server.start();
        return this;
    }

    int getPort() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    /** A reply: HTTP status and JSON body. */
    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/merlin/".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply r;
        try {
            String session = ex.getRequestHeaders().getFirst("session");
            r = authorized(ex) ? call(name, q, body, session) : error(401, "unauthorized");
        } catch (IllegalArgumentException e) {
            r = error(400, e.getMessage());
        } catch (UnsupportedOperationException e) {
            r = error(404, "not supported: " + e.getMessage());
        } catch (RuntimeException e) {
            r = error(500, e.toString());
        }
        if (r.status == 401) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"merlin\"");
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        String sent = body.isEmpty() ? "" : " " + body.replaceAll("\\s+", " ");
        device.log("http " + ex.getRequestMethod() + " " + ex.getRequestURI() + sent + " -> " + r.status
                + (r.status == 200 ? "" : " " + r.body));
    }

    private boolean authorized(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) {
            return false;
        }
        try {
            String pair = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.equals(device.value("user", "") + ":" + device.value("password", ""));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Reply call(String name, Map<String, String> q, String body, String session) {
        switch (name) {
            case "GetDeviceInfo.cgi":
                return deviceInfo();
            case "GetVideoUrl.cgi":
                return videoUrl(q);
            case "GetEncodeAbility.cgi":
                return ok(doc("EncodeAbility", channel(q.get("ch"))));
            case "GetEncodeCfg.cgi":
                return encodeCfg(q);
            case "SetEncodeCfg.cgi":
                return setEntries(body, "EncodeCfg", "channel", null);
            case "Image_GetEffectCfg.cgi":
                return ok(doc("Effect", channel(q.get("sect"))));
            case "Image_SetEffectCfg.cgi":
                return set("Effect", channel(q.get("sect")), DeviceJson.parseObject(body));
            case "GetImageCfg.cgi":
                return ok(doc("ImageCfg", channel(q.get("Ch"))));
            case "SetImageCfg.cgi":
                return set("ImageCfg", channel(q.get("Ch")), DeviceJson.parseObject(body));
            case "GetAlarmCfg.cgi":
                return ok(doc(type(q, "Alarm", "Motion"), channel(q.get("Ch"))));
            case "SetAlarmCfg.cgi":
                return setEntries(body, "AlarmCfg", "Channel", Arrays.asList("Alarm", "Motion"));
            case "GetIntDetectCfg.cgi":
                return ok(doc(type(q, "Line", "Rect"), channel(q.get("Ch"))));
            case "SetIntDetectCfg.cgi":
                return setEntries(body, "AlarmCfg", "Channel", Arrays.asList("Line", "Rect"));
            case "PtzCtrl.cgi":
                channel(q.get("channelno"));
                return ok(result());
            case "ModPTZPresetCfg.cgi":
                channel(String.valueOf(DeviceJson.parseObject(body).get("Channel")));
                return ok(result());
            case "Login.cgi":
                return login(q);
            case "QueryAlarmState.cgi":
                return alarmState(session);
            default:
                return error(404, "no such call " + name);
        }
    }

    private Reply deviceInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("DeviceName", device.value("name", ""));
        info.put("DeviceType", device.value("type", ""));
        info.put("SN", device.value("sn", ""));
        info.put("AnalogVideoIn", (long) device.intValue("analog_video_in", 0));
        info.put("DigiVideoIn", (long) device.intValue("digi_video_in", 0));
        info.put("AlarmIn", (long) device.intValue("alarm_in", 0));
        info.put("AlarmOut", (long) device.intValue("alarm_out", 0));
        Map<String, Object> m = result();
        m.put("DeviceInfo", info);
        return ok(m);
    }

    /** camreaid=<id>$<channel>, stream=0 (main) or 1 (sub). */
    private Reply videoUrl(Map<String, String> q) {
        String cameraid = q.getOrDefault("camreaid", "");
        int ch = device.channelOf(cameraid);
        if (ch < 0) {
            return error(400, "no channel " + cameraid);
        }
        int stream = (int) number(q.getOrDefault("stream", "0"));
        if (stream != 0 && stream != 1) {
            return error(400, "no stream " + stream);
        }
        Map<String, Object> m = result();
        m.put("url", device.rtsp("/live/id=" + (ch + 1) + "&type=" + stream));
        return ok(m);
    }

    private Reply encodeCfg(Map<String, String> q) {
        int start = channel(q.get("chstart"));
        int count = (int) number(q.getOrDefault("chnum", "1"));
        if (count < 1 || start + count > device.channels()) {
            return error(400, "no channels " + start + ".." + (start + count - 1));
        }
        Map<String, Object> m = doc("EncodeCfg", start);
        List<Object> all = new ArrayList<>();
        for (int ch = start; ch < start + count; ch++) {
            all.addAll(list(doc("EncodeCfg", ch).get("EncodeCfg")));
        }
        m.put("EncodeCfg", all);
        return ok(m);
    }

    /** Stores each entry of a list (AlarmCfg, EncodeCfg) under its type and channel. */
    private Reply setEntries(String body, String listKey, String chKey, List<String> types) {
        Map<String, Object> sent = DeviceJson.parseObject(body);
        List<Object> entries = list(sent.get(listKey));
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("no " + listKey);
        }
        for (Object o : entries) {
            Map<String, Object> e = map(o);
            String name = listKey;
            if (types != null) {
                name = String.valueOf(e.get("Type"));
                if (!types.contains(name)) {
                    throw new IllegalArgumentException("no Type " + name);
                }
            }
            int ch = channel(String.valueOf(e.get(chKey)));
            Map<String, Object> one = new LinkedHashMap<>(sent);
            List<Object> single = new ArrayList<>();
            single.add(e);
            one.put(listKey, single);
            set(name, ch, one);
        }
        return ok(result());
    }

    /** Replaces the top-level parts of a channel's document with those sent. */
    private Reply set(String name, int ch, Map<String, Object> sent) {
        Map<String, Object> m = doc(name, ch);
        m.putAll(sent);
        setChannel(m, ch);
        device.store("cfg." + name + "." + ch, DeviceJson.write(m));
        return ok(result());
    }

    /** The document of one channel: its own, else the template with the channel filled in. */
    private Map<String, Object> doc(String name, int ch) {
        String own = device.value("cfg." + name + "." + ch);
        if (own != null) {
            return DeviceJson.parseObject(own);
        }
        String template = device.value("cfg." + name);
        if (template == null) {
            throw new UnsupportedOperationException(name);
        }
        Map<String, Object> m = DeviceJson.parseObject(template);
        setChannel(m, ch);
        return m;
    }

    /** Sets Channel/channel/Ch in the top-level objects and list entries of a document. */
    private static void setChannel(Map<String, Object> m, int ch) {
        for (Object v : m.values()) {
            for (Object o : v instanceof List ? (List<?>) v : Arrays.asList(v)) {
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> e = (Map<String, Object>) o;
                    for (String k : new String[]{"Channel", "channel", "Ch"}) {
                        if (e.get(k) instanceof Number) {
                            e.put(k, (long) ch);
                        }
                    }
                }
            }
        }
    }

    private Reply login(Map<String, String> q) {
        long expires = number(q.getOrDefault("Expires", "30"));
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, System.currentTimeMillis() + expires * 1000L);
        Map<String, Object> m = result();
        m.put("Session", session);
        return ok(m);
    }

    /**
     * Alarm states from the data: alarm.<Name>=<one character per channel, 1 = active>, and for Line/Cross
     * alarm.<Name>.Info=<per channel, comma-separated>.
     */
    private Reply alarmState(String session) {
        Long until = session == null ? null : sessions.get(session);
        if (until == null || until < System.currentTimeMillis()) {
            if (until != null) {
                sessions.remove(session);
            }
            return error(401, "no session");
        }
        Map<String, Object> state = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : device.values("alarm.").entrySet()) {
            String key = e.getKey().substring("alarm.".length());
            boolean info = key.endsWith(".Info");
            String alarm = info ? key.substring(0, key.length() - ".Info".length()) : key;
            @SuppressWarnings("unchecked")
            Map<String, Object> a = (Map<String, Object>) state.computeIfAbsent(alarm, k -> new LinkedHashMap<>());
            if (info) {
                a.put("Info", new ArrayList<Object>(Arrays.asList(e.getValue().trim().split("\\s*,\\s*"))));
            } else {
                a.put("State", e.getValue().trim());
            }
        }
        Map<String, Object> m = result();
        m.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("AlarmState", state);
        return ok(m);
    }

    private String type(Map<String, String> q, String... types) {
        String t = q.getOrDefault("Type", "");
        if (!Arrays.asList(types).contains(t)) {
            throw new IllegalArgumentException("no Type " + t);
        }
        return t;
    }

    private int channel(String v) {
        int ch = (int) number(v);
        if (ch < 0 || ch >= device.channels()) {
            throw new IllegalArgumentException("no channel " + v);
        }
        return ch;
    }

    private static long number(String v) {
        try {
            return Long.parseLong(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + v);
        }
    }

    private static List<Object> list(Object o) {
        if (!(o instanceof List)) {
            throw new IllegalArgumentException("list expected");
        }
        @SuppressWarnings("unchecked")
        List<Object> l = (List<Object>) o;
        return l;
    }

    private static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException("object expected");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) o;
        return m;
    }

    private static Map<String, Object> result() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", "OK");
        r.put("num", 200L);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", r);
        return m;
    }

    private static Reply ok(Map<String, Object> m) {
        return new Reply(200, DeviceJson.write(m));
    }

    private static Reply error(int status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", message);
        r.put("num", (long) status);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", r);
        return new Reply(status, DeviceJson.write(m));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int e = p.indexOf('=');
                if (e > 0) {
                    m.put(URLDecoder.decode(p.substring(0, e), StandardCharsets.UTF_8),
                            URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }
}
