// Stand-in for the maker's platform server: its database of accounts, groups, devices, recordings and
// device configuration, read from a user-editable properties file (see stubs/servers/platform.properties).
package standin;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The data file, plus what the app changed at run time (accounts, devices, configs), which is kept
 * in memory over the file until the same key is edited in the file.
 */
public class PlatformData {

    /** One recording of a camera. */
    public static class Record {
        public final long begin;
        public final long end;
        public final int type;
        public final String name;

        Record(long begin, long end, int type, String name) {
            this.begin = begin;
            this.end = end;
            this.type = type;
            this.name = name;
        }
    }

    private final Path file;
    private Properties fromFile = new Properties();
    private final Properties changes = new Properties();
    private byte[] loaded;

    public PlatformData(Path file) throws IOException {
        this.file = file;
        reload();
    }

    /** Re-reads the file when it changed on disk; true if it did. */
    public synchronized boolean reload() throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        if (Arrays.equals(bytes, loaded)) {
            return false;
        }
        Properties p = new Properties();
        p.load(new StringReader(new String(bytes, StandardCharsets.UTF_8)));
        Set<String> keys = new LinkedHashSet<>(p.stringPropertyNames());
        keys.addAll(fromFile.stringPropertyNames());
        for (String k : keys) {
            String was = fromFile.getProperty(k);
            if (was == null || !was.equals(p.getProperty(k))) {
                changes.remove(k);
            }
        }
        fromFile = p;
        loaded = bytes;
        return true;
    }

    public synchronized String get(String key) {
        String v = changes.getProperty(key);
        return v != null ? v : fromFile.getProperty(key);
    }

    public String get(String key, String def) {
        String v = get(key);
        return v != null ? v.trim() : def;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized void put(String key, String value) {
        changes.setProperty(key, value);
    }

    public static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    public boolean userExists(String user) {
        return get("user." + user + ".password") != null;
    }

    public boolean passwordMatches(String user, String password) {
        String p = get("user." + user + ".password");
        return p != null && p.equals(password);
    }

    public List<String> groupsOf(String user) {
        return list(get("user." + user + ".groups"));
    }

    public List<String> devicesOfGroup(String group) {
        return list(get("group." + group + ".devices"));
    }

    public Set<String> devicesOf(String user) {
        Set<String> out = new LinkedHashSet<>();
        for (String g : groupsOf(user)) {
            out.addAll(devicesOfGroup(g));
        }
        return out;
    }

    public boolean deviceExists(String dev) {
        return get("device." + dev + ".title") != null;
    }

    public int status(String dev) {
        return getInt("device." + dev + ".status", 0);
    }

    /** Channel titles; channel n (1-based) is the n-th. */
    public List<String> channels(String dev) {
        return list(get("device." + dev + ".channels"));
    }

    /** "9001:1,2$9004:1": video right on channels 1 and 2, PTZ on 1. All video by default. */
    public String rights(String dev) {
        String r = get("device." + dev + ".rights");
        if (r != null && !r.trim().isEmpty()) {
            return r.trim();
        }
        StringBuilder all = new StringBuilder("9001:");
        int n = channels(dev).size();
        for (int i = 1; i <= n; i++) {
            all.append(i == 1 ? "" : ",").append(i);
        }
        return all.toString();
    }

    public boolean hasRight(String dev, String right, int channel1) {
        for (String part : rights(dev).split("\\$")) {
            String[] r = part.split(":");
            if (r.length == 2 && r[0].equals(right) && list(r[1]).contains(String.valueOf(channel1))) {
                return true;
            }
        }
        return false;
    }

    /** The statuses of all devices, for spotting changes. */
    public synchronized Map<String, Integer> statuses() {
        Map<String, Integer> out = new HashMap<>();
        Set<String> keys = new LinkedHashSet<>(fromFile.stringPropertyNames());
        keys.addAll(changes.stringPropertyNames());
        for (String k : keys) {
            if (k.startsWith("device.") && k.endsWith(".title")) {
                String dev = k.substring(7, k.length() - 6);
                out.put(dev, status(dev));
            }
        }
        return out;
    }

    /**
     * Recordings of camera "dev$ch" ("record.<dev>$<ch>=begin~end[~type];..."), in file order.
     * Type 2 (regular) unless given.
     */
    public List<Record> records(String cameraid) {
        List<Record> out = new ArrayList<>();
        String[] cam = cameraid.split("\\$");
        for (String item : get("record." + cameraid, "").split(";")) {
            String[] f = item.trim().split("~");
            if (f.length < 2) {
                continue;
            }
            try {
                long b = parseTime(f[0]);
                long e = parseTime(f[1]);
                int type = f.length > 2 ? Integer.parseInt(f[2].trim()) : 2;
                String name = cam[0] + "_" + (cam.length > 1 ? cam[1] : "0") + "_"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(b * 1000) + ".dav";
                out.add(new Record(b, e, type, name));
            } catch (ParseException | NumberFormatException ex) {
                System.out.println("[platform] bad recording in data file: " + item);
            }
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss" in local time, to epoch seconds (as the app computes them). */
    public static long parseTime(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim()).getTime() / 1000;
    }
}
