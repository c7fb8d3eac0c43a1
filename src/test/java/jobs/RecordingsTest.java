package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.playBack.activity.PlayBackHeightActivity;
import com.garmevan.playBack.service.LocalBackPlayServer;
import com.garmevan.playBack.service.NetBackPlayServer;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.videoQuery.activity.VideoQueryActivity;
import com.garmevan.videoQuery.model.QueryBean;
import com.garmevan.videoQuery.server.LocalVideoQueryServer;
import com.garmevan.videoQuery.service.FileDownloadService;
import com.platform.media.FilePlaybackController;
import com.platform.media.NetPlaybackController;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.Host;
import host.StandIns;
import standin.DeviceServer;
import standin.PlatformServer;
import vfm.views.R;

/** Recordings: query, play back and control, full screen, download, local files, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    /**
     * Pattern of every time typed into the search popup and given to epoch; parsing uses the JVM's
     * default time zone.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private PlatformServer platform;
    private DeviceServer device;
    private Host host;

    @Before
    public void reset() {
        // Logging out and nulling the static server and download singletons keeps a player or
        // download from an earlier test from answering playTime, url or localTime in this one.
        NetSdk.getInstance().logout();
        NetBackPlayServer.netBackPlayServer = null;
        LocalBackPlayServer.localBackPlayServer = null;
        FileDownloadService.fileDownloadService = null;
        // With no query bean or record lists, the recordings screen has nothing to show until a
        // query runs.
        RuntimeDataCenter.instance().setQueryBean(null);
        RuntimeDataCenter.instance().setRecordBeanList(null);
        RuntimeDataCenter.instance().setBackPlayRecordBean(null);
    }

    @After
    public void stop() {
        if (host != null) {
            // Each service the host started gets onDestroy, so a player or download still running
            // when a test ends is ended before the next test.
            for (Service s : host.services) {
                s.onDestroy();
            }
        }
        if (platform != null) {
            platform.stop();
        }
        if (device != null) {
            device.stop();
        }
    }

    @Test
    public void platformRecordingsAreListedPlayedAndControlled() throws Exception {
        loginPlatform();
        // Source 2 is the platform. Each row is the title and the start and end times joined by
        // spaces, then the label after the bar.
        query(2, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        assertEquals(Arrays.asList("Gate_ch1: Start time:2024-05-01 08:00:00 End time:2024-05-01 08:30:00 | Platform",
                "Gate_ch1: Start time:2024-05-01 12:00:00 End time:2024-05-01 12:45:00 | Platform"), rows());

        // Choosing a row shows its name, which is the channel title plus the start time as
        // yyyyMMddHHmmss.
        host.item("recode_list", 0);
        assertEquals("Gate_ch1_20240501080000", host.text("textView"));
        // button1 plays the chosen recording; playback counts as started once the player's clock
        // reaches the recording's start.
        host.click("button1");
        long start = epoch("2024-05-01 08:00:00");
        assertTrue(host.waitFor(5000, () -> playTime() >= start));
        assertEquals("Gate_ch1", host.text("realPlayFragmentTitle"));
        // The URL comes from the PlaybackBean the network server holds; it must name this
        // recording's start time and carry a token.
        assertTrue(url(), url().startsWith("rtsp://127.0.0.1:8554/file/1200000000001/0/1200000000001_0_20240501080000.dav?token="));
        // Less than 5 s past the start shows that play begins at the head of the recording, not at
        // a later position.
        assertTrue(playTime() < start + 5);

        // Stop-or-go pauses: the icon turns to the _1 drawable and the clock stays still over 1.2
        // s of run time.
        host.click("realPlayStopOrGo");
        assertEquals(R.drawable.stop_video_back_1, icon("realPlayStopOrGo"));
        long paused = playTime();
        host.run(1200);
        assertEquals(paused, playTime());
        // Half of this 30-minute recording is 1800 s × 0.5 = 900 s, so the clock must land between
        // 08:15:00 and 08:15:04. Seeking also resumes play, as the icon going back to _0 shows.
        host.seek("sbStep", 50);
        assertTrue(host.waitFor(3000, () -> playTime() >= start + 900));
        assertTrue(playTime() < start + 905);
        assertEquals(R.drawable.stop_video_back_0, icon("realPlayStopOrGo"));
        // Waits for the screen's own reading of the play time to put the bar back at 50.
        assertTrue(host.waitFor(2500, () -> host.progress("sbStep") == 50));

        // Fast play: over 3 s of run time at least 5 s of recording must pass, more than normal
        // speed gives.
        host.click("playBackAgo");
        assertEquals(R.drawable.play_back_ago_1, icon("playBackAgo"));
        long fast = playTime();
        host.run(3000);
        assertTrue(playTime() - fast >= 5);
        host.click("palySound");
        assertEquals(R.drawable.paly_sound_1, icon("palySound"));

        // The snapshot's toast text is the saved path. Its name is the channel title and a
        // 14-digit time, and it lies in V_Setting.imagesPath. Being over 54 bytes, it holds more
        // than a bare BMP header.
        host.click("realPlayCutPic");
        File snap = new File(host.latestToast());
        assertTrue(snap.getName(), snap.getName().matches("Gate_ch1_\\d{14}\\.bmp"));
        assertEquals(new File(V_Setting.imagesPath).getCanonicalPath(), snap.getParentFile().getCanonicalPath());
        assertTrue(snap.length() > 54);
        // The first tap starts a clip whose path also comes back by toast. The file must pass 1000
        // bytes within 3 s, and the second tap stops it with the icon back to _0.
        host.click("realPlayRecord");
        File clip = new File(host.latestToast());
        assertTrue(clip.getName(), clip.getName().matches("Gate_ch1_\\d{14}\\.dav"));
        assertEquals(R.drawable.real_play_record_1, icon("realPlayRecord"));
        assertTrue(host.waitFor(3000, () -> clip.length() > 1000));
        host.click("realPlayRecord");
        assertEquals(R.drawable.real_play_record_0, icon("realPlayRecord"));
        assertTrue(clip.length() > 1000);

        // After Stop the window title returns to its empty prompt, and the controller still exists
        // but reports 0 rather than the -1 of no controller.
        host.click("stopVideo");
        assertEquals("Tap to add a video", host.text("realPlayFragmentTitle"));
        assertEquals(0, playTime());
    }

    @Test
    public void platformRecordingPlaysInFullScreen() throws Exception {
        loginPlatform();
        query(2, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        // The second row runs 12:00 to 12:45, so half the seek bar later is 2700 s × 0.5 = 1350 s
        // in.
        host.item("recode_list", 1);
        host.click("button1");
        long start = epoch("2024-05-01 12:00:00");
        assertTrue(host.waitFor(5000, () -> playTime() >= start));

        host.click("gotoFullScree");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof PlayBackHeightActivity));
        long before = playTime();
        // Full screen opens PlayBackHeightActivity and play goes on there.
        assertTrue(host.waitFor(3000, () -> playTime() > before));
        host.click("root");
        pauseAfterAReading();
        long paused = playTime();
        // 9.5 s is more than the 9 s after which a still clock means the end, so this checks that
        // a pause is not taken for the end of the recording.
        host.run(9500);
        assertEquals(paused, playTime());
        host.click("realPlayStopOrGo");
        assertTrue(host.waitFor(2500, () -> playTime() > paused));
        // Full screen has its own bar, seekBar; 50 again lands 1350 s in, between 12:22:30 and
        // 12:22:34.
        host.seek("seekBar", 50);
        assertTrue(host.waitFor(3000, () -> playTime() >= start + 1350));
        assertTrue(playTime() < start + 1355);

        // The first Back stays in full screen and only the second leaves it. Back on the playback
        // screen the position is kept and play goes on.
        host.back();
        assertTrue(host.top() instanceof PlayBackHeightActivity);
        host.back();
        assertTrue(host.waitFor(3000, () -> host.top() instanceof PlayBackActivity));
        assertEquals("Gate_ch1", host.text("realPlayFragmentTitle"));
        long back = playTime();
        assertTrue(back >= start + 1350);
        assertTrue(host.waitFor(2500, () -> playTime() > back));

        host.click("gotoFullScree");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof PlayBackHeightActivity));
        host.click("root");
        // Leaving by the Backreturn button instead of Back must also keep the position.
        // waitForWork lets the return finish before the time is read.
        host.click("Backreturn");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof PlayBackActivity));
        assertTrue(host.waitForWork(5000));
        long again = playTime();
        assertTrue(again >= back);
        assertTrue(host.waitFor(2500, () -> playTime() > again));
    }

    @Test
    public void platformRecordingIsDownloadedThenPlayedAndDeletedAsALocalFile() throws Exception {
        loginPlatform();
        // This day holds one five-minute recording on the platform.
        query(2, "2024-05-02 00:00:00", "2024-05-02 23:59:59");
        assertEquals(Arrays.asList("Gate_ch1: Start time:2024-05-02 09:15:00 End time:2024-05-02 09:20:00 | Platform"), rows());
        host.item("recode_list", 0);
        assertEquals("Download", host.text("button2"));
        // For a platform row, button2 reads Download. The row's label then moves through Waiting,
        // Downloading and Downloaded, and any of the three may already show.
        host.click("button2");
        String row = rows().get(0);
        assertTrue(row, row.matches("Gate_ch1: Start time:2024-05-02 09:15:00 End time:2024-05-02 09:20:00 \\| (Waiting|Downloading|Downloaded)"));
        assertTrue(host.waitFor(15000, () -> rows().get(0).endsWith("| Downloaded")));
        // The saved file is named by the channel title and start time and lies in
        // V_Setting.rcordPath.
        File file = new File(V_Setting.rcordPath, "Gate_ch1_20240502091500.dav");
        // The expected length is 64 KiB for each of the 300 seconds, 19,660,800 bytes.
        assertEquals(5 * 60 * 64 * 1024, file.length());
        try (FileInputStream in = new FileInputStream(file)) {
            // The first 29 bytes are ASCII: DAVSTUB and a space, then the start epoch, a space and
            // the end epoch, each padded to 10 digits (8 + 10 + 1 + 10 = 29).
            byte[] head = new byte[29];
            assertEquals(29, in.read(head));
            assertEquals(String.format("DAVSTUB %010d %010d", epoch("2024-05-02 09:15:00"), epoch("2024-05-02 09:20:00")),
                    new String(head, "US-ASCII"));
        }

        host.click("queryButton");
        // Source 0 lists the files in the recordings folder; a local row has no end time and the
        // label Local.
        query(0, "2024-05-02 00:00:00", "2024-05-02 23:59:59");
        assertEquals(Arrays.asList("Gate_ch1: Start time:2024-05-02 09:15:00 | Local"), rows());
        host.item("recode_list", 0);
        assertEquals("Gate_ch1_20240502091500", host.text("textView"));
        host.click("button1");
        // localTime asks the file player for the clock of this path.
        assertTrue(host.waitFor(5000, () -> localTime(file) >= epoch("2024-05-02 09:15:00")));
        assertEquals("Gate_ch1_20240502091500", host.text("realPlayFragmentTitle"));
        // Snapshot and clip work the same for a local file, with paths ending in the title and 14
        // digits.
        host.click("realPlayCutPic");
        assertTrue(host.latestToast(), host.latestToast().matches(".*/Gate_ch1_\\d{14}\\.bmp"));
        host.click("realPlayRecord");
        assertTrue(host.latestToast(), host.latestToast().matches(".*/Gate_ch1_\\d{14}\\.dav"));
        host.click("realPlayRecord");
        host.click("stopVideo");
        // -1 here means the local server or its file controller is gone after Stop.
        assertEquals(-1, localTime(file));

        // Tapping the empty window opens the recordings screen again with the local list still
        // shown. For a local row button2 reads Delete and removes the file at once, and the row
        // goes soon after.
        host.click("realPlayFragment");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof VideoQueryActivity));
        host.item("recode_list", 0);
        assertEquals("Delete", host.text("button2"));
        host.click("button2");
        assertFalse(file.exists());
        assertTrue(host.waitFor(3000, () -> rows().isEmpty()));
    }

    @Test
    public void deviceRecordingsAreListedAndPlayedAndStopEndsTheSession() throws Exception {
        openDeviceQuery();
        // Source 1 asks the saved device; its rows are file names with both times and the label
        // Device.
        query(1, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        assertEquals(Arrays.asList("ch01_20240501080000.dav: Start time:2024-05-01 08:00:00 End time:2024-05-01 08:30:00 | Device",
                "ch01_20240501083000.dav: Start time:2024-05-01 08:30:00 End time:2024-05-01 09:00:00 | Device"), rows());

        host.item("recode_list", 1);
        host.click("button1");
        long start = epoch("2024-05-01 08:30:00");
        assertTrue(host.waitFor(5000, () -> playTime() >= start));
        // The URL points at the device's own address and playback path with the file name. The
        // title joins the device name and the channel title.
        assertTrue(url(), url().startsWith("rtsp://127.0.0.21:554/playback/ch01_20240501083000.dav?token="));
        assertEquals("yard_Channel_1", host.text("realPlayFragmentTitle"));
        assertEquals(1, sessions().size());
        host.seek("sbStep", 50);
        assertTrue(host.waitFor(3000, () -> playTime() >= start + 900));
        assertTrue(host.waitFor(2500, () -> host.progress("sbStep") == 50));
        // Here the pause follows a seek. After 9.5 s the clock still has not moved, resuming moves
        // it, and 1.2 s later the bar still reads 50.
        pauseAfterAReading();
        long paused = playTime();
        host.run(9500);
        assertEquals(paused, playTime());
        host.click("realPlayStopOrGo");
        assertTrue(host.waitFor(2500, () -> playTime() > paused));
        host.run(1200);
        assertEquals(50, host.progress("sbStep"));
        // Stop must end the session on the device, and a stop-or-go tap after that must not start
        // anything again.
        host.click("stopVideo");
        assertEquals(0, playTime());
        assertTrue(host.waitFor(2000, () -> sessions().isEmpty()));
        host.click("realPlayStopOrGo");
        assertEquals("Tap to add a video", host.text("realPlayFragmentTitle"));
        assertEquals(0, playTime());

        // a local file of the device's channel is listed and deleted
        File file = new File(V_Setting.rcordPath, "yard_Channel_1_20240504100000.dav");
        // An empty file is enough, since the local query goes by the name: device name, channel
        // title and start time.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        host.click("realPlayFragment");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof VideoQueryActivity));
        host.click("queryButton");
        // The reopened popup must load the device's channel list again before the query.
        assertTrue(host.waitFor(3000, () -> "Channel_1".equals(selected("channel"))));
        query(0, "2024-05-04 00:00:00", "2024-05-04 23:59:59");
        assertEquals(Arrays.asList("yard_Channel_1: Start time:2024-05-04 10:00:00 | Local"), rows());
        host.item("recode_list", 0);
        host.click("button2");
        assertFalse(file.exists());
        assertTrue(host.waitFor(3000, () -> rows().isEmpty()));
    }

    @Test
    public void deviceRecordingIsDownloadedFromTheDevice() throws Exception {
        openDeviceQuery();
        query(1, "2024-05-02 00:00:00", "2024-05-02 23:59:59");
        host.item("recode_list", 0);
        host.click("button2");
        // The device download is 30720 × 1024 = 31,457,280 bytes. The file is found by the time at
        // the end of its name alone.
        assertTrue(host.waitFor(15000, () -> rows().get(0).endsWith("| Downloaded")));
        File[] files = new File(V_Setting.rcordPath).listFiles((d, n) -> n.endsWith("_20240502201500.dav"));
        assertEquals(1, files.length);
        assertEquals(30720 * 1024, files[0].length());
    }

    @Test
    public void aDeviceQueryWithNoDeviceOrBeforeItsChannelsLoadFails() throws Exception {
        host = new Host(null);
        // Device mode with no device saved: choosing source 1 and searching gives the failure
        // toast and no rows.
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        openQuery();
        host.item("videoSource", 1);
        host.click("videoQuery");
        assertEquals(Arrays.asList("Could not search the recordings"), host.toasts());
        assertTrue(rows().isEmpty());

        // nothing answers at the saved device's address, so its channel list never loads
        new DeviceDao(host.app).addBean("yard", "127.0.0.33", "1", "admin", "123456", "1");
        // The reopened popup picks up the newly saved device, and the search fails again with a
        // second toast.
        host.click("queryButton");
        host.item("videoSource", 1);
        assertTrue(host.waitFor(3000, () -> "yard".equals(selected("device"))));
        host.click("videoQuery");
        assertEquals(2, host.toasts().size());
        assertEquals("Could not search the recordings", host.latestToast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void aQueryEndingBeforeItBeginsOrWithNoChannelFailsAndTheTypeFiltersTheRows() throws Exception {
        Path dir = Files.createTempDirectory("rec");
        platform = StandIns.platform(dir);
        // Appending an empty channel list for a third platform device before login gives the
        // device spinner an entry with no channels. The leading newline keeps the key off the end
        // of any last line.
        Files.write(dir.resolve("platform.properties"), "\ndevice.1200000000003.channels=\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
        loginPlatform();
        // A query whose end is before its begin fails with the toast and shows no rows.
        query(2, "2024-05-01 12:00:00", "2024-05-01 08:00:00");
        assertEquals("Could not search the recordings", host.latestToast());
        assertTrue(rows().isEmpty());

        host.click("queryButton");
        // Type entry 2 leaves only the 12:00 to 12:45 recording of the two that the day holds.
        host.item("type", 2);
        query(2, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        assertEquals(Arrays.asList("Gate_ch1: Start time:2024-05-01 12:00:00 End time:2024-05-01 12:45:00 | Platform"), rows());

        host.click("queryButton");
        // With device entry 2 the channel spinner shows nothing, and the search then adds exactly
        // one failure toast.
        host.item("device", 2);
        assertTrue(host.waitFor(3000, () -> selected("channel") == null));
        int toasts = host.toasts().size();
        query(2, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
        assertEquals(toasts + 1, host.toasts().size());
        assertEquals("Could not search the recordings", host.latestToast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void localFilesAreFoundByTheTwentyFourHourTimeInTheirNames() throws Exception {
        // The files are made empty in the recordings folder. Only .dav and .bmp names whose prefix
        // is yard_Channel_1 and whose 14-digit time falls in the range are returned.
        File dir = new File(V_Setting.rcordPath);
        dir.mkdirs();
        for (String name : new String[] {"yard_Channel_1_20240501010000.dav", "yard_Channel_1_20240501113000.dav",
                "yard_Channel_1_20240501123000.bmp", "yard_Channel_1_20240502000500.dav", "gate_Channel_1_20240501120000.dav",
                "yard_Channel_1_20240501120000.txt"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // 11:00 to 12:45 takes 11:30 and 12:30. It leaves out 01:00, the next day's file, the
        // other device's file and the .txt.
        assertEquals(Arrays.asList("yard_Channel_1_20240501113000.dav", "yard_Channel_1_20240501123000.bmp"),
                localQuery("2024-05-01 11:00:00", "2024-05-01 12:45:00"));
        // A begin equal to a file's time includes that file.
        assertEquals(Arrays.asList("yard_Channel_1_20240501123000.bmp"), localQuery("2024-05-01 12:30:00", "2024-05-01 13:30:00"));
        // 00:05 on the next day is found only by that day's range.
        assertEquals(Arrays.asList("yard_Channel_1_20240502000500.dav"), localQuery("2024-05-02 00:00:00", "2024-05-02 23:59:59"));
    }

    /**
     * Builds the query the popup would build, for device yard and channel Channel_1, and runs the
     * local search directly. It returns the bare file names sorted, so the folder's listing order
     * does not matter.
     */
    private static List<String> localQuery(String begin, String end) {
        QueryBean query = new QueryBean();
        query.setBegintime(begin);
        query.setEndtime(end);
        DeviceConnect device = new DeviceConnect();
        device.setDevicename("yard");
        query.setDeviceConnect(device);
        ChannelBean channel = new ChannelBean();
        channel.setTitle("Channel_1");
        query.setChannelBean(channel);
        List<String> names = new ArrayList<>();
        for (RecordBean r : new LocalVideoQueryServer().QueryRecodeFiledev(query)) {
            names.add(new File(r.getShowName()).getName());
        }
        java.util.Collections.sort(names);
        return names;
    }

    // ---- the user's way there ----------------------------------------------------------

    private void loginPlatform() throws Exception {
        // A test may build the platform first with its own data; otherwise a fresh one is made on
        // a temp folder.
        if (platform == null) {
            platform = StandIns.platform(Files.createTempDirectory("rec"));
        }
        host = new Host(null);
        StandIns.logIn(host, platform, platform.getHttpPort());
        openQuery();
    }

    /** Device mode with the device stand-in (an account other than admin) saved, on the search popup of its first channel. */
    private void openDeviceQuery() throws Exception {
        device = StandIns.device(Files.createTempDirectory("rec"), "ip=127.0.0.21", "user=viewer", "password=pw2");
        host = new Host(null);
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        new DeviceDao(host.app).addBean("yard", "127.0.0.21", "" + device.httpPort(), "viewer", "pw2", "1");
        openQuery();
        // Waits for the first channel to show, which needs the device to answer.
        assertTrue(host.waitFor(3000, () -> "Channel_1".equals(selected("channel"))));
    }

    /**
     * Pauses in the second that the screen's once-a-second reading of the play time last saw, so that after a pause
     * of over 9 s the first reading on resuming is the same time: a clock that has not moved for 9 s is the end.
     */
    private void pauseAfterAReading() {
        long t = playTime();
        // Waiting for a tick puts the pause just after a new second begins, and the direct reading
        // makes the screen's last reading this same second.
        assertTrue(host.waitFor(2000, () -> playTime() > t));
        NetBackPlayServer.netBackPlayServer.getNetPlayPosBack();
        host.click("realPlayStopOrGo");
    }

    /** Side menu → playback screen → tap on the empty video → recordings screen → search popup. */
    private void openQuery() {
        host.click("showMain");
        host.click("playBack");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof PlayBackActivity));
        host.click("realPlayFragment");
        assertTrue(host.waitFor(5000, () -> host.top() instanceof VideoQueryActivity));
        host.click("queryButton");
    }

    private void query(int source, String begin, String end) {
        // source is the videoSource entry: 0 local files, 1 device, 2 platform, as the row labels
        // show.
        host.item("videoSource", source);
        host.type("beginTime", begin);
        host.type("endTime", end);
        host.click("videoQuery");
        // The search runs as background work, so the query waits up to 5 s for it and then runs
        // pending UI work before the rows are read.
        assertTrue(host.waitForWork(5000));
        host.run(0);
    }

    /** The rows of the recordings list as shown: title and times | label. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) host.view("recode_list");
        // Only the rows the ListView holds as child views are read, and newlines in the title text
        // become spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.showText)).getText().toString().replace('\n', ' ') + " | "
                    + ((TextView) row.findViewById(R.id.textInfo)).getText());
        }
        return rows;
    }

    private String selected(String spinner) {
        View v = ((android.widget.Spinner) host.view(spinner)).getSelectedView();
        // null when the spinner shows no item, as when a device has no channels.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private int icon(String id) {
        // Robolectric's shadow reports the resource the button's drawable was made from, to
        // compare with R.drawable ids.
        return shadowOf(((ImageButton) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    // ---- what the player and the servers were told ---------------------------------------

    private static Object field(Object o, String name) {
        // Finds only fields declared on the object's own class, private ones too, and wraps
        // reflective failures in RuntimeException.
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The play time (epoch s) of the network playback, as the native player reports it. */
    private static long playTime() {
        // -1 when there is no network server or no controller; otherwise whatever the controller
        // reports, which is 0 after Stop.
        NetBackPlayServer server = NetBackPlayServer.netBackPlayServer;
        NetPlaybackController c = server == null ? null : (NetPlaybackController) field(server, "netPlaybackController");
        return c == null ? -1 : c.getPlayTime();
    }

    private static String url() {
        return ((PlaybackBean) field(NetBackPlayServer.netBackPlayServer, "playbackBean")).getUrl();
    }

    /** The play time (epoch s) of the local file playback, -1 when nothing plays. */
    private static long localTime(File file) {
        LocalBackPlayServer server = LocalBackPlayServer.localBackPlayServer;
        // Checks the server and then its file controller, so -1 also covers a server left without
        // a player.
        return server == null || (FilePlaybackController) field(server, "filePlaybackController") == null ? -1
                : server.getFilePlayTime(0, file.getPath());
    }

    @SuppressWarnings("unchecked")
    private Map<Long, String> sessions() {
        return (Map<Long, String>) field(device, "sessions");
    }

    private static long epoch(String time) {
        try {
            // The parse gives milliseconds in the JVM's zone; dividing by 1000 gives epoch
            // seconds.
            return TIME.parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
