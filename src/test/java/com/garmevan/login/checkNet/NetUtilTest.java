/*
 * Checks how NetUtil maps the active network to an int, and checks that a connectivity broadcast
 * reaches BaseActivity.netListener. Network state is set through Robolectric's ConnectivityManager
 * shadow.
 */
package com.garmevan.login.checkNet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garmevan.common.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(Integer type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type leaves no active network. Otherwise a NetworkInfo of that type is built,
        // connected or disconnected, with subtype 0 and marked available.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @After
    public void forgetScreen() {
        // netListener is static, so it is cleared after each test; otherwise a listener left
        // behind would catch another test's broadcasts.
        BaseActivity.netListener = null;
    }

    @Test
    public void wifiIsOneMobileIsZeroNoneIsMinusOne() {
        network(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(1, NetUtil.getNetWorkState(app));
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(0, NetUtil.getNetWorkState(app));
        network(null, false);
        assertEquals(-1, NetUtil.getNetWorkState(app));
        // A Wi-Fi network that is not connected counts as none, the same as having no network at
        // all.
        network(ConnectivityManager.TYPE_WIFI, false);
        assertEquals(-1, NetUtil.getNetWorkState(app));
    }

    @Test
    public void connectivityChangeReachesTheLatestScreenOnce() {
        List<Integer> states = new ArrayList<>();
        BaseActivity.netListener = states::add;

        network(null, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper is idled before checking
        // that exactly one state, -1, arrived.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(-1), states);
    }
}
