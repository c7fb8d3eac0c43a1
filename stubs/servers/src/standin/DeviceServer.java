// Stand-in for a camera/recorder that the app reaches directly in device mode: its CU port (login, recording query,
// playback, talk), its HTTP "merlin" CGI API (DeviceCgi) and its answers to the LAN search (DeviceSearch). What it
// holds (account, channels, recordings, configuration, alarm states) comes from a properties file, re-read when it
// changes; values the app sets are kept until the process ends or the file changes that key.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Usage: {@code DeviceServer <data file> [key=value ...]}; a key=value argument overrides the file, e.g.
 * {@code ip=127.0.0.2} or {@code http_port=8082}. Port 0 picks a free port.
 */
public class DeviceServer {

    /** One 160-byte row of the cuQueryRecord reply (MonitorParser.parseRecord). */
    static final int RECORD_SIZE = 160;

    private final File dataFile;
    private final Map<String, String> overrides;
    private Properties data = new Properties();
    private byte[] dataBytes;
    /** The data file could not be read last time (said once, until it can be read again). */
    private boolean dataUnreadable;
    /** Values the app has set (configuration, AS300 server), by data key. */
    private final Map<String, String> stored = new ConcurrentHashMap<>();
    /** Open playback/talk sessions handed out on the CU port. */
    private final Map<Long, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger(100);

    private CuServer cu;
    private DeviceCgi cgi;
    private DeviceSearch search;

    public DeviceServer(File dataFile, Map<String, String> overrides) {
        this.dataFile = dataFile;
        this.overrides = new LinkedHashMap<>(overrides);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || !new File(args[0]).isFile()) {
            System.err.println("usage: DeviceServer <data file> [key=value ...]");
            System.exit(2);
        }
        Map<String, String> over = new LinkedHashMap<>();
        for (int k = 1; k < args.length; k++) {
            int e = args[k].indexOf('=');
            if (e <= 0) {
                System.err.println("not key=value: " + args[k]);
                System.exit(2);
            }
            over.put(args[k].substring(0, e), args[k].substring(e + 1));
        }
        new DeviceServer(new File(args[0]), over).start();
        Thread.currentThread().join();
    }

    public DeviceServer start() throws IOException {
        String ip = value("ip", "127.0.0.1");
        cu = new CuServer(ip, intValue("cu_port", 9000), this::handleCu).start();
        cgi = new DeviceCgi(this).start(ip, intValue("http_port", 80));
        search = new DeviceSearch(this).start(ip, intValue("search_port", 5012));
        log("listening: cu " + ip + ":" + cuPort() + ", http " + ip + ":" + httpPort() + ", search udp " + ip + ":"
                + searchPort() + " (data " + dataFile + ")");
        return this;
    }

    public void stop() {
        cu.stop();
        cgi.stop();
        search.stop();
    }

    public int cuPort() {
        return cu.getPort();
    }

    public int httpPort() {
        return cgi.getPort();
    }

    public int searchPort() {
        return search.getPort();
    }

    // ---- data ----

    /** A set value, else an argument, else the data file's value (re-read if the file changed); null if none. */
    String value(String key) {
        String v = stored.get(key);
        if (v != null) {
            return v;
        }
        v = overrides.get(key);
        return v != null ? v : data().getProperty(key);
    }

    String value(String key, String def) {
        String v = value(key);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    int intValue(String key, int def) {
        try {
            return Integer.parseInt(value(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            log("data: " + key + " is not a number, using " + def);
            return def;
        }
    }

    /** Keeps a value the app sent; it wins over the file until the file's own value for it changes. */
    void store(String key, String v) {
        stored.put(key, v);
    }

    /** The data keys with a prefix, in name order, with their current values. */
    Map<String, String> values(String prefix) {
        Map<String, String> m = new TreeMap<>();
        for (String k : data().stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                m.put(k, value(k));
            }
        }
        for (String k : overrides.keySet()) {
            if (k.startsWith(prefix)) {
                m.put(k, value(k));
            }
        }
        return m;
    }

    int channels() {
        return intValue("analog_video_in", 0) + intValue("digi_video_in", 0);
    }

    private synchronized Properties data() {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(dataFile.toPath());
            dataUnreadable = false;
        } catch (IOException e) {
            if (!dataUnreadable) {
                dataUnreadable = true; // before the log line, which reads its values through here
                log("data: cannot read " + dataFile + ": " + e.getMessage());
            }
            return data;
        }
        if (Arrays.equals(bytes, dataBytes)) {
            return data;
        }
        boolean first = dataBytes == null;
        dataBytes = bytes;
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            log("data: cannot read " + dataFile + ": " + e.getMessage());
            return data;
        }
        Properties old = data;
        data = p;
        for (String k : p.stringPropertyNames()) {
            if (!first && !p.getProperty(k).equals(old.getProperty(k)) && stored.remove(k) != null) {
                log("data: " + k + " changed in the file, replacing the value the app set");
            }
        }
        if (!first) {
            log("data: re-read " + dataFile);
        }
        return data;
    }

    void log(String line) {
        System.out.println("[device " + value("name", "?") + "@" + value("ip", "127.0.0.1") + "] " + line);
    }

    long newId() {
        return counter.incrementAndGet();
    }

    // ---- CU port ----

    private void handleCu(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String op = req.operation;
        if (op.equals("cuLogin")) {
            login(req, conn);
            return;
        }
        if (conn.attrs.get("user") == null) {
            reply(req, conn, 401, "not logged in");
            return;
        }
        switch (op) {
            case "cuQueryRecord":
                queryRecord(req, conn);
                break;
            case "cuStartPlayBack":
                startPlayback(req, conn);
                break;
            case "cuStartTimePlayback":
                startTimePlayback(req, conn);
                break;
            case "cuStartTalk":
                startTalk(req, conn);
                break;
            case "cuStopPlayBack":
            case "cuStopTalk":
            case "cuStopVideo":
                String s = sessions.remove(req.getLong("session", -1));
                reply(req, conn, s == null ? 404 : 200, s == null ? "no such session" : "stopped " + s);
                break;
            case "cuLogout":
                conn.attrs.remove("user");
                reply(req, conn, 200, "logged out");
                break;
            default:
                reply(req, conn, 404, "not supported");
        }
    }

    private void login(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String user = req.get("username", "");
        if (!user.equals(value("user", "")) || !req.get("password", "").equals(value("password", ""))) {
            reply(req, conn, 401, "wrong user or password for " + user);
            return;
        }
        long id = newId();
        conn.session = newId();
        conn.attrs.put("user", user);
        conn.reply(req, "<response id=\"" + id + "\" time=\"" + System.currentTimeMillis() / 1000 + "\"/>");
        log("cu " + req + " -> 200 id=" + id + " session=" + conn.session);
    }

    private void queryRecord(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String cameraid = req.get("cameraid", "");
        int ch = channelOf(cameraid);
        if (ch < 0) {
            reply(req, conn, 400, "no channel " + cameraid);
            return;
        }
        long begin = req.getLong("begintime", 0);
        long end = req.getLong("endtime", Long.MAX_VALUE);
        int source = (int) req.getLong("source", 3);
        String devId = cameraid.substring(0, cameraid.lastIndexOf('$'));
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int n = 0;
        for (Recording r : recordings()) {
            if (r.channel == ch && r.start < end && r.end > begin) {
                rows.write(r.row(source == 2 ? 2 : 3, (int) req.getLong("type", 0), devId));
                n++;
            }
        }
        conn.reply(req, 200, rows.toByteArray());
        log("cu " + req + " -> 200, " + n + " recording(s)");
    }

    private void startPlayback(CuServer.Request req, CuServer.Connection conn) throws IOException {
        int ch = channelOf(req.get("cameraid", ""));
        for (Recording r : recordings()) {
            if (r.handle == req.getLong("handle", -1) && r.channel == ch && r.name.equals(req.get("filename"))) {
                replySession(req, conn, "/playback/" + r.name, "playback of " + r.name);
                return;
            }
        }
        reply(req, conn, 404, "no such recording");
    }

    private void startTimePlayback(CuServer.Request req, CuServer.Connection conn) throws IOException {
        int ch = channelOf(req.get("cameraid", ""));
        long begin = req.getLong("begintime", 0);
        long end = req.getLong("endtime", 0);
        for (Recording r : recordings()) {
            if (r.channel == ch && r.start < end && r.end > begin) {
                replySession(req, conn, "/playback/ch" + ch + "/" + begin + "-" + end,
                        "playback of channel " + ch + " " + begin + "-" + end);
                return;
            }
        }
        reply(req, conn, 404, "nothing recorded on channel " + ch + " then");
    }

    private void startTalk(CuServer.Request req, CuServer.Connection conn) throws IOException {
        String cameraid = req.get("cameraid", "");
        long session = newId();
        long token = newId();
        sessions.put(session, "talk with " + cameraid);
        conn.reply(req, "<response url=\"" + xml(rtsp("/talk/" + cameraid)) + "\" token=\"" + token + "\" session=\""
                + session + "\" autiotype=\"" + req.getLong("autiotype", 0) + "\" audiobit=\""
                + intValue("talk.audiobit", 0) + "\" auSampleRate=\"" + intValue("talk.samplerate", 0)
                + "\" streamtype=\"1\"/>");
        log("cu " + req + " -> 200 talk session " + session);
    }

    private void replySession(CuServer.Request req, CuServer.Connection conn, String path, String what)
            throws IOException {
        long session = newId();
        long token = newId();
        sessions.put(session, what);
        conn.reply(req, "<response url=\"" + xml(rtsp(path)) + "\" token=\"" + token + "\" session=\"" + session
                + "\"/>");
        log("cu " + req + " -> 200 " + what + ", session " + session);
    }

    private void reply(CuServer.Request req, CuServer.Connection conn, int status, String why) throws IOException {
        conn.reply(req, status, new byte[0]);
        log("cu " + req + " -> " + status + " " + why);
    }

    /** rtsp://ip:rtsp_port + path: the stream URLs the app hands to its player. */
    String rtsp(String path) {
        return "rtsp://" + value("ip", "127.0.0.1") + ":" + intValue("rtsp_port", 554) + path;
    }

    /** The 0-based channel after the last '$' of a camera id, or -1 if it is not one of this device's. */
    int channelOf(String cameraid) {
        try {
            int ch = Integer.parseInt(cameraid.substring(cameraid.lastIndexOf('$') + 1).trim());
            return cameraid.indexOf('$') >= 0 && ch >= 0 && ch < channels() ? ch : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String xml(String v) {
        return v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The recordings of the data file: record.<handle>=<channel>,<start>,<end>,<file name>,<size KB>. */
    List<Recording> recordings() {
        List<Recording> l = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map.Entry<String, String> e : values("record.").entrySet()) {
            String[] v = e.getValue().split(",");
            try {
                Recording r = new Recording();
                r.handle = Integer.parseInt(e.getKey().substring("record.".length()));
                r.channel = Integer.parseInt(v[0].trim());
                r.start = f.parse(v[1].trim()).getTime() / 1000;
                r.end = f.parse(v[2].trim()).getTime() / 1000;
                r.name = v[3].trim();
                r.sizeKb = Integer.parseInt(v[4].trim());
                l.add(r);
            } catch (RuntimeException | ParseException ex) {
                log("data: " + e.getKey() + " is not <channel>,<start>,<end>,<file name>,<size KB>: " + ex);
            }
        }
        return l;
    }

    static class Recording {
        int handle;
        int channel;
        long start;
        long end;
        String name;
        int sizeKb;

        /** The row as MonitorParser.parseRecord reads it. */
        byte[] row(int source, int type, String devId) {
            ByteBuffer b = ByteBuffer.allocate(RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            b.put(0, (byte) source);
            b.put(1, (byte) type);
            b.putInt(4, (int) start);
            b.putInt(8, (int) end);
            text(b, 12, 64, name);
            b.putInt(76, sizeKb);
            b.putInt(120, handle);
            text(b, 124, 32, devId);
            b.putInt(156, channel);
            return b.array();
        }

        private static void text(ByteBuffer b, int at, int size, String s) {
            byte[] t = s.getBytes(CuServer.GBK);
            for (int k = 0; k < Math.min(t.length, size - 1); k++) {
                b.put(at + k, t[k]);
            }
        }
    }
}
