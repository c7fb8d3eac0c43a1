package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import standin.DeviceServer;
import standin.PlatformServer;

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
}
