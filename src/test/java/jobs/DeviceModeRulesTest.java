package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.StandIns;
import standin.DeviceServer;
import vfm.views.R;

/** The rules the device-mode jobs rest on: the device list's checks and rows, and which window a screen acts on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModeRulesTest extends DeviceModeBase {
    /**
     * Second DeviceServer, started only by tests that need two devices or a different device; it
     * stays null otherwise.
     */
    private DeviceServer second;

    @After
    public void stopSecond() {
        // Most tests never start a second server, so stopping is skipped when the field is still
        // null.
        if (second != null) {
            second.stop();
        }
    }

    /** A second recorder on 127.0.0.2, added as Cam2 after Cam1 (127.0.0.1). */
    private void twoDevices() throws Exception {
        second = StandIns.device(Files.createTempDirectory("devmode2"), "ip=127.0.0.2");
        addStandIn("Cam1");
        addByHand("Cam2", "127.0.0.2", second.httpPort(), "admin", "123456");
        // Cam1 is added before Cam2, so the tree must list them in that order under the header;
        // the wait allows up to 5000 ms for both rows to appear.
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Cam1", "Cam2"))));
    }

    private List<DeviceConnect> stored() {
        // A fresh DeviceDao read on every call, so each assertion sees the database as it is after
        // the preceding UI steps.
        return new DeviceDao(host.app).findAll();
    }

    /**
     * The row index counts the header as row 0; choice is a string resource id, and the menu entry
     * is found by its localized text rather than by a view id.
     */
    private void longPressThen(int row, int choice) {
        host.longItem("chn_list_devs", row);
        host.click(host.viewWithText(host.app.getString(choice)));
    }

    // ---- the device form ----

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsStored() {
        // Opens the device tree before the add form is used.
        host.click("fourmainchannelList");
        // The password is left empty, so the form must refuse the entry.
        addByHand("Cam1", "127.0.0.1", device.httpPort(), "admin", "");
        assertEquals(host.app.getString(R.string.completeContent), host.latestToast());
        // The dialog stays open after the refusal, and the user can still correct the field.
        assertTrue(host.shown("dialog_btn"));
        // Runs the app for 500 ms so that any request the form might start would have time to
        // reach the log; none may arrive and nothing may be stored.
        host.run(500);
        assertEquals(0, log.count("GetDeviceInfo.cgi"));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aWrongPasswordStillStoresTheDeviceWithNoChannels() {
        host.click("fourmainchannelList");
        addByHand("Cam1", "127.0.0.1", device.httpPort(), "admin", "wrong");
        // The server answers 401, yet the device is still stored and listed.
        assertTrue(log.logged("GetDeviceInfo.cgi -> 401"));
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Cam1"))));
        // Because the device info could not be read, the device is stored with isNvr "0".
        assertEquals("0", stored().get(0).getIsNvr());
        // Tapping the device row asks for the device info again, so the 401 line must now be
        // logged twice.
        host.item("chn_list_devs", 1);
        assertTrue(log.logged("GetDeviceInfo.cgi -> 401", 2));
        host.run(300);
        // After the second refusal, no channel rows appear under Cam1 and no toast is shown.
        assertEquals(Arrays.asList("Device list", "Cam1"), tree());
        assertTrue(host.toasts().isEmpty());
    }

    @Test
    public void storedDevicesSurviveARestartOfTheApp() {
        addStandIn("Cam1");
        // the app's screens all close; a new start reads the list from the database again
        for (int i = host.stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = host.stack.remove(i);
            c.get().finish();
            c.pause().stop().destroy();
        }
        // A new Host starts the app again, and the device list must come back from the database
        // rather than from memory.
        Host again = new Host(null);
        again.start();
        assertTrue(again.waitFor(5000, () -> again.top() instanceof RealplayDeviceConnectActivity));
        // Later helpers such as tree(), pick() and playing() read the host field, so it must point
        // at the restarted app.
        host = again;
        host.click("fourmainchannelList");
        assertEquals(Arrays.asList("Device list", "Cam1"), tree());
        // Expands Cam1 at row 1 and picks row 2, its first channel; this proves the reloaded
        // device still plays.
        pick(1, 2);
        assertTrue(playing(0));
    }

    @Test
    public void aNameThatEndsAnotherDevicesNameIsStillFree() throws Exception {
        second = StandIns.device(Files.createTempDirectory("devmode2"), "ip=127.0.0.2");
        // "HallCam1" ends with "Cam1", so the name check must compare whole names; both devices
        // are stored.
        addStandIn("HallCam1");
        addByHand("Cam1", "127.0.0.2", second.httpPort(), "admin", "123456");
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "HallCam1", "Cam1"))));
        assertEquals(2, stored().size());
    }

    @Test
    public void anEditKeepingTheNameReplacesTheRow() {
        addStandIn("Cam1");
        // The edit keeps the name Cam1 but sets a new password, which the server refuses with 401.
        longPressThen(1, R.string.Edit);
        host.type("dialog_password", "654321");
        host.click("dialog_btn");
        assertTrue(log.logged("GetDeviceInfo.cgi -> 401"));
        assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn")));
        // The edit replaces the one stored row instead of adding a second row, and the
        // device-exists toast is never shown for the device's own name.
        assertEquals(1, stored().size());
        assertEquals("654321", stored().get(0).getPwd());
        assertFalse(host.toasts().contains(host.app.getString(R.string.deviceexists)));
    }

    @Test
    public void anEditToAnotherDevicesNameIsRefused() throws Exception {
        twoDevices();
        // With both devices collapsed, row 2 is Cam2, and the dialog opens with its name.
        longPressThen(2, R.string.Edit);
        assertEquals("Cam2", host.text("dialog_device_name"));
        host.type("dialog_device_name", "Cam1");
        host.click("dialog_btn");
        assertTrue(host.waitFor(5000, () -> host.toasts().contains(host.app.getString(R.string.deviceexists))));
        // Stored rows come back in insertion order, so index 1 is still Cam2 after the refused
        // rename.
        assertEquals("Cam2", stored().get(1).getDevicename());
    }

    @Test
    public void anEditedAddressMovesTheDevice() throws Exception {
        second = StandIns.device(Files.createTempDirectory("devmode2"), "ip=127.0.0.2");
        addStandIn("Cam1");
        longPressThen(1, R.string.Edit);
        host.type("dialog_device_ip", "127.0.0.2");
        // The port field takes text, so the second server's port is typed as a string.
        host.type("dialog_port", "" + second.httpPort());
        host.click("dialog_btn");
        assertTrue(host.waitFor(5000, () -> !host.shown("dialog_btn")));
        // Moving to another address updates the one stored row in place; the name in the tree
        // stays the same.
        assertEquals(1, stored().size());
        assertEquals("127.0.0.2", stored().get(0).getDeviceip());
        assertEquals(Arrays.asList("Device list", "Cam1"), tree());
    }

    // ---- rows of the tree ----

    @Test
    public void deletingADeviceBelowAnExpandedOneDeletesThePressedOne() throws Exception {
        // Expanding Cam1 adds its four channel rows: header, Cam1, four channels and Cam2 make 7
        // rows, with Cam2 at row 6.
        twoDevices();
        host.item("chn_list_devs", 1);
        assertTrue(host.waitFor(5000, () -> tree().size() == 7));
        assertEquals("Cam2", tree().get(6));
        // A long press on row 6 must delete Cam2, the pressed device, even though the rows above
        // it have shifted.
        longPressThen(6, R.string.delete);
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Cam1"))));
        assertEquals("Cam1", stored().get(0).getDevicename());
    }

    @Test
    public void aChannelPlaysFromItsOwnDeviceAfterAnotherIsExpanded() throws Exception {
        twoDevices();
        // Expanding Cam1 first and then Cam2 at row 6 adds four more rows, 7 + 4 = 11, while row 2
        // is still Cam1's first channel.
        host.item("chn_list_devs", 1);
        assertTrue(host.waitFor(5000, () -> tree().size() == 7));
        host.item("chn_list_devs", 6);
        assertTrue(host.waitFor(5000, () -> tree().size() == 11));
        host.item("chn_list_devs", 2);
        assertTrue(playing(0));
        assertTrue(log.logged("@127.0.0.1] http POST /merlin/GetVideoUrl.cgi?camreaid=1111111111111$0&stream=1 -> 200"));
        assertEquals(0, log.count("@127.0.0.2] http POST /merlin/GetVideoUrl.cgi"));
        assertEquals("Cam1_Channel_1", host.text("fourMainrealPlayFragmentTitle1"));
    }

    @Test
    public void aLongPressAfterPlayingAChannelActsOnThePressedRow() throws Exception {
        twoDevices();
        // Playing Cam1's first channel closes the tree; when it is opened again, both devices are
        // collapsed at rows 1 and 2.
        pick(1, 2);
        assertTrue(playing(0));
        host.click("fourmainchannelList");
        assertEquals(Arrays.asList("Device list", "Cam1", "Cam2"), tree());
        // The long press on row 2 must act on Cam2 and not on Cam1, the device that was just
        // played.
        longPressThen(2, R.string.delete);
        assertTrue(host.waitFor(5000, () -> tree().equals(Arrays.asList("Device list", "Cam1"))));
        assertEquals(1, stored().size());
        assertEquals("Cam1", stored().get(0).getDevicename());
    }

    // ---- which window a screen acts on ----

    /** Channel 2 in window 2, then channel 1 in window 1: channel 1 is the last pick. */
    private void twoWindows() {
        addStandIn("Cam1");
        host.back();
        host.click("fourMainPlayFragmenttwo");
        host.click("fourMainPlayFragmenttwo");
        pick(1, 3);
        assertTrue(playing(1));
        host.click("fourMainPlayFragmentone");
        host.click("fourmainchannelList");
        pick(1, 2);
        assertTrue(playing(0));
    }

    @Test
    public void aDoubleTapOpensTheTappedWindowNotTheLastPick() {
        twoWindows();
        // Double-tapping window two must open the single screen with Channel_2 from window index
        // 1, not Channel_1, which was the last channel picked.
        host.doubleTap("fourMainPlayFragmenttwo");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity));
        assertTrue(host.waitFor(5000, () -> host.text("realPlayFragmentTitle").equals("Cam1_Channel_2")));
        assertTrue(playing(1));
        assertEquals("Channel_2", window(1).channelBean.getTitle());
    }

    @Test
    public void aChannelPickedOnTheSingleScreenStaysInItsWindow() {
        twoWindows();
        // Selects window two before switching to the single layout, so the single screen shows
        // Cam1_Channel_2.
        host.click("fourMainPlayFragmenttwo");
        layout("fourmainoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity
                && host.text("realPlayFragmentTitle").equals("Cam1_Channel_2")));
        assertTrue(host.waitForWork(5000));
        host.click("channelList");
        // On the single screen, row 4 is Channel_3, and it replaces Channel_2 in the same window.
        pick(1, 4);
        assertTrue(host.waitFor(5000, () -> host.text("realPlayFragmentTitle").equals("Cam1_Channel_3")));
        assertTrue(host.waitForWork(5000));
        // After leaving the app and coming back, window index 1 must still hold Channel_3 and play
        // it.
        host.home();
        host.reopen();
        assertTrue(playing(1));
        assertEquals("Channel_3", window(1).channelBean.getTitle());
        assertEquals("Cam1_Channel_3", host.text("realPlayFragmentTitle"));
        // Back in the four-window layout, window two shows Channel_3 and window one still shows
        // Channel_1; both keep playing.
        layout("fourScreen", "rl_goto_4");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof RealplayDeviceConnectActivity
                && host.text("fourMainrealPlayFragmentTitle2").equals("Cam1_Channel_3")));
        assertEquals("Cam1_Channel_1", host.text("fourMainrealPlayFragmentTitle1"));
        assertTrue(playing(0));
        assertTrue(playing(1));
    }

    @Test
    public void closeOnTheSecondPageAfterHomeStopsThatPagesWindow() {
        addStandIn("Cam1");
        pick(1, 2);
        assertTrue(playing(0));
        // A left swipe moves to the second page, whose first window, "five", is window index 4.
        host.swipe("nineNoscrollViewpager", "left");
        host.click("fourSecPlayFragmentfive");
        host.click("fourSecchannelList");
        pick(1, 3);
        assertTrue(playing(4));
        assertTrue(host.waitForWork(5000));
        // After home and reopen, the second page plays window 4 again.
        host.home();
        host.reopen();
        assertTrue(playing(4));
        // Close on the second page stops only window 4; window 0's entry stays in the play map
        // under key 0, and closing in window 0 removes that key.
        host.click("fourSeccloseVideo");
        assertFalse(window(4)._isPlayVideo);
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("fourSecrealPlayFragmentTitle1"));
        assertTrue(RuntimeDataCenter.instance().getRunTimePalyMap().containsKey(0));
    }

    @Test
    public void theNineWindowButtonsFollowTheirOwnWindow() {
        addStandIn("Cam1");
        host.back();
        // Switches from the four-window layout to the nine-window layout.
        layout("fourmainoneScreen", "rl_goto_9");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof NineDeviceActivity));
        // As in the four-window layout, the first tap selects window six and the second opens the
        // tree; the channel plays in window index 5.
        host.click("ninerealPlayFragmentsix");
        host.click("ninerealPlayFragmentsix");
        pick(1, 2);
        assertTrue(playing(5));
        // The sound icon follows the selected window: it shows on for window six, off after window
        // one is selected, and on again when window six, whose _isAudio stayed true, is selected.
        host.click("ninepalySound");
        assertEquals("paly_sound_1", host.icon("ninepalySound"));
        host.click("ninerealPlayFragmentone");
        assertEquals("paly_sound_0", host.icon("ninepalySound"));
        host.click("ninerealPlayFragmentsix");
        assertTrue(window(5)._isAudio);
        assertEquals("paly_sound_1", host.icon("ninepalySound"));
    }

    // ---- the single screen's settings ----

    @Test
    public void imageResetOnARecorderChannelSavesFifties() {
        addStandIn("Cam1");
        // Row 3 is Channel_2, so the recorder's image requests use Ch=1.
        pick(1, 3);
        assertTrue(playing(0));
        layout("fourmainoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.text("realPlayFragmentTitle").equals("Cam1_Channel_2")));
        buttonsPage2();
        host.click("picSetting");
        assertTrue(log.logged("GetImageCfg.cgi?Ch=1 -> 200"));
        // Reset writes 50 for all four colour values of channel 1 and then shows the saved toast.
        host.click("pop_resetting_btn");
        assertTrue(log.logged("SetImageCfg.cgi?Ch=1 { \"ImageCfg\":{ \"Ch\":0, \"Color\":{ \"Brightness\":50, \"Contrast\":50,"
                + " \"Saturation\":50, \"Hue\":50 } } }  -> 200"));
        assertTrue(host.waitFor(5000, () -> host.toasts().contains(host.app.getString(R.string.picsetOk))));
    }

    @Test
    public void imageResetOnACameraSavesFifties() throws Exception {
        // The "digi_video_in=1" option gives a device that is stored with isNvr "0", and its image
        // settings go through the Image_*EffectCfg calls with sect=0.
        second = StandIns.device(Files.createTempDirectory("devmode-ipc"), "ip=127.0.0.2", "digi_video_in=1");
        addByHand("Cam1", "127.0.0.2", second.httpPort(), "admin", "123456");
        assertTrue(host.waitFor(5000, () -> tree().contains("Cam1")));
        assertEquals("0", stored().get(0).getIsNvr());
        pick(1, 2);
        assertTrue(playing(0));
        layout("fourmainoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenDeviceActivity));
        buttonsPage2();
        host.click("picSetting");
        assertTrue(log.logged("Image_GetEffectCfg.cgi?sect=0 -> 200"));
        // The brightness is moved to 80 first, so the reset must still send 50 for all five
        // values.
        host.seek("pop_light_seekbar", 80);
        host.click("pop_resetting_btn");
        assertTrue(log.logged("Image_SetEffectCfg.cgi?sect=0 { \"EFFECT\":{ \"luminance\":50, \"contrast\":50,"
                + " \"saturation\":50, \"sharpness\":50, \"hue\":50 } }  -> 200"));
        assertTrue(host.waitFor(5000, () -> host.toasts().contains(host.app.getString(R.string.picsetOk))));
    }

    @Test
    public void deletingAPresetTakesTheNumberOnTheWheels() {
        singleWindow();
        buttonsPage2();
        host.click("oneScreen_Show");
        host.clickWhenShown("setyuzhidian");
        assertTrue(host.waitFor(3000, () -> host.shown("addyuzhidian")));
        host.click("addyuzhidian");
        // The add button stores preset 1, the number shown before the wheel is moved.
        assertTrue(log.logged("\"cmd\":0, \"Channel\": 0, \"PresetId\": 1,"));
        // Treats the wheel as five rows tall: a drag up by two rows turns it from 1 to 3, and the
        // delete request must carry PresetId 3, the number now on the wheel.
        float unit = host.view("three").getHeight() / 5f;
        host.touch("three", 0, -2 * unit, 200);
        host.click("deleteyuzhidian");
        assertTrue(log.logged("\"cmd\":1, \"Channel\": 0, \"PresetId\": 3,"));
    }
}
