/*
 * Drives the whole app under Robolectric through its login, server-list, registration, mode-switch
 * and add-device screens, and checks each step both on screen and in the text the PlatformServer
 * and DeviceServer write to StandInLog. The start method resets the SDK session and runtime data,
 * stores "platform" as the setting's platform value, starts Host and waits for LoginActivity, so
 * each test begins on the login screen; stop tears the same pieces down. The helpers chain: login
 * calls addServer with the PlatformServer's own ports, returns to the login screen and waits for
 * FirstTimeRealPlayActivity, and openTree then reads the device nodes. Tests that add devices
 * start a DeviceServer and point the app's search at it through the vfm.search.address system
 * property, which stop clears.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.RegisteredActivity;
import com.garmevan.realPlay.activity.FirstTimeRealPlayActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.zxingcode.Sao1SaoActivity;
import com.garmevan.realPlay.zxingcode.WriteAddActivity;
import com.garmevan.servers.activity.ServerActivity;
import com.garmevan.servers.model.ServerBean;
import com.garmevan.servers.service.ServerService;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Basic.View.TreeNode;
import host.Host;
import host.StandInLog;
import host.StandIns;
import standin.DeviceServer;
import standin.PlatformServer;
import util.DataCenter;
import vfm.views.R;

/**
 * Platform account and servers, the dropped link and the platform's pushes, from the
 * app's start against the platform stand-in (and the device stand-in for adding a device).
 * What the app sent is read from the stand-ins' log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformAccountTest {
    /**
     * Device id that appears in the PlatformServer's properties and log lines; its status line is
     * flipped in statusAndDeviceListPushesReachTheTree, where tree position 0 turns disconnected,
     * and a ptz request for it proves the link after a second login.
     */
    private static final String GATE = "1200000000001";

    /**
     * Temporary directory handed to StandIns.platform; tests write platform.properties here and
     * expect the app to see the change, and device tests build their DeviceServer in it too.
     */
    private Path dir;
    private PlatformServer platform;
    /**
     * Set only by tests that add devices; stop checks it for null to decide whether to stop it and
     * clear the search address property.
     */
    private DeviceServer device;
    private Host host;
    private StandInLog log;

    /**
     * Order matters: the SDK session and RuntimeDataCenter are reset before Host starts so a
     * previous test's login is not carried over, and the platform preference is written before
     * start so the app opens in platform mode; the last wait fails the setup if LoginActivity is
     * not on top within 10 s.
     */
    @Before
    public void start() throws Exception {
        host = new Host(null);
        log = new StandInLog(host);
        dir = Files.createTempDirectory("account");
        platform = StandIns.platform(dir);
        NetSdk.getInstance().logout();
        RuntimeDataCenter.instance().clearData();
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the value is in place
        // before host.start runs.
        host.app.getSharedPreferences("setting", 0).edit().putString("platform", "platform").commit();
        host.start();
        assertTrue(host.waitFor(10000, () -> host.top() instanceof LoginActivity));
    }

    @After
    public void stop() {
        // Logging out first ends the app's session before the PlatformServer it talks to is
        // stopped.
        NetSdk.getInstance().logout();
        platform.stop();
        // The second DeviceServer of twoDevicesAddedInOneRunAreBothRegistered is not held here;
        // that test stops it itself.
        if (device != null) {
            device.stop();
            System.clearProperty("vfm.search.address");
        }
        log.close();
    }

    /**
     * Polls the log for up to 8 s instead of checking once, so a line written some time after the
     * triggering click still counts; returns false on timeout, which callers wrap in assertTrue.
     */
    private boolean logged(String line) {
        return host.waitFor(8000, () -> log.text().contains(line));
    }

    /**
     * Resolves a string resource so toasts are compared with the app's own wording rather than a
     * copied literal.
     */
    private String text(int id) {
        return host.app.getString(id);
    }

    /** Login screen → Servers → Add: the form filled in and confirmed. */
    private void addServer(String name, String ip, int port, int webPort) {
        host.click("login_server_set");
        assertTrue(host.top() instanceof ServerActivity);
        host.click("addServer");
        host.type("serverName", name);
        host.type("serverIp", ip);
        // Ports are typed as text; the int is turned into a string by concatenation.
        host.type("serverPort", "" + port);
        host.type("WebserverPort", "" + webPort);
        host.click("window_server");
        host.click("confirm");
    }

    private void login(String user, String pwd) {
        addServer("standin", "127.0.0.1", platform.getCuPort(), platform.getHttpPort());
        host.click("returnButton");
        host.type("login_user", user);
        host.type("login_pwd", pwd);
        host.click("login_btn");
        assertTrue(host.waitFor(15000, () -> host.top() instanceof FirstTimeRealPlayActivity));
    }

    /**
     * Opens the channel list and returns the children of the ListView's first adapter item; after
     * the default login these are Gate, Warehouse NVR and Car park in that order.
     */
    private List<TreeNode> openTree() {
        host.click("channelList");
        ListView tree = (ListView) host.view("chn_list_devs");
        return ((TreeNode) tree.getAdapter().getItem(0)).getChildren();
    }

    /**
     * Ports go in as ints and come back from the database as strings, e.g. 8000 is read back as
     * "8000"; after returning, the login screen's spinner has the new entry selected.
     */
    @Test
    public void addAServer() {
        addServer("standin", "127.0.0.1", 8000, 8080);
        assertEquals("standin", host.text("server_tree_text"));
        ServerBean saved = new ServerService().selectAll().get(0);
        assertEquals("127.0.0.1", saved.getServerIp());
        assertEquals("8000", saved.getServerPort());
        assertEquals("8080", saved.getWebSeverPort());
        host.click("returnButton");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("standin", ((Spinner) host.view("login_server")).getSelectedItem());
    }

    /**
     * Tapping row 0 then button1 opens the edit form prefilled with the saved name; a long press
     * then button2 deletes, and both the ListView count and the database must reach zero.
     */
    @Test
    public void editThenDeleteAServer() {
        addServer("standin", "127.0.0.1", 8000, 8080);
        host.item("server_list", 0);
        host.click("button1");
        assertEquals("standin", host.text("serverName"));
        host.type("serverName", "lab");
        host.type("serverPort", "9100");
        host.type("WebserverPort", "9180");
        host.click("confirm");
        assertEquals("lab", host.text("server_tree_text"));
        ServerBean saved = new ServerService().selectAll().get(0);
        assertEquals("lab", saved.getServerName());
        assertEquals("9100", saved.getServerPort());
        assertEquals("9180", saved.getWebSeverPort());
        host.longItem("server_list", 0);
        host.click("button2");
        assertEquals(0, ((ListView) host.view("server_list")).getCount());
        assertTrue(new ServerService().selectAll().isEmpty());
    }

    /**
     * The first log check is the login's result line, the second the JSON body with the password
     * written as ***; the third tree device carries the disconnected icon.
     */
    @Test
    public void logInFillsTheChannelTree() {
        login("admin", "admin123");
        assertTrue(logged("username=admin -> 200"));
        assertTrue(logged("http POST /api/v1/login {\"username\":\"admin\",\"password\":\"***\""));
        List<TreeNode> devices = openTree();
        assertEquals("Gate", devices.get(0).getName());
        assertEquals("Warehouse NVR", devices.get(1).getName());
        assertEquals("Car park", devices.get(2).getName());
        assertEquals(R.drawable.device_disconnected, devices.get(2).getIcon());
    }

    /**
     * Three refusals in order: with no server configured, login_server_null appears before any
     * password check; once a server exists an empty password gives login_input_null; a wrong
     * password reaches the PlatformServer, which logs 401, and the screen stays on LoginActivity.
     */
    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        host.type("login_user", "admin");
        host.click("login_btn");
        assertEquals(text(R.string.login_server_null), host.latestToast());
        addServer("standin", "127.0.0.1", platform.getCuPort(), platform.getHttpPort());
        host.click("returnButton");
        host.type("login_pwd", "");
        host.click("login_btn");
        assertEquals(text(R.string.login_input_null), host.latestToast());
        host.type("login_pwd", "wrong");
        host.click("login_btn");
        assertTrue(host.waitFor(8000, () -> text(R.string.login_pwd_fail).equals(host.latestToast())));
        assertTrue(log.text().contains("username=admin -> 401"));
        assertTrue(host.top() instanceof LoginActivity);
    }

    /**
     * The SMS code is read from the line the PlatformServer logs and its digits (group 1) typed
     * in; leaving the app with home and reopening must keep the typed number. restLogin with
     * "pa+ss" returning 200 shows the '+' reached the server unchanged.
     */
    @Test
    public void registerByPhoneAndSmsCode() {
        addServer("standin", "127.0.0.1", platform.getCuPort(), platform.getHttpPort());
        host.click("returnButton");
        host.click("login_register");
        assertTrue(host.top() instanceof RegisteredActivity);
        host.type("edt_number", "13800000001");
        host.click("bt_getCode");
        assertTrue(host.waitFor(8000, () -> text(R.string.secgetCode).equals(host.latestToast())));
        // While the code is pending the button text is digits followed by s, a countdown.
        assertTrue(host.text("bt_getCode").matches("\\d+s"));
        Matcher sms = Pattern.compile("sms to 13800000001: verification code (\\d+)").matcher(log.text());
        assertTrue(sms.find());
        // over to the messages app and back: the form is still there
        host.home();
        host.reopen();
        assertTrue(host.top() instanceof RegisteredActivity);
        assertEquals("13800000001", host.text("edt_number"));
        host.type("edt_code", sms.group(1));
        host.type("edt_pwd", "pa+ss");
        host.type("edt_confirmpwd", "pa+ss");
        host.click("btn_yes");
        // The wait also needs more than one activity on Host's stack when LoginActivity comes back
        // on top.
        assertTrue(host.waitFor(8000, () -> host.top() instanceof LoginActivity && host.stack.size() > 1));
        assertEquals(text(R.string.secRegistered), host.latestToast());
        assertTrue(log.text().contains("http POST /api/v1/register {"));
        assertTrue(log.text().contains("loginname=13800000001"));
        assertEquals("13800000001", host.text("login_user"));
        assertEquals("pa+ss", host.text("login_pwd"));
        // 60 is passed straight through to restLogin; only its 200 result is checked.
        assertEquals(200, NetSdk.getInstance().restLogin("127.0.0.1", platform.getHttpPort(), "13800000001", "pa+ss", 60));
        host.click("login_btn");
        assertTrue(host.waitFor(15000, () -> host.top() instanceof FirstTimeRealPlayActivity));
        host.click("channelList");
        // The new account's channel list holds a single entry.
        assertEquals(1, ((ListView) host.view("chn_list_devs")).getCount());
    }

    /**
     * The empty-number check fires before any request; unequal passwords give pwdError; with a
     * wrong code the failure toast appears and no register POST reaches the log.
     */
    @Test
    public void registrationRefusesAnEmptyNumberUnequalPasswordsAndAWrongCode() {
        addServer("standin", "127.0.0.1", platform.getCuPort(), platform.getHttpPort());
        host.click("returnButton");
        host.click("login_register");
        host.click("bt_getCode");
        assertEquals(text(R.string.WriteNum), host.latestToast());
        host.type("edt_number", "13800000002");
        host.type("edt_pwd", "pw1234");
        host.type("edt_confirmpwd", "pw9999");
        host.click("btn_yes");
        assertEquals(text(R.string.pwdError), host.latestToast());
        host.type("edt_pwd", "pw1234");
        host.type("edt_confirmpwd", "pw1234");
        host.type("edt_code", "0000x");
        host.click("btn_yes");
        assertTrue(host.waitFor(8000, () -> text(R.string.failRegistered).equals(host.latestToast())));
        assertFalse(log.text().contains("http POST /api/v1/register"));
    }

    /**
     * The selection marker moves from iv_as_login to iv_device_login; confirming rewrites the
     * preference to "device" and leaves G.ISPLAT at 0.
     */
    @Test
    public void chooseDeviceMode() {
        host.click("login_change_mode");
        assertTrue(host.top() instanceof ChangePlatformActivity);
        assertTrue(host.view("iv_as_login").isShown());
        host.click("ll_device_login");
        assertTrue(host.view("iv_device_login").isShown());
        host.click("iv_confirm");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        assertEquals("device", host.app.getSharedPreferences("setting", 0).getString("platform", null));
        assertEquals(0, G.ISPLAT);
    }

    /**
     * The DeviceServer is found through the search address; after the scan, the WriteAddActivity
     * field is prefilled with the serial. A successful add shows as three log lines: the encoder
     * POST with id 12SN20240001, the UDP setting sent to the device with that puid and the server
     * address, and the grant; the org data then holds 4 devices, one more than the three after
     * login.
     */
    @Test
    public void addADeviceByItsScannedId() throws Exception {
        device = StandIns.device(dir, "cu_port=0");
        System.setProperty("vfm.search.address", "127.0.0.1:" + device.searchPort());
        login("admin", "admin123");
        host.click("gotoFullScree");
        assertTrue(host.top() instanceof Sao1SaoActivity);
        host.scan("SN20240001");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WriteAddActivity));
        assertEquals("SN20240001", host.text("edtWriteAdd"));
        host.click("btnWriteAdd");
        assertTrue(host.waitFor(12000, () -> text(R.string.sucdeviceAdd).equals(host.latestToast())));
        assertTrue(log.text().contains("http POST /api/v1/encoders/app {\"id\":\"12SN20240001\",\"typeid\":2,\"sn\":\"SN20240001\","
                + "\"ip\":\"127.0.0.1\",\"channel\":4,\"alarmin\":4,\"alarmout\":1} user=admin -> 200"));
        assertTrue(logged("udp: AS300 set to {\"enable\":1,\"server\":\"127.0.0.1\",\"puid\":\"12SN20240001\"}"));
        assertTrue(logged("cu cuDeviceGrant id=12SN20240001"));
        assertTrue(host.waitFor(3000, () -> DataCenter.instance().getOrgBean().getDevices().size() == 4));
    }

    /** The second add starts as soon as the screen is back, while the first search still listens. */
    @Test
    public void twoDevicesAddedInOneRunAreBothRegistered() throws Exception {
        // Each DeviceServer gets its own ip and directory, and the second its own serial, so two
        // distinct ids are added.
        device = StandIns.device(dir, "cu_port=0", "ip=127.0.0.12");
        DeviceServer second = StandIns.device(Files.createTempDirectory("second"), "cu_port=0", "ip=127.0.0.13", "sn=SN20240002");
        try {
            login("admin", "admin123");
            DeviceServer[] devices = {device, second};
            for (int i = 0; i < 2; i++) {
                System.setProperty("vfm.search.address", "127.0.0." + (12 + i) + ":" + devices[i].searchPort());
                // Waits for the button because the screen may still be coming back from the
                // previous round.
                host.clickWhenShown("gotoFullScree");
                host.scan("SN2024000" + (i + 1));
                assertTrue(host.waitFor(3000, () -> host.top() instanceof WriteAddActivity));
                host.click("btnWriteAdd");
                assertTrue(host.waitFor(5000, () -> host.top() instanceof RealPlayActivity));
            }
            assertTrue(logged("http POST /api/v1/encoders/app {\"id\":\"12SN20240001\""));
            assertTrue(logged("http POST /api/v1/encoders/app {\"id\":\"12SN20240002\""));
            // Both adds must end in a success toast, counted across all toasts since they can
            // overlap.
            assertTrue(host.waitFor(3000, () -> host.toasts().stream().filter(text(R.string.sucdeviceAdd)::equals).count() == 2));
            // the tree's refresh after the second add has ended; else it runs on into the next test's login
            assertTrue(logged("cu cuDeviceGrant id=12SN20240002"));
        } finally {
            // The second server is not in the device field, so stop() would leave it running; the
            // finally stops it.
            second.stop();
        }
    }

    /**
     * Appending a title for device 12SN20240001 to platform.properties before login makes that id
     * already present; the add is refused with deviceexists after the encoder POST, and no UDP
     * setting is sent to the device.
     */
    @Test
    public void anIdTakenOnThePlatformIsRefused() throws Exception {
        device = StandIns.device(dir, "cu_port=0");
        System.setProperty("vfm.search.address", "127.0.0.1:" + device.searchPort());
        // APPEND keeps the file's existing lines and adds this one after them.
        Files.write(dir.resolve("platform.properties"), "device.12SN20240001.title=Taken\n".getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.APPEND);
        login("admin", "admin123");
        host.click("gotoFullScree");
        // sao_write leads to manual entry instead of a scan, so the serial is typed.
        host.click("sao_write");
        assertTrue(host.waitFor(3000, () -> host.top() instanceof WriteAddActivity));
        host.type("edtWriteAdd", "SN20240001");
        host.click("btnWriteAdd");
        assertTrue(host.waitFor(12000, () -> text(R.string.deviceexists).equals(host.latestToast())));
        assertTrue(log.text().contains("http POST /api/v1/encoders/app {\"id\":\"12SN20240001\""));
        assertFalse(log.text().contains("AS300 set to"));
    }

    /**
     * Stopping the PlatformServer after login is the drop: the LoginActivity that comes up carries
     * serverDrops=Y in its intent and shows the drop toast.
     */
    @Test
    public void aDroppedLinkReopensTheLoginScreen() {
        login("admin", "admin123");
        platform.stop();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof LoginActivity));
        assertEquals("Y", host.top().getIntent().getStringExtra("serverDrops"));
        assertEquals(text(R.string.login_server_drops), host.latestToast());
    }

    /**
     * A user's logout must not count as a drop: no drop toast, the stack back to one
     * LoginActivity. After logging in again, a ptz call for GATE must be logged with 200, showing
     * the new session has a working link.
     */
    @Test
    public void aLogoutIsNoDropAndTheNextLoginHasItsDmsLink() {
        login("admin", "admin123");
        host.click("showMain");
        host.click("exitSys");
        // The log length is taken before confirming, so indexOf only finds a cuLogout written
        // after that point.
        int before = log.text().length();
        host.click(host.viewWithText(text(R.string.ssdk_oks_confirm)));
        assertTrue(host.waitFor(5000, () -> log.text().indexOf("cu cuLogout", before) >= 0));
        assertTrue(host.waitFor(3000, () -> host.stack.size() == 1 && host.top() instanceof LoginActivity));
        assertFalse(host.toasts().contains(text(R.string.login_server_drops)));
        host.click("login_btn");
        assertTrue(host.waitFor(15000, () -> host.top() instanceof FirstTimeRealPlayActivity));
        NetSdk.getInstance().ptz(GATE, 0, 1, 5);
        // (?s) lets .* cross lines, while [^\n]* keeps the id and -> 200 on the same cuPtz line.
        assertTrue(host.waitFor(3000, () -> log.text().matches("(?s).*cu cuPtz [^\n]*id=" + GATE + "[^\n]* -> 200.*")));
    }

    /**
     * Rewrites platform.properties in place: GATE's status goes from 1 to 0 and group 2's device
     * list gains 1200000000004 with its own title, type, status and channel lines. The tree is
     * reread on each poll rather than reusing devices; success is four devices with the first
     * disconnected, then the grant for the new id and its title Lobby at index 3 of the org data.
     */
    @Test
    public void statusAndDeviceListPushesReachTheTree() throws Exception {
        login("admin", "admin123");
        List<TreeNode> devices = openTree();
        assertEquals(R.drawable.device_connected, devices.get(0).getIcon());
        Path data = dir.resolve("platform.properties");
        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Both replace calls only act if the file holds those exact lines; if either is missing
        // the file is written unchanged in that part and the wait below times out.
        Files.write(data, text.replace("device." + GATE + ".status=1", "device." + GATE + ".status=0")
                .replace("group.2.devices=1200000000003", "group.2.devices=1200000000003,1200000000004\n"
                        + "device.1200000000004.title=Lobby\ndevice.1200000000004.typeid=2\ndevice.1200000000004.status=1\n"
                        + "device.1200000000004.channels=ch1").getBytes(StandardCharsets.UTF_8));
        assertTrue(host.waitFor(8000, () -> {
            List<TreeNode> now = ((TreeNode) ((ListView) host.view("chn_list_devs")).getAdapter().getItem(0)).getChildren();
            return now.size() == 4 && now.get(0).getIcon() == R.drawable.device_disconnected;
        }));
        assertTrue(logged("cu cuDeviceGrant id=1200000000004"));
        DeviceBean lobby = DataCenter.instance().getOrgBean().getDevices().get(3);
        assertEquals("Lobby", lobby.getTitle());
    }
}
