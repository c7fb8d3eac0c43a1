/*
 * Hosts a four-window live video grid and keeps it in step with shared state in RealPlayActivity
 * and RuntimeDataCenter. onCreateView creates the four RealPlayFragment children, registers
 * MyHandler, builds the popups and binds the title views and buttons. Clicks select a window, stop
 * or switch its stream, move audio between windows, or open the channel list or the single-screen
 * popup. Channels reach a window through MyHandler code 4 and are kept in the runtime play map
 * keyed by window index. ResumeVideoAsyncTask replays that map, and tryResumeVideo waits until
 * initFragment has created the windows.
 */
package com.garmevan.realPlay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.channel.activity.popupWindow.ChannelDevicePopupWindow;
import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import util.DataCenter;

import vfm.views.R;

public class Four1stFragment extends Fragment implements View.OnClickListener {
	/**
	 * Registered under the activity_real_play layout key in onCreateView, so codes 4, 17, 18 and
	 * 21 sent with that key are the ones handled below.
	 */
	private MyHandler _handler = new MyHandler();

	/**
	 * Replays the channels stored in the runtime play map and then refreshes titles and button
	 * icons; tryResumeVideo and initFragment start it with a single null argument.
	 */
	class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {
		@Override
		protected Integer doInBackground(ChannelBean... params) {
			int res = 0;
			// Code 17 is mapped by MyHandler to showing the loading dialog; onPostExecute sends 18
			// to dismiss it.
			APP.SendMessage(R.layout.activity_real_play, 17, 0);
			// An empty argument array yields -1, which onPostExecute turns into an open-error
			// toast.
			if (params == null | params.length <= 0) {
				return -1;
			}
			// A null first argument means "replay everything": windows 0 to 3 are restarted from
			// whatever channel the map holds for each index, and empty indices are skipped.
			if (params[0] == null) {
				for (int i = 0; i < 4; i++) {
					ChannelBean channelBean = RuntimeDataCenter.instance()
							.getRunTimePalyMap().get(i);
					if (channelBean != null) {
						RealPlayActivity.realPlayFragments[i].tryPlay(
								channelBean, G.defaultMulitPlay);
					}
				}
			}
			return res;
		}

		/**
		 * Runs on the main thread after doInBackground, so it may touch the title views and icon
		 * buttons that initView bound.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			APP.SendMessage(R.layout.activity_real_play, 18, 0);
			// Refreshes the stream and sound icons for the currently selected window whatever the
			// result.
			updateButtonStatic(
					RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId],
					_mainSelectRealPlayFragmentId);
			switch (result) {
			case -1:
				Toast.makeText(
						activity,
						VFMAndroidUtils.getStringById(activity,
								R.string.open_video_error), Toast.LENGTH_SHORT)
						.show();
				break;
			// A result of 0 sets each window title from the channel name DataCenter returns for
			// the stored channel id, and updates the icons again when that index is the selected
			// window.
			case 0:
				for (int i = 0; i < 16; i++) {
					ChannelBean channelBean = RuntimeDataCenter.instance()
							.getRunTimePalyMap().get(i);
					if (channelBean != null) {
						String name = DataCenter.instance()
								.getNameByChannelid(channelBean.getId());
						RealPlayActivity.realPlayFragmentTitles[i]
								.setText(name);

						if (i == _mainSelectRealPlayFragmentId) {
							updateButtonStatic(
									RealPlayActivity.realPlayFragments[i], i);
						}
					}
				}
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles the numeric message codes that are sent with the activity_real_play key.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 4 carries the chosen ChannelBean in msg.obj; a null object is ignored.
			case 4:
				ChannelBean channelBean = (ChannelBean) msg.obj;
				if (channelBean != null) {
					String name = DataCenter.instance().getNameByChannelid(
							channelBean.getId());
					// With numid other than 60, numid is the target window: the channel is stored,
					// played and titled there.
					if (RealPlayActivity.numid != 60) {// 判断是否选中某个窗口
						RuntimeDataCenter.instance().getRunTimePalyMap()
								.put(RealPlayActivity.numid, channelBean);
						{
							RealPlayActivity.realPlayFragments[RealPlayActivity.numid]
									.realPlay(channelBean,
											G.defaultMulitPlay);
							RealPlayActivity.realPlayFragmentTitles[RealPlayActivity.numid]
									.setText(name);
						}
					} else {
						// With numid 60 the channel is stored and titled under the selected window
						// but not started here.
						RuntimeDataCenter.instance().getRunTimePalyMap()
								.put(_mainSelectRealPlayFragmentId, channelBean);
						RealPlayActivity.realPlayFragmentTitles[_mainSelectRealPlayFragmentId]
								.setText(name);
					}
				}
				break;
			// Codes 17 and 18 show and dismiss the loading dialog around ResumeVideoAsyncTask.
			case 17:
				myDialog.showDialog(R.string.LoadingVoid);
				break;
			case 18:
				myDialog.dismissDialog();
				break;
			case 21:// recover video: the page shown replays its stored channels
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
				break;

			default:
				break;
			}
		}
	}

	View view;
	FragmentActivity activity;
	private ImageButton _mainAndSubStream;
	private ImageButton _playSound;
	private MyScreenPopupWindow popupWindow;
	private VFMDialogActivity myDialog;
	/**
	 * Index 0 to 3 of the window whose stream, sound and close buttons act; onResume seeds it and
	 * a window tap updates it last.
	 */
	private int _mainSelectRealPlayFragmentId;

	private ChannelPopupWindow _chnList;
	private ChannelDevicePopupWindow _chnListDev;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_four_main, container, false);
		activity = getActivity();

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int width = metric.widthPixels; // 屏幕宽度（像素）
		// The screen height is kept in a field because the popup offset in handler uses it; the
		// width is only needed here.
		height = metric.heightPixels; // 屏幕高度（像素）
		popupWindow = new MyScreenPopupWindow(activity, width, 200, 4);
		// Creates the windows before the handler and views are set up; a pending resume started
		// here reaches onPostExecute only after this method has returned and initView has bound
		// the titles.
		initFragment();
		APP.RegHandler(R.layout.activity_real_play, _handler);
		myDialog = new VFMDialogActivity(activity, R.style.dialog);
		initView(view);
		if (_chnList == null) {
			_chnList = new ChannelPopupWindow(activity, width, height);
		} else {
			_chnList = new ChannelPopupWindow(activity, width, height);
		}
		return view;
	}

	public void onResume() {
		// Every resume selects the highlighted window numid when it is 0 to 3, else window 0.
		_mainSelectRealPlayFragmentId = (RealPlayActivity.numid >= 0 && RealPlayActivity.numid <= 3) ? RealPlayActivity.numid : 0;
		// numid 60 leaves every window unselected on resume, while the selected index above still
		// falls back to 0.
		if(RealPlayActivity.numid!=60) {


		// numid values 0 to 3 select windows 0 to 3 here.
		if (RealPlayActivity.numid == 0) {
			RealPlayActivity.realPlayFragments[0].SetSelected(true);

		} else if (RealPlayActivity.numid == 1) {
			RealPlayActivity.realPlayFragments[1].SetSelected(true);
		} else if (RealPlayActivity.numid == 2) {
			RealPlayActivity.realPlayFragments[2].SetSelected(true);
		} else if (RealPlayActivity.numid == 3) {
			RealPlayActivity.realPlayFragments[3].SetSelected(true);
		}
		}
		// Code 21 makes MyHandler broadcast the resume-platform-video intent.
		APP.SendMessage(R.layout.activity_real_play, 21, 0);
		// Only windows already attached to the fragment manager repaint their background, so
		// indices not yet added are skipped.
		for (int i = 0; i < RealPlayActivity.realPlayFragments.length; i++) {
			if (RealPlayActivity.realPlayFragments[i] != null
					&& RealPlayActivity.realPlayFragments[i].isAdded()) {
				RealPlayActivity.realPlayFragments[i].realchangebackground();
			}
		}

		super.onResume();
	}

	/**
	 * 停止所有正在播放的通道
	 * */
	public void tryPauseVideo() {

		// Only windows that are added and currently playing are stopped, and each stopped window's
		// title goes back to the add-device prompt.
		for (int i = 0; i < 4; i++) {
			if (RealPlayActivity.realPlayFragments != null
					&& RealPlayActivity.realPlayFragments[i] != null
					&& RealPlayActivity.realPlayFragments[i].isAdded()
					&& RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
				RealPlayActivity.realPlayFragments[i].realStop();
				if (RealPlayActivity.realPlayFragmentTitles != null
						&& RealPlayActivity.realPlayFragmentTitles[i] != null) {
					RealPlayActivity.realPlayFragmentTitles[i]
							.setText(getResources().getString(
									R.string.onclickAddDevice));
				}
				onDetach();
			}
		}
		// The channel list popup is also closed so it does not stay over a paused grid.
		if (_chnList != null && _chnList.isShow()) {
			_chnList.hide();
		}
	}

	/**
	 * Set by initFragment once the four windows exist; before that, a resume request is only
	 * recorded in isNeedPlay.
	 */
	private boolean fragmentIsReady = false;
	private boolean isNeedPlay = false;

	/**
	 * 开始播放所有正在播放的通道
	 * */
	public void tryResumeVideo() {
		// Called before initFragment, the resume is deferred: isNeedPlay is set, and initFragment
		// starts the task and clears the flag.
		if (fragmentIsReady) {
			new ResumeVideoAsyncTask().execute((ChannelBean) null);
		} else {
			isNeedPlay = true;
		}
	}

	/**
	 * Icons change only when i is the selected window and that window is attached; any other call
	 * does nothing.
	 */
	private void updateButtonStatic(RealPlayFragment realPlayFragment, int i) {
		if (realPlayFragment != null && realPlayFragment.isAdded()
				&& _mainSelectRealPlayFragmentId == i) {
			Drawable drawable;
			if (realPlayFragment.IsPlayMainStream()) {
				drawable = getResources().getDrawable(
						R.drawable.main_and_sub_stream_main);
				_mainAndSubStream.setImageDrawable(drawable);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.main_and_sub_stream_sub);
				_mainAndSubStream.setImageDrawable(drawable);
			}

			if (realPlayFragment.IsAudio()) {
				drawable = getResources().getDrawable(R.drawable.paly_sound_1);
				_playSound.setImageDrawable(drawable);
			} else {
				drawable = getResources().getDrawable(R.drawable.paly_sound_0);
				_playSound.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Created on the thread that builds the fragment, so the single-screen branch of onClick can
	 * post code 349 from its worker thread and the popup is shown on this handler's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the screen popup anchored at the close-video button, moved down by the screen
			// height.
			case 349:
				popupWindow.showPopupWindow(
						view.findViewById(R.id.fourmaincloseVideo), 0, height);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Screen height in pixels, set in onCreateView.
	 */
	int height;
	/**
	 * Index of the window tapped most recently, 0 to 3.
	 */
	private int windowNum;

	/**
	 * Fills the shared title array for windows 0 to 3 and binds the two icon buttons that
	 * updateButtonStatic changes.
	 */
	private void initView(View view) {
		RealPlayActivity.realPlayFragmentTitles[0] = (TextView) view
				.findViewById(R.id.fourMainrealPlayFragmentTitle1);
		RealPlayActivity.realPlayFragmentTitles[1] = (TextView) view
				.findViewById(R.id.fourMainrealPlayFragmentTitle2);
		RealPlayActivity.realPlayFragmentTitles[2] = (TextView) view
				.findViewById(R.id.fourMainrealPlayFragmentTitle3);
		RealPlayActivity.realPlayFragmentTitles[3] = (TextView) view
				.findViewById(R.id.fourMainrealPlayFragmentTitle4);

		_mainAndSubStream = (ImageButton) view
				.findViewById(R.id.mainmainAndSubStream);
		_playSound = (ImageButton) view.findViewById(R.id.mainpalySound);

		// Each of these nine views routes its clicks to onClick, so a new button needs both an id
		// here and a case there.
		int[] lsnID = { R.id.fourmaincloseVideo, R.id.fourmainoneScreen,
				R.id.fourmainchannelList, R.id.mainpalySound,
				R.id.mainmainAndSubStream, R.id.fourMainPlayFragment1,
				R.id.fourMainPlayFragment2, R.id.fourMainPlayFragment3,
				R.id.fourMainPlayFragment4 };

		for (int i = 0; i < lsnID.length; i++) {
			view.findViewById(lsnID[i]).setOnClickListener(this);
		}
	}

	/**
	 * Replaces each of the four layout containers with a new RealPlayFragment for window 0 to 3
	 * and stores the fragments in the shared RealPlayActivity array.
	 */
	private void initFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		RealPlayActivity.realPlayFragments[0] = new RealPlayFragment(activity,
				0);
		RealPlayActivity.realPlayFragments[1] = new RealPlayFragment(activity,
				1);
		RealPlayActivity.realPlayFragments[2] = new RealPlayFragment(activity,
				2);
		RealPlayActivity.realPlayFragments[3] = new RealPlayFragment(activity,
				3);
		transaction.replace(R.id.fourMainPlayFragment1,
				RealPlayActivity.realPlayFragments[0]);
		transaction.replace(R.id.fourMainPlayFragment2,
				RealPlayActivity.realPlayFragments[1]);
		transaction.replace(R.id.fourMainPlayFragment3,
				RealPlayActivity.realPlayFragments[2]);
		transaction.replace(R.id.fourMainPlayFragment4,
				RealPlayActivity.realPlayFragments[3]);
		transaction.commit();
		// The flag is set after the commit is scheduled; a deferred resume then starts at once.
		fragmentIsReady = true;
		if (isNeedPlay) {
			new ResumeVideoAsyncTask().execute((ChannelBean) null);
			isNeedPlay = false;
		}
	}

	/**
	 * Acts on the selected window, except for window taps, which change the selection first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fourmaincloseVideo:

			Log.e("FourScreen", "onClick: " + _mainSelectRealPlayFragmentId);
			int res = RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
					.realStop();
			// A return of 0 from realStop is treated as success: only then is the window's entry
			// dropped from the play map and its title reset.
			if (res == 0) {
				RuntimeDataCenter
						.instance()
						.getRunTimePalyMap()
						.remove(Integer.valueOf(_mainSelectRealPlayFragmentId));
				RealPlayActivity.realPlayFragmentTitles[_mainSelectRealPlayFragmentId]
						.setText(R.string.onclickAddDevice);
			}
			break;
		case R.id.fourmainoneScreen:
			// Records in RuntimeDataCenter the window id and its stored channel for the
			// single-screen view, using numid unless it is 60, and then asks handler to show the
			// popup.
			new Thread() {
				public void run() {
					super.run();
					if(RealPlayActivity.numid!=60){
						RuntimeDataCenter.instance().setWinId(RealPlayActivity.numid);
					}else {
						RuntimeDataCenter.instance().setWinId(_mainSelectRealPlayFragmentId);
					}

					if(RealPlayActivity.numid!=60){
						RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(RealPlayActivity.numid));
					}else {
						RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainSelectRealPlayFragmentId));
					}
					handler.sendEmptyMessage(349);

				};

			}.start();

			break;
		case R.id.fourmainchannelList:
			// With IsPlat 0 the device list is refreshed here and again inside showChannelList.
			if (ChangePlatformActivity.IsPlat == 0) {
				_chnList.UpdateDevList();
			}
			showChannelList();

			break;
		case R.id.mainpalySound:
			Log.e("FourScreen", "onClick: 点了");
			// Sound toggles only for a playing window; turning it off records 0 for that window in
			// the voice map and turning it on records 1.
			if (RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
					.IsPlayVideo()) {
				if (RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
						.IsAudio()) {
					res = RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
							.realPlayStopAudio();
					if (res == 0) {
						RuntimeDataCenter
								.instance()
								.getRealVoiceMap()
								.put(_mainSelectRealPlayFragmentId, 0);
					}
				} else {
					// Before audio starts on the selected window, audio is stopped on every other
					// playing window, so at most one window sounds at a time.
					for (int i = 0; i < 4; i++) {
						if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
							if (RealPlayActivity.realPlayFragments[i]
									.IsAudio()) {
								res = RealPlayActivity.realPlayFragments[i]
										.realPlayStopAudio();
							}
						}
					}
					res = RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
							.realPlayStartAudio();
					if (res == 0) {
						RuntimeDataCenter
								.instance()
								.getRealVoiceMap()
								.put(_mainSelectRealPlayFragmentId, 1);
					}
				}
				updateButtonStatic(
						RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId],
						_mainSelectRealPlayFragmentId);
			}
			break;
		case R.id.mainmainAndSubStream:
			// Stream switching also needs the G.allowSwitchStream flag and a playing selected
			// window; the icons are refreshed afterwards.
			if (G.allowSwitchStream) {
				if (RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
						.IsPlayVideo()) {
					RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId]
							.realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
					updateButtonStatic(
							RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId],
							_mainSelectRealPlayFragmentId);
				}
			}
			break;
		// The four window containers share one path that selects the tapped window.
		case R.id.fourMainPlayFragment1:

		case R.id.fourMainPlayFragment2:

		case R.id.fourMainPlayFragment3:

		case R.id.fourMainPlayFragment4:
			// * 如果选中窗口，无通道播放则显示可用通道列表
			switch (v.getId()) {
			// The tapped window becomes both windowNum and numid, so numid is 0 to 3 from here on.
			case R.id.fourMainPlayFragment1:
				windowNum = 0;
				RealPlayActivity.numid=0;
				break;
			case R.id.fourMainPlayFragment2:
				windowNum = 1;
				RealPlayActivity.numid=1;
				break;
			case R.id.fourMainPlayFragment3:
				windowNum = 2;
				RealPlayActivity.numid=2;
				break;
			case R.id.fourMainPlayFragment4:
				windowNum = 3;
				RealPlayActivity.numid=3;
				break;
			}
			if(RealPlayActivity.numid!=60) {
				RealPlayActivity.realPlayFragments[RealPlayActivity.numid].SetSelected(false);
			}else {
				RealPlayActivity.realPlayFragments[_mainSelectRealPlayFragmentId].SetSelected(false);
			}
			// Exactly one of the four windows ends up marked selected: the tapped one.
			if (windowNum == 0) {
				RealPlayActivity.realPlayFragments[0].SetSelected(true);
				RealPlayActivity.realPlayFragments[1].SetSelected(false);
				RealPlayActivity.realPlayFragments[2].SetSelected(false);
				RealPlayActivity.realPlayFragments[3].SetSelected(false);

			}
			if (windowNum == 1) {

				RealPlayActivity.realPlayFragments[1].SetSelected(true);
				RealPlayActivity.realPlayFragments[0].SetSelected(false);
				RealPlayActivity.realPlayFragments[2].SetSelected(false);
				RealPlayActivity.realPlayFragments[3].SetSelected(false);
			}
			if (windowNum == 2) {
				RealPlayActivity.realPlayFragments[2].SetSelected(true);
				RealPlayActivity.realPlayFragments[1].SetSelected(false);
				RealPlayActivity.realPlayFragments[0].SetSelected(false);
				RealPlayActivity.realPlayFragments[3].SetSelected(false);

			}
			if (windowNum == 3) {
				RealPlayActivity.realPlayFragments[3].SetSelected(true);
				RealPlayActivity.realPlayFragments[1].SetSelected(false);
				RealPlayActivity.realPlayFragments[2].SetSelected(false);
				RealPlayActivity.realPlayFragments[0].SetSelected(false);
			}
			Log.e("FourScreen", "onClick:windowNum " +  windowNum);
			Log.e("FourScreen", "onClick:windowNum " + RealPlayActivity.realPlayFragments[windowNum]
					.IsPlayVideo());
			// A first tap on an empty window only selects it; a second tap, when it is already the
			// selected window, opens the channel list. For example, with window 0 selected,
			// tapping empty window 2 selects it, and tapping it again shows the list.
			if (!RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()) {
				if (_mainSelectRealPlayFragmentId == windowNum) {
					showChannelList();
				}
			}

			// * 窗口切换后对音频播放进行切换，将目前正在播放音频的窗口停止播放，将新选择窗口继续音频播放
			if (_mainSelectRealPlayFragmentId != windowNum) {
				// Moving to another window stops audio and talk on all four, then restarts audio
				// on the new window only when it is playing and its voice-map entry is 1.
				for (int i = 0; i < 4; i++) {
					RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
					RealPlayActivity.realPlayFragments[i].realyPlayStopTalk();
				}
				if (RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()) {
					Integer voiceType = RuntimeDataCenter.instance()
							.getRealVoiceMap().get(windowNum);
					if (voiceType != null) {
						if (voiceType.intValue() == 1) {
							RealPlayActivity.realPlayFragments[windowNum]
									.realPlayStartAudio();
						}
					}
				}
			}
			// Updated last, because the checks above compare against the previous selection.
			_mainSelectRealPlayFragmentId = windowNum;

			break;
		}
	}

	/**
	 * Lets playing windows 0 and 2 react before the list opens, sends an empty device status
	 * notice to DataCenter, refreshes the device list and shows the popup at the origin of this
	 * fragment's view.
	 */
	private void showChannelList() {
		for (int i = 0; i < 4; i++) {
			if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
				if (i % 2 == 0) {
					RealPlayActivity.realPlayFragments[i]
							.forShowChanListHide();
				}
			}
		}
		DataCenter.instance().updateDeviceStatic( new CUDeviceStatusNotify());
		_chnList.UpdateDevList();
		_chnList.show(getView(), 0, 0);
	}
}
