/*
 * Runs the app under Robolectric as an interactive session driven by text commands. main starts
 * the session test through JUnitCore, so the Robolectric runner builds the Android environment,
 * and then prints the trace of each failure. session copies saved databases and preferences into
 * the app's temporary data folder, starts the Host and reads standard input on a second thread
 * into a queue. The test thread takes one line at a time, hands it to command and advances the app
 * by 100 ms after each line, so the app keeps running while no input arrives. On quit, the files
 * are copied back.
 */
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

/**
 * The start: runs the app under Robolectric as Android would and reads a user's commands, one a
 * line, from standard input. The app's files (databases, preferences) are kept between runs in
 * the folder named by -Dhost.data (default target/host-data).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Session {
    static final String HELP = "commands: click ID | longclick ID | tap TEXT | type ID TEXT | item ID N | longitem ID N | seek ID N | progress ID | scan TEXT"
            + " | press ID [MS] | swipe ID left|right|up|down | pinch ID in|out | doubletap ID | back | home | reopen | wait MS | screen | net wifi|mobile|none | push JSON | quit";

    public static void main(String[] args) {
        for (Failure f : JUnitCore.runClasses(Session.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        // Exits with status 0 whatever the failures, which ends the process even if other threads
        // are still alive.
        System.exit(0);
    }

    @Test
    public void session() throws IOException {
        Path data = Paths.get(System.getProperty("host.data", "target/host-data"));
        // The saved files are copied here before the Host is created and started.
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("vfm.views-dataDir");
        copy(data, dataDir);
        Host host = new Host(System.out);
        System.out.println(HELP);
        host.start();
        // Lines pass from the reader thread to the test thread through this queue, and the loop
        // polls it without blocking.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String l = in.readLine(); l != null; l = in.readLine()) {
                    // Trimming keeps the split in command from producing an empty first word: "
                    // click x" would otherwise split into "", "click" and "x".
                    lines.add(l.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // End of input or a read error queues quit, so the loop still ends and the data is
            // still copied back.
            lines.add("quit");
        });
        // A daemon thread that is blocked in readLine does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
        // The first turn runs the empty command, and an empty queue also yields "", so each turn
        // still advances the app by 100 ms. quit is tested before the body runs, so it never
        // reaches command.
        for (String line = ""; !line.equals("quit"); line = lines.isEmpty() ? "" : lines.poll()) {
            try {
                command(host, line);
            } catch (RuntimeException e) {
                System.out.println("!! " + e);
            }
            host.run(100);
        }
        copy(host.app.getDataDir().toPath(), data);
    }

    static void command(Host host, String line) {
        // The limit of 3 keeps everything after the first argument together: "type name a b" gives
        // "type", "name" and "a b".
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click": host.click(w[1]); break;
            case "longclick": host.longClick(w[1]); break;
            case "press": host.touch(w[1], 0, 0, w.length > 2 ? Long.parseLong(w[2]) : 100); break;
            case "swipe": host.swipe(w[1], w[2]); break;
            case "pinch": host.pinch(w[1], w[2]); break;
            case "doubletap": host.doubleTap(w[1]); break;
            // The text is the line after its first four characters, so "tap OK" gives "OK". A bare
            // "tap" throws, and the loop reports it.
            case "tap": host.click(host.viewWithText(line.substring(4))); break;
            case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
            case "item": host.item(w[1], Integer.parseInt(w[2])); break;
            case "longitem": host.longItem(w[1], Integer.parseInt(w[2])); break;
            case "seek": host.seek(w[1], Integer.parseInt(w[2])); break;
            case "progress": System.out.println(w[1] + ": " + host.progress(w[1])); break;
            // Five characters skip "scan "; push below skips "push " in the same way.
            case "scan": host.scan(line.substring(5)); break;
            case "back": host.back(); break;
            case "home": host.home(); host.run(0); break;
            case "reopen": host.reopen(); break;
            case "wait": host.run(Long.parseLong(w[1])); break;
            case "screen": System.out.print(host.screen()); break;
            case "push": host.push(line.substring(5)); break;
            case "net": host.network(w[1]); break;
            case "": break;
            default: System.out.println(HELP);
        }
    }

    /** Copies the app's databases and preferences from one data folder to another. */
    static void copy(Path from, Path to) throws IOException {
        // Only these two subfolders are copied, and only their direct entries. A subfolder that is
        // missing is skipped.
        for (String sub : new String[] {"databases", "shared_prefs"}) {
            Path dir = from.resolve(sub);
            if (!Files.isDirectory(dir)) {
                continue;
            }
            Files.createDirectories(to.resolve(sub));
            try (Stream<Path> files = Files.list(dir)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    // Files with the same name are overwritten, and files found only in the target
                    // are kept.
                    Files.copy(f, to.resolve(sub).resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
