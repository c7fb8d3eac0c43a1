package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.activity.FirstTimeRealPlayActivity;

import standin.DeviceServer;
import standin.PlatformServer;
import vfm.views.R;

/** Starts the server stand-ins in-process for the job tests, on copies of the data files under stubs/servers. */
public final class StandIns {
    private StandIns() {
    }

    /** The platform stand-in on free ports, with the shipped data and alarm folder. */
    public static PlatformServer platform(Path dir) throws IOException {
        Path data = Files.copy(Paths.get("stubs/servers/platform.properties"), dir.resolve("platform.properties"));
        return new PlatformServer(0, 0, data, Paths.get("stubs/servers/platform-alarms")).start();
    }

    /** The device stand-in on 127.0.0.1: CU on 9000 (the port the app dials), web and search ports free; key=value overrides. */
    public static DeviceServer device(Path dir, String... overrides) throws IOException {
        Path data = Files.copy(Paths.get("stubs/servers/device.properties"), dir.resolve("device.properties"));
        Map<String, String> values = new HashMap<>();
        values.put("http_port", "0");
        values.put("search_port", "0");
        for (String kv : overrides) {
            values.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return new DeviceServer(data.toFile(), values).start();
    }

    /** The device stand-in on a data file of the test's own, its CU, web and search ports free. */
    public static DeviceServer device(File data) throws IOException {
        Map<String, String> ports = new HashMap<>();
        ports.put("cu_port", "0");
        ports.put("http_port", "0");
        ports.put("search_port", "0");
        return new DeviceServer(data, ports).start();
    }

    /** Edits a stand-in's data file as a user would, while it runs: from, which must be there, becomes to. */
    public static void edit(Path data, String from, String to) throws IOException {
        String s = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        if (!s.contains(from)) {
            throw new AssertionError("not in " + data + ": " + from);
        }
        Files.write(data, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Platform mode from the app's start: adds the platform stand-in as a server on the login screen and logs in as
     * admin; the first live screen opens and the push registration has answered.
     */
    public static void logIn(Host host, PlatformServer platform, int webPort) {
        host.app.getSharedPreferences("setting", 0).edit().putString("platform", "platform").commit();
        host.start();
        if (!host.waitFor(15000, () -> host.top() instanceof LoginActivity)) {
            throw new AssertionError("no login screen: " + host.screenName());
        }
        host.click("login_server_set");
        host.click("addServer");
        host.type("serverName", "standin");
        host.type("serverIp", "127.0.0.1");
        host.type("serverPort", String.valueOf(platform.getCuPort()));
        host.type("WebserverPort", String.valueOf(webPort));
        host.click("window_server");
        host.click("confirm");
        host.click("returnButton");
        host.type("login_user", "admin");
        host.type("login_pwd", "admin123");
        host.click("login_btn");
        if (!host.waitFor(15000, () -> host.top() instanceof FirstTimeRealPlayActivity)) {
            throw new AssertionError("not logged in: " + host.screenName());
        }
        host.waitForToast(10000, host.app.getString(R.string.loginscu), host.app.getString(R.string.loginfail));
    }
}
