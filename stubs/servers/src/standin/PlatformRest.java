// Stand-in for the maker's platform server: its REST API (/api/v1/..., /api/media/...) and the alarm
// pictures it serves, on com.sun.net.httpserver.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The HTTP side of {@link PlatformServer}; one log line per request. */
public class PlatformRest {

    /** A REST login. */
    static class Token {
        final String user;
        final long expires;

        Token(String user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    /** A code sent to a phone, and whether it has been checked. */
    static class AuthCode {
        final String code;
        final long expires;
        volatile boolean checked;

        AuthCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    private final PlatformServer platform;
    private final PlatformData data;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, AuthCode> codes = new ConcurrentHashMap<>();
    private final Map<String, String> pushChannels = new ConcurrentHashMap<>();

    PlatformRest(PlatformServer platform, String host, int port) throws IOException {
        this.platform = platform;
        this.data = platform.data;
        this.http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
    }

    void start() {
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Token token = auth != null && auth.startsWith("Token ") ? tokens.get(auth.substring(6)) : null;
        if (token != null && token.expires < System.currentTimeMillis()) {
            tokens.remove(auth.substring(6));
            token = null;
        }
        int status;
        try {
            if (path.startsWith("/alarms/") && method.equals("GET")) {
                status = picture(ex, path.substring("/alarms/".length()));
            } else {
                status = route(ex, method, path, q, body, token);
            }
        } catch (RuntimeException e) {
            status = send(ex, 500, "{\"code\":-1,\"msg\":\"" + esc(String.valueOf(e)) + "\"}");
        }
        String shown = body.replaceAll("\"password\"\\s*:\\s*\"[^\"]*\"", "\"password\":\"***\"");
        PlatformServer.log("http " + method + " " + path + (q.isEmpty() ? "" : " " + q.toString().replaceAll("loginpass=[^,}]*", "loginpass=***"))
                + (shown.isEmpty() ? "" : " " + shown) + (token != null ? " user=" + token.user : "") + " -> " + status);
    }

    private int route(HttpExchange ex, String method, String path, Map<String, String> q, String body, Token token) throws IOException {
        String key = method + " " + path;
        switch (key) {
            case "POST /api/v1/login": {
                String user = field(body, "username");
                if (user == null || !data.passwordMatches(user, field(body, "password"))) {
                    return send(ex, 401, "{\"code\":-1,\"msg\":\"wrong user name or password\"}");
                }
                String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                int seconds = parseInt(field(body, "effectiveTime"), 0);
                tokens.put(t, new Token(user, seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : Long.MAX_VALUE));
                return send(ex, 200, "{\"token\":\"" + t + "\"}");
            }
            case "GET /api/v1/login":
                if (token == null) {
                    return send(ex, 401, "{\"code\":-1,\"msg\":\"not logged in\"}");
                }
                tokens.values().remove(token);
                return send(ex, 200, "{\"code\":1,\"msg\":\"logged out\"}");
            case "GET /api/v1/getAuthCode": {
                String phone = q.getOrDefault("phoneNum", "");
                if (!phone.matches("\\d{5,15}")) {
                    return send(ex, 200, "{\"code\":-1,\"msg\":\"bad phone number\"}");
                }
                if (data.userExists(phone)) {
                    return send(ex, 200, "{\"code\":-501,\"msg\":\"phone number already registered\"}");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, new AuthCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
                PlatformServer.log("sms to " + phone + ": verification code " + code);
                return send(ex, 200, "{\"code\":1,\"msg\":\"code sent\"}");
            }
            case "POST /api/v1/checkCode": {
                AuthCode c = codes.get(q.getOrDefault("phoneNum", ""));
                int code = codeState(c, q.get("code"));
                if (code == 1) {
                    c.checked = true;
                }
                return send(ex, 200, "{\"code\":" + code + ",\"msg\":\"\"}");
            }
            case "POST /api/v1/register": {
                String name = q.getOrDefault("loginname", "");
                String pass = q.getOrDefault("loginpass", "");
                AuthCode c = codes.get(name);
                int code = c == null || !c.checked ? -502 : codeState(c, c.code);
                if (code == 1 && data.userExists(name)) {
                    code = -504;
                } else if (code == 1 && pass.isEmpty()) {
                    code = -1;
                }
                if (code == 1) {
                    data.put("user." + name + ".password", pass);
                    data.put("user." + name + ".name", q.getOrDefault("Username", name));
                    codes.remove(name);
                }
                return send(ex, 200, "{\"code\":" + code + ",\"msg\":\"\"}");
            }
            default:
                break;
        }
        if (token == null) {
            return send(ex, 401, "{\"code\":-1,\"msg\":\"not logged in\"}");
        }
        switch (key) {
            case "POST /api/v1/encoders/app":
                return addEncoder(ex, token.user, body);
            case "POST /api/v1/monitor/pushChannel":
                pushChannels.put(token.user, q.getOrDefault("channelid", ""));
                return send(ex, 200, "{\"code\":1,\"msg\":\"\"}");
            case "POST /api/v1/monitor/setPrePoint": {
                String cam = field(body, "devid");
                String dev = cam == null ? "" : cam.split("\\$")[0];
                return send(ex, visible(token, dev) ? 200 : 404, "{\"code\":" + (visible(token, dev) ? 1 : -1) + ",\"msg\":\"\"}");
            }
            case "POST /api/v1/monitor/cameraOperation": {
                String dev = field(body, "id");
                return send(ex, visible(token, dev) ? 200 : 404, "{\"code\":" + (visible(token, dev) ? 1 : -1) + ",\"msg\":\"\"}");
            }
            case "POST /api/media/beginRealplay": {
                String cam = q.getOrDefault("cameraid", "");
                String[] ids = cam.split("\\$");
                String url;
                if (ids.length != 2 || !visible(token, ids[0]) || !data.hasRight(ids[0], "9001", parseInt(ids[1], -1) + 1)) {
                    url = "?camera not found";
                } else if (data.status(ids[0]) != 1) {
                    url = "?device offline";
                } else if (q.getOrDefault("videotype", "").equals("4")) {
                    // a web stream to share: its address from outside, then from inside ("0.0.0.0": none)
                    String share = ":" + getPort() + "/share/" + ids[0] + "/" + ids[1] + "/" + q.getOrDefault("streamType", "1")
                            + "?token=" + platform.newToken();
                    url = "http://" + http.getAddress().getHostString() + share + "|http://0.0.0.0" + share;
                } else {
                    url = platform.rtspBase() + "share/" + ids[0] + "/" + ids[1] + "/" + q.getOrDefault("streamType", "1")
                            + "?token=" + platform.newToken();
                }
                return send(ex, 200, "{\"url\":\"" + esc(url) + "\"}");
            }
            case "GET /api/v1/ai/getOtherAlarm":
                return otherAlarm(ex, token, q);
            default:
                return send(ex, 404, "{\"code\":-1,\"msg\":\"not found\"}");
        }
    }

    /** 1 if the code is right and in time, -503 if expired, -502 if wrong. */
    private static int codeState(AuthCode c, String code) {
        if (c == null || code == null || !c.code.equals(code)) {
            return -502;
        }
        return c.expires < System.currentTimeMillis() ? -503 : 1;
    }

    private boolean visible(Token t, String dev) {
        return dev != null && data.deviceExists(dev) && data.devicesOf(t.user).contains(dev);
    }

    /** Adds a device found on the LAN to the user's first group (a new group if the user has none). */
    private synchronized int addEncoder(HttpExchange ex, String user, String body) throws IOException {
        String dev = field(body, "id");
        if (dev == null || dev.isEmpty()) {
            return send(ex, 400, "{\"code\":-1,\"msg\":\"no device id\"}");
        }
        if (data.deviceExists(dev)) {
            int code = data.devicesOf(user).contains(dev) ? -201 : -202;
            return send(ex, 200, "{\"code\":" + code + ",\"msg\":\"device exists\"}");
        }
        if (data.devicesOf(user).size() >= data.getInt("user." + user + ".maxdevices", data.getInt("maxdevices", 16))) {
            return send(ex, 200, "{\"code\":-203,\"msg\":\"device quota used up\"}");
        }
        List<String> groups = data.groupsOf(user);
        String group;
        if (groups.isEmpty()) {
            int g = 1;
            while (data.get("group." + g + ".devices") != null) {
                g++;
            }
            group = String.valueOf(g);
            data.put("group." + group + ".devices", "");
            data.put("user." + user + ".groups", group);
        } else {
            group = groups.get(0);
        }
        int n = Math.max(1, parseInt(field(body, "channel"), 1));
        StringBuilder chs = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            chs.append(i == 1 ? "" : ",").append("ch").append(i);
        }
        String sn = field(body, "sn");
        data.put("device." + dev + ".title", sn != null ? sn : dev);
        data.put("device." + dev + ".typeid", String.valueOf(parseInt(field(body, "typeid"), 2)));
        data.put("device." + dev + ".status", "1");
        data.put("device." + dev + ".channels", chs.toString());
        data.put("device." + dev + ".ip", String.valueOf(field(body, "ip")));
        String list = data.get("group." + group + ".devices", "");
        data.put("group." + group + ".devices", list.isEmpty() ? dev : list + "," + dev);
        platform.dataChanged();
        return send(ex, 200, "{\"code\":1,\"msg\":\"device added\"}");
    }

    /**
     * Alarm records of platform-alarms/alarms.properties
     * ("id=deviceid,channelid,yyyy-MM-dd HH:mm:ss,type,picture,detail") of the device, of the type
     * asked (if any), within "seconds" of "datetime", nearest first, at most "count".
     */
    private int otherAlarm(HttpExchange ex, Token token, Map<String, String> q) throws IOException {
        String dev = q.getOrDefault("deviceid", "");
        if (!visible(token, dev)) {
            return send(ex, 404, "[]");
        }
        Properties alarms = new Properties();
        Path index = platform.alarmDir.resolve("alarms.properties");
        if (Files.exists(index)) {
            try (Reader r = Files.newBufferedReader(index, StandardCharsets.UTF_8)) {
                alarms.load(r);
            }
        }
        long at;
        try {
            at = q.containsKey("datetime") && !q.get("datetime").isEmpty() ? PlatformData.parseTime(q.get("datetime")) : -1;
        } catch (ParseException e) {
            return send(ex, 400, "[]");
        }
        long window = parseInt(q.get("seconds"), Integer.MAX_VALUE);
        String type = q.getOrDefault("type", "");
        List<String[]> hits = new ArrayList<>();
        List<Long> dist = new ArrayList<>();
        for (String id : alarms.stringPropertyNames()) {
            String[] f = alarms.getProperty(id).split(",", 6);
            if (f.length < 6 || !f[0].trim().equals(dev) || (!type.isEmpty() && !f[3].trim().equals(type))) {
                continue;
            }
            long t;
            try {
                t = PlatformData.parseTime(f[2]);
            } catch (ParseException e) {
                continue;
            }
            long d = at < 0 ? 0 : Math.abs(t - at);
            if (d > window) {
                continue;
            }
            int pos = 0;
            while (pos < dist.size() && dist.get(pos) <= d) {
                pos++;
            }
            dist.add(pos, d);
            hits.add(pos, new String[]{id.trim(), f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim(), f[5].trim()});
        }
        int count = parseInt(q.get("count"), hits.size());
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < hits.size() && i < count; i++) {
            String[] h = hits.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"channelid\":").append(parseInt(h[2], 0))
                    .append(",\"datatime\":\"").append(esc(h[3])).append("\",\"detail\":\"").append(esc(h[6]))
                    .append("\",\"deviceid\":\"").append(esc(h[1])).append("\",\"domain\":").append(parseInt(q.get("domain"), 1))
                    .append(",\"id\":").append(parseInt(h[0], 0)).append(",\"imgpath\":\"/alarms/").append(esc(h[5]))
                    .append("\",\"type\":").append(parseInt(h[4], 0)).append('}');
        }
        return send(ex, 200, sb.append(']').toString());
    }

    private int picture(HttpExchange ex, String name) throws IOException {
        Path f = platform.alarmDir.resolve(name).normalize();
        if (!f.startsWith(platform.alarmDir.normalize()) || !Files.isRegularFile(f) || name.endsWith(".properties")) {
            return send(ex, 404, "{\"code\":-1,\"msg\":\"not found\"}");
        }
        String type = Files.probeContentType(f);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        byte[] b = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
        return 200;
    }

    private static int send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
        return status;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int e = p.indexOf('=');
                if (e > 0) {
                    out.put(URLDecoder.decode(p.substring(0, e), StandardCharsets.UTF_8),
                            URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[\\d.]+|true|false|null)");

    /** The first value of a key in a flat JSON object (string unescaped, or number text); null if absent. */
    static String field(String json, String key) {
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            if (m.group(1).equals(key)) {
                if (m.group(3) != null) {
                    return m.group(3).replaceAll("\\\\(.)", "$1");
                }
                return m.group(2).equals("null") ? null : m.group(2);
            }
        }
        return null;
    }

    /** Keys of the outermost JSON object. */
    static List<String> topKeys(String json) {
        List<String> keys = new ArrayList<>();
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = i + 1;
                while (end < json.length() && json.charAt(end) != '"') {
                    end += json.charAt(end) == '\\' ? 2 : 1;
                }
                int after = end + 1;
                while (after < json.length() && Character.isWhitespace(json.charAt(after))) {
                    after++;
                }
                if (depth == 1 && after < json.length() && json.charAt(after) == ':') {
                    keys.add(json.substring(i + 1, Math.min(end, json.length())));
                }
                i = end;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return keys;
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
