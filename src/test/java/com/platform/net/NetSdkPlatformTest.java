/*
 * Exercises NetSdk, a shared singleton, against a PlatformServer started once for the class with a
 * generated properties file. It covers CU and REST login, the device tree, video rights on live
 * URLs, record queries, a camera config round trip and status pushes. Pushes are collected into a
 * queue through the listener set at start. Each test logs out afterwards, so the next one starts
 * without a session.
 */
package com.platform.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.platform.protocol.HTTPNotify;
import com.platform.protocol.HTTPRequest;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.RecordBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.PlatformServer;

/** NetSdk against the platform stand-in, started in-process on free ports with its own data file. */
@RunWith(RobolectricTestRunner.class)
public class NetSdkPlatformTest {
    private static final String CAM = "1200000000001";
    private static final String NVR = "1200000000002";

    private static Path dir;
    private static Path dataFile;
    private static PlatformServer platform;
    /**
     * Static and shared by all tests because the listener is set only once; the push test clears
     * it before use.
     */
    private static final BlockingQueue<HTTPNotify> pushes = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startPlatform() throws Exception {
        dir = Files.createTempDirectory("platform");
        dataFile = dir.resolve("platform.properties");
        Files.write(dataFile, data("1").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick free ports, which are read back through getCuPort and
        // getHttpPort.
        platform = new PlatformServer(0, 0, dataFile, dir).start();
        NetSdk.getInstance().setListener(pushes::add);
    }

    private static String data(String nvrStatus) {
        // Only the NVR's status is a parameter, so the push test can flip it and then restore it.
        // Group 1 holds the camera and group 2 the NVR, in that order.
        return "user.admin.password=admin123\nuser.admin.groups=1,2\n"
                + "group.1.devices=" + CAM + "\ngroup.2.devices=" + NVR + "\n"
                + "device." + CAM + ".title=Gate\ndevice." + CAM + ".typeid=2\ndevice." + CAM + ".status=1\n"
                + "device." + CAM + ".channels=ch1\n"
                + "device." + NVR + ".title=Hall\ndevice." + NVR + ".typeid=3\ndevice." + NVR + ".status=" + nvrStatus + "\n"
                + "device." + NVR + ".channels=ch1,ch2,ch3\ndevice." + NVR + ".rights=9001:1,3$9004:1\n"
                + "record." + CAM + "$0=2024-05-01 08:00:00~2024-05-01 08:30:00;2024-05-02 09:00:00~2024-05-02 09:05:00\n"
                + "config." + CAM + ".CameraEffect={\"CameraEffect\":[{\"contrast\":50,\"hue\":50,\"luminance\":50,\"saturation\":50,\"sharpness\":50}]}\n";
    }

    @AfterClass
    public static void stopPlatform() {
        platform.stop();
    }

    @After
    public void logout() {
        // Runs after every test, including those that never logged in.
        NetSdk.getInstance().logout();
    }

    private static void login() {
        assertEquals(0, NetSdk.getInstance().login("127.0.0.1", platform.getCuPort(), "admin", "admin123"));
    }

    @Test
    public void loginTakesTheRightPasswordOnly() {
        // A wrong password gives 401. The right one then gives 0 and leaves a positive client id.
        assertEquals(401, NetSdk.getInstance().login("127.0.0.1", platform.getCuPort(), "admin", "wrong"));
        login();
        assertTrue(HTTPRequest.clientId > 0);
    }

    @Test
    public void restLoginTakesTheRightPasswordOnly() {
        assertEquals(401, NetSdk.getInstance().restLogin("127.0.0.1", platform.getHttpPort(), "admin", "wrong", 60));
        // REST login reports HTTP-style codes, 200 on success, unlike the CU login's 0.
        assertEquals(200, NetSdk.getInstance().restLogin("127.0.0.1", platform.getHttpPort(), "admin", "admin123", 60));
        assertEquals(200, NetSdk.getInstance().logoutRest());
    }

    @Test
    public void deviceTreeHoldsTheUsersDevicesWithChannelsAndRights() {
        login();
        OrgBean org = new OrgBean();
        assertEquals(0, NetSdk.getInstance().getDeviceList(org));
        assertEquals(2, org.getDevices().size());
        // Index 1 is the NVR, because the user's groups are listed as 1,2 and group 2 holds it.
        DeviceBean nvr = org.getDevices().get(1);
        assertEquals(NVR, nvr.getId());
        assertEquals(3, nvr.getChannels().size());
        // A channel id is the device id, then '$', then a zero-based index, so the third channel
        // is "$2".
        assertEquals(NVR + "$2", nvr.getChannels().get(2).getCameraid());
        // The rights entry lists channels by one-based number. Channels 1 and 3 give "101" and
        // channel 1 alone gives "100", while camera ids count from zero.
        assertEquals("101", nvr.getVideoChannel());
        assertEquals("100", nvr.getPtzChannel());
    }

    @Test
    public void liveUrlIsGivenForAChannelWithTheVideoRightOnly() {
        login();
        VideoBean video = new VideoBean();
        // The URL carries the device id, the zero-based channel 2 and a numeric token.
        assertEquals(0, NetSdk.getInstance().getRealplayInfo(video, NVR + "$2", 1, 2));
        assertTrue(video.getUrl(), video.getUrl().matches("rtsp://127\\.0\\.0\\.1:\\d+/live/" + NVR + "/2/sub\\?token=\\d+"));
        // NVR$1 is the second channel, whose character in "101" is '0', so the request is refused
        // with a non-zero code.
        assertNotEquals(0, NetSdk.getInstance().getRealplayInfo(new VideoBean(), NVR + "$1", 1, 1));
    }

    @Test
    public void recordQueryReturnsTheCamerasRecordingsInTheRange() throws Exception {
        login();
        List<RecordBean> list = new ArrayList<>();
        // Only the first recording of the camera's channel 0 falls in the queried range; the
        // second starts the next day.
        assertEquals(0, NetSdk.getInstance().queryRecord(list, "2024-05-01 00:00:00", "2024-05-01 23:59:59", CAM + "$0", 2, 1, ""));
        assertEquals(1, list.size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(f.parse("2024-05-01 08:00:00").getTime() / 1000, list.get(0).getStartTime());
        assertEquals(f.parse("2024-05-01 08:30:00").getTime() / 1000, list.get(0).getEndTime());
        assertEquals(CAM, list.get(0).getdevId());
        // Platform results carry source 2, the time-range kind in RecordBean.
        assertEquals(2, list.get(0).getSource());
    }

    @Test
    public void configSetIsWhatTheNextGetReturns() {
        login();
        String json = "{\"CameraEffect\":[{\"contrast\":10,\"hue\":20,\"luminance\":30,\"saturation\":40,\"sharpness\":60}]}";
        assertEquals(200, NetSdk.getInstance().setConFig(CAM, json));
        // The server returns its own formatting, with spaces after colons and inside brackets, so
        // the expected string is compared literally rather than as parsed JSON.
        assertEquals("{ \"CameraEffect\": [ { \"contrast\": 10, \"hue\": 20, \"luminance\": 30, \"saturation\": 40, \"sharpness\": 60 } ] }",
                NetSdk.getInstance().getConFig(CAM, "CameraEffect"));
    }

    @Test
    public void statusEditedInTheDataFileIsPushed() throws Exception {
        login();
        // Cleared after login, so pushes from earlier tests or from the login itself are not
        // mistaken for this change.
        pushes.clear();
        // Writing status 0 for the NVR makes the server push a status notification. The loop skips
        // other kinds of push and gives up after five idle seconds, which leaves n null.
        Files.write(dataFile, data("0").getBytes(StandardCharsets.UTF_8));
        HTTPNotify n;
        do {
            n = pushes.poll(5, TimeUnit.SECONDS);
        } while (n != null && !(n instanceof CUDeviceStatusNotify));
        // Restored before the asserts, so a failure does not leave the NVR offline for later tests
        // in the class.
        Files.write(dataFile, data("1").getBytes(StandardCharsets.UTF_8));
        assertTrue(n instanceof CUDeviceStatusNotify);
        assertEquals(NVR, ((CUDeviceStatusNotify) n).getId());
        assertEquals(0, ((CUDeviceStatusNotify) n).getStatus());
    }
}
