/*
 * A slide-in navigation menu for the app's main screens. The three-argument constructor inflates
 * the menu layout, routes every entry's click to onClick and configures the PopupWindow; show
 * places it and hide dismisses it. Several entries run the same teardown before navigating: send
 * the playback screen message 37, stop the live-view servers at indices 0 to 3, stop network and
 * local playback, clear RuntimeDataCenter, then start the target activity unless isForeground
 * finds it already on top. The exit entry only opens a confirmation dialog, whose confirm button
 * runs teardown and logout on a background thread.
 */
package com.garmevan.main.activity.popupWindow;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.ShareDeviceListActivity;
import com.garmevan.login.activity.WelcomeActivity;
import com.garmevan.moreInfo.activity.MoreInfoActivity;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.playBack.service.LocalBackPlayServer;
import com.garmevan.playBack.service.NetBackPlayServer;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.setting.activity.DeviceListActivity;
import com.garmevan.setting.activity.DevisSettingActivity;
import com.garmevan.systemSettings.activity.SystemSettingsActivity;
import com.baidu.android.pushservice.PushManager;
import com.platform.net.NetSdk;

import java.util.List;

import util.ActivityCollector;

import vfm.views.R;

public class MainPopupWindow implements View.OnClickListener {
	/**
	 * Created only by the three-argument constructor; the other two constructors leave it null, so
	 * show and hide need an instance built that way.
	 */
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Used for the foreground checks and as the exit dialog's owner; when it is null, isForeground
	 * returns false for every class name.
	 */
	private Activity _activity;
	private TextView Tvyl;

	/**
	 * Leaves every field null, so no method here can run on such an instance.
	 */
	public MainPopupWindow() {

	}

	/**
	 * Sets only the context, so there is no popup to show or hide.
	 */
	public MainPopupWindow(Context context) {
		this.context = context;
	}

	/**
	 * The popup is w / 2 wide and h tall, so a call with w = 1080 and h = 1920 yields a 540 by
	 * 1920 panel.
	 */
	public MainPopupWindow(Activity activity, int w, int h, Context cx) {
		this.context = cx;
		_activity = activity;
		// 主视图
		View view = activity.getLayoutInflater().inflate(
				R.layout.popup_window_main, null, false);
		// 注册事件
		view.findViewById(R.id.realPlay).setOnClickListener(this);
		view.findViewById(R.id.playBack).setOnClickListener(this);
		view.findViewById(R.id.sysSettings).setOnClickListener(this);
		view.findViewById(R.id.moreInfo).setOnClickListener(this);
		view.findViewById(R.id.exitSys).setOnClickListener(this);
		// 云平台点击实现
		view.findViewById(R.id.ll_shared).setOnClickListener(this);
		// The shared entry already has its listener but is removed from layout unless G.ISPLAT is
		// 1, so in other modes its click case cannot be reached.
		if (G.ISPLAT != 1) {
			view.findViewById(R.id.ll_shared).setVisibility(View.GONE);
		}
		view.findViewById(R.id.deviceSettings).setOnClickListener(this);
		view.findViewById(R.id.WarnInfo).setOnClickListener(this);
		// Runs before the PopupWindow is created because it only adjusts text sizes on the
		// inflated views.
		initView(view);
		popupWindow = new PopupWindow(view, w / 2, h);
		popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchable(true);
		// 设置touch外面部分隐藏
		popupWindow.setOutsideTouchable(true);
		// 设置处理back键
		popupWindow.setFocusable(true);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		// 关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Because dismissal calls hide, closing the menu by back key or outside touch also
			// runs the live-view stop check, not just the explicit close after a click.
			@Override
			public void onDismiss() {
				hide();
			}
		});

		// Hides the menu on a touch that reaches the root view itself; returning false leaves the
		// event unconsumed so normal touch handling continues.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				hide();
				return false;
			}
		});
	}

	/**
	 * Keeps the first label in a field and the other seven as locals; only the device locale's
	 * country decides the sizing.
	 */
	private void initView(View view) {
		Tvyl = (TextView) view.findViewById(R.id.ssyl);
		TextView lxhf = (TextView) view.findViewById(R.id.lxhf);
		TextView xtsz = (TextView) view.findViewById(R.id.xtsz);
		TextView gdxx = (TextView) view.findViewById(R.id.gdxx);
		TextView sbsz = (TextView) view.findViewById(R.id.sbsz);
		TextView bjxx = (TextView) view.findViewById(R.id.bjxx);
		TextView fxsp = (TextView) view.findViewById(R.id.fxsp);
		TextView zxdl = (TextView) view.findViewById(R.id.zxdl);
		String country = context.getResources().getConfiguration().locale.getCountry();
		// For a locale with country "VN" all eight labels drop to 12 sp, which is the unit
		// setTextSize(float) uses; every other country keeps the sizes from the layout.
		if (country.equals("VN")) {
			Tvyl.setTextSize(12.0f);
			lxhf.setTextSize(12.0f);
			xtsz.setTextSize(12.0f);
			gdxx.setTextSize(12.0f);
			sbsz.setTextSize(12.0f);
			bjxx.setTextSize(12.0f);
			fxsp.setTextSize(12.0f);
			zxdl.setTextSize(12.0f);
		}
	}

	/**
	 * x and y are absolute window coordinates because Gravity.NO_GRAVITY applies no alignment; the
	 * focus and outside-touch flags are set again and update() applies them to the window already
	 * showing.
	 */
	public void show(View parent, int x, int y) {

		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}

	/**
	 * Dismisses first, then, only when RealPlayActivity is the top activity, sends it message 21
	 * and empties the runtime play map.
	 */
	public void hide() {
		popupWindow.dismiss();
		// 判断实况播放 在不在栈顶如果在 直接停止其线程 设置为默认值
		if (isForeground(_activity,
				RealPlayActivity.class.getName())) {
			APP.SendMessage(
					R.layout.activity_real_play,
					21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 实况回放
		case R.id.realPlay:
			// Platform mode opens RealPlayActivity, otherwise RealplayDeviceConnectActivity; both
			// branches send message 37 first and message 21 to the matching layout afterwards.
			if (G.ISPLAT == 1) {
				// 回放的时候 关闭实际任务
				APP.SendMessage(
						R.layout.activity_play_back,
						37, 0);
				if (!isForeground(_activity,
						RealPlayActivity.class.getName())) {
					Intent intents = new Intent(v.getContext(),
							RealPlayActivity.class);
					v.getContext().startActivity(intents);

				}
				APP.SendMessage(
						R.layout.activity_real_play,
						21, 0);
				RuntimeDataCenter.instance().getRunTimePalyMap()
						.clear();
			} else {
				// 回放的时候 关闭实际任务
				APP.SendMessage(
						R.layout.activity_play_back,
						37, 0);
				if (!isForeground(_activity,
						RealplayDeviceConnectActivity.class.getName())) {
					Intent intents = new Intent(v.getContext(),
							RealplayDeviceConnectActivity.class);
					v.getContext().startActivity(intents);

				}
				APP.SendMessage(
						R.layout.activity_realplay_device_connect,
						21, 0);
				RuntimeDataCenter.instance().getRunTimePalyMap()
						.clear();
			}
			break;

		// 录像回放
		case R.id.playBack:
			// Indices 0 to 3 are looked up; a missing entry is skipped, so a map with fewer
			// servers stops only those present.
			for (int i = 0; i < 4; i++) {
				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap()
						.get(i);
				if (null != realPlayServer) {
					realPlayServer.realStop();
				}
			}
			// The instances are fetched with empty strings only so that their stop methods can be
			// called.
			NetBackPlayServer netBackPlayServer = NetBackPlayServer
					.instance("", "");
			LocalBackPlayServer localBackPlayServer = LocalBackPlayServer
					.instance("", "");
			netBackPlayServer.stopNetPlayback();
			localBackPlayServer.stopLocalPlayback();
			// Shared runtime data is cleared after the servers are stopped and before the play map
			// is emptied and the next screen starts.
			RuntimeDataCenter.instance().clearData();

			APP.SendMessage(
					R.layout.activity_real_play,
					21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
			// Starting is skipped when the target is already on top, so repeated taps do not stack
			// duplicate screens.
			if (!(isForeground(_activity,
					PlayBackActivity.class.getName()))) {
				Intent intents = new Intent(v.getContext(),
						PlayBackActivity.class);
				v.getContext().startActivity(intents);
			}
			break;
		// 系统设置
		case R.id.sysSettings:
			APP.SendMessage(
					R.layout.activity_play_back,
					37, 0);
			for (int i = 0; i < 4; i++) {
				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap()
						.get(i);
				if (null != realPlayServer) {
					realPlayServer.realStop();
				}
			}
			NetBackPlayServer netBackPlayServers = NetBackPlayServer
					.instance("", "");
			LocalBackPlayServer localBackPlayServers = LocalBackPlayServer
					.instance("", "");
			netBackPlayServers.stopNetPlayback();
			localBackPlayServers.stopLocalPlayback();
			RuntimeDataCenter.instance().clearData();

			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
			if (!(isForeground(_activity,
					SystemSettingsActivity.class.getName()))) {
				Intent intents = new Intent(v.getContext(),
						SystemSettingsActivity.class);
				v.getContext().startActivity(intents);
			}
			break;
		// 联系我们
		case R.id.moreInfo:
			APP.SendMessage(
					R.layout.activity_play_back,
					37, 0);
			for (int i = 0; i < 4; i++) {
				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap()
						.get(i);
				if (null != realPlayServer) {
					realPlayServer.realStop();
				}
			}
			NetBackPlayServer netBackPlayServers1 = NetBackPlayServer
					.instance("", "");
			LocalBackPlayServer localBackPlayServers1 = LocalBackPlayServer
					.instance("", "");
			netBackPlayServers1.stopNetPlayback();
			localBackPlayServers1.stopLocalPlayback();
			RuntimeDataCenter.instance().clearData();
			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
			if (!(isForeground(_activity,
					MoreInfoActivity.class.getName()))) {
				Intent intents = new Intent(v.getContext(),
						MoreInfoActivity.class);
				v.getContext().startActivity(intents);
			}
			break;
		// 返回登陆界面
		case R.id.exitSys:
			showExitDialog();
			break;
		// 设备设置
		case R.id.deviceSettings:
			APP.SendMessage(
					R.layout.activity_play_back,
					37, 0);
			for (int i = 0; i < 4; i++) {
				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap()
						.get(i);
				// 循环关闭线程
				if (null != realPlayServer) {
					realPlayServer.realStop();
				}
			}
			NetBackPlayServer netBackPlayServers2 = NetBackPlayServer
					.instance("", "");
			LocalBackPlayServer localBackPlayServers2 = LocalBackPlayServer
					.instance("", "");
			netBackPlayServers2.stopNetPlayback();
			localBackPlayServers2.stopLocalPlayback();
			RuntimeDataCenter.instance().clearData();
			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
			if (!isForeground(_activity,
					DeviceListActivity.class.getName())) {
				Intent intents = new Intent(v.getContext(),
						DeviceListActivity.class);
				// The "name" extra is 0 here and 1 for the shared list.
				intents.putExtra("name", 0);
				v.getContext().startActivity(intents);
			}
			break;

		// 警告信息
		case R.id.WarnInfo:
			// Only platform mode runs the teardown and opens WarnInfoActivity; it does not clear
			// the play map or check the foreground.
			if (G.ISPLAT == 1) {
				APP.SendMessage(
						R.layout.activity_play_back,
						37, 0);

				for (int i = 0; i < 4; i++) {
					RealPlayServer realPlayServer = RuntimeDataCenter
							.instance().getRealPlayServerMap()
							.get(i);
					if (null != realPlayServer) {
						realPlayServer.realStop();
					}
				}
				NetBackPlayServer netBackPlayServers3 = NetBackPlayServer
						.instance("", "");
				LocalBackPlayServer localBackPlayServers3 = LocalBackPlayServer
						.instance("", "");
				netBackPlayServers3.stopNetPlayback();
				localBackPlayServers3.stopLocalPlayback();
				RuntimeDataCenter.instance().clearData();
				APP.SendMessage(
						R.layout.activity_real_play,
						21, 0);
				Intent intentinfo = new Intent(v.getContext(),
						WarnInfoActivity.class);
				v.getContext().startActivity(intentinfo);
			} else {
				// Outside platform mode this entry opens DeviceListActivity with "isdev" set to 1,
				// skipping the teardown and the foreground check.
				Intent intent = new Intent();
				intent.putExtra("isdev", 1);
				intent.setClass(v.getContext(), DeviceListActivity.class);
				v.getContext().startActivity(intent);
			}
			break;

		case R.id.bjxx:
			break;

		// Reachable only when G.ISPLAT is 1, since the entry is hidden otherwise.
		case R.id.ll_shared:
			// 共享视频
			// 回放的时候 关闭正在实况的线程
			APP.SendMessage(
					R.layout.activity_play_back,
					37, 0);
			for (int i = 0; i < 4; i++) {
				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap()
						.get(i);
				if (null != realPlayServer) {
					realPlayServer.realStop();
				}
			}
			NetBackPlayServer netBackPlayServers4 = NetBackPlayServer
					.instance("", "");
			LocalBackPlayServer localBackPlayServers4 = LocalBackPlayServer
					.instance("", "");
			netBackPlayServers4.stopNetPlayback();
			localBackPlayServers4.stopLocalPlayback();
			RuntimeDataCenter.instance().clearData();
			APP.SendMessage(
					R.layout.activity_real_play,
					21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap()
					.clear();
			if (!isForeground(_activity,
					ShareDeviceListActivity.class.getName())) {
				Intent intents = new Intent(v.getContext(),
						ShareDeviceListActivity.class);
				intents.putExtra("name", 1);
				intents.putExtra("isdev", 2);
				v.getContext().startActivity(intents);
			}
			break;
		// Any other clicked id opens LoginActivity unless it is already on top.
		default:
			if (!(isForeground(_activity, LoginActivity.class.getName()))) {
				Intent intents = new Intent(v.getContext(),
						LoginActivity.class);
				v.getContext().startActivity(intents);
			}
			break;
		}
		// Every case ends here, so the menu closes even when the exit entry has only opened its
		// dialog.
		this.hide();
	}

	// 判断界面是否为栈顶
	private boolean isForeground(Context context, String className) {
		// A null context or an empty or null class name returns false without querying the system.
		if (context == null || TextUtils.isEmpty(className))
			return false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and its top activity's full class name is
		// compared with className.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * 退出系统
	 */

	private void showExitDialog() {

		// The dialog is built on the stored activity, while its texts come from the stored
		// context.
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(_activity);
		normalDialog.setIcon(R.drawable.icon);
		normalDialog.setTitle(context.getResources().getString(
				R.string.Exittitle));
		normalDialog.setMessage(context.getResources().getString(
				R.string.yesOrNoExit));
		normalDialog.setPositiveButton(
				context.getResources().getString(R.string.ssdk_oks_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Teardown and logout run off the UI thread, so the dialog click returns
						// at once.
						new Thread() {
							public void run() {
								super.run();
								try {
									// Captured before any screen is finished or started, so it
									// reflects what was on top when confirm was pressed.
									boolean onLogin = isForeground(_activity, LoginActivity.class.getName());
									APP.SendMessage(
											R.layout.activity_play_back,
											37, 0);
									Intent intents;
									// Platform mode returns to LoginActivity; otherwise the app
									// restarts at WelcomeActivity.
									if (G.ISPLAT == 1) {
										intents = new Intent(_activity, LoginActivity.class);
									} else {
										intents = new Intent(_activity, WelcomeActivity.class);
									}
									// The current activity is finished and the next screen is
									// started before ActivityCollector closes the rest, and only
									// then are the servers stopped.
									_activity.finish();
									_activity.startActivity(intents);
									ActivityCollector.finishAll();
									for (int i = 0; i < 4; i++) {
										RealPlayServer realPlayServer = RuntimeDataCenter
												.instance().getRealPlayServerMap()
												.get(i);
										if (null != realPlayServer) {
											realPlayServer.realStop();
										}
									}
									NetBackPlayServer netBackPlayServers = NetBackPlayServer
											.instance("", "");
									LocalBackPlayServer localBackPlayServers = LocalBackPlayServer
											.instance("", "");
									netBackPlayServers.stopNetPlayback();
									localBackPlayServers.stopLocalPlayback();
									RuntimeDataCenter.instance().clearData();
									// Stops the Baidu push service for this app after local
									// playback state is cleared.
									PushManager.stopWork(_activity);

									// Logout is skipped when the login screen was on top at the start.
									if (!onLogin) {
										try {
											NetSdk netSdk = NetSdk.getInstance();
											// Both return codes are only logged; a failure here
											// does not change the navigation already done.
											int i=netSdk.logout();
											int res=netSdk.logoutRest();
											Log.e("PopupDebug","run:登出??? "+res+"-->"+i);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();

					}
				});
		// Cancel has an empty handler, so the dialog just closes and nothing is stopped.
		normalDialog.setNegativeButton(
				context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// 显示
		normalDialog.show();
	}

}
