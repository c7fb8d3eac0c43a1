package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.garmevan.dbUtils.DeviceDao;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.WelcomeActivity;
import com.garmevan.moreInfo.activity.MoreInfoActivity;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.realPlay.activity.RealPlayFragment;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.setting.activity.DeviceListActivity;
import com.garmevan.systemSettings.activity.SystemSettingsActivity;
import com.platform.net.NetSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import host.Host;
import host.StandInLog;
import host.StandIns;
import standin.DeviceServer;
import standin.PlatformServer;

/** Side menu, Back, exit, network changes, system settings. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInLog standInLog;
    private PlatformServer platform;
    private DeviceServer device;
    private Host host;

    @Before
    public void setUp() {
        NetSdk.getInstance().logout();
        // Static fields live on across tests in one JVM, so they go back to 0 and the runtime data
        // is cleared.
        G.ISPLAT = 0;
        RuntimeDataCenter.videoStrategy = 0;
        RuntimeDataCenter.instance().clearData();
        host = new Host(null);
        standInLog = new StandInLog(host);
    }

    @After
    public void tearDown() {
        standInLog.close();
        for (ActivityController<? extends Activity> c : host.stack) {
            c.get().finish();
        }
        host.run(0);
        NetSdk.getInstance().logout();
        if (platform != null) {
            platform.stop();
        }
        if (device != null) {
            device.stop();
        }
    }

    private void startDeviceMode() {
        host.start();
        // With no login, start ends on the device-mode live screen within 15 s.
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
    }

    private void menu(String item, Class<?> opens) {
        host.click("showMain");
        host.click(item);
        // Compares the exact class of the top screen, so a subclass would fail.
        assertEquals(opens, host.top().getClass());
    }

    @Test
    public void sideMenuOpensEveryScreenItOffers() {
        startDeviceMode();
        menu("sysSettings", SystemSettingsActivity.class);
        menu("moreInfo", MoreInfoActivity.class);
        menu("playBack", PlayBackActivity.class);
        menu("realPlay", RealplayDeviceConnectActivity.class);
        menu("deviceSettings", DeviceListActivity.class);
        // Device settings and WarnInfo open the same list screen, told apart by extras: name 0 for
        // the first and isdev 1 for the second.
        assertEquals(0, host.top().getIntent().getIntExtra("name", -1));
        host.back();
        assertTrue(host.top() instanceof RealplayDeviceConnectActivity);
        menu("WarnInfo", DeviceListActivity.class);
        assertEquals(1, host.top().getIntent().getIntExtra("isdev", 0));
    }

    @Test
    public void backPausesLiveVideoAndLeavesTheApp() throws Exception {
        device = StandIns.device(tmp.getRoot().toPath(), "ip=127.0.0.73");
        new DeviceDao(host.app).addBean("nvr", "127.0.0.73", String.valueOf(device.httpPort()), "admin", "123456", "1");
        startDeviceMode();
        host.click("fourMainPlayFragmentone");
        host.click("fourmainchannelList");
        // Entry 1 opens the saved device's list, which then holds more than two entries, and entry
        // 2 is played in the first window.
        host.item("chn_list_devs", 1);
        assertTrue(host.waitFor(5000, () -> ((ListView) host.view("chn_list_devs")).getCount() > 2));
        host.item("chn_list_devs", 2);
        RealPlayFragment window = RealplayDeviceConnectActivity.realPlayFragmentsdev[0];
        assertTrue(host.waitFor(8000, window::IsPlayVideo));
        // Back from live video goes to the home screen, and the window is no longer playing.
        host.back();
        assertEquals("(home screen)", host.screenName());
        assertFalse(window.IsPlayVideo());
    }

    private void exit() {
        host.click("showMain");
        host.click("exitSys");
        // Exit asks for confirmation, and the OK button is found by its text.
        host.click(host.viewWithText("OK"));
    }

    @Test
    public void exitInDeviceModeClosesEveryScreenForTheWelcome() {
        startDeviceMode();
        menu("sysSettings", SystemSettingsActivity.class);
        exit();
        // In device mode the stack falls to the welcome screen alone.
        assertTrue(host.waitFor(3000, () -> host.stack.size() == 1));
        assertTrue(host.top() instanceof WelcomeActivity);
    }

    @Test
    public void logoutClosesEveryScreenAndEndsThePlatformSession() throws Exception {
        platform = StandIns.platform(tmp.getRoot().toPath());
        StandIns.logIn(host, platform, platform.getHttpPort());
        menu("moreInfo", MoreInfoActivity.class);
        exit();
        // On the platform the stack falls to the login screen alone, and the log must hold the
        // login request and the logout command.
        assertTrue(host.waitFor(3000, () -> host.stack.size() == 1 && host.top() instanceof LoginActivity));
        assertTrue(host.waitFor(3000, () -> standInLog.text().contains("http GET /api/v1/login user=admin -> 200")));
        assertTrue(standInLog.logged("cu cuLogout"));
    }

    @Test
    public void networkChangesWarnOfMobileDataAndReturnToLoginWhenLost() throws Exception {
        platform = StandIns.platform(tmp.getRoot().toPath());
        StandIns.logIn(host, platform, platform.getHttpPort());
        // Mobile data brings a warning toast; losing the network returns to login with serverDrops
        // Y and a lost-connection toast.
        host.network("mobile");
        assertTrue(host.toasts().contains("当前使用移动流量"));
        host.network("none");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("Y", host.top().getIntent().getStringExtra("serverDrops"));
        assertEquals("The connection to the server was lost, log in again", host.latestToast());
    }

    @Test
    public void aChosenStreamFluencyIsKeptAcrossARestart() {
        startDeviceMode();
        menu("sysSettings", SystemSettingsActivity.class);
        // Choosing entry 1 sets videoStrategy at once; switching to 0 and back leaves 1 as the
        // last saved value.
        host.item("fluency", 1);
        assertEquals(1, RuntimeDataCenter.videoStrategy);
        host.item("fluency", 0);
        host.item("fluency", 1);
        for (ActivityController<? extends Activity> c : host.stack) {
            c.get().finish();
        }
        host.run(0);

        // a new process: static state gone, the Application created again
        RuntimeDataCenter.videoStrategy = 0;
        // onCreate must read the saved value back before any screen opens, and the spinner must
        // then show it.
        host.app.onCreate();
        host = new Host(null);
        startDeviceMode();
        assertEquals(1, RuntimeDataCenter.videoStrategy);
        menu("sysSettings", SystemSettingsActivity.class);
        assertEquals(1, ((Spinner) host.view("fluency")).getSelectedItemPosition());
        assertEquals(1, RuntimeDataCenter.videoStrategy);
    }
}
