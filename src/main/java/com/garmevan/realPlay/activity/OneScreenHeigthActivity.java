/*
 * Shows one channel's live video full screen in a RealPlayFragment, reading the channel and a
 * "from" source tag from the starting intent. Turning the device to portrait opens the portrait
 * screen for that source, and onStop finishes this activity, stops playback and sends the source's
 * resume broadcast. Resume broadcasts and handler messages restart playback through two
 * AsyncTasks. A handler registered with APP carries menu actions from the popup. After each
 * handled message the popup's button states are refreshed from the fragment.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.activity.popupWindow.OneScreenPopupWindow;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import vfm.views.R;

public class OneScreenHeigthActivity extends BaseActivity implements View.OnClickListener {
	private RealPlayFragment _realPlayFragment;
	private Activity activity;
	ChannelBean channelbean;
	String from;
	/**
	 * Whether the operation popup is showing; only the show/hide helpers change it, and onStart
	 * resets it to hidden.
	 */
	private boolean _showOptrationButton = false;
	private MyHandler _hander = new MyHandler();
	private boolean needStayThis=false;

	OneScreenPopupWindow _oneScreenPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("横屏问题", "全屏画面-create");
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_one_screen_heigth);
		APP.RegHandler(R.layout.activity_one_screen_heigth, _hander);
		Intent intent = getIntent();
		// May be null; it is only null-checked in PlatformResumeTask, while playback uses the
		// channel passed to the task.
		channelbean = (ChannelBean) intent.getSerializableExtra("channel");
		// onStop calls equals on this value, so the starting intent is expected to supply it.
		// "device" selects the device broadcast and portrait screen, and "platform" selects the
		// platform broadcast.
		from = intent.getStringExtra("from");
		activity = this;
		// initFragment in onStart replaces this instance, and the tasks and handler use that later
		// instance.
		_realPlayFragment = new RealPlayFragment(activity, 0);
		// Created once here and reused by every show, hide and updateButtonStatic call.
		_oneScreenPopupWindow = new OneScreenPopupWindow(this, getWidth(), getHeight());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("横屏问题", "全屏画面-"+(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT?"竖屏":"横屏"));
		super.onConfigurationChanged(newConfig);
		// needStayThis becomes true after screen-off or a system-dialog close and is set back to
		// false after the next configuration change, so only that change skips opening OneScreenActivity.
		if (!needStayThis) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Any value other than "device", including null, opens OneScreenActivity; this
				// activity then stops, and onStop finishes it.
				Intent intent = new Intent(this, "device".equals(from) ? OneScreenDeviceActivity.class : OneScreenActivity.class);
				startActivity(intent);
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			}
		}
		// Reset outside the check so only the first change after the event is skipped.
		needStayThis=false;
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// Only -1 acts. FLAG_ACTIVITY_NEW_TASK is required because the login screen is started
		// from the application context rather than an activity.
		if (netMobile == 1) {
		} else if (netMobile == 0) {
		} else if (netMobile == -1) {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}


	@Override
	protected void onRestart() {
		Log.d("横屏问题", "全屏画面-restart");
		super.onRestart();
	}
	@Override
	protected void onResume() {
		Log.d("横屏问题", "全屏画面-resume");
		super.onResume();
		//注册广播接收器
		IntentFilter recourierFilter = new IntentFilter();
		recourierFilter.addAction("com.garmevan.resume_platform_video");
		recourierFilter.addAction("com.garmevan.resume_device_video");
		// Both receivers are registered here and unregistered in onStop, so they are active only
		// between resume and stop.
		LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, recourierFilter);
		//注册用户动作接收器
		IntentFilter userActionFilter = new IntentFilter();
		userActionFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		userActionFilter.addAction("android.intent.action.SCREEN_OFF");
		// Registered with the context, not LocalBroadcastManager, because screen-off and
		// close-dialog intents are system broadcasts.
		registerReceiver(broadcastReceiverUserPresent, userActionFilter);
	}

	@Override
	protected void onPause() {
		Log.d("横屏问题", "全屏画面-pause");
		super.onPause();
	}
	@Override
	protected void onStart() {
		Log.d("横屏问题", "全屏画面-start");
		// A fresh fragment is attached on every start, and the popup is hidden so the flag and the
		// window agree.
		initFragment();
		// 注册点击事件
		findViewById(R.id.root).setOnClickListener(this);
		hideOperationImageButton();
		super.onStart();
	}
	@Override
	protected void onStop() {
		Log.d("横屏问题", "全屏画面-stop");
		super.onStop();
		// Leaving the screen ends this activity, so a return always goes through a new instance
		// and onCreate.
		this.finish();
		_realPlayFragment.realStop();
		// The local receiver is removed before the resume broadcast below is sent, so this
		// activity does not react to its own broadcast.
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
		if (from.equals("device")){
			LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_device_video"));
		}else if (from.equals("platform")){
			LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
		}
		if (broadcastReceiverUserPresent != null) {
			unregisterReceiver(broadcastReceiverUserPresent);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("横屏问题", "全屏画面-destroy");
		super.onDestroy();
	}

	// 初始化RealPlayFragment
	private void initFragment() {
		// 1.设置RealPlayFragment
		// 2.getSupportFragMentManager 得到FragmentManager
		FragmentManager fm = getSupportFragmentManager();// 得到FragmentManager
		// 3.开启一个事务
		FragmentTransaction transaction = fm.beginTransaction();
		// Each call builds a new fragment, and replace removes whichever one the container held
		// before.
		_realPlayFragment = new RealPlayFragment(OneScreenHeigthActivity.this, 0);
		// 4.向容器中添加或者替换一个fragment
		transaction.replace(R.id.realPlayFragment, _realPlayFragment);
		// 5.提交一个事务
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击画面切换操作按钮的显示
			case R.id.root:
				// Each tap on the root view flips the popup between shown and hidden.
				if (!_showOptrationButton) {
					showOperationImageButton();
				} else {
					hideOperationImageButton();
				}

				break;
		}
	}
	private void hideOperationImageButton() {
		_oneScreenPopupWindow.hidePopupWindow();
		_showOptrationButton = false;
	}

	private void showOperationImageButton() {
		_oneScreenPopupWindow.showPopupWindow(getView(), 0, 0);
		_showOptrationButton = true;
	}
	/**
	 * 平台恢复直播
	 */
	class PlatformResumeTask extends AsyncTask<ChannelBean, Integer, Integer> {

		@Override
		protected Integer doInBackground(ChannelBean... params) {
			// Stays -1 unless a channel was passed, and onPostExecute reports -1 as an error.
			int isSuccess = -1;
			APP.SendMessage(R.layout.activity_one_screen, 17, 0);
			if (params != null & params.length > 0) {
				// Plays the first channel passed to execute, using the current videoStrategy from
				// RuntimeDataCenter.
				_realPlayFragment.tryPlay(params[0], RuntimeDataCenter.videoStrategy);
				isSuccess = 0;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Integer result) {
			APP.SendMessage(R.layout.activity_one_screen, 18, 0);
			// For example, a result of -1 shows the open-video error toast, while 0 sets audio
			// from the voice map and refreshes the popup buttons.
			switch (result) {
				case -1:// 报错
					Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:// 成功
					// Audio starts only when the stored flag of the window shown here is 1; a null
					// or empty voice map stops audio instead.
					if (channelbean != null
							&& RuntimeDataCenter.instance().getRealVoiceMap() != null
							&& RuntimeDataCenter.instance().getRealVoiceMap().size() != 0) {
						// Comparing with Integer.valueOf(1).equals means a missing entry (null)
						// reads as "off" rather than failing on unboxing.
						if (Integer.valueOf(1).equals(RuntimeDataCenter.instance().getRealVoiceMap().get(RuntimeDataCenter.instance().getWinId()))) {
							_realPlayFragment.realPlayStartAudio();
						}
					} else {
						_realPlayFragment.realPlayStopAudio();
					}
					// Refreshes the popup buttons so they show the audio state just set.
					_oneScreenPopupWindow.updateButtonStatic(_realPlayFragment);
					break;
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 设备恢复直播
	 */
	class DeviceResumeTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object[] objects) {
			// Uses the channel stored in RuntimeDataCenter, which must be set, because its window
			// number and IP are read without a null check.
			ChannelBean channelBean = RuntimeDataCenter.instance().getChannelBean();
			_realPlayFragment.tryPlayDevice(channelBean.getWindownum(), channelBean, 1,channelBean.getIp(), getBaseContext());
			return 0;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A platform resume is skipped when no channel is stored, whereas a device resume
			// always starts its task.
			if (intent.getAction().equals("com.garmevan.resume_platform_video")){
				ChannelBean channelBean = RuntimeDataCenter.instance().getChannelBean();
				if (channelBean != null) {
					new PlatformResumeTask().execute(channelBean);
				}
			}else if (intent.getAction().equals("com.garmevan.resume_device_video")){
				new DeviceResumeTask().execute();
			}
		}
	};

	/**
	 * 监听息屏或系统动作关闭事件通知
	 */
	private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Either event sets the flag, so the next configuration change keeps this screen
			// instead of opening the portrait one.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)||intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				needStayThis = true;
			}
		}
	};

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// For message 4, obj carries the channel to replay; a null channel is ignored.
				case 4:
					ChannelBean channelBeanOnline = (ChannelBean) msg.obj;
					if (channelBeanOnline!=null){
						new PlatformResumeTask().execute(channelBeanOnline);
					}
					break;
				// For message 22, arg1 selects the menu action: 1 portrait, 2 stream switch, 3
				// sound, 4 talk, 5 snapshot and 6 record.
				case 22://    menuLayout点击
					switch (msg.arg1) {
						case 1:// 切换到竖屏画面
							Intent intent = new Intent(activity, "device".equals(from) ? OneScreenDeviceActivity.class : OneScreenActivity.class);
							startActivity(intent);
							break;
						case 2:// 切换主/辅码流
							_realPlayFragment.realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
							break;
						case 3:// 声音
							// Talk and listening exclude each other: turning sound on first ends
							// any talk, and turning talk on first ends any sound.
							if (_realPlayFragment.IsTalk()) {//说话的时候不能听到声音
								_realPlayFragment.realyPlayStopTalk();
							}
							if (_realPlayFragment.IsAudio()) {
								_realPlayFragment.realPlayStopAudio();
							} else {
								_realPlayFragment.realPlayStartAudio();
							}
							break;
						case 4:// 对讲
							if (_realPlayFragment.IsAudio()) {
								_realPlayFragment.realPlayStopAudio();
							}
							if (_realPlayFragment.IsTalk()) {
								_realPlayFragment.realyPlayStopTalk();
							} else {
								_realPlayFragment.realyPlayStartTalk();
							}
							break;
						case 5:// 抓拍
							String resStr = _realPlayFragment.realPlaySnap();
							// Only a non-blank result is shown as a toast.
							if (resStr != null && resStr.trim().length() > 0) Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();
							break;
						case 6:// 录像
							// Toggles recording, and only starting a recording can show a toast.
							if (_realPlayFragment.IsRecordVideo()) {
								_realPlayFragment.realPlayerStopRecord();
							} else {
								String resStrRecord = _realPlayFragment.realPlayerStartRecord();
								if (resStrRecord != null && resStrRecord.trim().length() > 0) Toast.makeText(activity, resStrRecord, Toast.LENGTH_SHORT).show();
							}
							break;
					}
					break;
				default:
					break;
			}
			// Runs after every message, including unhandled ones, so the buttons always match the
			// fragment's current state.
			_oneScreenPopupWindow.updateButtonStatic(_realPlayFragment);
		}
	}

}
