// Stand-in for the TCP side of the maker's platform server and cameras: the "CU" protocol framing
// (HTTP-like request line, Content-Length, Data_Param header), shared by the platform and device stand-ins.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One listener; one thread per connection. Each request the app sends (see HTTPRequest.toString) is
 * read into a {@link Request} and handed to the {@link Handler}; heartbeats are dropped. Replies and
 * pushes are written in the shape HTTPMessage/Client parse.
 */
public class CuServer {

    /** Reply bodies are decoded by the app as GBK. */
    public static final Charset GBK = Charset.forName("GBK");

    public interface Handler {
        void handle(Request req, Connection conn) throws IOException;
    }

    /** One request: its operation, sequence, Data_Param pairs and query/body pairs. */
    public static class Request {
        /** Operation from Data_Param, e.g. "cuLogin" or "GetEncodeCfg.cgi". */
        public String operation;
        /** Request target after "http://:0/", e.g. "GetEncodeCfg.cgi?chstart=0&chnum=4?id=7". */
        public String path;
        public String sequence = "0";
        public final Map<String, String> dataParam = new LinkedHashMap<>();
        /** Pairs of the request line's query and of a k=v body (the body wins). */
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        /** A body or query value, else the Data_Param value, else null. */
        public String get(String key) {
            String v = params.get(key);
            return v != null ? v : dataParam.get(key);
        }

        public String get(String key, String def) {
            String v = get(key);
            return v != null ? v : def;
        }

        public long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The body as the app wrote it (UTF-8). */
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return operation + " seq=" + sequence + " " + params;
        }
    }

    /** One client link. Replies and pushes are serialised on it. */
    public static class Connection {
        private final Socket socket;
        private final OutputStream out;
        /** Written into the Data_Param of every reply; the app keeps the cuLogin reply's value. */
        public volatile long session;
        /** Free for the handler (e.g. the logged-in user or client id). */
        public final Map<String, Object> attrs = new java.util.concurrent.ConcurrentHashMap<>();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public String remote() {
            return socket.getRemoteSocketAddress().toString();
        }

        public boolean isOpen() {
            return !socket.isClosed();
        }

        /** 200 OK with a GBK text body (XML or JSON). */
        public void reply(Request req, String body) throws IOException {
            reply(req, 200, body == null ? new byte[0] : body.getBytes(GBK));
        }

        /** Any status with a raw (e.g. binary) body; an empty body is sent as Content-Length: 0. */
        public void reply(Request req, int status, byte[] body) throws IOException {
            String head = "HTTP/1.1 " + status + (status < 400 ? " OK" : " Error") + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Data_Param: operation=" + req.operation + "&sequence=" + req.sequence
                    + "&session=" + session + "&\r\n\r\n";
            write(head, body);
        }

        /** A server request (e.g. cuDeviceStatus with body "id=D1&status=0"); the app sends no reply. */
        public void push(String operation, String body) throws IOException {
            byte[] b = body.getBytes(GBK);
            String head = "POST http://:0/" + operation + " HTTP/1.1\r\n"
                    + "Content-Length: " + b.length + "\r\n"
                    + "Data_Param: operation=" + operation + "&sequence=0&session=" + session + "&\r\n\r\n";
            write(head, b);
        }

        private synchronized void write(String head, byte[] body) throws IOException {
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final String bindAddress;
    private final int port;
    private final Handler handler;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public CuServer(String bindAddress, int port, Handler handler) {
        this.bindAddress = bindAddress;
        this.port = port;
        this.handler = handler;
    }

    /** Binds (port 0 picks a free one) and accepts in a daemon thread. */
    public CuServer start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), port));
        Thread t = new Thread(this::acceptLoop, "cu-accept-" + getPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The links open now. */
    public List<Connection> connections() {
        return new ArrayList<>(connections);
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "cu-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("cu accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        Connection conn;
        try {
            conn = new Connection(s);
        } catch (IOException e) {
            return;
        }
        connections.add(conn);
        try (InputStream in = s.getInputStream()) {
            Request req;
            while ((req = read(in)) != null) {
                if (req.operation.equals("cuHeartbeat") || req.operation.equals("heartbeat")) {
                    continue;
                }
                try {
                    handler.handle(req, conn);
                } catch (RuntimeException e) {
                    System.out.println("cu " + req.operation + " failed: " + e);
                    conn.reply(req, 500, new byte[0]);
                }
            }
        } catch (IOException ignored) {
        } finally {
            connections.remove(conn);
            conn.close();
        }
    }

    /** Reads one request; null at end of stream. */
    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        Request req = new Request();
        String[] parts = line.split(" ");
        String target = parts.length > 1 ? parts[1] : "";
        int host = target.indexOf("//");
        int slash = target.indexOf('/', host < 0 ? 0 : host + 2);
        req.path = slash >= 0 ? target.substring(slash + 1) : target;
        int len = 0;
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c < 0) {
                continue;
            }
            String name = h.substring(0, c).trim();
            String value = h.substring(c + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                len = Integer.parseInt(value);
            } else if (name.equals("Data_Param")) {
                pairs(value, req.dataParam);
            }
        }
        req.body = in.readNBytes(len);
        if (req.body.length < len) {
            return null;
        }
        int q = req.path.indexOf('?');
        String op = q >= 0 ? req.path.substring(0, q) : req.path;
        req.operation = req.dataParam.getOrDefault("operation", op);
        req.sequence = req.dataParam.getOrDefault("sequence", "0");
        if (q >= 0) {
            pairs(req.path.substring(q + 1).replace('?', '&'), req.params);
        }
        String text = req.text();
        if (!text.startsWith("{") && !text.startsWith("[") && !text.startsWith("<")) {
            pairs(text, req.params);
        }
        return req;
    }

    private static void pairs(String s, Map<String, String> into) {
        for (String p : s.split("&")) {
            int e = p.indexOf('=');
            if (e > 0) {
                into.put(p.substring(0, e), p.substring(e + 1));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                byte[] a = b.toByteArray();
                int n = a.length > 0 && a[a.length - 1] == '\r' ? a.length - 1 : a.length;
                return new String(a, 0, n, StandardCharsets.UTF_8);
            }
            b.write(c);
        }
        return b.size() > 0 ? b.toString(StandardCharsets.UTF_8) : null;
    }
}
