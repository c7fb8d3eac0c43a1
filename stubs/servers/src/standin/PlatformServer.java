// Stand-in for the maker's platform server: the CMS and DMS links of the app's CU protocol (one port
// serves both, cuDeviceGrant points the DMS link back at it) and, through PlatformRest, its REST API.
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Usage: PlatformServer [cuPort] [httpPort] [dataFile] [alarmDir]. Listens on 127.0.0.1 and logs one
 * line per request to stdout.
 */
public class PlatformServer implements CuServer.Handler {

    /** A logged-in app. */
    static class Client {
        final String user;
        final int clientId;
        final long session;

        Client(String user, int clientId, long session) {
            this.user = user;
            this.clientId = clientId;
            this.session = session;
        }
    }

    private static final String HOST = "127.0.0.1";
    private static final Charset GBK = CuServer.GBK;

    final PlatformData data;
    final Path alarmDir;
    private final CuServer cu;
    private final PlatformRest rest;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextClientId = new AtomicInteger(1);
    private final AtomicInteger nextSession = new AtomicInteger(1);
    private final Map<Long, Client> sessions = new ConcurrentHashMap<>();
    /** Grant token -> client id. */
    private final Map<Integer, Integer> grants = new ConcurrentHashMap<>();
    private Map<String, Integer> lastStatuses;
    private Map<String, Set<String>> lastTrees = new ConcurrentHashMap<>();
    private volatile boolean running = true;

    public PlatformServer(int cuPort, int httpPort, Path dataFile, Path alarmDir) throws IOException {
        this.data = new PlatformData(dataFile);
        this.alarmDir = alarmDir;
        this.lastStatuses = data.statuses();
        this.cu = new CuServer(HOST, cuPort, this);
        this.rest = new PlatformRest(this, HOST, httpPort);
    }

    public PlatformServer start() throws IOException {
        cu.start();
        rest.start();
        Thread watch = new Thread(this::watchData, "platform-data-watch");
        watch.setDaemon(true);
        watch.start();
        log("listening: cu " + HOST + ":" + getCuPort() + ", http " + HOST + ":" + getHttpPort());
        return this;
    }

    public int getCuPort() {
        return cu.getPort();
    }

    public int getHttpPort() {
        return rest.getPort();
    }

    public void stop() {
        running = false;
        cu.stop();
        rest.stop();
    }

    static void log(String line) {
        System.out.println("[platform] " + line);
    }

    int newSession() {
        return nextSession.getAndIncrement();
    }

    int newToken() {
        return 1 + random.nextInt(Integer.MAX_VALUE - 1);
    }

    String rtspBase() {
        return "rtsp://" + HOST + ":" + data.getInt("rtsp.port", 8554) + "/";
    }

    @Override
    public void handle(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String op = req.operation;
        int status;
        if (op.equals("cuLogin")) {
            status = login(req, conn);
        } else if (op.equals("cuConnectToDMS")) {
            Integer owner = grants.get((int) req.getLong("token", 0));
            status = owner != null && owner == req.getLong("clientid", -1) ? 200 : 403;
            reply(req, conn, status, "");
        } else {
            Client c = sessions.get(parseLong(req.dataParam.get("session")));
            if (c == null) {
                status = 401;
                reply(req, conn, status, "");
            } else {
                if (!op.equals("cuPtz") && !op.equals("cuCameraOperation")) {
                    conn.attrs.put("client", c);
                }
                status = serve(c, req, conn);
            }
        }
        log("cu " + op + " " + describe(req) + " -> " + status);
    }

    private static String describe(CuServer.Request req) {
        StringBuilder sb = new StringBuilder();
        String dev = req.dataParam.get("deviceId");
        if (dev != null && !dev.equals("0")) {
            sb.append("deviceId=").append(dev).append(' ');
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("password")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append(' ');
            }
        }
        String text = req.text();
        if (text.startsWith("{")) {
            sb.append(text.length() > 60 ? text.substring(0, 60) + "..." : text);
        }
        return sb.toString().trim();
    }

    private int login(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String user = req.get("username", "");
        if (!data.passwordMatches(user, req.get("password", ""))) {
            reply(req, conn, 401, "");
            return 401;
        }
        Client c = new Client(user, nextClientId.getAndIncrement(), newSession());
        sessions.put(c.session, c);
        lastTrees.put(user, data.devicesOf(user));
        conn.session = c.session;
        conn.attrs.put("client", c);
        reply(req, conn, 200, "<Login id=\"" + c.clientId + "\" sessionkey=\"" + Long.toHexString(random.nextLong())
                + "\" expires=\"" + data.getInt("session.expires", 3600) + "\" time=\""
                + System.currentTimeMillis() / 1000 + "\" version=\"1.0.0.0\"/>");
        return 200;
    }

    private int serve(Client c, CuServer.Request req, CuServer.Connection conn) throws IOException {
        String op = req.operation;
        String devParam = req.dataParam.getOrDefault("deviceId", "0");
        switch (op) {
            case "cuLogout":
                sessions.remove(c.session);
                grants.values().removeIf(id -> id == c.clientId);
                conn.attrs.remove("client");
                return reply(req, conn, 200, "");
            case "cuGetUserGroups": {
                StringBuilder xml = new StringBuilder("<Groups>");
                for (String g : data.groupsOf(c.user)) {
                    xml.append("<groupid>").append(g).append("</groupid>");
                }
                return reply(req, conn, 200, xml.append("</Groups>").toString());
            }
            case "cuGetFile":
                return getFile(c, req, conn);
            case "cuGetDeviceStatus": {
                String dev = req.get("id", "");
                if (!visible(c, dev)) {
                    return reply(req, conn, 404, "");
                }
                return reply(req, conn, 200, "<Device id=\"" + xml(dev) + "\" status=\"" + data.status(dev) + "\"/>");
            }
            case "cuDeviceGrant": {
                String dev = req.get("id", "");
                if (!visible(c, dev)) {
                    return reply(req, conn, 404, "");
                }
                int token = newToken();
                grants.put(token, c.clientId);
                int port = getCuPort();
                return reply(req, conn, 200, "<Grant ip=\"" + HOST + "\" port=\"" + port + "\" token=\"" + token
                        + "\" session=\"" + newSession() + "\" devip=\"" + HOST + "\" devport=\"" + port + "\"/>");
            }
            case "cuRequestVideo": {
                String cam = req.get("cameraid", "");
                int check = checkCamera(c, cam, true);
                if (check != 200) {
                    return reply(req, conn, check, "");
                }
                String stream = req.getLong("streamtype", 1) == 2 ? "sub" : "main";
                return reply(req, conn, 200, "<Video url=\"" + xml(rtspBase() + "live/" + cam.replace('$', '/') + "/" + stream)
                        + "\" token=\"" + newToken() + "\" session=\"" + newSession() + "\" ip=\"" + HOST
                        + "\" port=\"" + data.getInt("rtsp.port", 8554) + "\"/>");
            }
            case "cuQueryRecord":
                return queryRecord(c, req, conn);
            case "cuStartTimePlayback": {
                String cam = req.get("cameraid", "");
                long b = req.getLong("begintime", 0);
                long e = req.getLong("endtime", 0);
                int check = checkCamera(c, cam, false);
                if (check == 200 && !overlaps(cam, b, e)) {
                    check = 404;
                }
                if (check != 200) {
                    return reply(req, conn, check, "");
                }
                return reply(req, conn, 200, playback(rtspBase() + "playback/" + cam.replace('$', '/') + "/" + b + "-" + e));
            }
            case "cuStartPlayBack": {
                String cam = req.get("cameraid", "");
                String file = req.get("filename", "");
                int check = checkCamera(c, cam, false);
                boolean found = false;
                if (check == 200) {
                    for (PlatformData.Record r : data.records(cam)) {
                        found |= r.name.equals(file);
                    }
                }
                if (check != 200 || !found) {
                    return reply(req, conn, check != 200 ? check : 404, "");
                }
                return reply(req, conn, 200, playback(rtspBase() + "file/" + cam.replace('$', '/') + "/" + file));
            }
            case "cuStartTalk": {
                String dev = req.get("cameraid", "");
                if (!visible(c, dev)) {
                    return reply(req, conn, 404, "");
                }
                if (data.status(dev) != 1) {
                    return reply(req, conn, 503, "");
                }
                return reply(req, conn, 200, "<Talk url=\"" + xml(rtspBase() + "talk/" + dev) + "\" token=\"" + newToken()
                        + "\" session=\"" + newSession() + "\" autiotype=\"" + req.getLong("autiotype", 2)
                        + "\" audiobit=\"" + data.getInt("talk.audiobit", 0) + "\" auSampleRate=\""
                        + data.getInt("talk.auSampleRate", 0) + "\" streamtype=\"1\"/>");
            }
            case "cuStopVideo":
            case "cuStopPlayBack":
            case "cuStopTalk":
                return reply(req, conn, 200, "");
            case "cuPtz":
            case "cuCameraOperation":
                return reply(req, conn, visible(c, req.get("id", "")) ? 200 : 404, "");
            case "GetEncodeAbility.cgi":
                return config(c, req, conn, devParam, "encodeability." + devParam);
            case "GetEncodeCfg.cgi":
                return config(c, req, conn, devParam, "encodecfg." + devParam);
            case "GetConfig":
                return config(c, req, conn, devParam, "config." + devParam + "." + req.get("table", ""));
            case "SetEncodeCfg.cgi":
            case "SetConfig":
                return setConfig(c, req, conn, devParam);
            default:
                return reply(req, conn, 404, "");
        }
    }

    private int getFile(Client c, CuServer.Request req, CuServer.Connection conn) throws IOException {
        String group = req.get("filename", "");
        if (!data.groupsOf(c.user).contains(group)) {
            return reply(req, conn, 404, "");
        }
        StringBuilder sb = new StringBuilder("<File>");
        for (String dev : data.devicesOfGroup(group)) {
            if (!data.deviceExists(dev)) {
                continue;
            }
            List<String> chs = data.channels(dev);
            sb.append("<Device id=\"").append(xml(dev)).append("\" title=\"").append(xml(data.get("device." + dev + ".title", dev)))
                    .append("\" typeid=\"").append(data.getInt("device." + dev + ".typeid", 2))
                    .append("\" channel=\"").append(chs.size()).append("\" rights=\"").append(data.rights(dev)).append("\">");
            for (int i = 0; i < chs.size(); i++) {
                sb.append("<Channel id=\"").append(xml(dev)).append('_').append(i + 1).append("\" title=\"")
                        .append(xml(chs.get(i))).append("\" num=\"").append(i + 1).append("\"/>");
            }
            sb.append("</Device>");
        }
        return reply(req, conn, 200, sb.append("</File>").toString());
    }

    /** 160-byte little-endian rows of the recordings of the camera that overlap the range (400 if it ends before it begins). */
    private int queryRecord(Client c, CuServer.Request req, CuServer.Connection conn) throws IOException {
        String cam = req.get("cameraid", "");
        int check = checkCamera(c, cam, false);
        if (check != 200) {
            return reply(req, conn, check, "");
        }
        long b = req.getLong("begintime", 0);
        long e = req.getLong("endtime", 0);
        if (e < b) {
            return reply(req, conn, 400, "");
        }
        int type = (int) req.getLong("type", 1);
        int source = (int) req.getLong("source", 2);
        String[] ids = cam.split("\\$");
        List<PlatformData.Record> all = data.records(cam);
        ByteBuffer buf = ByteBuffer.allocate(160 * all.size()).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < all.size(); i++) {
            PlatformData.Record r = all.get(i);
            if (r.end < b || r.begin > e || (type != 1 && type != r.type)) {
                continue;
            }
            int row = buf.position();
            buf.put(row, (byte) (source == 3 ? 3 : 2));
            buf.put(row + 1, (byte) r.type);
            buf.putInt(row + 4, (int) r.begin);
            buf.putInt(row + 8, (int) r.end);
            putText(buf, row + 12, 64, r.name);
            buf.putInt(row + 76, (int) ((r.end - r.begin) * 64));
            buf.putInt(row + 80, 0);
            buf.putInt(row + 84, 1);
            putText(buf, row + 88, 32, "disk0");
            buf.putInt(row + 120, i + 1);
            putText(buf, row + 124, 32, ids[0]);
            buf.putInt(row + 156, Integer.parseInt(ids[1]));
            buf.position(row + 160);
        }
        byte[] body = new byte[buf.position()];
        buf.get(0, body);
        conn.reply(req, 200, body);
        return 200;
    }

    private static void putText(ByteBuffer buf, int at, int len, String s) {
        byte[] b = s.getBytes(GBK);
        for (int i = 0; i < len; i++) {
            buf.put(at + i, i < b.length && i < len - 1 ? b[i] : 0);
        }
    }

    private boolean overlaps(String cam, long b, long e) {
        for (PlatformData.Record r : data.records(cam)) {
            if (r.end >= b && r.begin <= e) {
                return true;
            }
        }
        return false;
    }

    private String playback(String url) {
        return "<Playback url=\"" + xml(url) + "\" token=\"" + newToken() + "\" session=\"" + newSession()
                + "\" prot=\"" + data.getInt("rtsp.port", 8554) + "\"/>";
    }

    private int config(Client c, CuServer.Request req, CuServer.Connection conn, String dev, String key) throws IOException {
        if (!visible(c, dev)) {
            return reply(req, conn, 404, "");
        }
        String json = data.get(key);
        if (json == null) {
            return reply(req, conn, 404, "<?xml version=\"1.0\"?><Error code=\"404\" message=\"not supported\"/>");
        }
        return reply(req, conn, 200, DeviceJson.writeSpaced(DeviceJson.parse(json)));
    }

    /** SetEncodeCfg stores the document; SetConfig stores it under each table it names (result excepted). */
    private int setConfig(Client c, CuServer.Request req, CuServer.Connection conn, String dev) throws IOException {
        String json = req.text().trim();
        if (!visible(c, dev) || !json.startsWith("{")) {
            return reply(req, conn, !json.startsWith("{") ? 400 : 404, "");
        }
        if (req.operation.equals("SetEncodeCfg.cgi")) {
            data.put("encodecfg." + dev, json);
        } else {
            List<String> tables = PlatformRest.topKeys(json);
            tables.remove("result");
            if (tables.isEmpty()) {
                return reply(req, conn, 400, "");
            }
            for (String t : tables) {
                data.put("config." + dev + "." + t, json);
            }
        }
        return reply(req, conn, 200, "{\"result\":{\"message\":\"OK\",\"num\":200}}");
    }

    /** 200, or the status that refuses the camera "dev$ch" (live video also needs the right and the device online). */
    private int checkCamera(Client c, String cam, boolean live) {
        String[] ids = cam.split("\\$");
        if (ids.length != 2 || !visible(c, ids[0])) {
            return 404;
        }
        int ch;
        try {
            ch = Integer.parseInt(ids[1]);
        } catch (NumberFormatException e) {
            return 404;
        }
        if (ch < 0 || ch >= data.channels(ids[0]).size()) {
            return 404;
        }
        if (live && !data.hasRight(ids[0], "9001", ch + 1)) {
            return 403;
        }
        if (live && data.status(ids[0]) != 1) {
            return 503;
        }
        return 200;
    }

    boolean visible(Client c, String dev) {
        return data.deviceExists(dev) && data.devicesOf(c.user).contains(dev);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int reply(CuServer.Request req, CuServer.Connection conn, int status, String body) throws IOException {
        conn.reply(req, status, body.getBytes(GBK));
        return status;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Re-reads the data file every second; pushes status changes and tree changes to the logged-in apps. */
    private void watchData() {
        while (running) {
            try {
                Thread.sleep(1000);
                if (data.reload()) {
                    log("data file re-read");
                    dataChanged();
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                log("data file unreadable: " + e.getMessage());
            }
        }
    }

    /** Pushes cuDeviceStatus for each device whose status changed and cuFunMessage to users whose device list changed. */
    synchronized void dataChanged() {
        Map<String, Integer> now = data.statuses();
        for (CuServer.Connection conn : cu.connections()) {
            Client c = (Client) conn.attrs.get("client");
            if (c == null || !sessions.containsKey(c.session)) {
                continue;
            }
            Set<String> tree = data.devicesOf(c.user);
            for (String dev : tree) {
                Integer was = lastStatuses.get(dev);
                if (was != null && !was.equals(now.get(dev))) {
                    push(conn, "cuDeviceStatus", "id=" + dev + "&status=" + now.get(dev));
                }
            }
            if (!tree.equals(lastTrees.get(c.user))) {
                push(conn, "cuFunMessage", "");
            }
        }
        for (Client c : sessions.values()) {
            lastTrees.put(c.user, data.devicesOf(c.user));
        }
        lastStatuses = now;
    }

    private static void push(CuServer.Connection conn, String op, String body) {
        try {
            conn.push(op, body);
            log("push " + op + (body.isEmpty() ? "" : " " + body) + " to " + conn.remote());
        } catch (IOException e) {
            log("push " + op + " failed: " + e.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        Path here = Paths.get(System.getProperty("standin.dir", "stubs/servers"));
        int cuPort = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        Path dataFile = args.length > 2 ? Paths.get(args[2]) : here.resolve("platform.properties");
        Path alarms = args.length > 3 ? Paths.get(args[3]) : here.resolve("platform-alarms");
        new PlatformServer(cuPort, httpPort, dataFile, alarms).start();
        Thread.currentThread().join();
    }
}
