// Stand-in for the LAN search side of a camera/recorder: answers the app's UDP "MY_SEARCH" search_get with the
// device's data (to the sender's address, port 5003) and takes search_set (the AS300 server to register with).
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DeviceSearch {

    /** The app listens for answers on this port (SearchPopup, UdpInfo). */
    static final int REPLY_PORT = 5003;
    /** "MY_SEARCH" padded to 20 characters, before the JSON. */
    static final String HEAD = "MY_SEARCH           ";

    private final DeviceServer device;
    private DatagramSocket socket;

    DeviceSearch(DeviceServer device) {
        this.device = device;
    }

    DeviceSearch start(String ip, int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ip), port));
        Thread t = new Thread(this::serve, "device-search-" + port);
        t.setDaemon(true);
        t.start();
        return this;
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                String answer = answer(text);
                device.log("udp from " + p.getSocketAddress() + " " + text.trim() + (answer == null ? " -> no answer"
                        : " -> answered to " + p.getAddress().getHostAddress() + ":" + REPLY_PORT));
                if (answer != null) {
                    // Devices answer a broadcast after a short pause; the searcher starts listening as it sends.
                    Thread.sleep(200);
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    SocketAddress to = new InetSocketAddress(p.getAddress(), REPLY_PORT);
                    socket.send(new DatagramPacket(out, out.length, to));
                }
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    device.log("udp: " + e);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The datagram to send back, or null when the packet is not for this device. */
    private String answer(String text) {
        if (!text.startsWith("MY_SEARCH") || text.length() <= HEAD.length()) {
            return null;
        }
        Map<String, Object> msg = DeviceJson.parseObject(text.substring(HEAD.length()).trim());
        Object data = msg.get("data");
        Map<?, ?> d = data instanceof Map ? (Map<?, ?>) data : new LinkedHashMap<>();
        String type = device.value("type", "");
        if ("search_get".equals(msg.get("cmd"))) {
            Object types = d.get("search_device_type");
            if (types instanceof List && !((List<?>) types).contains(type)) {
                return null;
            }
            return reply("search_get", info(type));
        }
        String mac = String.valueOf(d.get("mac"));
        if ("search_set".equals(msg.get("cmd")) && device.value("mac", "").equalsIgnoreCase(mac)) {
            Object as300 = d.get("AS300");
            if (as300 instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) as300).entrySet()) {
                    device.store("as300." + e.getKey(), String.valueOf(e.getValue()));
                }
                device.log("udp: AS300 set to " + DeviceJson.write(as300));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("mac", device.value("mac", ""));
            r.put("result_num", as300 instanceof Map ? 200L : 400L);
            return reply("search_set", r);
        }
        return null;
    }

    private Map<String, Object> info(String type) {
        Map<String, Object> as300 = new LinkedHashMap<>();
        as300.put("enable", (long) device.intValue("as300.enable", 0));
        as300.put("server", device.value("as300.server", ""));
        as300.put("puid", device.value("as300.puid", ""));
        as300.put("name", device.value("as300.name", ""));
        as300.put("pwd", device.value("as300.pwd", ""));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("device_name", device.value("name", ""));
        d.put("device_type", type);
        d.put("product_id", device.value("sn", ""));
        d.put("mac", device.value("mac", ""));
        d.put("ip", device.value("ip", "127.0.0.1"));
        d.put("http_port", (long) device.httpPort());
        d.put("chnum", (long) device.channels());
        d.put("alarm_in", (long) device.intValue("alarm_in", 0));
        d.put("alarm_out", (long) device.intValue("alarm_out", 0));
        d.put("AS300", as300);
        return d;
    }

    /** Pretty-printed head so that "cmd"'s value starts at character 31, where UdpInfo looks for it. */
    private static String reply(String cmd, Map<String, Object> data) {
        return HEAD + "{\n\t\"cmd\":\t\"" + cmd + "\",\n\t\"data\":\t" + DeviceJson.write(data) + "\n}";
    }
}
