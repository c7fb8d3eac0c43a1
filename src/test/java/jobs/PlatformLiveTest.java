/*
 * Logs in against a PlatformServer and checks live view across the app's one-, four-, nine- and
 * sixteen-window screens: which channel plays in which window, stream choice, sound, talk,
 * snapshot, recording and camera control. start resets the SDK and runtime data and calls
 * StandIns.logIn, so every test begins logged in; stop logs out and clears the data again. Play
 * state is read from the RealPlayServer objects in RuntimeDataCenter's map, keyed by window index
 * from 0, and the played URL through reflection on the private videoBean field; requests are read
 * from StandInLog. The helpers build on each other: pick chooses a channel, playGateInWindow2 uses
 * it, and oneScreenWithGate goes on to the single-window layout.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.support.v4.content.LocalBroadcastManager;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.realPlay.activity.NineScreenActivity;
import com.garmevan.realPlay.activity.OneScreenActivity;
import com.garmevan.realPlay.activity.OneScreenHeigthActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.SixteenScreenActivity;
import com.garmevan.realPlay.service.RealPlayServer;
import com.pl.wheelview.WheelView;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Host;
import host.StandInLog;
import host.StandIns;
import standin.PlatformServer;
import vfm.views.R;

/**
 * Platform live view, from the app's start against the platform stand-in and the
 * native player stand-in. What the app sent is read from the stand-in's log lines; what the player
 * was handed, from the window's play state and the URL it played.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformLiveTest {
    /**
     * Prefix of the video request line for channel $0 of device 1200000000001; tests append the
     * stream type and " -> 200". The tests pair type 1 with a main URL and type 2 with a sub URL,
     * as theStreamButtonSwitchesTheSelectedWindowBetweenMainAndSub shows.
     */
    private static final String GATE_CH1 = "cuRequestVideo id=1 cameraid=1200000000001$0 type=1 streamtype=";
    /**
     * The cameraid of Warehouse NVR's first channel, matched alone so a request of any stream type
     * counts.
     */
    private static final String NVR_CH1 = "cameraid=1200000000002$0";

    private PlatformServer platform;
    private Host host;
    private StandInLog log;

    @Before
    public void start() throws Exception {
        host = new Host(null);
        log = new StandInLog(host);
        Path dir = Files.createTempDirectory("live");
        platform = StandIns.platform(dir);
        NetSdk.getInstance().logout();
        RuntimeDataCenter.instance().clearData();
        StandIns.logIn(host, platform, platform.getHttpPort());
    }

    @After
    public void stop() {
        NetSdk.getInstance().logout();
        RuntimeDataCenter.instance().clearData();
        platform.stop();
        log.close();
    }

    /**
     * Window indexes start at 0: realPlayFragment2 is window 1, the second page's first window is
     * 4 and the third page's is 8; get returns null when the map has no entry for that index.
     */
    private RealPlayServer window(int index) {
        return RuntimeDataCenter.instance().getRealPlayServerMap().get(index);
    }

    /**
     * Waits up to 10 s for the window to exist and report _isPlayVideo; the null check is needed
     * because the map entry may not be there yet.
     */
    private boolean playing(int index) {
        return host.waitFor(10000, () -> window(index) != null && window(index)._isPlayVideo);
    }

    /** The URL the window handed to the player. */
    private static String url(RealPlayServer server) throws ReflectiveOperationException {
        // Throws ReflectiveOperationException if RealPlayServer has no field named videoBean,
        // failing the calling test.
        Field f = RealPlayServer.class.getDeclaredField("videoBean");
        f.setAccessible(true);
        return ((VideoBean) f.get(server)).getUrl();
    }

    /** Picks a channel in the shown channel list: a device row (expanded), then a channel row. */
    private void pick(int deviceRow, int channelRow) {
        // Row indexes count visible rows: pick(1, 2) expands Gate and takes its first channel,
        // pick(2, 3) gives Warehouse NVR_ch1, and pick(3, 4) the first channel of the offline
        // third device.
        assertTrue(host.waitFor(5000, () -> host.shown("chn_list_devs")));
        host.item("chn_list_devs", deviceRow);
        host.item("chn_list_devs", channelRow);
    }

    /** On the first live screen: the second window, channel list, Gate ch1. */
    private void playGateInWindow2() {
        host.click("realPlayFragment2");
        host.click("channelList");
        pick(1, 2);
        // Window 2 on screen is index 1 in the map.
        assertTrue(playing(1));
    }

    /** The layout button, then one of the popup's layouts. */
    private void layout(String button, String choice) {
        host.clickWhenShown(button);
        host.clickWhenShown(choice);
    }

    /** Gate ch1 in window 2, then the single-window screen playing it. */
    private void oneScreenWithGate() {
        playGateInWindow2();
        layout("oneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenActivity));
        // The single-window screen asks for stream type 1, where the grid asked for type 2.
        assertTrue(log.logged(GATE_CH1 + "1 -> 200"));
        assertTrue(playing(1));
    }

    /** The second page of buttons under the single window. */
    private void buttonsPage2() {
        // A leftward drag across the flipper turns to the second page; realPlayCutPic becoming
        // visible confirms it.
        host.touch("ViewFlipper1", -200, 0, 100);
        assertTrue(host.waitFor(3000, () -> host.shown("realPlayCutPic")));
    }

    /**
     * Picking into window 2 requests stream type 2 and plays a sub URL on port 8554 with a numeric
     * token; the URL itself is the assert message on failure. Window 1 keeps the onclickAddDevice
     * title and does not play.
     */
    @Test
    public void aChannelPickedFromTheTreePlaysInTheChosenWindow() throws Exception {
        host.click("realPlayFragment2");
        host.click("channelList");
        pick(1, 2);
        assertTrue(log.logged(GATE_CH1 + "2 -> 200"));
        assertTrue(playing(1));
        assertTrue(url(window(1)), url(window(1)).matches("rtsp://127\\.0\\.0\\.1:8554/live/1200000000001/0/sub\\?token=\\d+"));
        assertEquals("Gate_ch1", host.text("realPlayFragmentTitle2"));
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("realPlayFragmentTitle1"));
        assertFalse(window(0)._isPlayVideo);
    }

    /**
     * The same channel picked for window 3 is refused with HaveOpenVoid: exactly one video request
     * is logged and map index 2 stays idle.
     */
    @Test
    public void aChannelAlreadyPlayingIsRefused() {
        playGateInWindow2();
        host.click("realPlayFragment3");
        host.click("channelList");
        pick(1, 2);
        assertEquals(host.app.getString(R.string.HaveOpenVoid), host.latestToast());
        assertEquals(1, log.count("cuRequestVideo"));
        assertFalse(window(2)._isPlayVideo);
    }

    /**
     * The offline device's channel gives the noline toast, no request with its id is logged, and
     * window 1 stays empty.
     */
    @Test
    public void anOfflineDevicesChannelDoesNotPlay() {
        host.click("realPlayFragment1");
        host.click("channelList");
        pick(3, 4);
        assertTrue(host.toasts().contains(host.app.getString(R.string.noline)));
        assertFalse(log.text().contains("cameraid=1200000000003"));
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("realPlayFragmentTitle1"));
        assertFalse(window(0)._isPlayVideo);
    }

    /**
     * With no window tapped on the four-window screen, the picked channel lands in window 0 and
     * its title shows Gate_ch1.
     */
    @Test
    public void onTheFourPageScreenAChannelPickedWithNoWindowTappedPlaysInTheSelectedOne() {
        host.click("showMain");
        host.click("realPlay");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof RealPlayActivity && host.shown("fourmainchannelList")));
        host.click("fourmainchannelList");
        pick(1, 2);
        assertTrue(log.logged(GATE_CH1 + "2 -> 200"));
        assertTrue(playing(0));
        assertEquals("Gate_ch1", host.text("fourMainrealPlayFragmentTitle1"));
    }

    /**
     * Each layout change requests the window's channel again: the nine grid gives a second type 2
     * request, the sixteen grid a third, and the single screen switches to type 1, still in window
     * index 1.
     */
    @Test
    public void eachLayoutReplaysTheWindowsChannel() {
        playGateInWindow2();
        layout("oneScreen", "rl_goto_9");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof NineScreenActivity));
        assertTrue(log.logged(GATE_CH1 + "2 -> 200", 2));
        assertTrue(playing(1));
        assertEquals("Gate_ch1", host.text("ninerealPlayFragmentTitle2"));
        layout("nineoneScreen", "rl_goto_16");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof SixteenScreenActivity));
        assertTrue(log.logged(GATE_CH1 + "2 -> 200", 3));
        assertEquals("Gate_ch1", host.text("SixtnrealPlayFragmentTitle2"));
        layout("SixtnoneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenActivity));
        assertTrue(log.logged(GATE_CH1 + "1 -> 200"));
        assertTrue(playing(1));
        assertEquals("Gate_ch1", host.text("realPlayFragmentTitle"));
    }

    /**
     * NVR picked on the single screen replaces Gate in window index 1; back on the four grid it is
     * titled in window 2 while window 1 stays empty, and the grid requests it a second time.
     */
    @Test
    public void aChannelPickedOnTheSingleScreenStaysInItsWindowOnTheGrid() {
        oneScreenWithGate();
        host.click("channelList");
        pick(2, 3);
        assertTrue(log.logged(NVR_CH1));
        layout("fourScreen", "rl_goto_4");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof RealPlayActivity && host.shown("fourMainrealPlayFragmentTitle2")));
        assertTrue(host.waitFor(5000, () -> "Warehouse NVR_ch1".equals(host.text("fourMainrealPlayFragmentTitle2"))));
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("fourMainrealPlayFragmentTitle1"));
        assertTrue(log.logged(NVR_CH1, 2));
    }

    /**
     * Swiping to another page stops the shown page's video and swiping back requests Gate again
     * (second time); home stops it a second time and reopening requests it a third time, with the
     * title kept.
     */
    @Test
    public void onlyTheShownPagePlaysAndItResumesAfterHome() {
        host.click("showMain");
        host.click("realPlay");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof RealPlayActivity && host.shown("fourMainPlayFragment1")));
        host.click("fourMainPlayFragment1");
        pick(1, 2);
        assertTrue(playing(0));
        // the screen's start-up replay may still be on its way to the picked channel; it ends before the page is left
        assertTrue(host.waitForWork(5000));
        host.swipe("nineNoscrollViewpager", "left");
        assertTrue(log.logged("cuStopVideo"));
        assertTrue(host.waitFor(3000, () -> !window(0)._isPlayVideo));
        host.swipe("nineNoscrollViewpager", "right");
        assertTrue(log.logged(GATE_CH1, 2));
        assertTrue(playing(0));
        assertTrue(host.waitForWork(5000));
        host.home();
        assertTrue(log.logged("cuStopVideo", 2));
        host.reopen();
        assertTrue(log.logged(GATE_CH1, 3));
        assertTrue(playing(0));
        assertEquals("Gate_ch1", host.text("fourMainrealPlayFragmentTitle1"));
    }

    /**
     * Two left swipes reach page three, whose first window is index 8; leaving it to the left
     * stops that window's video.
     */
    @Test
    public void leavingThePageThreeStopsItsOwnWindows() {
        host.click("showMain");
        host.click("realPlay");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof RealPlayActivity && host.shown("fourMainPlayFragment1")));
        host.swipe("nineNoscrollViewpager", "left");
        host.swipe("nineNoscrollViewpager", "left");
        assertTrue(host.waitFor(3000, () -> host.shown("fourThreePlayFragment1")));
        host.click("fourThreePlayFragment1");
        host.click("fourThreePlayFragment1");
        pick(2, 3);
        assertTrue(playing(8));
        host.swipe("nineNoscrollViewpager", "left");
        assertTrue(log.logged("cuStopVideo"));
        assertTrue(host.waitFor(3000, () -> !window(8)._isPlayVideo));
    }

    /** Two channels on 9 windows, then 4 windows, a channel on page 2, back and home, at a user's pace (two seconds a step). */
    @Test
    public void pagingTheFourWindowScreenStopsEachSessionItOpenedOnce() throws Exception {
        // the screens of earlier tests still take the resume broadcast and would play on their own players
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // With the static mInstance set to null, LocalBroadcastManager.getInstance builds a fresh
        // manager, so receivers registered by earlier screens no longer get broadcasts.
        broadcasts.set(null, null);
        layout("oneScreen", "rl_goto_9");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof NineScreenActivity));
        host.click("ninechannelList");
        pick(1, 2);
        host.click("ninerealPlayFragment2");
        host.click("ninechannelList");
        pick(2, 3);
        assertTrue(playing(0) && playing(1));
        layout("nineoneScreen", "rl_goto_4");
        // Each run(2000) lets two seconds pass between steps, the pace the comment above names.
        host.run(2000);
        assertTrue(playing(0) && playing(1));
        host.swipe("nineNoscrollViewpager", "left");
        host.click("fourSecPlayFragment1");
        host.click("fourSecPlayFragment1");
        // The first window of page two is index 4.
        pick(2, 4);
        host.run(2000);
        assertTrue(playing(4));
        host.swipe("nineNoscrollViewpager", "right");
        host.run(2000);
        assertTrue(playing(0) && playing(1));
        host.home();
        // Waits until there are at least as many stops as requests, since the stops follow home
        // asynchronously.
        assertTrue(host.waitFor(5000, () -> log.count("cuStopVideo") >= log.count("cuRequestVideo")));
        // Only stop lines with client id 1 are matched; group 1 is the session number.
        Matcher stop = Pattern.compile("cuStopVideo id=1 session=(\\d+)").matcher(log.text());
        Set<String> stopped = new HashSet<>();
        while (stop.find()) {
            stopped.add(stop.group(1));
        }
        // Equal counts and as many distinct sessions as requests mean each session was stopped
        // once: e.g. 3 requests with one session stopped twice would give 4 stops or only 2
        // distinct ids, and one assert fails.
        assertEquals(log.count("cuRequestVideo"), log.count("cuStopVideo"));
        assertEquals(log.count("cuRequestVideo"), stopped.size());
    }

    /**
     * Closing the selected window 2 stops its video, resets its title to onclickAddDevice and
     * removes index 1 from the runtime play map.
     */
    @Test
    public void closeEmptiesTheSelectedWindow() {
        playGateInWindow2();
        host.click("closeVideo");
        assertTrue(log.logged("cuStopVideo"));
        assertTrue(host.waitFor(3000, () -> !window(1)._isPlayVideo));
        assertEquals(host.app.getString(R.string.onclickAddDevice), host.text("realPlayFragmentTitle2"));
        assertNull(RuntimeDataCenter.instance().getRunTimePalyMap().get(1));
    }

    /**
     * Full screen plays in window index 0 with a second type 1 request; tapping root shows the
     * bar, and returnBack goes back to the single screen with a third request.
     */
    @Test
    public void fullScreenPlaysTheChannelWithItsBar() {
        oneScreenWithGate();
        host.click("gotoFullScree");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenHeigthActivity));
        assertTrue(log.logged(GATE_CH1 + "1 -> 200", 2));
        assertTrue(playing(0));
        host.click("root");
        assertTrue(host.shown("returnBack"));
        host.click("returnBack");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenActivity));
        assertTrue(log.logged(GATE_CH1 + "1 -> 200", 3));
    }

    /**
     * Window 0 first plays NVR with sound on; after Gate goes full screen, which also plays in
     * index 0, window 0 has _isAudio false once pending work finishes.
     */
    @Test
    public void fullScreenTakesTheSoundStateOfItsOwnWindow() {
        host.click("realPlayFragment1");
        host.click("channelList");
        pick(2, 3);
        assertTrue(playing(0));
        host.click("palySound");
        assertTrue(window(0)._isAudio);
        oneScreenWithGate();
        host.click("gotoFullScree");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenHeigthActivity));
        assertTrue(playing(0));
        assertTrue(host.waitForWork(5000));
        assertFalse(window(0)._isAudio);
    }

    /**
     * Without a playing video, full screen shows open_voide_first and the single screen stays on
     * top.
     */
    @Test
    public void fullScreenWithNoVideoAsksForOneFirst() {
        layout("oneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenActivity));
        host.click("gotoFullScree");
        assertTrue(host.waitFor(3000, () -> host.app.getString(R.string.open_voide_first).equals(host.latestToast())));
        assertTrue(host.top() instanceof OneScreenActivity);
    }

    /**
     * Sound follows the selected window: turning it on for window 1 sets its icon to paly_sound_1,
     * selecting window 2 turns window 1's sound off and the icon to paly_sound_0, and toggling
     * there affects only index 1.
     */
    @Test
    public void soundPlaysInTheSelectedWindowOnly() {
        host.click("realPlayFragment1");
        host.click("channelList");
        pick(1, 2);
        assertTrue(playing(0));
        host.click("realPlayFragment2");
        host.click("realPlayFragment2");
        pick(2, 3);
        assertTrue(playing(1));
        host.click("realPlayFragment1");
        host.click("palySound");
        assertTrue(window(0)._isAudio);
        assertEquals("paly_sound_1", host.icon("palySound"));
        host.click("realPlayFragment2");
        assertFalse(window(0)._isAudio);
        assertEquals("paly_sound_0", host.icon("palySound"));
        host.click("palySound");
        assertTrue(window(1)._isAudio);
        assertFalse(window(0)._isAudio);
        host.click("palySound");
        assertFalse(window(1)._isAudio);
        assertEquals("paly_sound_0", host.icon("palySound"));
    }

    /**
     * Full screen starts on the main icon; the switch asks for type 2 (second such request, after
     * the grid's) and shows the sub icon, and switching back gives a third type 1 request.
     */
    @Test
    public void fullScreenSwitchesBetweenMainAndSubStream() {
        oneScreenWithGate();
        assertEquals("main_and_sub_stream_main", host.icon("mainAndSubStream"));
        host.click("gotoFullScree");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenHeigthActivity));
        assertTrue(log.logged(GATE_CH1 + "1 -> 200", 2));
        assertTrue(playing(0));
        host.click("root");
        host.click("mainAndSubStream");
        assertTrue(log.logged(GATE_CH1 + "2 -> 200", 2));
        assertTrue(playing(0));
        assertEquals("main_and_sub_stream_sub", host.icon("mainAndSubStream"));
        host.click("mainAndSubStream");
        assertTrue(log.logged(GATE_CH1 + "1 -> 200", 3));
        assertEquals("main_and_sub_stream_main", host.icon("mainAndSubStream"));
    }

    /**
     * A channel picked on the grid starts on sub; the button switches it to a main URL with type
     * 1, then back to sub with a second type 2 request.
     */
    @Test
    public void theStreamButtonSwitchesTheSelectedWindowBetweenMainAndSub() throws Exception {
        playGateInWindow2();
        assertEquals("main_and_sub_stream_sub", host.icon("mainAndSubStream"));
        host.click("mainAndSubStream");
        assertTrue(log.logged(GATE_CH1 + "1 -> 200"));
        assertTrue(playing(1));
        assertTrue(url(window(1)), url(window(1)).matches("rtsp://127\\.0\\.0\\.1:8554/live/1200000000001/0/main\\?token=\\d+"));
        assertEquals("main_and_sub_stream_main", host.icon("mainAndSubStream"));
        host.click("mainAndSubStream");
        assertTrue(log.logged(GATE_CH1 + "2 -> 200", 2));
        assertTrue(playing(1));
        assertEquals("main_and_sub_stream_sub", host.icon("mainAndSubStream"));
    }

    /**
     * The toast is the picture's relative path, the channel title plus fourteen digits with .bmp;
     * the file with that name under V_Setting.imagesPath must be non-empty.
     */
    @Test
    public void snapshotWritesTheWindowsPicture() {
        oneScreenWithGate();
        buttonsPage2();
        host.click("realPlayCutPic");
        String shown = host.latestToast();
        assertTrue(shown, shown.matches("vfm/images/Gate_ch1_\\d{14}\\.bmp"));
        assertTrue(new File(V_Setting.imagesPath, shown.substring("vfm/images/".length())).length() > 0);
    }

    /**
     * With no video playing, the snapshot button shows snapError.
     */
    @Test
    public void snapshotWithNoVideoFails() {
        layout("oneScreen", "rl_goto_1");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof OneScreenActivity));
        buttonsPage2();
        host.click("realPlayCutPic");
        assertEquals(host.app.getString(R.string.snapError), host.latestToast());
    }

    /**
     * While recording the icon is real_play_record_1 and the file named in the toast grows past
     * 1000 bytes; after stopping, its size stays the same over another 500 ms.
     */
    @Test
    public void recordingWritesAFileUntilStopped() {
        oneScreenWithGate();
        buttonsPage2();
        host.click("realPlayRecord");
        String shown = host.latestToast();
        assertTrue(shown, shown.matches("vfm/record/Gate_ch1_\\d{14}\\.dav"));
        assertEquals("real_play_record_1", host.icon("realPlayRecord"));
        File file = new File(V_Setting.rcordPath, shown.substring("vfm/record/".length()));
        assertTrue(host.waitFor(3000, () -> file.length() > 1000));
        host.click("realPlayRecord");
        assertEquals("real_play_record_0", host.icon("realPlayRecord"));
        long size = file.length();
        host.run(500);
        assertEquals(size, file.length());
    }

    /**
     * Talk starts on the platform with autiotype=2, turns window 1's sound off and shows
     * talking_1; a second press sends cuStopTalk and resets the icon.
     */
    @Test
    public void talkStartsAndStopsOnThePlatformAndSilencesTheWindow() {
        oneScreenWithGate();
        host.click("palySound");
        assertTrue(window(1)._isAudio);
        buttonsPage2();
        host.click("realPlayTalk");
        assertTrue(log.logged("cuStartTalk id=1 cameraid=1200000000001 autiotype=2 -> 200"));
        assertTrue(window(1)._isTalk);
        assertFalse(window(1)._isAudio);
        assertEquals("talking_1", host.icon("realPlayTalk"));
        host.click("realPlayTalk");
        assertTrue(log.logged("cuStopTalk"));
        assertFalse(window(1)._isTalk);
        assertEquals("talking_0", host.icon("realPlayTalk"));
    }

    /**
     * A rightward drag returns to page one; turning sound on while talking sends cuStopTalk
     * without a new start and leaves window 1 with sound on.
     */
    @Test
    public void soundWhileTalkingEndsTheTalk() {
        oneScreenWithGate();
        buttonsPage2();
        host.click("realPlayTalk");
        assertTrue(log.logged("cuStartTalk"));
        host.touch("ViewFlipper1", 200, 0, 100);
        assertTrue(host.waitFor(3000, () -> host.shown("palySound")));
        host.click("palySound");
        assertTrue(log.logged("cuStopTalk"));
        assertEquals(1, log.count("cuStartTalk"));
        assertFalse(window(1)._isTalk);
        assertTrue(window(1)._isAudio);
    }

    /**
     * Camera control as logged: a left swipe sends direct=3 step=1; two bigstep presses raise the
     * step to 3, so a down swipe sends direct=2 step=3; bigfocal goes through cuCameraOperation
     * operation=1 type=1, far through the HTTP cameraOperation with operation 2 type 1, and
     * smallguangquan with operation 3 type 2.
     */
    @Test
    public void swipesAndTheToolbarMoveTheCamera() {
        oneScreenWithGate();
        host.swipe("realPlayFragment", "left");
        assertTrue(log.logged("cuPtz direct=3 step=1 clientid=1 channelno=0 id=1200000000001 ptzparam=0 -> 200"));
        buttonsPage2();
        host.click("oneScreen_Show");
        host.click("setstep");
        host.click("bigstep");
        host.click("bigstep");
        assertEquals("3", host.text("step_tv"));
        host.click("oneScreen_Show");
        host.swipe("realPlayFragment", "down");
        assertTrue(log.logged("cuPtz direct=2 step=3 clientid=1 channelno=0 id=1200000000001"));
        host.click("oneScreen_Show");
        host.click("setfocal");
        host.click("bigfocal");
        assertTrue(log.logged("cuCameraOperation id=1200000000001 clientid=1 channelno=0 operation=1 type=1"));
        host.click("setbianbei");
        host.click("far");
        assertTrue(log.logged("http POST /api/v1/monitor/cameraOperation { \"channelno\": \"0\",\"id\": \"1200000000001\",\"operation\": \"2\",   \"type\": 1  } user=admin -> 200"));
        host.click("setguangquan");
        host.click("smallguangquan");
        assertTrue(log.logged("\"operation\": \"3\",   \"type\": 2  } user=admin -> 200"));
    }

    /**
     * A double tap on the playing window brings up the layout choices, rl_goto_4 among them.
     */
    @Test
    public void aDoubleTapOnThePlayingWindowOpensTheLayouts() {
        oneScreenWithGate();
        host.doubleTap("realPlayFragment");
        assertTrue(host.shown("rl_goto_4"));
    }

    /**
     * Pinching out sends direct=9 and a camera operation with type 1; pinching in sends direct=10
     * and type 2.
     */
    @Test
    public void aPinchZoomsTheWindowsCamera() {
        oneScreenWithGate();
        host.pinch("realPlayFragment", "out");
        assertTrue(log.logged("cuPtz direct=9 step=1 clientid=1 channelno=0 id=1200000000001"));
        assertTrue(log.logged("cuCameraOperation id=1200000000001 clientid=1 channelno=0 operation=1 type=1"));
        // the second finger put down again, with pointer id 2
        host.pinch("realPlayFragment", "in", 2);
        assertTrue(log.logged("cuPtz direct=10 step=1 clientid=1 channelno=0 id=1200000000001"));
        assertTrue(log.logged("operation=1 type=2"));
    }

    @Test
    public void presetsAreSetCalledAndDeleted() {
        oneScreenWithGate();
        buttonsPage2();
        host.click("oneScreen_Show");
        host.click("setyuzhidian");
        host.swipe("two", "up");
        host.swipe("three", "up");
        // The three wheels are digits: e.g. selections 0, 1 and 2 give 0*100 + 1*10 + 2 = 12. The
        // check above 1 shows the swipes moved the wheels.
        int point = ((WheelView) host.view("one")).getSelected() * 100 + ((WheelView) host.view("two")).getSelected() * 10
                + ((WheelView) host.view("three")).getSelected();
        assertTrue(point > 1);
        // The set, call and delete requests share this body and differ only in the final type: 2,
        // 1 and 3.
        String body = "{  \"devid\": \"1200000000001$0\",  \"channelno\": \"0\",  \"point\": \"" + point + "\",  \"filename\": \"1\",  \"type\": \"";
        host.click("addyuzhidian");
        assertTrue(log.logged("http POST /api/v1/monitor/setPrePoint " + body + "2\"} user=admin -> 200"));
        host.click("actionyuzhidian");
        assertTrue(log.logged(body + "1\"} user=admin -> 200"));
        host.click("deleteyuzhidian");
        assertTrue(log.logged(body + "3\"} user=admin -> 200"));
    }

    /**
     * Opening picture settings reads CameraEffect (light 55, sharpness 40); saving after moving
     * the light bar to 70 sends SetConfig, reopening reads 70 back, and reset shows 50 and 50 with
     * a second SetConfig.
     */
    @Test
    public void pictureSettingsShowSaveAndReset() {
        oneScreenWithGate();
        buttonsPage2();
        host.click("picSetting");
        assertTrue(host.waitFor(5000, () -> host.shown("pop_tv_light")));
        assertTrue(log.logged("GetConfig deviceId=1200000000001 id=1 table=CameraEffect -> 200"));
        assertEquals("55", host.text("pop_tv_light"));
        assertEquals("40", host.text("pop_tv_sharpness"));
        host.seek("pop_light_seekbar", 70);
        host.click("pop_ok_btn");
        assertTrue(log.logged("SetConfig deviceId=1200000000001"));
        host.click("picSetting");
        assertTrue(log.logged("table=CameraEffect -> 200", 2));
        assertTrue(host.waitFor(5000, () -> host.shown("pop_tv_light") && "70".equals(host.text("pop_tv_light"))));
        host.click("pop_resetting_btn");
        assertEquals(host.app.getString(R.string.picsetOk), host.latestToast());
        assertEquals("50", host.text("pop_tv_light"));
        assertEquals("50", host.text("pop_tv_sharpness"));
        assertTrue(log.logged("SetConfig deviceId=1200000000001", 2));
    }
}
