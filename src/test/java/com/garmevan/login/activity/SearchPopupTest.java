/*
 * Runs SearchPopup's LAN search against an in-process DeviceServer. The vfm.search.address system
 * property points the search at that server's search port on loopback. The found device appears in
 * the popup list, and clicking it hands a DeviceConnect to the listener. The property is cleared
 * after each test so that it does not leak into later ones.
 */
package com.garmevan.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garmevan.dbUtils.DeviceConnect;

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

import host.StandIns;
import standin.DeviceServer;
import vfm.views.R;

/** The LAN search, pointed at this machine by vfm.search.address, lists the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchPopupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DeviceServer device;

    @Before
    public void startDevice() throws Exception {
        File data = tmp.newFile("device.properties");
        Files.write(data.toPath(), Arrays.asList(
                "name=Hall IPC", "type=IPC", "sn=SN777", "mac=00:11:22:33:44:77", "ip=127.0.0.1",
                "user=admin", "password=hall9", "analog_video_in=1",
                "as300.name=admin", "as300.pwd=hall9"), StandardCharsets.UTF_8);
        device = StandIns.device(data);
        // Set before the popup is shown, so the search that show starts already uses this address.
        System.setProperty("vfm.search.address", "127.0.0.1:" + device.searchPort());
    }

    @After
    public void stopDevice() {
        System.clearProperty("vfm.search.address");
        device.stop();
    }

    @Test
    public void searchListsTheDeviceAndPickingItGivesItsAddressAndAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPopup search = new SearchPopup(activity, 600, 800);
        // A one-element array, because the lambda can only capture effectively final locals.
        final DeviceConnect[] picked = new DeviceConnect[1];
        search.setOnDeviceSelectedListener(d -> picked[0] = d);

        search.show(activity.findViewById(android.R.id.content), 0, 0);
        // Robolectric records shown popups, and the latest one is the search popup just shown.
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        try {
            ListView found = window.getContentView().findViewById(R.id.lv_search_online_dev);
            long until = System.currentTimeMillis() + 10000;
            // Waits up to ten seconds for the first reply, running main-thread work each round so
            // the adapter gets updated.
            while (found.getAdapter().getCount() == 0 && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, found.getAdapter().getCount());
            // A row view is built from the adapter to pass to performItemClick, which fires the
            // popup's item listener.
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        } finally {
            // Dismissed in finally, so a failed wait does not leave the window open for the next
            // test.
            window.dismiss();
        }

        assertEquals("Hall IPC", picked[0].getDevicename());
        assertEquals("127.0.0.1", picked[0].getDeviceip());
        // The port handed over is the server's HTTP port, not the search port that was used to
        // find the device.
        assertEquals(String.valueOf(device.httpPort()), picked[0].getPort());
        assertEquals("admin", picked[0].getUsername());
        assertEquals("hall9", picked[0].getPwd());
    }
}
