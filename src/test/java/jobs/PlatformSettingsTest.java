/*
 * Drives the app under Robolectric against a local platform server to check the platform-mode
 * device-settings screens: main and sub stream encoding, the alarm switches, alarm pictures,
 * offline and unsupported devices, and refused saves. Each test gets a fresh server on its own
 * temp directory in start, and may edit that server's properties file before logging in to shape
 * what the app loads. It then walks the menus through Host and reads the device's tables back
 * through the NetSdk singleton to check what was written. NetSdk and G.ISPLAT outlive a test
 * instance, so stop logs out and resets the flag before the next test starts.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.garmevan.common.G;
import com.garmevan.main.activity.popupWindow.WarnInfoActivity;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.realPlay.model.IntdetectLine;
import com.garmevan.realPlay.model.IntdetectRect;
import com.garmevan.setting.activity.DeviceChannelActivity;
import com.garmevan.setting.activity.DeviceListActivity;
import com.garmevan.setting.activity.ImageActivity;
import com.garmevan.setting.activity.SettingWarnActivity;
import com.garmevan.setting.activity.WarnActivity;
import com.garmevan.setting.activity.WarnAndSettingActivity;
import com.google.gson.Gson;
import com.platform.net.NetSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;
import host.StandInLog;
import host.StandIns;
import standin.PlatformServer;
import vfm.views.R;

/** Device settings in platform mode against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSettingsTest {
    /**
     * The two device ids the tests read back. The tests pair GATE with list position 0 and NVR
     * with list position 1.
     */
    private static final String GATE = "1200000000001";
    private static final String NVR = "1200000000002";
    /**
     * The server's properties file. Most tests edit it before login; refusedSaveShowsTheFailure
     * edits it after login, while the app is connected.
     */
    private Path data;
    private PlatformServer platform;
    private Host host;

    @Before
    public void start() throws Exception {
        // A new directory per test keeps one test's edits to the data file away from the next.
        Path tmp = Files.createTempDirectory("settings");
        platform = StandIns.platform(tmp);
        data = tmp.resolve("platform.properties");
        // NetSdk is a process-wide singleton, so any session an earlier test left behind is ended
        // before the new Host is built.
        NetSdk.getInstance().logout();
        host = new Host(System.out);
        // The platform preference is committed before login so the app starts in platform mode.
        host.app.getSharedPreferences("setting", 0).edit().putString("platform", "platform").commit();
    }

    @After
    public void stop() {
        NetSdk.getInstance().logout();
        // G.ISPLAT is static, so it is put back to 0 here; otherwise the next test would inherit
        // it.
        G.ISPLAT = 0;
        platform.stop();
    }

    private void login() {
        // Logs in against the HTTP port of the server started for this test.
        StandIns.logIn(host, platform, platform.getHttpPort());
    }

    /** Side menu → device settings → a device → a channel: the alarm switches, once loaded. */
    private void openChannel(int device, int channel) {
        host.click("showMain");
        host.click("deviceSettings");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceListActivity));
        host.item("devicelist_lv", device);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceChannelActivity));
        host.item("channel_lv", channel);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity));
        // Waiting for background work after the screen appears means on() reads switch states
        // loaded from the device, not the layout defaults.
        assertTrue(host.waitForWork(5000));
    }

    private boolean on(String toggle) {
        return ((ToggleButton) host.view(toggle)).isChecked();
    }

    private boolean loaded(String spinner) {
        // A spinner with no selected item has not been filled yet, so tests pair this check with
        // the activity type before reading values.
        return ((Spinner) host.view(spinner)).getSelectedItem() != null;
    }

    private boolean toast(int id) {
        // Waits up to 10 seconds for a toast whose text equals the given string resource.
        return host.waitForToast(10000, host.app.getString(id));
    }

    private String config(String dev, String table) {
        // Reads a table straight from the SDK, bypassing the UI, so assertions see what the device
        // holds after a save.
        return NetSdk.getInstance().getConFig(dev, table);
    }

    private EncodeCfg.EncodeCfgBean encodeCfg(String dev, int channel) {
        // Parses the encode config JSON and picks a zero-based channel index, so index 2 is the
        // channel listed as "ch3".
        return new Gson().fromJson(NetSdk.getInstance().getEncodeCfg(dev, 0, 4), EncodeCfg.class).getEncodeCfg().get(channel);
    }

    @Test
    public void pickDeviceAndChannel() {
        login();
        host.click("showMain");
        host.click("deviceSettings");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceListActivity));
        // Three devices are listed. Position 1 opens a channel list of four, where position 2 is
        // "ch3".
        assertEquals(3, ((ListView) host.view("devicelist_lv")).getCount());
        host.viewWithText("Warehouse NVR");
        host.item("devicelist_lv", 1);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceChannelActivity));
        assertEquals(4, ((ListView) host.view("channel_lv")).getCount());
        host.viewWithText("ch3");
        host.item("channel_lv", 2);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity));
    }

    @Test
    public void mainStreamOfTheChosenChannel() {
        login();
        openChannel(1, 2);
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SettingWarnActivity && loaded("sp_framerate")));
        assertEquals("ch3", ((Spinner) host.view("main_sp_channels")).getSelectedItem());
        assertEquals(2, ((Spinner) host.view("main_sp_Resolution")).getCount());
        assertEquals("25", ((Spinner) host.view("sp_framerate")).getSelectedItem());
        host.item("sp_framerate", 5);
        String fps = ((Spinner) host.view("sp_framerate")).getSelectedItem().toString();
        host.item("sp_codeControl", 1);
        host.click("main_okbtn");
        assertTrue(toast(R.string.picsetOk));
        assertEquals(Integer.parseInt(fps), encodeCfg(NVR, 2).getMainstream().getVideo().getFps());
        assertEquals("VBR", encodeCfg(NVR, 2).getMainstream().getVideo().getBitratectr());
        // Channel 0 keeps its 25 fps, which shows that only the chosen channel was written.
        assertEquals(25, encodeCfg(NVR, 0).getMainstream().getVideo().getFps());
        // Leaving and reopening the encode screen makes it reload from the device, so the selected
        // rate must come back as fps.
        host.click("iv_back");
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SettingWarnActivity && loaded("sp_framerate")));
        assertEquals(fps, ((Spinner) host.view("sp_framerate")).getSelectedItem());
    }

    @Test
    public void anotherChannelChosenOnTheScreenShowsAndSavesItsOwnSettings() throws Exception {
        // Switches channel 1's main-stream bitrate control in the data file from CBR to VBR, so
        // channel 1 differs from channel 0.
        StandIns.edit(data, "{\"channel\":1,\"mainstream\":{\"audio\":{\"enable\":0},\"video\":{\"bitrate\":2048,\"bitratectr\":\"CBR\"",
                "{\"channel\":1,\"mainstream\":{\"audio\":{\"enable\":0},\"video\":{\"bitrate\":2048,\"bitratectr\":\"VBR\"");
        login();
        openChannel(1, 0);
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SettingWarnActivity && loaded("sp_codeControl")));
        host.item("main_sp_channels", 1);
        // The spinner turning to VBR shows the screen loaded channel 1's own settings after the
        // channel change instead of keeping channel 0's.
        assertTrue(host.waitFor(5000, () -> "VBR".equals(((Spinner) host.view("sp_codeControl")).getSelectedItem())));
        host.click("main_okbtn");
        assertTrue(toast(R.string.picsetOk));
        assertEquals("VBR", encodeCfg(NVR, 1).getMainstream().getVideo().getBitratectr());
    }

    @Test
    public void subStreamOfTheChosenChannel() {
        login();
        openChannel(1, 1);
        host.click("codeset");
        // Opens the sub-stream page by its localized label.
        host.click(host.viewWithText(host.app.getString(R.string.SecCode)));
        assertTrue(host.waitFor(5000, () -> host.screen().contains("sec_okbtn") && loaded("jgsec_sp_Resolution")));
        assertEquals("640*480", ((Spinner) host.view("jgsec_sp_Resolution")).getSelectedItem());
        host.item("jgsec_sp_Resolution", 1);
        host.click("sec_okbtn");
        assertTrue(toast(R.string.picsetOk));
        // Resolution entry 1 saves a height of 288 for channel 1, while channel 0 keeps 480.
        assertEquals(288, encodeCfg(NVR, 1).getExtStream1().getVideo().getResolution().getH());
        assertEquals(480, encodeCfg(NVR, 0).getExtStream1().getVideo().getResolution().getH());
    }

    @Test
    public void anOfflineDeviceSaysItsSettingsCannotBeRead() {
        login();
        // Device position 2 is offline, so a switch click gives the notonline toast.
        openChannel(2, 0);
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.notonline));
        host.click("codeset");
        String error = host.app.getString(R.string.get_data_error);
        // Opening the encode screen for the offline device must produce exactly two get_data_error
        // toasts.
        assertTrue(host.waitFor(10000, () -> java.util.Collections.frequency(host.toasts(), error) == 2));
        host.click("iv_back");
        host.click("warn_iv_back");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceChannelActivity));
    }

    @Test
    public void alarmSwitchesShowTheDeviceWithoutWriting() throws Exception {
        // LocalAlarm and showRect are enabled in the data before login; showLine is left off, so
        // the line switch should load as off.
        StandIns.edit(data, "\"LocalAlarm\":[{\"Enable\":0", "\"LocalAlarm\":[{\"Enable\":1");
        StandIns.edit(data, "\"showRect\":0", "\"showRect\":1");
        login();
        openChannel(0, 0);
        assertTrue(on("warnfrg_outSideWarn"));
        assertTrue(on("warnfrg_checking"));
        assertFalse(on("warnfrg_line"));
        assertTrue(on("warnfrg_perimeter"));
        // The worksheets still begin with "0 00:00:00-24:00:00", so opening the screen wrote no
        // schedule. Compare the "1 ..." entries written when a switch is turned on.
        assertTrue(config(GATE, "ALMWorksheet").contains("[ [ \"0 00:00:00-24:00:00\""));
        assertTrue(config(GATE, "MTDWorksheet").contains("[ [ \"0 00:00:00-24:00:00\""));
        assertTrue(config(GATE, "IntdetectRectWorksheet").contains("[ [ \"0 00:00:00-24:00:00\""));
    }

    @Test
    public void externalAlarmOnWithItsSchedule() {
        login();
        openChannel(0, 0);
        host.click("warnfrg_outSideWarn");
        assertTrue(toast(R.string.sucmout));
        assertTrue(config(GATE, "LocalAlarm").contains("\"Enable\": 1"));
        // Turning the external alarm on also writes its schedule, with a leading 1 on each day
        // entry.
        assertTrue(config(GATE, "ALMWorksheet").contains("[ [ \"1 00:00:00-24:00:00\", \"1 00:00:00-00:00:00\" ]"));
        // Going back and reopening channel 0 proves the switch state is reloaded from the device.
        host.click("warn_iv_back");
        host.item("channel_lv", 0);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity && on("warnfrg_outSideWarn")));
    }

    @Test
    public void motionDetectionOffThenOn() {
        login();
        openChannel(0, 0);
        assertTrue(on("warnfrg_checking"));
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.sucmotionoff));
        assertTrue(config(GATE, "MotionDetect").contains("\"Enable\": 0"));
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.sucmotion));
        assertTrue(config(GATE, "MotionDetect").contains("\"Enable\": 1"));
        assertTrue(config(GATE, "MTDWorksheet").contains("[ [ \"1 00:00:00-24:00:00\""));
    }

    @Test
    public void lineCrossingOnSendsShowLine() {
        login();
        openChannel(0, 0);
        host.click("warnfrg_line");
        assertTrue(toast(R.string.sucLine));
        IntdetectLine line = new Gson().fromJson(config(GATE, "INTDETECT_LINE"), IntdetectLine.class);
        assertEquals(1, line.getINTDETECT_LINE().get(0).getShowLine());
        assertTrue(config(GATE, "IntdetectLineWorksheet").contains("[ [ \"1 00:00:00-24:00:00\""));
        host.click("warn_iv_back");
        host.item("channel_lv", 0);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity && on("warnfrg_line")));
    }

    @Test
    public void perimeterOnTurnsTheLineOff() throws Exception {
        // Starts with the line detection on, so turning the perimeter on must switch the line off,
        // both on screen and in INTDETECT_LINE.
        StandIns.edit(data, "\"showLine\":0", "\"showLine\":1");
        login();
        openChannel(0, 0);
        assertTrue(on("warnfrg_line"));
        host.click("warnfrg_perimeter");
        assertTrue(toast(R.string.sucRect));
        assertFalse(on("warnfrg_line"));
        IntdetectRect rect = new Gson().fromJson(config(GATE, "INTDETECT_RECT"), IntdetectRect.class);
        assertEquals(1, rect.getINTDETECT_RECT().get(0).getShowRect());
        assertEquals(8192, rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).getPointRD().getX());
        assertEquals(0, new Gson().fromJson(config(GATE, "INTDETECT_LINE"), IntdetectLine.class).getINTDETECT_LINE().get(0).getShowLine());
    }

    @Test
    public void platformTwinScreenFromALongPress() {
        login();
        host.click("showMain");
        host.click("deviceSettings");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceListActivity));
        // A long press on a device opens WarnActivity directly, skipping the channel list.
        host.longItem("devicelist_lv", 0);
        assertTrue(host.waitFor(5000, () -> host.top() instanceof WarnActivity && on("warnfrg_checking")));
        assertTrue(host.waitForWork(5000));
        host.click("warnfrg_perimeter");
        assertTrue(toast(R.string.sucRect));
        IntdetectRect rect = new Gson().fromJson(config(GATE, "INTDETECT_RECT"), IntdetectRect.class);
        assertEquals(1, rect.getINTDETECT_RECT().get(0).getShowRect());
    }

    @Test
    public void alarmPictureFromTheAlarmList() throws Exception {
        login();
        // The alarm time is sent in seconds, parsed in the default time zone.
        long time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 08:10:05").getTime() / 1000;
        // The pushed alarm carries channelid in the form of the device id, then "$", then the
        // channel index.
        host.push("{\"AS300信息\":{\"alarmMessage\":\"motion\",\"contentType\":\"alarm\",\"alarmID\":1,\"type\":12,"
                + "\"clientId\":1,\"headOperation\":\"cuAlarm\",\"channelid\":\"" + GATE + "$0\",\"unit\":\"Gate\","
                + "\"operation\":1,\"time\":" + time + ",\"level\":1,\"session\":1,\"sequence\":1,\"device\":\"Gate\","
                + "\"domain\":1,\"channel\":0,\"deviceId\":\"" + GATE + "\"}}");
        host.click("showMain");
        host.click("WarnInfo");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnInfoActivity
                && ((ListView) host.view("warn_info_lv")).getCount() == 1));
        host.item("warn_info_lv", 0);
        assertTrue(host.waitFor(5000, () -> host.top() instanceof ImageActivity));
        ViewPager pages = (ViewPager) host.view("vp");
        assertEquals(1, pages.getAdapter().getCount());
        ImageView picture = (ImageView) host.view("iv_image");
        // The picture counts as loaded only when the view holds a Picasso drawable.
        assertTrue(host.waitFor(5000, () -> picture.getDrawable() != null
                && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")));
    }

    @Test
    public void tablesTheDeviceLacksAreNotSupported() {
        login();
        // The NVR lacks the intrusion tables, so opening it shows notsupport and both switches
        // fall back to off when clicked.
        openChannel(1, 0);
        assertTrue(toast(R.string.notsupport));
        host.click("warnfrg_line");
        assertFalse(on("warnfrg_line"));
        host.click("warnfrg_perimeter");
        assertFalse(on("warnfrg_perimeter"));
        assertTrue(host.waitForWork(5000));
        // After the clicks, the NVR's INTDETECT_RECT reply still begins with "<?x" rather than
        // JSON.
        assertTrue(config(NVR, "INTDETECT_RECT").startsWith("<?x"));
    }

    @Test
    public void refusedSaveShowsTheFailure() throws Exception {
        login();
        openChannel(0, 0);
        StandInLog log = new StandInLog(host);
        // Removing GATE from group 1 after login makes the server refuse the save. The log line
        // confirms the server re-read the file before the click.
        StandIns.edit(data, "group.1.devices=1200000000001,", "group.1.devices=");
        assertTrue(log.logged("data file re-read"));
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.failmotionoff));
        assertTrue(host.waitForWork(5000));
        // After the refused save, the switch stays on, the failure toast appears exactly once, and
        // it is not reported as unsupported.
        assertTrue(on("warnfrg_checking"));
        assertEquals(1, java.util.Collections.frequency(host.toasts(), host.app.getString(R.string.failmotionoff)));
        assertFalse(host.toasts().contains(host.app.getString(R.string.notsupport)));
        // the tree's refresh after the edit's cuFunMessage has ended; else, cut by the logout, it replaces the next test's tree
        assertTrue(log.logged("cu cuGetFile id=1 filename=2"));
        // The log is closed only after the wait above, so nothing from this test carries into the
        // next.
        log.close();
    }
}
