/*
 * APP registers this receiver for connectivity changes. On each CONNECTIVITY_ACTION it works out
 * the state with NetUtil and passes it to BaseActivity.netListener; when no listener is set, the
 * event is dropped.
 */
package com.garmevan.login.checkNet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garmevan.common.activity.BaseActivity;

/**
 * 网络变化广播：把新的网络状态交给最近创建的界面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseActivity.netListener != null) {
            BaseActivity.netListener.onNetChange(NetUtil.getNetWorkState(context));
        }
    }

    /**
     * Callback type that netListener is expected to implement; netState takes NetUtil's values -1,
     * 0 or 1.
     */
    public interface NetEvevt {
        void onNetChange(int netState);
    }
}
