/*
 * Launch screen that waits one second and then routes by the "platform" value in the "setting"
 * preferences, which defaults to "device". That value sets G.ISPLAT to 0 and opens the device
 * connect screen, and anything else sets it to 1 and opens login; either way the splash finishes.
 * While the timer runs, onCreate reads the last saved play and voice lists and parses them as JSON
 * arrays.
 */
package com.garmevan.common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garmevan.Bean.TempVoice;
import com.garmevan.common.G;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import util.JsonUtils;

import vfm.views.R;

/**
 * 公用启动页面
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Kept so onDestroy can unsubscribe, so navigation cannot fire after the screen is gone.
	 */
	private Subscription timerSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		timerSubscription = Observable.timer(1, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						SharedPreferences sp = getSharedPreferences("setting",
								MODE_PRIVATE);
						String platformConfig = sp.getString("platform",
								"device");
						if (platformConfig.equals("device")) {
							gotoDevice();
						} else {
							gotoLogin();
						}
					}
				}).subscribe();

		// 读取播放信息
		String playList, voiceList;
		SharedPreferences sp = getSharedPreferences("play_list", MODE_PRIVATE);
		playList = sp.getString("play", "");
		voiceList = sp.getString("voice", "");
		Log.d("PlayDebug", "上次的播放列表:" + playList);
		Log.d("PlayDebug", "上次的播放列表:" + voiceList);
		// A stored value not wrapped in square brackets is replaced by an empty array before
		// parsing, e.g. "" or "{...}" become "[]" while "[...]" is kept.
		playList = playList.equals("") || !playList.startsWith("[")
				|| !playList.endsWith("]") ? "[]" : playList;
		voiceList = voiceList.equals("") || !voiceList.startsWith("[")
				|| !voiceList.endsWith("]") ? "[]" : voiceList;
		JsonUtils<ChannelBean> ju_playlist = new JsonUtils<ChannelBean>();
		JsonUtils<TempVoice> ju_voicelist = new JsonUtils<TempVoice>();
		ju_playlist.jsonToList(playList, ChannelBean.class);
		ju_voicelist.jsonToList(voiceList, TempVoice.class);
		if (getSharedPreferences("setting", MODE_PRIVATE)
				.getString("platform", "device").equals("device")) {
		}
	}

	@Override
	protected void onDestroy() {
		if (timerSubscription != null) {
			timerSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	private void gotoDevice() {
		G.ISPLAT = 0;
		Intent intent = new Intent(this, RealplayDeviceConnectActivity.class);
		startActivity(intent);
		finish();
	}

	private void gotoLogin() {
		G.ISPLAT = 1;
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

}
