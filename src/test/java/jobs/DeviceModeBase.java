package jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import Basic.View.TreeCtrlAdapter;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.NineScreenActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealPlayFragment;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.service.RealPlayServer;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.StandIns;
import standin.DeviceServer;

/**
 * Device mode from the app's start (no saved mode) against the device stand-in on 127.0.0.1 (CU on 9000,
 * 4 channels: a recorder). What the app sent the device is read from the stand-in's log lines.
 */
public abstract class DeviceModeBase {
    protected DeviceServer device;
    protected Path tmp;
    protected Host host;
    private PrintStream stdout;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void start() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                synchronized (log) {
                    log.write(b, off, len);
                }
            }
        }, true));
        tmp = Files.createTempDirectory("devmode");
        device = StandIns.device(tmp);
        // what a fresh process holds: no window, no pick, device mode
        G.ISPLAT = 0;
        RuntimeDataCenter.instance().clearData();
        RealplayDeviceConnectActivity.realPlayFragmentsdev = new RealPlayFragment[16];
        NineDeviceActivity.nrealPlayFragmentsdev = new RealPlayFragment[16];
        NineScreenActivity.ninenumid = 0;
        host = new Host(null);
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
    }

    @After
    public void stop() {
        if (device != null) {
            device.stop();
        }
        System.setOut(stdout);
    }

    // ---- what the device was sent ------------------------------------------------------

    protected String log() {
        synchronized (log) {
            return new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    protected int count(String part) {
        String all = log();
        int n = 0;
        for (int at = all.indexOf(part); at >= 0; at = all.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }

    /** Waits until the stand-in has logged the part n times. */
    protected boolean logged(String part, int n) {
        return host.waitFor(10000, () -> count(part) >= n);
    }

    protected boolean logged(String part) {
        return logged(part, 1);
    }

    // ---- what the user sees --------------------------------------------------------------

    protected boolean shown(String name) {
        try {
            return host.view(name) != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    protected void clickWhenShown(String name) {
        assertTrue(name, host.waitFor(5000, () -> shown(name)));
        host.click(name);
    }

    protected String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    protected String icon(String name) {
        ImageView v = (ImageView) host.view(name);
        return host.app.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
    }

    /** The rows of the device tree: device and channel names. */
    protected List<String> tree() {
        TreeCtrlAdapter adapter = (TreeCtrlAdapter) ((ListView) host.view("chn_list_devs")).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).getName());
        }
        return rows;
    }

    protected RealPlayServer window(int index) {
        return RuntimeDataCenter.instance().getRealPlayServerMap().get(index);
    }

    protected boolean playing(int index) {
        return host.waitFor(10000, () -> window(index) != null && window(index)._isPlayVideo);
    }

    // ---- steps -------------------------------------------------------------------------

    /** Device list → the root row → Add manually → the form → OK. */
    protected void addByHand(String name, String ip, int port, String user, String pwd) {
        if (!shown("chn_list_devs")) {
            host.click("fourmainchannelList");
        }
        host.item("chn_list_devs", 0);
        host.click("ll_add_manual");
        host.type("dialog_device_name", name);
        host.type("dialog_device_ip", ip);
        host.type("dialog_port", port == 0 ? "" : "" + port);
        host.type("dialog_username", user);
        host.type("dialog_password", pwd);
        host.click("dialog_btn");
    }

    protected void addStandIn(String name) {
        addByHand(name, "127.0.0.1", device.httpPort(), "admin", "123456");
        assertTrue(host.waitFor(5000, () -> !shown("dialog_btn") && tree().contains(name)));
    }

    /** In the shown tree: the device row (its channels listed), then one channel row. */
    protected void pick(int deviceRow, int channelRow) {
        int rows = tree().size();
        host.item("chn_list_devs", deviceRow);
        assertTrue(host.waitFor(5000, () -> tree().size() > rows));
        host.item("chn_list_devs", channelRow);
    }

    /** A device added, then its channel played in the first window of the 4-window screen. */
    protected void playFirstWindow(int channel) {
        addStandIn("Cam1");
        pick(1, 1 + channel);
        assertTrue(playing(0));
        assertTrue(host.waitFor(3000, () -> !shown("chn_list_devs")));
    }

    /** The layout button, then one of the popup's layouts. */
    protected void layout(String button, String choice) {
        clickWhenShown(button);
        clickWhenShown(choice);
    }

    /** Channel 1 in window 1, then the single-window screen with it. */
    protected void singleWindow() {
        playFirstWindow(1);
        layout("fourmainoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity));
        assertTrue(host.waitFor(5000, () -> text("realPlayFragmentTitle").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
    }

    /** The second row of buttons under the single window. */
    protected void buttonsPage2() {
        host.swipe("layOutBottom1", "left");
        assertTrue(host.waitFor(3000, () -> shown("realPlayCutPic")));
    }
}
