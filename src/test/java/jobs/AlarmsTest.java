/*
 * Drives the app's alarm, push, sharing and more-info screens against the in-process servers from
 * StandIns. Its device tests store one device with DeviceDao, open the alarm monitor for one
 * channel through the side menu and read the rows from the warn_info_lv adapter. Its platform
 * tests log in through StandIns.logIn, feed alarm JSON in with host.push, and check both the list
 * and WarnInfoDao. Server-side effects are confirmed from the StandInLog text. setUp and tearDown
 * reset shared static login and mode state and stop any server a test started.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garmevan.common.G;
import com.garmevan.common.util.Direction;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.dbUtils.WarnInfoDao;
import com.garmevan.dbUtils.WarnInfoShowBean;
import com.garmevan.login.activity.ShareChannelActivity;
import com.garmevan.login.activity.ShareModel;
import com.garmevan.login.activity.SharePopupWindow;
import com.garmevan.login.activity.WXSharedActivity;
import com.garmevan.main.activity.popupWindow.WarnInfoActivity;
import com.garmevan.moreInfo.activity.MoreInfoActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.setting.alarmbean.WarnAdapterBean;
import com.platform.net.NetSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Host;
import host.StandInLog;
import host.StandIns;
import standin.DeviceServer;
import standin.PlatformServer;

/** Alarms of a device and of the platform, push registration, sharing, more info. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * A new folder for each test, which the data files are copied into and edited in.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInLog standInLog;
    private PlatformServer platform;
    private DeviceServer device;
    private Host host;

    @Before
    public void setUp() {
        // The static session and mode values are reset so that each test starts from the same
        // point.
        NetSdk.getInstance().logout();
        G.ISPLAT = 0;
        Direction.isRest = 2;
        host = new Host(null);
        // Built after the Host and before any server starts, so it captures every line the servers
        // print during the test.
        standInLog = new StandInLog(host);
    }

    @After
    public void tearDown() {
        // System.out is given back first.
        standInLog.close();
        // Each screen still open is finished, and run(0) then handles the pending work before the
        // servers stop.
        for (ActivityController<? extends Activity> c : host.stack) {
            c.get().finish();
        }
        host.run(0);
        NetSdk.getInstance().logout();
        // Each server is stopped only if this test started it.
        if (platform != null) {
            platform.stop();
        }
        if (device != null) {
            device.stop();
        }
    }

    private void logIn() throws Exception {
        platform = StandIns.platform(tmp.getRoot().toPath());
        // The platform's HTTP port is given as the web port.
        // withoutAWebLoginNoPushChannelIsRegistered passes the CU port instead.
        StandIns.logIn(host, platform, platform.getHttpPort());
    }

    private List<WarnAdapterBean> deviceAlarms() {
        ListView lv = (ListView) host.view("warn_info_lv");
        List<WarnAdapterBean> rows = new ArrayList<>();
        // An adapter that is not set yet gives an empty list rather than an error.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add((WarnAdapterBean) lv.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Opens the live alarm monitor of channel n (0-based) of the one stored device, from the side menu. */
    private void monitor(int channel, int channels) {
        openMonitor(channel, channels);
        // Unlike openMonitor, this waits up to 10 seconds for the first alarm row.
        assertTrue(host.waitFor(10000, () -> !deviceAlarms().isEmpty()));
    }

    private void openMonitor(int channel, int channels) {
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        host.click("showMain");
        host.click("WarnInfo");
        host.item("devicelist_lv", 0);
        // The channel list must reach the expected size before a channel is picked: 4 for the
        // recorder, 1 for the camera.
        assertTrue(host.waitFor(5000, () -> ((ListView) host.view("channel_lv")).getCount() == channels));
        host.item("channel_lv", channel);
        // No wait is used here, so picking the channel must open WarnInfoActivity at once.
        assertTrue(host.top() instanceof WarnInfoActivity);
    }

    @Test
    public void deviceMonitorGoesOnPollingAfterAReplyItCannotRead() throws Exception {
        device = StandIns.device(tmp.getRoot().toPath(), "ip=127.0.0.73", "alarm.Motion=1000");
        Path data = tmp.getRoot().toPath().resolve("device.properties");
        // the recorder first reports an empty face state, then a full one
        StandIns.edit(data, "alarm.Face=0000", "alarm.Face=");
        // The device is stored with the server's HTTP port as its port.
        new DeviceDao(host.app).addBean("nvr", "127.0.0.73", String.valueOf(device.httpPort()), "admin", "123456", "1");
        openMonitor(0, 4);
        // Two queries logged while the state is empty show that polling goes on after the reply
        // that cannot be read.
        assertTrue(standInLog.logged("QueryAlarmState.cgi", 2));
        // With the value restored, the next poll must list the motion alarm.
        StandIns.edit(data, "alarm.Face=", "alarm.Face=0000");
        assertTrue(host.waitFor(10000, () -> !deviceAlarms().isEmpty()));
        assertEquals("motion", deviceAlarms().get(0).getType());
    }

    @Test
    public void deviceMonitorListsTheActiveAlarmsOfTheChosenRecorderChannel() throws Exception {
        device = StandIns.device(tmp.getRoot().toPath(), "ip=127.0.0.71", "alarm.Motion=1000", "alarm.Blind=1000");
        new DeviceDao(host.app).addBean("nvr", "127.0.0.71", String.valueOf(device.httpPort()), "admin", "123456", "1");
        monitor(0, 4);
        // alarms that stay on over three more polls are listed once
        assertTrue(standInLog.logged("QueryAlarmState.cgi", standInLog.count("QueryAlarmState.cgi") + 3));
        List<WarnAdapterBean> rows = deviceAlarms();
        // Exactly two rows, in the order motion and then blind. Channel 0 is named with a 1-based
        // number, so its source reads "nvr_Channel_1".
        assertEquals(2, rows.size());
        assertEquals("motion", rows.get(0).getType());
        assertEquals("blind", rows.get(1).getType());
        assertEquals("nvr_Channel_1", rows.get(0).getFrom());
        assertEquals("New alarm message", host.latestToast());
    }

    @Test
    public void deviceMonitorOfACameraReportsACrossedLineOnceWithItsNumber() throws Exception {
        // A camera with a single video input, which gives the channel count of 1 checked by
        // monitor.
        device = StandIns.device(tmp.getRoot().toPath(), "ip=127.0.0.72", "type=IPC", "analog_video_in=1", "digi_video_in=0",
                "alarm.Motion=0", "alarm.Line=1", "alarm.Line.Info=0010");
        new DeviceDao(host.app).addBean("cam", "127.0.0.72", String.valueOf(device.httpPort()), "admin", "123456", "0");
        monitor(0, 1);
        List<WarnAdapterBean> rows = deviceAlarms();
        assertEquals("line", rows.get(0).getType());
        assertEquals("cam_Channel_1_3", rows.get(0).getFrom());
        // A second row, if there is one, must carry another time, so a single crossing is never
        // listed twice.
        assertTrue(rows.size() == 1 || !rows.get(1).getTime().equals(rows.get(0).getTime()));
    }

    /**
     * Builds a push body for deviceId, with the channel id formed as deviceId followed by "$0" and
     * time in seconds.
     */
    private static String alarm(String deviceId, int type, long time) {
        return "{\"AS300信息\":{\"alarmMessage\":\"alarm\",\"contentType\":\"alarm\",\"alarmID\":7,\"type\":" + type
                + ",\"clientId\":1,\"headOperation\":\"notify\",\"channelid\":\"" + deviceId + "$0\",\"unit\":\"\",\"operation\":1,"
                + "\"time\":" + time + ",\"level\":1,\"session\":1,\"sequence\":1,\"device\":\"dev\",\"domain\":1,\"channel\":0,"
                + "\"deviceId\":\"" + deviceId + "\"}}";
    }

    @Test
    public void platformAlarmListShowsPushedAlarmsAndDeletesThem() throws Exception {
        logIn();
        host.click("showMain");
        host.click("WarnInfo");
        assertTrue(host.top() instanceof WarnInfoActivity);
        // Seconds, to match the time field in the pushed JSON.
        long now = System.currentTimeMillis() / 1000;
        // Type 3 must be shown as "Motion detection alarm", with the device id as its source.
        host.push(alarm("1200000000001", 3, now - 60));
        assertEquals("Motion detection alarm", ((android.widget.TextView) host.view("tv_WI_type")).getText().toString());
        assertEquals("From: 1200000000001", ((android.widget.TextView) host.view("tv_WI_from")).getText().toString());
        host.push(alarm("1200000000002", 1, now));
        assertEquals(2, ((ListView) host.view("warn_info_lv")).getCount());

        // Long-pressing row 0 and confirming removes one alarm from both the table and the list.
        host.longItem("warn_info_lv", 0);
        host.click(host.viewWithText("Yes"));
        assertEquals(1, new WarnInfoDao(host.app).findAll().size());
        assertEquals(1, ((ListView) host.view("warn_info_lv")).getCount());
        // WI_tv_edit with a confirmation removes all of them.
        host.click("WI_tv_edit");
        host.click(host.viewWithText("Yes"));
        assertEquals(0, ((ListView) host.view("warn_info_lv")).getCount());
        assertTrue(new WarnInfoDao(host.app).findAll().isEmpty());
    }

    @Test
    public void longPressAfterScrollingDeletesThePressedAlarm() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Thirty alarms spaced one minute apart give the list enough rows to scroll and give every
        // row its own time.
        for (int i = 0; i < 30; i++) {
            new WarnInfoDao(host.app).addBean("1200000000001", 3, (int) (now - 60 * i));
        }
        logIn();
        host.click("showMain");
        host.click("WarnInfo");
        host.swipe("warn_info_lv", "up");
        ListView lv = (ListView) host.view("warn_info_lv");
        // The row just below the first visible one is taken. pos > 1 proves that the swipe moved
        // the list, so the index refers to a row past the start, for example row 6 when row 5 is
        // first visible.
        int pos = lv.getFirstVisiblePosition() + 1;
        assertTrue(pos > 1);
        int time = ((WarnInfoShowBean) lv.getAdapter().getItem(pos)).getTime();
        host.longItem("warn_info_lv", pos);
        host.click(host.viewWithText("Yes"));
        List<WarnInfoShowBean> left = new WarnInfoDao(host.app).findAll();
        assertEquals(29, left.size());
        // Times are unique, so the missing time identifies the deleted row.
        assertTrue(left.stream().noneMatch(a -> a.getTime() == time));
    }

    @Test
    public void aPushThatIsNoAlarmStoresNothing() {
        // A body without the alarm fields, and text that is not JSON, must both be ignored.
        host.push("{\"AS300信息\":{\"type\":3,\"time\":1700000000,\"deviceId\":\"1200000000001\"}}");
        host.push("not json");
        assertTrue(new WarnInfoDao(host.app).findAll().isEmpty());
    }

    @Test
    public void theBoundPushChannelIsRegisteredWithThePlatform() throws Exception {
        logIn();
        // The bound push channel is kept under "id" in the "ID" preferences.
        String channel = host.app.getSharedPreferences("ID", 0).getString("id", "");
        assertFalse(channel.isEmpty());
        assertTrue(host.waitFor(5000, () -> "Logged in".equals(host.latestToast())));
        // The exact line the platform server prints for the registration, naming the channel and
        // the user.
        assertTrue(standInLog.text().contains("http POST /api/v1/monitor/pushChannel {channelid=" + channel + ", deviceType=3} user=admin -> 200"));
    }

    @Test
    public void withoutAWebLoginNoPushChannelIsRegistered() throws Exception {
        platform = StandIns.platform(tmp.getRoot().toPath());
        // Giving the CU port as the web port makes the web login fail, so no registration may be
        // logged.
        StandIns.logIn(host, platform, platform.getCuPort());
        assertTrue(host.waitFor(5000, () -> "Login failed".equals(host.latestToast())));
        assertFalse(standInLog.text().contains("pushChannel"));
    }

    @Test
    public void pushBindFailureKeepsNoChannel() {
        // A bind result carrying an error must leave no channel saved.
        Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(host.app.getPackageName())
                .putExtra("method", "method_bind").putExtra("error_msg", 1).putExtra("content", "{\"request_id\":\"1\"}".getBytes());
        host.app.sendBroadcast(bind);
        // run(0) delivers the broadcast before the check.
        host.run(0);
        assertFalse(host.app.getSharedPreferences("ID", 0).contains("id"));
    }

    private ShareModel sharedModel() throws ReflectiveOperationException {
        Field share = ShareChannelActivity.class.getDeclaredField("share");
        share.setAccessible(true);
        Field model = SharePopupWindow.class.getDeclaredField("shareModel");
        model.setAccessible(true);
        // The top screen must be a ShareChannelActivity, or reading the field fails.
        return (ShareModel) model.get(share.get(host.top()));
    }

    @Test
    public void aLiveChannelIsSharedWithItsNameAndWebAddress() throws Exception {
        logIn();
        host.click("showMain");
        host.click("ll_shared");
        host.item("devicelist_lv", 0);
        host.item("share_chhannelist_lv", 0);
        // The share popup counts as open once a second window exists and btn_WXHY is present.
        assertTrue(host.waitFor(5000, () -> host.windows().size() > 1 && host.view("btn_WXHY") != null));
        ShareModel model = sharedModel();
        assertEquals("Gatech1", model.getText());
        Matcher url = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/share/1200000000001/0/1\\?token=\\d+").matcher(model.getUrl());
        assertTrue(model.getUrl(), url.matches());
        // The captured port must be the platform's HTTP port.
        assertEquals(String.valueOf(platform.getHttpPort()), url.group(1));
        host.click("btn_WXHY");
        // Pressing the button closes the popup and shows the failure toast.
        assertEquals(1, host.windows().size());
        assertEquals("Sharing failed", host.latestToast());
    }

    @Test
    public void anOfflineChannelIsNotShared() throws Exception {
        logIn();
        host.click("showMain");
        host.click("ll_shared");
        // Device row 2 is the device this test expects to be refused with "Server error".
        host.item("devicelist_lv", 2);
        host.item("share_chhannelist_lv", 0);
        assertTrue(host.waitFor(5000, () -> "Server error".equals(host.latestToast())));
        // Once the app's work has settled, no popup may be left open.
        assertTrue(host.waitForWork(5000));
        assertEquals(1, host.windows().size());
    }

    @Test
    public void weChatTestShareClosesTheScreen() {
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from the application
        // context.
        host.app.startActivity(new Intent(host.app, WXSharedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(0);
        assertTrue(host.top() instanceof WXSharedActivity);
        host.click("btn_share");
        assertTrue(host.top() instanceof RealplayDeviceConnectActivity);
    }

    @Test
    public void moreInfoShowsAndBackLeadsToTheLiveHome() {
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        host.click("showMain");
        host.click("moreInfo");
        assertTrue(host.top() instanceof MoreInfoActivity);
        // The back icon must be present in the more-info screen.
        assertNotNull(host.view("iv_back"));
        host.back();
        assertTrue(host.top() instanceof RealplayDeviceConnectActivity);
    }
}
