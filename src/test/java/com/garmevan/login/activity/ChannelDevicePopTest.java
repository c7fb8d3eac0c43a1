/*
 * Drives ChannelDevicePop against a DeviceServer run in-process from a temporary properties file.
 * The device is stored through DeviceDao and the popup lists it. A click on the device fetches its
 * channels, and a click on a channel fetches its stream URL. These fetches finish off the main
 * thread, so results are awaited by pumping the main looper.
 */
package com.garmevan.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.garmevan.dbUtils.DeviceDao;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import Basic.View.TreeCtrlAdapter;
import Basic.View.TreeNode;
import host.StandIns;
import standin.DeviceServer;

/** The device tree asks the device for its channels (GetDeviceInfo.cgi) and a channel for its stream URL. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDevicePopTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DeviceServer device;

    @Before
    public void startDevice() throws Exception {
        File data = tmp.newFile("device.properties");
        Files.write(data.toPath(), Arrays.asList(
                "name=Lobby NVR", "ip=127.0.0.1", "user=admin", "password=lobby1",
                "analog_video_in=0", "digi_video_in=3", "rtsp_port=8554"), StandardCharsets.UTF_8);
        device = StandIns.device(data);
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds and runs queued main-thread work each round. It then idles
        // once more, so an update posted just as the condition turned true is also applied.
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingTheDeviceListsItsChannelsAndPickingAChannelGetsItsStreamUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String port = String.valueOf(device.httpPort());
        new DeviceDao(activity).addBean("Lobby", "127.0.0.1", port, "admin", "lobby1", "1");
        ChannelDevicePop pop = new ChannelDevicePop(activity, 800, 1200);
        pop.UpdateDevList2();
        ListView rows = pop._devs;
        final TreeCtrlAdapter tree = (TreeCtrlAdapter) rows.getAdapter();
        // A node sits above the device at row 0, so the device is row 1.
        assertEquals("Lobby", tree.getItem(1).getName());

        pop.onItemClick(rows, null, 1, 1);
        // Five rows after expansion: the two rows above plus one row for each of the three
        // channels.
        waitFor(() -> tree.getCount() == 5);

        assertEquals(5, tree.getCount());
        TreeNode second = tree.getItem(3);
        assertEquals("Channel_2", second.getName());
        final ChannelBean channel = (ChannelBean) second.getValue();
        assertEquals(3, channel.getIsNVR());

        pop.onItemClick(rows, null, 3, 3);
        waitFor(() -> channel.getPlayurl() != null);

        // Channel_2 yields id=2, so the id in the URL matches the number in the channel's name.
        // The host and port come from the device's ip and rtsp_port.
        assertEquals("rtsp://127.0.0.1:8554/live/id=2&type=1", channel.getPlayurl());
    }
}
