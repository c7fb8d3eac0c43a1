/*
 * Robolectric tests of the device settings screens in device mode, run against a local
 * DeviceServer that reports a recorder with four channels, or one channel when started as a
 * camera. start() gives every test a fresh server in a temporary directory, keeps the path of its
 * device.properties in data, and sets G.ISPLAT to 0 before the Host is built. Each test first adds
 * the device through the add dialog and opens it from the side menu (addDeviceAndOpenIt), then
 * opens a channel and changes a setting. The device's state is then read back by calling the
 * server directly with OkHttp and Gson (read, alarm, encodeCfg), so the checks go past what the
 * screens show. Some tests rewrite data through StandIns.edit, before or during a test, to change
 * what the server answers.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.garmevan.common.G;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.realPlay.model.NvrAlarmBean;
import com.garmevan.setting.activity.DeviceChannelActivity;
import com.garmevan.setting.activity.DeviceListActivity;
import com.garmevan.setting.activity.SettingWarnActivity;
import com.garmevan.setting.activity.WarnAndSettingActivity;
import com.garmevan.setting.alarmbean.RectAlarmBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import host.Host;
import host.StandIns;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.DeviceServer;
import vfm.views.R;

/** Device settings in device mode against the device stand-in (4 channels: a recorder). */
@RunWith(RobolectricTestRunner.class)
public class DeviceModeSettingsTest {
    /**
     * The device.properties file in the server's directory; StandIns.edit rewrites text in it to
     * change the server's answers, such as its password or stored alarm switches.
     */
    private Path data;
    private DeviceServer device;
    private Host host;

    @Before
    public void start() throws Exception {
        Path tmp = Files.createTempDirectory("devsettings");
        device = StandIns.device(tmp, "cu_port=0");
        data = tmp.resolve("device.properties");
        // The static flag is set before the Host is constructed, so the app starts with this
        // value.
        G.ISPLAT = 0;
        host = new Host(System.out);
    }

    @After
    public void stop() {
        // cameraPerimeterWithoutARectGetsTheFullFrame replaces device with a new server, so this
        // stops whichever server is current.
        device.stop();
    }

    /** From the start: the device added by hand, then side menu → device settings → the device. */
    private void addDeviceAndOpenIt(int channels) {
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        host.click("fourmainchannelList");
        host.item("chn_list_devs", 0);
        host.click("ll_add_manual");
        host.type("dialog_device_name", "cam");
        host.type("dialog_device_ip", "127.0.0.1");
        host.type("dialog_port", "" + device.httpPort());
        host.type("dialog_username", "admin");
        host.type("dialog_password", "123456");
        host.click("dialog_btn");
        // The dialog closes only once the device is saved, so the side menu is used only after
        // that.
        assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn")));
        host.click("showMain");
        host.click("deviceSettings");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof DeviceListActivity));
        host.item("devicelist_lv", 0);
        // Waits until the channel list has loaded the device's channel count, not just until the
        // screen opens.
        assertTrue(host.waitFor(5000, () -> host.top() instanceof DeviceChannelActivity
                && ((ListView) host.view("channel_lv")).getCount() == channels));
    }

    private void openChannelOfCamera() {
        addDeviceAndOpenIt(1);
        host.item("channel_lv", 0);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity));
        assertTrue(host.waitForWork(5000));
    }

    /**
     * channel is a 0-based list row; its label is 1-based, so row 1 is shown as channel 2.
     */
    private void openChannel(int channel) {
        addDeviceAndOpenIt(4);
        host.item("channel_lv", channel);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity));
        assertTrue(host.waitForWork(5000));
    }

    private boolean on(String toggle) {
        return ((ToggleButton) host.view(toggle)).isChecked();
    }

    private boolean loaded(String spinner) {
        // A spinner has a selected item only after its values arrive from the device, so this
        // serves as the "loaded" test.
        return ((Spinner) host.view(spinner)).getSelectedItem() != null;
    }

    private boolean toast(int id) {
        // Waits up to 10000 ms for a toast with the text of the resource id.
        return host.waitForToast(10000, host.app.getString(id));
    }

    /** What the stand-in answers to a merlin call now. */
    private String read(String cgi) throws IOException {
        // POSTs an empty JSON body with basic auth admin/123456 to the server, bypassing the app,
        // so the test sees what is actually stored.
        Request r = new Request.Builder().url("http://127.0.0.1:" + device.httpPort() + "/merlin/" + cgi)
                .addHeader("Authorization", Credentials.basic("admin", "123456"))
                .post(RequestBody.create(MediaType.parse("application/json"), "")).build();
        return new OkHttpClient().newCall(r).execute().body().string();
    }

    private NvrAlarmBean.AlarmCfgBean alarm(String cgi) throws IOException {
        // Only the first entry of AlarmCfg is returned, since every call asks for one channel and
        // one type.
        return new Gson().fromJson(read(cgi), NvrAlarmBean.class).getAlarmCfg().get(0);
    }

    private EncodeCfg.EncodeCfgBean encodeCfg(int channel) throws IOException {
        // chstart and chnum=1 limit the answer to a single channel, the first entry of EncodeCfg.
        return new Gson().fromJson(read("GetEncodeCfg.cgi?chstart=" + channel + "&chnum=1"), EncodeCfg.class).getEncodeCfg().get(0);
    }

    @Test
    public void pickDeviceAndChannel() {
        addDeviceAndOpenIt(4);
        // Looks for the label of row 2, "channel" followed by 3, before tapping that row.
        host.viewWithText(host.app.getString(R.string.channel) + 3);
        host.item("channel_lv", 2);
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WarnAndSettingActivity));
    }

    @Test
    public void mainStreamOfTheChosenChannel() throws Exception {
        openChannel(1);
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SettingWarnActivity && loaded("sp_framerate")));
        // Row 1 opens channel 2, and the channel spinner must preselect it.
        assertEquals(host.app.getString(R.string.channel) + 2, ((Spinner) host.view("main_sp_channels")).getSelectedItem());
        // Picks the sixth frame rate and remembers its text to compare after the save.
        host.item("sp_framerate", 5);
        String fps = ((Spinner) host.view("sp_framerate")).getSelectedItem().toString();
        host.click("main_okbtn");
        assertTrue(toast(R.string.picsetOk));
        // The frame rate is written only to channel 1; channel 0 keeps 25.
        assertEquals(Integer.parseInt(fps), encodeCfg(1).getMainstream().getVideo().getFps());
        assertEquals(25, encodeCfg(0).getMainstream().getVideo().getFps());
        // Leaving and reopening the screen reloads from the device, so the spinner must show the
        // saved value.
        host.click("iv_back");
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SettingWarnActivity && loaded("sp_framerate")));
        assertEquals(fps, ((Spinner) host.view("sp_framerate")).getSelectedItem());
    }

    @Test
    public void subStreamOfTheChosenChannel() throws Exception {
        openChannel(2);
        host.click("codeset");
        host.click(host.viewWithText(host.app.getString(R.string.SecCode)));
        assertTrue(host.waitFor(5000, () -> host.screen().contains("sec_okbtn") && loaded("jgsec_sp_Resolution")));
        // The sub stream starts at 640*360; item 2 stores a height of 288 on channel 2, while
        // channel 0 keeps 360.
        assertEquals("640*360", ((Spinner) host.view("jgsec_sp_Resolution")).getSelectedItem());
        host.item("jgsec_sp_Resolution", 2);
        host.click("sec_okbtn");
        assertTrue(toast(R.string.picsetOk));
        assertEquals(288, encodeCfg(2).getExtStream1().getVideo().getResolution().getH());
        assertEquals(360, encodeCfg(0).getExtStream1().getVideo().getResolution().getH());
    }

    @Test
    public void savingTheSubStreamKeepsTheMainStreamJustSaved() throws Exception {
        openChannel(1);
        host.click("codeset");
        // Both streams are on one screen, so both spinners must load before any save.
        assertTrue(host.waitFor(5000, () -> loaded("sp_framerate") && loaded("jgsec_sp_Resolution")));
        host.item("sp_framerate", 5);
        int fps = Integer.parseInt(((Spinner) host.view("sp_framerate")).getSelectedItem().toString());
        host.click("main_okbtn");
        assertTrue(toast(R.string.picsetOk));
        host.click(host.viewWithText(host.app.getString(R.string.SecCode)));
        host.item("jgsec_sp_Resolution", 2);
        host.click("sec_okbtn");
        // Two toasts, one per save, show that the sub-stream save has finished before the device
        // is read.
        assertTrue(host.waitFor(10000, () -> host.toasts().size() == 2));
        assertEquals(288, encodeCfg(1).getExtStream1().getVideo().getResolution().getH());
        // Saving the sub stream must not write back the main stream's old frame rate; the device
        // must still hold the value saved first.
        assertEquals(fps, encodeCfg(1).getMainstream().getVideo().getFps());
    }

    @Test
    public void refusedEncodingSaveShowsTheFailure() throws Exception {
        openChannel(0);
        host.click("codeset");
        assertTrue(host.waitFor(5000, () -> loaded("sp_framerate") && loaded("jgsec_sp_Resolution")));
        // The password in the server's data changes after the screen has loaded, so the save is
        // refused and must show the failure toast.
        StandIns.edit(data, "password=123456", "password=changed");
        host.click("main_okbtn");
        assertTrue(toast(R.string.picsetfail));
    }

    @Test
    public void alarmSwitchesShowTheDeviceWithoutWriting() throws Exception {
        // Turns on the external alarm and line crossing in the server's data before the channel is
        // opened, so the switches must load these values.
        StandIns.edit(data, "\"Type\":\"Alarm\",\"Enable\":0", "\"Type\":\"Alarm\",\"Enable\":1");
        StandIns.edit(data, "\"Type\":\"Line\",\"Enable\":0", "\"Type\":\"Line\",\"Enable\":1");
        openChannel(1);
        assertTrue(on("warnfrg_outSideWarn"));
        assertFalse(on("warnfrg_checking"));
        assertTrue(on("warnfrg_line"));
        assertFalse(on("warnfrg_perimeter"));
        // The Line schedule entry still starts with "0", and no toast appears: opening the screen
        // only reads from the device.
        assertEquals("0 00:00:00-24:00:00", alarm("GetIntDetectCfg.cgi?Ch=1&Type=Line").getSector().get(0).get(0));
        assertEquals(null, host.latestToast());
    }

    @Test
    public void externalAlarmOn() throws Exception {
        openChannel(1);
        host.click("warnfrg_outSideWarn");
        assertTrue(toast(R.string.picsetOk));
        // Only channel 1 is written; channel 0's alarm stays off.
        assertEquals(1, alarm("GetAlarmCfg.cgi?Ch=1&Type=Alarm").getEnable());
        assertEquals(0, alarm("GetAlarmCfg.cgi?Ch=0&Type=Alarm").getEnable());
        host.click("warn_iv_back");
        // Reopening channel row 1 reads the switch back from the device, and it must still be on.
        host.item("channel_lv", 1);
        assertTrue(host.waitFor(5000, () -> host.top() instanceof WarnAndSettingActivity && on("warnfrg_outSideWarn")));
    }

    @Test
    public void motionDetectionOn() throws Exception {
        openChannel(1);
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.picsetOk));
        assertEquals(1, alarm("GetAlarmCfg.cgi?Ch=1&Type=Motion").getEnable());
    }

    @Test
    public void lineCrossingOnGetsAnAllDaySchedule() throws Exception {
        openChannel(1);
        host.click("warnfrg_line");
        // Turning line crossing on shows the numLine toast.
        assertTrue(toast(R.string.numLine));
        NvrAlarmBean.AlarmCfgBean line = alarm("GetIntDetectCfg.cgi?Ch=1&Type=Line");
        assertEquals(1, line.getEnable());
        // Turning line crossing on also writes "1 00:00:00-24:00:00" as the first entry of sector
        // 6, where a switch that was only loaded keeps its "0" entry.
        assertEquals("1 00:00:00-24:00:00", line.getSector().get(6).get(0));
    }

    @Test
    public void perimeterOnTurnsTheLineSwitchOff() throws Exception {
        // Line crossing starts on, so turning the perimeter on must turn it off.
        StandIns.edit(data, "\"Type\":\"Line\",\"Enable\":0", "\"Type\":\"Line\",\"Enable\":1");
        openChannel(1);
        assertTrue(on("warnfrg_line"));
        host.click("warnfrg_perimeter");
        assertTrue(toast(R.string.picsetOk));
        // The perimeter save and the oneLine toast come first; the line switch is then off.
        assertTrue(host.toasts().contains(host.app.getString(R.string.oneLine)));
        assertFalse(on("warnfrg_line"));
        assertEquals(1, alarm("GetIntDetectCfg.cgi?Ch=1&Type=Rect").getEnable());
        String ok = host.app.getString(R.string.picsetOk);
        // The second saved toast shows that the line switch-off has been written, and only then is
        // Line read back as 0.
        assertTrue(host.waitFor(10000, () -> Collections.frequency(host.toasts(), ok) == 2));
        assertEquals(0, alarm("GetIntDetectCfg.cgi?Ch=1&Type=Line").getEnable());
    }

    @Test
    public void cameraPerimeterWithoutARectGetsTheFullFrame() throws Exception {
        // Replaces the recorder with a camera server that has one channel, so the channel list
        // must reach one row.
        device.stop();
        device = StandIns.device(Files.createTempDirectory("camera"), "cu_port=0", "digi_video_in=1");
        openChannelOfCamera();
        host.click("warnfrg_perimeter");
        assertTrue(toast(R.string.picsetOk));
        RectAlarmBean.AlarmCfgBean rect = new Gson().fromJson(read("GetIntDetectCfg.cgi?Ch=0&Type=Rect"), RectAlarmBean.class)
                .getAlarmCfg().get(0);
        assertEquals(1, rect.getEnable());
        assertEquals(1, rect.getRectNum());
        // Without a stored rectangle, the perimeter save writes one rectangle with these corners
        // and an all-day entry that starts with "1".
        assertEquals(8192, rect.getRectInfo().get(0).getRD().getX());
        assertEquals(0, rect.getRectInfo().get(0).getLU().getY());
        assertEquals("1 00:00:00-24:00:00", rect.getSector().get(0).get(0));
    }

    @Test
    public void saveWithTheDeviceGoneShowsTheFailure() {
        openChannel(1);
        // The server stops after the channel has loaded, so the next save cannot reach it and must
        // show the failure toast.
        device.stop();
        host.click("warnfrg_checking");
        assertTrue(toast(R.string.picsetfail));
    }
}
