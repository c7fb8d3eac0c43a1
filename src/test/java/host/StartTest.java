/*
 * Checks how the app starts and whether its screens open under Robolectric. With no saved mode,
 * the splash leads to RealplayDeviceConnectActivity as the only screen on the stack. With
 * "platform" saved in the "setting" preferences, it leads to LoginActivity. The third test builds
 * every activity in the manifest through its full lifecycle with one common set of extras and
 * reports all failures together.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoSavedModeTheSplashOpensTheDeviceHome() {
        Host host = new Host(null);
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof RealplayDeviceConnectActivity));
        assertEquals(1, host.stack.size());
    }

    @Test
    public void withPlatformSavedTheSplashOpensLogin() {
        Host host = new Host(null);
        // commit writes synchronously, so the mode is saved before the app starts.
        host.app.getSharedPreferences("setting", 0).edit().putString("platform", "platform").commit();
        host.start();
        assertTrue(host.waitFor(15000, () -> host.top() instanceof LoginActivity));
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        Host host = new Host(null);
        List<String> failed = new ArrayList<>();
        // GET_ACTIVITIES is needed for the activities array to be filled in.
        for (ActivityInfo info : host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                // setup brings the activity up to resumed and visible, and the calls after it take
                // the activity back down to destroyed.
                Robolectric.buildActivity(cls, openersExtras(new Intent(host.app, cls))).setup().pause().stop().destroy();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // Comparing with "" makes the failure message list each failing screen with its error.
        assertEquals("", String.join("\n", failed));
    }

    /** What the screens that open these give them (or, for the first live screen, what login saved). */
    private static Intent openersExtras(Intent intent) {
        DeviceConnect device = new DeviceConnect("cam", "127.0.0.1", "8081", "admin", "123456", "0");
        intent.putExtra("beanconnect", device).putExtra("channum", 1).putExtra("isnvr", 1).putExtra("from", "device");
        intent.putExtra("urlList", new ArrayList<>(Arrays.asList("http://127.0.0.1:8080/a.png")));
        // Each call also saves a login name and password for screens that read the "Login"
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit()
                .putString("name", "admin").putString("pwd", "admin123").commit();
        return intent;
    }
}
