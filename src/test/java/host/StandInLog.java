/*
 * Sends everything written to System.out into an in-memory buffer while still passing it on to the
 * earlier stream, so tests can search what was printed. It takes a Host because logged uses the
 * Host's waitFor to keep the app running until the text appears. close must be called to restore
 * System.out.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** The stand-ins' log lines (what they print), kept from now on while System.out still shows them. */
public final class StandInLog {
    private final Host host;
    /**
     * Read when the object is built, before the replacement stream is installed, so it holds the
     * earlier stream.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    public StandInLog(Host host) {
        this.host = host;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                // Writes can come from other threads while text reads the buffer.
                synchronized (log) {
                    log.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                synchronized (log) {
                    log.write(b, off, len);
                }
            }
        }, true));
    }

    /** Gives System.out back. */
    public void close() {
        System.setOut(console);
    }

    public String text() {
        synchronized (log) {
            return new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public int count(String part) {
        String all = text();
        int n = 0;
        // Searching again from at + 1 counts overlapping hits: "aa" occurs twice in "aaa".
        for (int at = all.indexOf(part); at >= 0; at = all.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }

    /** Waits, the app running, until the part has been logged n times. */
    public boolean logged(String part, int n) {
        // count is worked out again on each check, for up to 10 seconds.
        return host.waitFor(10000, () -> count(part) >= n);
    }

    public boolean logged(String part) {
        return logged(part, 1);
    }
}
