/*
 * Base for the app's screens. onCreate registers the activity in ActivityCollector, makes it the
 * static network listener, reads the network state and, from KitKat on, makes the status and
 * navigation bars translucent, while onDestroy undoes the registration. The network code in
 * netMobile is updated by onNetChange and turned into a yes/no by isNetConnect. A back key press
 * pauses all live views and stops both playback servers before normal back handling.
 */
package com.garmevan.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.login.checkNet.NetBroadcastReceiver;
import com.garmevan.login.checkNet.NetUtil;
import com.garmevan.playBack.service.LocalBackPlayServer;
import com.garmevan.playBack.service.NetBackPlayServer;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.service.RealPlayServer;

import util.ActivityCollector;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
		NetBroadcastReceiver.NetEvevt {
	/**
	 * Shared by all instances, so only the most recently created or resumed screen gets network
	 * changes.
	 */
	public static NetBroadcastReceiver.NetEvevt netListener;

	protected Activity activity;
	/**
	 * Last network state code, from NetUtil or the receiver; isNetConnect reads it.
	 */
	private int netMobile;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static and overwritten by every activity created from this base, and again in onResume,
		// so a screen shown again after the one above it closed gets it back. onDestroy here
		// resets it if it still refers to this activity.
		netListener = this;

		ActivityCollector.addActivity(this);

		inspectNet();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	public void showToastText(int id) {
		Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, id),
				Toast.LENGTH_SHORT).show();

	}

	// 跳转主页
	public void gotoMainActivity() {
		if (G.ISPLAT == 1) {
			Intent intents = new Intent(this, RealPlayActivity.class);
			startActivity(intents);
		} else {
			Intent intents = new Intent(this, RealplayDeviceConnectActivity.class);
			startActivity(intents);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10.3 dp
		// at density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressWarnings("deprecation")
	public int getHeight() {
		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int heigth = winManager.getDefaultDisplay().getHeight();
		return heigth;
	}

	@SuppressWarnings("deprecation")
	public int getWidth() {
		WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = winManager.getDefaultDisplay().getWidth();
		return width;
	}

	public View getView() {
		View view = this.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Video is paused before super handles the key, so streams are halted before the default
		// back handling, which may finish the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("VideoDebug", "onKeyDown");
			pauseVideo();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		netListener = this;
	}

	@Override
	protected void onPause() {
		Log.d("VideoDebug", "BaseActivity.onPause");
		super.onPause();
	}

	public void pauseVideo() {
		// 平台实时预览暂停
		for (RealPlayServer realPlayServer : RuntimeDataCenter.instance()
				.getRealPlayServerMap().values()) {
			if (realPlayServer != null) {
				realPlayServer.RealPlayPause();
				Log.d("VideoDebug", "BaseActivty.pauseVideo()");
			}
		}

		// 远程及本地录像回放停止
		NetBackPlayServer netBackPlayServer = NetBackPlayServer.instance("", "");
		LocalBackPlayServer localBackPlayServer = LocalBackPlayServer
				.instance("", "");
		netBackPlayServer.stopForSwitch();
		localBackPlayServer.stopForSwitch();
	}

	public boolean inspectNet() {
		netMobile = NetUtil.getNetWorkState(this);
		return isNetConnect();
	}

	@Override
	public void onNetChange(int netMobile) {
		// Receiver callback; the boolean result is ignored, and the call is made for the toast on
		// code 0.
		this.netMobile = netMobile;
		isNetConnect();
	}

	public boolean isNetConnect() {

		// Codes 1 and 0 both count as connected, and 0 also shows a long toast. -1 and any other
		// value mean no connection.
		if (netMobile == 1) {
			return true;

		} else if (netMobile == 0) {

			Toast.makeText(this, "当前使用移动流量", Toast.LENGTH_LONG).show();
			return true;
		} else if (netMobile == -1) {
			return false;
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		// Cleared only if no later screen has taken the listener, so closing an older screen does
		// not cut off the one in front.
		if (netListener == this) {
			netListener = null;
		}
	}

	protected final String ACTION_RESUME_DEVICE_VIDEO = "com.garmevan.resume_device_video";
	protected final String ACTION_RESUME_PLATFORM_VIDEO = "com.garmevan.resume_platform_video";

}
