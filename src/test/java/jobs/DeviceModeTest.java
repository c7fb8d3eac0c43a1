/*
 * Robolectric tests with one test per device-mode job and per live-view job on device channels,
 * built on DeviceModeBase's host, device, log and helpers. The tests add, edit, delete or search
 * for a device through the tree and dialogs; play channels in chosen windows and across layouts,
 * pages and home/reopen; and use the stream, talk, PTZ, preset, image, close, full-screen, sound,
 * snapshot and record controls. Results are checked in the server's request log, in DeviceDao
 * rows, in each window's state (window(i) with _isPlayVideo, _isAudio and channelBean), in
 * RuntimeDataCenter's play map, and in icons, titles and toasts. A few tests replace device with a
 * server started with other options, such as another address or other credentials.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.OneScreenHeigthActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.SixteenDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import host.StandIns;
import vfm.views.R;

/** The device-mode jobs, and the live-view jobs on device channels, one test each. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModeTest extends DeviceModeBase {

    @Test
    public void aDeviceAddedByHandIsListedAsARecorder() {
        host.click("fourmainchannelList");
        addByHand("Cam1", "127.0.0.1", device.httpPort(), "admin", "123456");
        // A successful GetDeviceInfo marks the device as a recorder: the tree uses the recorder
        // icon and the row is stored with isNvr "1".
        assertTrue(log.logged("http POST /merlin/GetDeviceInfo.cgi -> 200"));
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Cam1"))));
        assertEquals(R.drawable.device_connected_nvr, treeIcon(1));
        assertEquals("1", new DeviceDao(host.app).findAll().get(0).getIsNvr());
    }

    /**
     * Reads the icon id straight from the tree's adapter; row 0 is the header, so devices start at
     * row 1.
     */
    private int treeIcon(int row) {
        return ((Basic.View.TreeCtrlAdapter) ((android.widget.ListView) host.view("chn_list_devs")).getAdapter())
                .getItem(row).getIcon();
    }

    @Test
    public void aDeviceFoundOnTheLanIsAddedWithItsOwnDetails() {
        // The LAN search is aimed at the server's search port through a system property, and
        // finally clears it so later tests are not affected.
        System.setProperty("vfm.search.address", "127.0.0.1:" + device.searchPort());
        try {
            host.click("fourmainchannelList");
            // Row 0, the header, opens the add choices, including the search.
            host.item("chn_list_devs", 0);
            host.click("ll_device_search");
            assertTrue(host.waitFor(5000, () -> host.shown("tv_dev_name")));
            assertEquals("Standin NVR", host.text("tv_dev_name"));
            assertEquals("NVR:127.0.0.1", host.text("tv_dev_desc"));
            // Choosing the found entry fills the add dialog with the name, address and HTTP port
            // the server reported, and with user admin.
            host.item("lv_search_online_dev", 0);
            assertEquals("Standin NVR", host.text("dialog_device_name"));
            assertEquals("127.0.0.1", host.text("dialog_device_ip"));
            assertEquals("" + device.httpPort(), host.text("dialog_port"));
            assertEquals("admin", host.text("dialog_username"));
            host.click("dialog_btn");
            assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn")));
            // The search screen stays open after the save, so back returns to the tree.
            host.back();
            assertTrue(host.waitFor(5000, () -> tree().contains("Standin NVR")));
        } finally {
            System.clearProperty("vfm.search.address");
        }
    }

    @Test
    public void anEditedDeviceReplacesItsRow() {
        addStandIn("Cam1");
        host.longItem("chn_list_devs", 1);
        // The edit dialog is prefilled with the stored name and password.
        host.click(host.viewWithText(host.app.getString(R.string.Edit)));
        assertEquals("Cam1", host.text("dialog_device_name"));
        assertEquals("123456", host.text("dialog_password"));
        host.type("dialog_device_name", "Hall");
        host.click("dialog_btn");
        // Renaming replaces the row instead of adding one, so exactly one device stays stored.
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Hall"))));
        assertEquals(1, new DeviceDao(host.app).findAll().size());
    }

    @Test
    public void aDeletedDeviceLeavesTheTree() {
        addStandIn("Cam1");
        host.longItem("chn_list_devs", 1);
        host.click(host.viewWithText(host.app.getString(R.string.delete)));
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list"))));
        assertTrue(new DeviceDao(host.app).findAll().isEmpty());
    }

    @Test
    public void aChannelPickedFromTheTreePlaysInTheTappedWindow() {
        addStandIn("Cam1");
        host.back();
        // The first tap selects window two and the second opens the tree, which must then be
        // shown.
        host.click("fourMainPlayFragmenttwo");
        host.click("fourMainPlayFragmenttwo");
        assertTrue(host.shown("chn_list_devs"));
        // Row 3 is Channel_2; it is requested with stream=1 and plays in window index 1.
        pick(1, 3);
        assertTrue(log.logged("GetVideoUrl.cgi?camreaid=1111111111111$1&stream=1 -> 200"));
        assertTrue(playing(1));
        assertTrue(host.waitForWork(5000));
        // The window keeps the play URL returned by the device.
        assertEquals("rtsp://127.0.0.1:554/live/id=2&type=1", window(1).channelBean.getPlayurl());
        assertEquals("Cam1_Channel_2", host.text("fourMainrealPlayFragmentTitle2"));
        assertTrue(host.toasts().contains(host.app.getString(R.string.sucdeviceAdd)));
        // Window 0 is not started by a pick meant for window two.
        assertFalse(window(0)._isPlayVideo);
    }

    @Test
    public void eachSplitShowsThePlayingWindow() {
        playFirstWindow(1);
        // Goes through the 9-, 16-, 1- and 4-window layouts; window 0 must keep Channel_1 and play
        // in each, and layOutBottom is hidden in the 9- and 4-window layouts.
        layout("fourmainoneScreen", "rl_goto_9");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof NineDeviceActivity
                && host.text("ninerealPlayFragmentTitle1").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
        assertFalse(host.shown("layOutBottom"));
        layout("nineoneScreen", "rl_goto_16");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SixteenDeviceActivity
                && host.text("SixtnrealPlayFragmentTitle1").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
        layout("SixtnoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity
                && host.text("realPlayFragmentTitle").equals("Cam1_Channel_1")));
        layout("fourScreen", "rl_goto_4");
        assertTrue(host.screen(), host.waitFor(5000, () -> host.top() instanceof RealplayDeviceConnectActivity
                && host.text("fourMainrealPlayFragmentTitle1").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
        assertFalse(host.shown("layOutBottom"));
    }

    @Test
    public void theShownPagePlaysAgainAfterPagingAndAfterHome() {
        playFirstWindow(1);
        // The second page shows windows 5 to 8, and window 0 stops while its page is hidden.
        host.swipe("nineNoscrollViewpager", "left");
        assertTrue(host.shown("fourSecPlayFragmentfive"));
        assertFalse(window(0)._isPlayVideo);
        // Swiping back plays window 0 again with its title restored.
        host.swipe("nineNoscrollViewpager", "right");
        assertTrue(playing(0));
        assertTrue(host.waitFor(3000, () -> host.text("fourMainrealPlayFragmentTitle1").equals("Cam1_Channel_1")));
        assertTrue(host.waitForWork(5000));
        // Home stops window 0, and reopening plays it again.
        host.home();
        assertFalse(window(0)._isPlayVideo);
        host.reopen();
        assertTrue(playing(0));
    }

    @Test
    public void theStreamButtonSwitchesTheSelectedWindowBetweenMainAndSub() throws Exception {
        device.stop();
        device = StandIns.device(Files.createTempDirectory("stream"), "ip=127.0.0.31");
        addByHand("Cam1", "127.0.0.31", device.httpPort(), "admin", "123456");
        assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn") && tree().contains("Cam1")));
        pick(1, 2);
        assertTrue(playing(0));
        // The stream number is appended to this prefix: the pick asks for 1, the first button
        // press asks for 0, and the second asks for 1 again, so "1 -> 200" must appear twice.
        String request = "@127.0.0.31] http POST /merlin/GetVideoUrl.cgi?camreaid=1111111111111$0&stream=";
        assertTrue(log.logged(request + "1 -> 200"));
        host.click("mainmainAndSubStream");
        assertTrue(log.logged(request + "0 -> 200"));
        assertTrue(playing(0));
        // After the switch, the play map's entry for window 0 holds the URL the device returned,
        // with type=0.
        assertEquals("rtsp://127.0.0.31:554/live/id=1&type=0", RuntimeDataCenter.instance().getRunTimePalyMap().get(0).getPlayurl());
        assertEquals("main_and_sub_stream_main", host.icon("mainmainAndSubStream"));
        host.click("mainmainAndSubStream");
        assertTrue(log.logged(request + "1 -> 200", 2));
        assertTrue(playing(0));
        assertEquals("main_and_sub_stream_sub", host.icon("mainmainAndSubStream"));
    }

    @Test
    public void talkStartsAndStopsOnTheDevice() {
        singleWindow();
        buttonsPage2();
        host.click("realPlayTalk");
        // Talk logs in before it starts, and the icon changes only after that; the second press
        // stops talk and resets the icon.
        assertTrue(log.logged("cuLogin seq="));
        assertTrue(log.logged("cuStartTalk"));
        assertTrue(host.waitFor(3000, () -> host.icon("realPlayTalk").equals("talking_1")));
        host.click("realPlayTalk");
        assertTrue(log.logged("cuStopTalk"));
        assertTrue(host.waitFor(3000, () -> host.icon("realPlayTalk").equals("talking_0")));
    }

    @Test
    public void aDoubleTapOnTheSingleWindowOpensTheLayouts() {
        singleWindow();
        host.doubleTap("realPlayFragment");
        // A double tap on the single window opens the layout choices, including rl_goto_4.
        assertTrue(host.shown("rl_goto_4"));
    }

    @Test
    public void aSwipeAPinchAndTheZoomButtonMoveTheCamera() {
        singleWindow();
        // A left swipe sends two PtzCtrl requests: one with operation=4 and speed=1, then one with
        // operation=0 and speed=3.
        host.swipe("realPlayFragment", "left");
        assertTrue(log.logged("PtzCtrl.cgi?operation=4&speed=1&channelno=0&value=0 -> 200"));
        assertTrue(log.logged("PtzCtrl.cgi?operation=0&speed=3&channelno=0&value=0 -> 200"));
        // the second finger put down again, with pointer id 2
        host.pinch("realPlayFragment", "out", 2);
        assertTrue(log.logged("PtzCtrl.cgi?operation=10&"));
        buttonsPage2();
        host.click("oneScreen_Show");
        host.clickWhenShown("setfocal");
        assertTrue(host.waitFor(3000, () -> host.shown("bigfocal")));
        // Counts the matching zoom requests before the touch, so the touch must add one more,
        // followed by an operation=0 request.
        int zooms = log.count("PtzCtrl.cgi?operation=10&speed=1&channelno=0&value=0 -> 200");
        host.touch("bigfocal", 0, 0, 200);
        assertTrue(log.logged("PtzCtrl.cgi?operation=10&speed=1&channelno=0&value=0 -> 200", zooms + 1));
        assertTrue(log.logged("PtzCtrl.cgi?operation=0&speed=1&channelno=0&value=0 -> 200"));
    }

    @Test
    public void thePresetOnTheWheelsIsCalledAndSaved() {
        singleWindow();
        buttonsPage2();
        host.click("oneScreen_Show");
        host.clickWhenShown("setyuzhidian");
        assertTrue(host.waitFor(3000, () -> host.shown("addyuzhidian")));
        // Treats the wheel as five rows tall and drags it up by two rows; the action button then
        // sends operation=20 with value=21, and the add button saves PresetId 21.
        float unit = host.view("two").getHeight() / 5f;
        host.touch("two", 0, -2 * unit, 200);
        host.touch("actionyuzhidian", 0, 0, 100);
        assertTrue(log.logged("PtzCtrl.cgi?operation=20&speed=1&channelno=0&value=21 -> 200"));
        host.click("addyuzhidian");
        assertTrue(log.logged("ModPTZPresetCfg.cgi { \"cmd\":0, \"Channel\": 0, \"PresetId\": 21,"));
    }

    @Test
    public void imageSettingsShowTheDevicesValuesAndSaveAChangeAndAReset() throws Exception {
        device.stop();
        // A server with user viewer and password pw2; the inherited user and password fields are
        // set to match before singleWindow() adds the device.
        device = StandIns.device(Files.createTempDirectory("image"), "cu_port=0", "user=viewer", "password=pw2");
        user = "viewer";
        password = "pw2";
        singleWindow();
        buttonsPage2();
        host.click("picSetting");
        // The image window reads Ch=0 and shows a brightness of 50; moving it to 70 and pressing
        // OK writes Brightness 70.
        assertTrue(log.logged("GetImageCfg.cgi?Ch=0 -> 200"));
        assertTrue(host.waitFor(3000, () -> host.text("pop_tv_light").equals("50")));
        host.seek("pop_light_seekbar", 70);
        host.click("pop_ok_btn");
        assertTrue(log.logged("SetImageCfg.cgi?Ch=0  { \"ImageCfg\" :{\"Ch\":0,\"Color\":{\"Brightness\":70,"));
        assertTrue(host.waitFor(3000, () -> host.toasts().contains(host.app.getString(R.string.picsetOk))));
        host.click("picSetting");
        // Reopening reads 70 back from the device; the reset then must produce a second saved
        // toast.
        assertTrue(host.waitFor(3000, () -> host.text("pop_tv_light").equals("70")));
        host.click("pop_resetting_btn");
        String ok = host.app.getString(R.string.picsetOk);
        assertTrue(host.waitFor(3000, () -> Collections.frequency(host.toasts(), ok) == 2));
    }

    @Test
    public void closingTheSelectedWindowEmptiesIt() {
        playFirstWindow(1);
        // Close empties window 0, restores the placeholder title and removes key 0 from the play
        // map.
        host.click("fourmaincloseVideo");
        assertFalse(window(0)._isPlayVideo);
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("fourMainrealPlayFragmentTitle1"));
        assertFalse(RuntimeDataCenter.instance().getRunTimePalyMap().containsKey(0));
    }

    @Test
    public void fullScreenPlaysTheChannelWithItsBar() {
        singleWindow();
        // Full screen must keep playing Channel_1; a tap on the root shows the bar, and returnBack
        // goes back to the single screen, which is still playing.
        host.click("gotoFullScree");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenHeigthActivity));
        assertTrue(playing(0));
        assertEquals("Channel_1", window(0).channelBean.getTitle());
        host.click("root");
        assertTrue(host.waitFor(3000, () -> host.shown("returnBack")));
        host.click("returnBack");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity
                && host.text("realPlayFragmentTitle").equals("Cam1_Channel_1")));
        assertTrue(playing(0));
    }

    @Test
    public void soundPlaysForTheSelectedWindowOnly() {
        playFirstWindow(1);
        host.click("fourMainPlayFragmenttwo");
        host.click("fourMainPlayFragmenttwo");
        pick(1, 3);
        assertTrue(playing(1));
        // Sound is on for window 1 only; switching it on for window 0 turns window 1 off, and a
        // second press turns window 0 off and resets the icon.
        host.click("mainpalySound");
        assertTrue(window(1)._isAudio);
        assertEquals("paly_sound_1", host.icon("mainpalySound"));
        host.click("fourMainPlayFragmentone");
        host.click("mainpalySound");
        assertTrue(window(0)._isAudio);
        assertFalse(window(1)._isAudio);
        host.click("mainpalySound");
        assertFalse(window(0)._isAudio);
        assertEquals("paly_sound_0", host.icon("mainpalySound"));
    }

    @Test
    public void aSnapshotIsWrittenAndNamed() {
        singleWindow();
        buttonsPage2();
        host.click("realPlayCutPic");
        // The toast carries the saved path: the channel title, then 14 digits, then .bmp. The file
        // under V_Setting.imagesPath must not be empty.
        String shown = host.latestToast();
        assertTrue(shown, shown.matches("vfm/images/Cam1_Channel_1_\\d{14}\\.bmp"));
        assertTrue(new File(V_Setting.imagesPath, shown.substring("vfm/images/".length())).length() > 0);
    }

    @Test
    public void aRecordingIsWrittenWhileTheButtonIsOn() {
        singleWindow();
        buttonsPage2();
        host.click("realPlayRecord");
        // The toast names a .dav file under vfm/record; the record icon stays on while recording,
        // the file must grow above zero bytes, and a second press turns the icon off.
        String shown = host.latestToast();
        assertTrue(shown, shown.matches("vfm/record/Cam1_Channel_1_\\d{14}\\.dav"));
        assertEquals("real_play_record_1", host.icon("realPlayRecord"));
        File file = new File(V_Setting.rcordPath, shown.substring("vfm/record/".length()));
        assertTrue(host.waitFor(3000, () -> file.length() > 0));
        host.click("realPlayRecord");
        assertEquals("real_play_record_0", host.icon("realPlayRecord"));
    }
}
