/*
 * Shows up to four live camera panes full screen and sends the toolbar buttons to whichever pane
 * is selected. onStart builds four RealPlayFragment instances and wires the click listeners.
 * onResume posts a what=4 message for each index that has a camera in the runtime play map, and
 * MyHandler then starts playback and sets that pane's title. Sound and talk are switched per pane,
 * and a successful start or stop stores 0, 1 or 2 in the real-voice map so changing panes can
 * restore the mode. Back stops playing panes and opens RealPlayActivity.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import util.DataCenter;

import vfm.views.R;

public class RealPlayHeigthActivity extends BaseActivity  implements View.OnClickListener{

	/** 当前显示窗口数量 */
	public static final int MAX_WINDOW_NUM = 4;

	private LinearLayout _layOutBottom;
	private ImageButton _mainAndSubStream;
	private ImageButton _palySound;
	private ImageButton _realPlayRecord;
	private ImageButton _realPlayTalk;

	private Activity _activity;
	/**
	 * Receives the what=4 play requests that initFragmentVideo posts through APP under this
	 * layout's id.
	 */
	private MyHandler _hander;

	/**
	 * Mirrors whether _layOutBottom is visible; only onStart and showOrHideOptionButtonList change
	 * it, and they always set both together.
	 */
	private Boolean isShowOptionButton = false;

	/**
	 * Indexed by window id 0 to 3, matching the realPlayFragment1..4 containers; filled again on
	 * every onStart by initFragment.
	 */
	private RealPlayFragment[] realPlayFragments = new RealPlayFragment[MAX_WINDOW_NUM];

	/**
	 * Same indexing as realPlayFragments; MyHandler writes the channel name into the title at the
	 * pane index.
	 */
	private TextView [] realPlayFragmentTitles = new TextView [MAX_WINDOW_NUM];

	/**
	 * Pane that every toolbar action and updateButtonStatic work on; onStart resets it to 0.
	 */
	private int _selectRealPlayFragmentId = 0;

	private int fullScreenId = -1;

	public RealPlayHeigthActivity() {
		// Created in the constructor so the handler exists before onCreate registers it; a
		// no-argument Handler binds to the looper of the constructing thread.
		_hander = new MyHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_real_play_heigth);

		this._layOutBottom = (LinearLayout) findViewById(R.id.layOutBottom);

		// The layout id is the key that initFragmentVideo later passes to APP.SendMessage, so
		// registration must happen before onResume runs.
		APP.RegHandler(R.layout.activity_real_play_heigth, _hander);

		realPlayFragmentTitles[0] = (TextView)findViewById(R.id.realPlayFragmentTitle1);
		realPlayFragmentTitles[1] = (TextView)findViewById(R.id.realPlayFragmentTitle2);
		realPlayFragmentTitles[2] = (TextView)findViewById(R.id.realPlayFragmentTitle3);
		realPlayFragmentTitles[3] = (TextView)findViewById(R.id.realPlayFragmentTitle4);

		this._palySound = (ImageButton) findViewById(R.id.palySound);
		this._mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
		this._realPlayRecord = (ImageButton) findViewById(R.id.realPlayRecord);
		this._realPlayTalk = (ImageButton) findViewById(R.id.realPlayTalk);
	}

	/**
	 * 网络变化事件
	 */
	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// -1: 无网络
		if (netMobile == -1) {
			// A value of -1 sends the user back to login with serverDrops set to Y;
			// FLAG_ACTIVITY_NEW_TASK is added because the intent is started from the application
			// context rather than this activity.
			Intent intent = new Intent(this.getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");// 是否服务端掉线
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getApplication().startActivity(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Must be set before initFragment, because each RealPlayFragment receives _activity in its
		// constructor and it is still null after onCreate.
		_activity=this;
		// onStart runs every time the activity becomes visible, so all four panes are rebuilt and
		// replaced and the selection goes back to pane 0.
		this.initFragment();
		_selectRealPlayFragmentId = 0;

		int[] lsnID = new int[] { R.id.realPlayFragment1,
				R.id.realPlayFragment2, R.id.realPlayFragment3,
				R.id.realPlayFragment4, R.id.mainAndSubStream,
				R.id.palySound, R.id.realPlayTalk, R.id.realPlayCutPic,
				R.id.realPlayRecord };

		for (int i = 0; i < lsnID.length; i++) {
			findViewById(lsnID[i]).setOnClickListener(this);
		}

		// The toolbar starts hidden on each start; the first tap on the already selected pane 0
		// will show it.
		_layOutBottom.setVisibility(View.GONE);
		isShowOptionButton = false;
	}


	@Override
	protected void onResume() {
		// Runs before super.onResume. Example: if only index 2 of the play map holds a camera, one
		// message with arg1=2 is posted and pane 2 starts playing once the handler receives it.
		initFragmentVideo();
		super.onResume();
	}

	private void initFragmentVideo() {
		for(int i = 0; i < realPlayFragments.length;i ++){
			ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
			Log.e("Devtag", "initFragmentVideo: 高亮屏 -->"+(channelBean != null ? channelBean.getCameraid() : null));
			if(channelBean!=null && channelBean.getCameraid()!=null){
				APP.SendMessage(R.layout.activity_real_play_heigth,4,i);
			}
		}
	}

	private void initFragment() {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();/* 获取事务 */
		realPlayFragments[0] = new RealPlayFragment(_activity, 0);
		realPlayFragments[1] = new RealPlayFragment(_activity, 1);
		realPlayFragments[2] = new RealPlayFragment(_activity, 2);
		realPlayFragments[3] = new RealPlayFragment(_activity, 3);

		transaction.replace(R.id.realPlayFragment1, realPlayFragments[0]);// 替换内容
		transaction.replace(R.id.realPlayFragment2, realPlayFragments[1]);// 替换内容
		transaction.replace(R.id.realPlayFragment3, realPlayFragments[2]);// 替换内容
		transaction.replace(R.id.realPlayFragment4, realPlayFragments[3]);// 替换内容
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		int windId = -1;  //windid 是0,1,2,3
		switch (v.getId()) {
		case R.id.realPlayFragment1:
		case R.id.realPlayFragment2:
		case R.id.realPlayFragment3:
		case R.id.realPlayFragment4:
			switch (v.getId()) {
			case R.id.realPlayFragment1:
				windId = 0;
				break;
			case R.id.realPlayFragment2:
				windId = 1;
				break;
			case R.id.realPlayFragment3:
				windId = 2;
				break;
			case R.id.realPlayFragment4:
				windId = 3;
				break;
			}
			// Tapping the pane that is already selected toggles the toolbar; tapping a different
			// pane only moves the selection.
			if (_selectRealPlayFragmentId == windId) {
				showOrHideOptionButtonList();
			}

			//反选
			realPlayFragments[_selectRealPlayFragmentId].SetSelected(false);
			//选中
			realPlayFragments[windId].SetSelected(true);

			// When the selection changes, sound and talk stop on all four panes, then the new
			// pane's stored mode is restored only if it is playing video: 1 starts sound, 2 starts
			// talk, 0 or no entry leaves both off.
			if (_selectRealPlayFragmentId != windId) {
				//关闭所有播放窗口的声音和语音对讲
				for (int i = 0; i < MAX_WINDOW_NUM; i++) {
					realPlayFragments[i].realPlayStopAudio();
					realPlayFragments[i].realyPlayStopTalk();
				}

				//如果当前有视频恢复播放
				if (realPlayFragments[windId].IsPlayVideo()) { // 如果已开启视频
					Integer voiceType = RuntimeDataCenter.instance().getRealVoiceMap().get(windId);
					//如果播放音频
					if (voiceType != null && voiceType == 1) {
						realPlayFragments[windId].realPlayStartAudio();
					}
					//如果播放语音
					else if (voiceType != null && voiceType == 2) {
						realPlayFragments[windId].realyPlayStartTalk();
					}
				}
			}
			_selectRealPlayFragmentId = windId;
			break;
		case R.id.palySound: {
			// Before toggling sound on the selected pane, sound stops on every other pane and talk
			// stops on every pane, including the selected one.
			for (int i = 0; i < realPlayFragments.length; i++) {
				if (realPlayFragments[i].IsAudio() && i != _selectRealPlayFragmentId) {
					realPlayFragments[i].realPlayStopAudio();
				}
				if (realPlayFragments[i].IsTalk()) {
					realPlayFragments[i].realyPlayStopTalk();
				}
			}
			if (realPlayFragments[_selectRealPlayFragmentId].IsAudio()) {
				int res = realPlayFragments[_selectRealPlayFragmentId].realPlayStopAudio();
				// The map is only written when the call returns 0, so a failed start or stop
				// leaves the stored mode as it was.
				if (res == 0) {
					RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 0);
				}
			} else {
				int res = realPlayFragments[_selectRealPlayFragmentId].realPlayStartAudio();
				if (res == 0) {
					RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 1);
				}
			}
		}
		break;
		case R.id.mainAndSubStream:
			// Switches between main and sub stream, passing the shared
			// RuntimeDataCenter.videoStrategy.
			realPlayFragments[_selectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
			break;
		case R.id.realPlayCutPic:
			String resStr = realPlayFragments[_selectRealPlayFragmentId].realPlaySnap();
			// A toast appears only if the snapshot returns text that is not blank after trimming.
			if (resStr != null && resStr.trim().length() > 0) {
				Toast.makeText(_activity, resStr, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.realPlayTalk:
			// Mirror of the sound case: sound stops on every pane, talk stops on every pane except
			// the selected one, then talk on the selected pane toggles and a successful result
			// stores 2 or 0.
			for (int i = 0; i < realPlayFragments.length; i++) {
				if (realPlayFragments[i].IsAudio()) {
					realPlayFragments[i].realPlayStopAudio();
				}
				if (realPlayFragments[i].IsTalk() && i != _selectRealPlayFragmentId) {
					realPlayFragments[i].realyPlayStopTalk();
				}
			}

			if (realPlayFragments[_selectRealPlayFragmentId].IsTalk()) {
				int res = realPlayFragments[_selectRealPlayFragmentId].realyPlayStopTalk();
				if (res == 0) {
					RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 0);
				}
			} else {
				int res = realPlayFragments[_selectRealPlayFragmentId].realyPlayStartTalk();
				if (res == 0) {
					RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 2);
				}
			}
			break;
		case R.id.realPlayRecord:
			/**
			 * 录像
			 */
			if (realPlayFragments[_selectRealPlayFragmentId].IsRecordVideo()) {
				realPlayFragments[_selectRealPlayFragmentId].realPlayerStopRecord();
			} else {
				// A start that returns non-blank text shows it as a toast; stopping shows nothing.
				resStr = realPlayFragments[_selectRealPlayFragmentId].realPlayerStartRecord();
				if (resStr != null && resStr.trim().length() > 0) {
					Toast.makeText(_activity, resStr, Toast.LENGTH_SHORT).show();
				}
			}
			updateButtonStatic(realPlayFragments[_selectRealPlayFragmentId], _selectRealPlayFragmentId);
			break;
		}
		// Runs after every click so the four toolbar icons follow the selected pane's stream,
		// sound, record and talk state.
		updateButtonStatic(realPlayFragments[_selectRealPlayFragmentId], _selectRealPlayFragmentId);
	}

	/**
	 * Does nothing unless windId is the selected pane, so a caller passing any other pane leaves
	 * the toolbar untouched.
	 */
	public void updateButtonStatic(RealPlayFragment realPlayFragment, int windId) {
		if (windId == _selectRealPlayFragmentId) {
			Drawable drawable;
			if (realPlayFragment.IsPlayMainStream()) {
				drawable = _activity.getResources().getDrawable(R.drawable.main_and_sub_stream_main);
				_mainAndSubStream.setImageDrawable(drawable);
			} else {
				drawable = _activity.getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
				_mainAndSubStream.setImageDrawable(drawable);
			}

			if (realPlayFragment.IsAudio()) {
				drawable = _activity.getResources().getDrawable(R.drawable.paly_sound_1);
				_palySound.setImageDrawable(drawable);
			} else {
				drawable = _activity.getResources().getDrawable(R.drawable.paly_sound_0);
				_palySound.setImageDrawable(drawable);
			}
			if (realPlayFragment.IsRecordVideo()) {
				drawable = _activity.getResources().getDrawable(R.drawable.real_play_record_1);
				_realPlayRecord.setImageDrawable(drawable);
			} else {
				drawable = _activity.getResources().getDrawable(R.drawable.real_play_record_0);
				_realPlayRecord.setImageDrawable(drawable);
			}
			if (realPlayFragment.IsTalk()) {
				drawable = _activity.getResources().getDrawable(R.drawable.talking_1);
				_realPlayTalk.setImageDrawable(drawable);
			} else {
				drawable = _activity.getResources().getDrawable(R.drawable.talking_0);
				_realPlayTalk.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * 显示或隐藏选项按钮列表
	 */
	private void showOrHideOptionButtonList() {
		// Flips the toolbar between GONE and VISIBLE and keeps isShowOptionButton in step with it.
		if (isShowOptionButton) {
			_layOutBottom.setVisibility(View.GONE);
			isShowOptionButton = false;
		} else {
			_layOutBottom.setVisibility(View.VISIBLE);
			isShowOptionButton = true;
		}

	}

	/**
	 * 响应按键 （继承activity,所有的按键handler都会在此函数内执行）
	 *
	 * @param keyCode
	 *            操作码
	 * @param event
	 *            事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
                // Back stops every pane that is playing video and then opens RealPlayActivity;
                // returning true consumes the key, so the default back handling does not run.
                for (int i = 0; i < realPlayFragments.length; i++) {
					if(realPlayFragments[i].IsPlayVideo()){//如果开启了视频
						realPlayFragments[i].realStop();
					}
				}
				Intent intent = new Intent(this, RealPlayActivity.class);
				startActivity(intent);
				result = true;
				break;
		    default:
		    	// All other keys go to the base class unchanged.
		    	result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 处理消息
	 *
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4: {
				// arg1 carries the pane index set by initFragmentVideo, and the same index selects
				// the play map entry, the fragment and the title.
				Integer channelBeanId = msg.arg1;
				ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(channelBeanId);
				// The map is read again here because the entry can change between posting the
				// message and handling it; a missing entry or null camera id skips the pane.
				if (channelBean != null && channelBean.getCameraid()!=null) {
					realPlayFragments[channelBeanId].realPlay(channelBean, RuntimeDataCenter.videoStrategy);
					// The pane title is the name DataCenter returns for the channel's id, not the
					// camera id.
					String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
					realPlayFragmentTitles[channelBeanId].setText(name);
				}
				break;
			}
			}
		}
	}
}
