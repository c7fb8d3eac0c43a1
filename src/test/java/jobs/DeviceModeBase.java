package jobs;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.StandInLog;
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
    /** What the device was sent. */
    protected StandInLog log;
    /** The account addStandIn adds the device with: the stand-in's own unless a test starts one with another. */
    protected String user = "admin", password = "123456";

    @Before
    public void start() throws Exception {
        host = new Host(null);
        log = new StandInLog(host);
        tmp = Files.createTempDirectory("devmode");
        device = StandIns.device(tmp);
        // what a fresh process holds: no window, no pick, device mode
        G.ISPLAT = 0;
        RuntimeDataCenter.instance().clearData();
        RealplayDeviceConnectActivity.realPlayFragmentsdev = new RealPlayFragment[16];
        NineDeviceActivity.nrealPlayFragmentsdev = new RealPlayFragment[16];
        NineScreenActivity.ninenumid = 0;
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
    }

    @After
    public void stop() {
        if (device != null) {
            device.stop();
        }
        log.close();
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
        if (!host.shown("chn_list_devs")) {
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
        addByHand(name, "127.0.0.1", device.httpPort(), user, password);
        assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn") && tree().contains(name)));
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
        assertTrue(host.waitFor(3000, () -> !host.shown("chn_list_devs")));
    }

    /** The layout button, then one of the popup's layouts. */
    protected void layout(String button, String choice) {
        host.clickWhenShown(button);
        host.clickWhenShown(choice);
    }

    /** Channel 1 in window 1, then the single-window screen with it. */
    protected void singleWindow() {
        playFirstWindow(1);
        layout("fourmainoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity));
        assertTrue(host.waitFor(5000, () -> host.text("realPlayFragmentTitle").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
    }

    /** The second row of buttons under the single window. */
    protected void buttonsPage2() {
        host.swipe("layOutBottom1", "left");
        assertTrue(host.waitFor(3000, () -> host.shown("realPlayCutPic")));
    }
}
