/*
 * Runs DeviceNetSdk, a shared singleton, against an in-process DeviceServer on its CU port. It
 * covers a login with the account from the properties file, a refused login, and a record query
 * filtered by channel and time. Each test logs out connection 41 afterwards, so the singleton
 * carries no session into the next test.
 */
package com.garmevan.realPlay.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.platform.protocol.monitor.response.cms.RecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StandIns;
import standin.DeviceServer;

/** Direct device login and recording query (DeviceNetSdk over the CU port) against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNetSdkTest {

    /**
     * Key of the device connection inside the singleton. It also becomes the devId of returned
     * records and the prefix of the camera id.
     */
    private static final Long ID = 41L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DeviceServer device;

    @Before
    public void startDevice() throws Exception {
        File data = tmp.newFile("device.properties");
        Files.write(data.toPath(), Arrays.asList(
                "name=Yard NVR", "ip=127.0.0.1", "user=admin", "password=123456", "digi_video_in=2",
                "record.7=0,2024-05-01 08:00:00,2024-05-01 08:30:00,yard_0800.dav,1000",
                "record.8=1,2024-05-01 08:10:00,2024-05-01 08:20:00,gate_0810.dav,500",
                "record.9=0,2024-05-03 08:00:00,2024-05-03 08:30:00,yard_0503.dav,1000"), StandardCharsets.UTF_8);
        device = StandIns.device(data);
    }

    @After
    public void stopDevice() {
        // Runs even for tests that never logged in or were refused.
        DeviceNetSdk.getInstance().logout(ID);
        device.stop();
    }

    @Test
    public void loginWithTheDeviceAccountSucceeds() {
        assertEquals(0, DeviceNetSdk.getInstance().login(ID, "127.0.0.1", device.cuPort(), "admin", "123456"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() {
        assertNotEquals(0, DeviceNetSdk.getInstance().login(ID, "127.0.0.1", device.cuPort(), "admin", "654321"));
    }

    @Test
    public void recordQueryGivesTheRecordingsOfTheChannelInTheRange() throws Exception {
        DeviceNetSdk sdk = DeviceNetSdk.getInstance();
        assertEquals(0, sdk.login(ID, "127.0.0.1", device.cuPort(), "admin", "123456"));
        List<RecordBean> records = new ArrayList<>();

        // The camera id is the connection id, then '$', then the zero-based channel, so "41$0"
        // selects channel 0. Of the three records, only the first matches both the channel and the
        // day.
        int res = sdk.queryRecord(ID, records, "2024-05-01 00:00:00", "2024-05-01 23:59:59", ID + "$0", 3, 1, "");

        assertEquals(0, res);
        assertEquals(1, records.size());
        RecordBean r = records.get(0);
        assertEquals("yard_0800.dav", r.getName());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The expected seconds are parsed in the JVM's default zone, so the test holds the query
        // to local time as well.
        assertEquals(f.parse("2024-05-01 08:00:00").getTime() / 1000, r.getStartTime());
        assertEquals(f.parse("2024-05-01 08:30:00").getTime() / 1000, r.getEndTime());
        assertEquals(3, r.getSource());
        assertEquals(0, r.getchannelNo());
        assertEquals(String.valueOf(ID), r.getdevId());
        // The length from the record line is carried through unchanged.
        assertEquals(1000, r.getLength());
    }
}
