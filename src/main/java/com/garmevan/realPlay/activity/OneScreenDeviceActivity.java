/*
 * Shows live video from one directly addressed camera device in a single player pane and lets the
 * user control it: audio, talk-back, recording, snapshots, main/sub stream, image-effect sliders,
 * and pan/tilt, zoom, focus, iris and preset commands. The static RealPlayFragment does the
 * playing. MyHandler is registered with APP in onStart, and background threads and AsyncTasks post
 * result codes back to it so that views change only on the main thread. The chosen ChannelBean is
 * kept in deviceConnect (or channelBean after a resume) and in RuntimeDataCenter, and the HTTP
 * commands read ip, port, credentials and title from it. Camera settings go over OkHttp with Basic
 * auth to cgi endpoints, except when G.ISPLAT is 1, where image effects go through NetSdk. onStop
 * saves the play and voice maps, and onResume restarts the stream after the screen went off.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garmevan.Bean.TempVoice;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.Direction;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.realPlay.Utils.ScreenUtils;
import com.garmevan.realPlay.Utils.TalkControllerDevice;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.garmevan.realPlay.model.CameraEffect;
import com.garmevan.realPlay.model.NVRcameraEffect;
import com.garmevan.setting.fragment.CameraeffectDeviceBean;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pl.wheelview.WheelView;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.TalkBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.DataCenter;
import util.JsonUtils;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

public class OneScreenDeviceActivity extends BaseActivity implements View.OnClickListener
		, View.OnTouchListener, GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener {

	private View _bottom1;

	private LinearLayout _bottom2;

	/**
	 * Static so that other classes can reach the player. initFragment replaces it on every
	 * onCreate, so it always points at the newest instance of this activity.
	 */
	public static RealPlayFragment _realPlayFragment;

	private ImageButton _palySound;

	private ChannelDevicePop _chnList;

	private MainPopupWindow _mainPopupWindow;
	private ImageButton picSetting;

	/**
	 * page and index are read from the launching intent with 1 as the default; nothing else in
	 * this class reads them.
	 */
	private int page = 1;
	private int index = 1;
	/**
	 * Set by broadcastReceiverUserPresent when the screen goes off or system dialogs close.
	 * onResume consumes it once to restart playback through logindeviceRecover.
	 */
	private boolean needResumeVideo = false;

	/**
	 * Read from the "num" extra in onCreate, defaulting to 6, and passed to
	 * OneScreenHeigthActivity when rotation to landscape opens full screen.
	 */
	public static int devnum;

	private Activity activity;

	private long sT;
	/**
	 * Time stamps of the last two clicks on the player surface, used in onClick to detect a double
	 * tap within 500 ms.
	 */
	private long mHits[];
	/**
	 * Navigation bar height from ScreenUtils. It is added to the bottom offset of every PTZ
	 * sub-popup so they sit above the bar.
	 */
	static int heightS;
	/**
	 * Media type for every OkHttp request body here, including the empty bodies of the PTZ and
	 * get-config POSTs.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	MyDeviceScreenPopupWindow popupWindow;
	private VFMDialogActivity mydialog;

	private ScreenSwitchUtils instance;

	private TextView _realPlayFragmentTitle;
	private RelativeLayout _rlLayout;

	private int height;



	/**
	 * Registered on the local broadcast manager in onResume and unregistered in onStop. When the
	 * resume action arrives, it restarts the stream from the RuntimeDataCenter channel with a null
	 * UserBean.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.garmevan.resume_device_video")) {
				logindeviceRecover(null);
			}
		}

	};

	/**
	 * 操作锁屏的广播
	 */
	private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Either action marks the stream as interrupted. The actual restart waits until the
			// next onResume, when the activity is visible again.
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF") || intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
				needResumeVideo = true;
			}

		}

	};

	/**
	 * This anonymous subclass calls super first, so MyHandler's own cases (17, 18 and 4) run
	 * before these. Background threads post these codes here because toasts and view updates must
	 * run on the main thread.
	 */
	private MyHandler _hander = new MyHandler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 尚未添加设备
			if (msg.what == 166) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.AddFirst));
			}
			// 设备登录成功，切换对讲
			if (msg.what == 722) {
				// Audio playback is stopped before talk is toggled, so the two never run at once.
				// The talk flag changes only when the SDK call returns 0.
				if (_realPlayFragment.IsAudio()) {
					_realPlayFragment.realPlayStopAudio();
				}
				if (_realPlayFragment.IsTalk()) {
					int res = doStopTalk();
					if (res == 0) {
						_realPlayFragment.setIsTalk(false);
					}
				} else {
					int res = doStartTalk();
					if (res == 0) {
						_realPlayFragment.setIsTalk(true);
					}
				}
				updateButtonStatic(_realPlayFragment);
			}
			if (msg.what == 606) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
				// 606 comes from a non-200 reply to the get-image-config request. The picture
				// popup is closed because its sliders would have no values to show.
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
			}
			if (msg.what == 815) {
				Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_voide_first), Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 262) {
				Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_voide_first), Toast.LENGTH_SHORT).show();
			}
			// Rebuilds the picture-setting popup from the main thread. No code in this class sends
			// 833.
			if (msg.what == 833) {
				initPopupWindow();
			}
			// 图像参数设置成功
			if (msg.what == 876) {
				// Sent after a 200 reply from either the OK (save) path or the reset path of the
				// picture popup. In both cases the sliders and labels are set back to 50.
				tvColor.setText("50");
				tvLight.setText("50");
				tvContrast.setText("50");
				tvSaturability.setText("50");
				tvSharpness.setText("50");
				lightSeekbar.setProgress(50);
				contrastSeekBar.setProgress(50);
				colorSeekBar.setProgress(50);
				saturabilitySeekbar.setProgress(50);
				sharpnessSeekbar.setProgress(50);
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.picsetOk));
			}
			if (msg.what == 887) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.picsetfail));
			}
			// IPC图像参数获取成功
			if(msg.what==502){
				// 502 follows a 200 reply whose body was parsed into cameradevice. The labels and
				// seek bars are filled from its EFFECT block, so cameradevice must already be
				// assigned when this runs.
				tvLight.setText(""+cameradevice.getEFFECT().getLuminance());
				tvContrast.setText(""+cameradevice.getEFFECT().getContrast());
				tvColor.setText(""+cameradevice.getEFFECT().getHue());
				tvSaturability.setText(""+cameradevice.getEFFECT().getSaturation());
				tvSharpness.setText(""+cameradevice.getEFFECT().getSharpness());
				lightSeekbar.setProgress(cameradevice.getEFFECT().getLuminance());
				contrastSeekBar.setProgress(cameradevice.getEFFECT().getContrast());
				colorSeekBar.setProgress(cameradevice.getEFFECT().getHue());
				saturabilitySeekbar.setProgress(cameradevice.getEFFECT().getSaturation());
				sharpnessSeekbar.setProgress(cameradevice.getEFFECT().getSharpness());

			}
			// NVR图像参数获取成功
			if(msg.what==503){
				tvLight.setText(""+nvrcameraeffect.getImageCfg().getColor().getBrightness());
				tvContrast.setText(""+nvrcameraeffect.getImageCfg().getColor().getContrast());
				tvColor.setText(""+nvrcameraeffect.getImageCfg().getColor().getHue());
				tvSaturability.setText(""+nvrcameraeffect.getImageCfg().getColor().getSaturation());
				// The model behind 503 has no sharpness value, so the sharpness label, caption and
				// seek bar are hidden instead of filled.
				tvSharpness.setVisibility(View.INVISIBLE);
				tvSharpness.setText("");
				tvSharptext.setVisibility(View.INVISIBLE);
				lightSeekbar.setProgress(nvrcameraeffect.getImageCfg().getColor().getBrightness());
				contrastSeekBar.setProgress(nvrcameraeffect.getImageCfg().getColor().getContrast());
				colorSeekBar.setProgress(nvrcameraeffect.getImageCfg().getColor().getHue());
				saturabilitySeekbar.setProgress(nvrcameraeffect.getImageCfg().getColor().getSaturation());
				sharpnessSeekbar.setVisibility(View.INVISIBLE);
			}
		}
	};


	private Button btnReset;
	private ImageButton _realPlayRecord;
	CameraEffect cameraEffect;
	CameraEffect.CameraEffectBean cameraEffectBean;
	private ImageButton _mainAndSubStream;
	private String jsonCamereEffect;
	private GoogleApiClient client;
	String user;
	String ip;
	UserBean userBean;
	Long idplay;
	private String deviceId;
	int prog;
	int prog2;
	int prog3;
	int prog4;
	int prog5;
	private PopupWindow window;
	private ImageButton _realPlayTalk;
	private int re;

	private SeekBar lightSeekbar;
	private SeekBar contrastSeekBar;
	private SeekBar colorSeekBar;
	private SeekBar saturabilitySeekbar;
	private SeekBar sharpnessSeekbar;
	private TextView tvLight;
	private TextView tvContrast;
	private TextView tvSaturability;
	private TextView tvSharpness;
	private TextView tvSharptext;
	private Button okBtn;
	/**
	 * The device being controlled. It is set when the user picks a device (MyHandler case 4) or on
	 * resume, and every PTZ and talk call reads it.
	 */
	ChannelBean deviceConnect;
	/**
	 * Filled by ResumeVideoAsyncTask from RuntimeDataCenter. The picture popup falls back to it
	 * when deviceConnect is null.
	 */
	ChannelBean channelBean;
	private ViewFlipper flipper;
	CheckBox cbstep;
	private GestureDetector detector;
	/**
	 * Image settings parsed from the GetImageCfg.cgi reply. They are edited by the sliders and
	 * serialized back on OK.
	 */
	NVRcameraEffect nvrcameraeffect ;

	private CheckBox cbfocal, cbbianjiao, cbguangquan, cbyuzhidian;
	/**
	 * Page indicator dots for the two ViewFlipper pages. setImage highlights the entry whose index
	 * equals i.
	 */
	ImageView[] iamges = new ImageView[2];
	PopupWindow mpopup;
	/**
	 * Index of the flipper page now shown (0 or 1), kept in step with ViewFlipper by onFling.
	 */
	int i = 0;

	private CheckBox checkSetStep;
	private TextView tvColor;
	/**
	 * Effect values parsed from the Image_GetEffectCfg.cgi reply. onProgressChanged updates it
	 * only when it is non-null.
	 */
	CameraeffectDeviceBean cameradevice;
	/**
	 * The "config" preferences. onProgressChanged writes the last slider values here under keys
	 * such as tvlight and tvcontrast.
	 */
	SharedPreferences spf;
	private Gson gson;

	/**
	 * Builds the screen in order: the fragment first, then the screen metrics and popups, the
	 * optional NetSdk effect fetch, the views, and the channel and main popups. The App Indexing
	 * client is created last and connected in onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-create");
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		new VFMService();
		loginService = new LoginService();

		setContentView(R.layout.activity_one_screen_device);
		DisplayMetrics metric = new DisplayMetrics();
		initFragment();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		height = metric.heightPixels;
		// Popup for the four-screen button. It uses the full display width and a fixed height of
		// 200, and is shown in onClick with the height measured here.
		popupWindow = new MyDeviceScreenPopupWindow(this, width, 200, 1);
		heightS= ScreenUtils.getNavigationBarHeight(getApplicationContext());
		Display display = getWindowManager().getDefaultDisplay();

		display.getHeight();
		Log.e("Tovan", "onCreate:gaodu "+ heightS);

		Intent intent = this.getIntent();
		devnum = intent.getIntExtra("num", 6);

		page = intent.getIntExtra("page", 1);
		index = intent.getIntExtra("index", 1);
		gson=new Gson();
		try {
			// Only with G.ISPLAT equal to 1 are effects read through NetSdk. Other modes fetch
			// them over HTTP when the picture popup opens.
			if (G.ISPLAT == 1) {
				new Thread() {
					@Override
					public void run() {
						super.run();

						if (RuntimeDataCenter.instance().getChannelBean() != null) {
							String s = RuntimeDataCenter.instance().getChannelBean().getCameraid();
							// The camera id loses its last two characters to become the device id.
							// For example, a ten-character id keeps its first eight. The same
							// deviceId is later used by setConFig on OK and reset.
							deviceId = s.substring(0, s.length() - 2);
							if (deviceId !=null) {
								try {
									String jsonStr3 = NetSdk.getInstance().getConFig(deviceId, "CameraEffect");
									cameraEffect = gson.fromJson(jsonStr3, CameraEffect.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}else {
							// No channel is selected yet, so the handler shows the "add a device
							// first" toast on the main thread.
							_hander.sendEmptyMessage(166);
						}

					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Two slots, so mHits[0] is always the previous click and mHits[1] the latest.
		mHits = new long[2];

		instance = ScreenSwitchUtils.init(getApplicationContext());

		mydialog = new VFMDialogActivity(this, R.style.dialog);
		init();

		if (_chnList == null) {
			_chnList = new ChannelDevicePop(this, getWidth(), getHeight());
		}
		_mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(),getApplicationContext());
		spf = getSharedPreferences("config", Context.MODE_PRIVATE);


		// App Indexing client. It is connected and started in onStart, then ended and disconnected
		// in onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	/**
	 * Only -1 acts. It opens LoginActivity with serverDrops=Y. Codes 1 and 0 do nothing beyond the
	 * base class.
	 */
	@Override
	public void onNetChange(int netmobile) {
		super.onNetChange(netmobile);
		switch (netmobile) {
			case 1:
				break;
			case 0:

				break;
			case -1:
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				intent.putExtra("serverDrops", "Y");
				// NEW_TASK is required because the activity is started from the application
				// context, not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
				break;
		}

	}

	/**
	 * Only a switch to landscape acts. If video is playing, the current channel opens in
	 * OneScreenHeigthActivity; otherwise the 262 toast asks the user to open video first.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-" + "\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖向为1
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The check and start run on a worker thread, so the toast cannot be shown directly
			// and is posted as message 262.
			new Thread() {
				public void run() {
					super.run();
					if (_realPlayFragment.IsPlayVideo()) {
						Intent i = new Intent(getApplicationContext(), OneScreenHeigthActivity.class);
						i.putExtra("num", devnum);
						ChannelBean channelBean = _realPlayFragment.GetChannelBean();
						i.putExtra("channel", channelBean);
						i.putExtra("from", "device");
						startActivity(i);

					} else {
						_hander.sendEmptyMessage(262);

					}

				}

			}.start();
		}
	}

	/**
	 * Looks up the title, layout and indicator views, then fills the flipper with the two button
	 * pages. addView1 and addView2 overwrite the button fields found here with the buttons inside
	 * those pages.
	 */
	private void init() {
		_realPlayFragmentTitle = (TextView) findViewById(R.id.realPlayFragmentTitle);
		_rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		_palySound = (ImageButton) findViewById(R.id.palySound);
		_mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
		_realPlayRecord = (ImageButton) findViewById(R.id.realPlayRecord);
		_realPlayTalk = (ImageButton) findViewById(R.id.realPlayTalk);
		iamges[0] = (ImageView) findViewById(R.id.imageview1);
		iamges[1] = (ImageView) findViewById(R.id.imageview2);
		pic_ll = (LinearLayout) findViewById(R.id.ll_icon);
		// Built with only a listener. Its onFling, reached from onTouchEvent and from touches on
		// other views in onTouch, flips the button pages.
		detector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
		// Page order matters: page 0 holds the play buttons and page 1 holds the record, talk, PTZ
		// and picture buttons, matching field i and iamges.
		flipper.addView(addView1());
		flipper.addView(addView2());

	}

	/**
	 * Stops playback and persists state so that a later screen can restore it. The play map is
	 * saved as a JSON list of ChannelBeans, and the voice map as TempVoice entries under the
	 * "play" and "voice" keys of "play_list".
	 */
	@Override
	protected void onStop() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-stop");
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());

		instance.stop();
		client.disconnect();

		// The local receiver is removed before the resume broadcast below is sent, so this
		// activity does not restart its own stream while stopping.
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);

		_realPlayFragment.realStop();
		if (broadcastReceiverUserPresent != null) {
			unregisterReceiver(broadcastReceiverUserPresent);
		}
		// Tells other screens listening on the local manager that they can resume their video.
		LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_device_video"));
		Map<Integer, ChannelBean> runtimePlayMap = RuntimeDataCenter.instance().getRunTimePalyMap();
		String runtimeJson = JsonUtils.objectToJson(runtimePlayMap.values());
		Map<Integer, Integer> runtimeVoiceMap = RuntimeDataCenter.instance().getRealVoiceMap();
		List<TempVoice> tempVoices = new ArrayList<TempVoice>();
		// Each voice-map entry (window key to 0 or 1 audio flag) becomes a TempVoice so the list
		// can be serialized with JsonUtils.
		for (Integer integer : runtimeVoiceMap.keySet()) {
			tempVoices.add(new TempVoice(integer, runtimeVoiceMap.get(integer)));
		}
		String voiceJson = JsonUtils.objectToJson(tempVoices);
		SharedPreferences sp = getSharedPreferences("play_list", 0);
		sp.edit().putString("play", runtimeJson).apply();
		sp.edit().putString("voice", voiceJson).apply();

	}

	/**
	 * Wires the click and touch listeners and registers _hander with APP under this layout id.
	 * APP.SendMessage calls that use the same id, as in myAsyncTask, then reach this activity.
	 */
	@Override
	protected void onStart() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-start");

		instance.start(this);
		activity = this;
		// Replaces the ChannelDevicePop built in onCreate with the one held by VFMService.
		this._chnList = VFMService.getChannelDevicePopupWindow();
		int lsnID[] = new int[]{//
				R.id.gotoFullScree,//
				R.id.showMain //
		};
		APP.RegHandler(R.layout.activity_one_screen_device, _hander);
		for (int i = 0; i < lsnID.length; i++) {
			findViewById(lsnID[i]).setOnClickListener(this);
		}
		// The player container gets both listeners: onTouch handles PTZ swipes and pinches, and
		// onClick handles taps and double taps.
		findViewById(R.id.realPlayFragment).setOnTouchListener(this);
		findViewById(R.id.realPlayFragment).setOnClickListener(this);
		super.onStart();
		client.connect();

		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	protected void onRestart() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-restart");
		super.onRestart();
	}

	/**
	 * Counts onResume calls. It is incremented but does not change what onResume does.
	 */
	int numde = 0;

	/**
	 * Registers both receivers on every resume; onStop removes them. If the screen went off while
	 * this screen was shown, playback is restarted once.
	 */
	@Override
	protected void onResume() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-resume");
		this.numde++;

		if (this.numde != 1) {

		}
		super.onResume();

		// 注册接收恢复播放广播
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
		localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.garmevan.resume_device_video"));
		// 注册锁屏广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		intentFilter.addAction("android.intent.action.SCREEN_OFF");
		// A system-wide registration is needed because SCREEN_OFF and CLOSE_SYSTEM_DIALOGS are
		// sent by the system, not through LocalBroadcastManager.
		registerReceiver(broadcastReceiverUserPresent, intentFilter);

		if (needResumeVideo) {
			needResumeVideo = false;
			Log.d("Brisa", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63ed\ue04e\u62f7\u951f\u65a4\u62f7\u8c22\u6307\u951f\u65a4\u62f7\u951f\u72e1\u7889\u62f7\u951f\u65a4\u62f7\u951f\ufffd");
			// 发送唤醒进行正常播放
			logindeviceRecover(null);
		}
	}

	@Override
	protected void onPause() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-pause");
		super.onPause();
	}

	/**
	 * Creates a fresh RealPlayFragment for the current window id from RuntimeDataCenter and swaps
	 * it into the realPlayFragment container, replacing any fragment placed there before.
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		_realPlayFragment = new RealPlayFragment(this, RuntimeDataCenter.instance().getWinId());
		transaction.replace(R.id.realPlayFragment, _realPlayFragment);
		transaction.commit();
	}

	private void initPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.picture_setting, null);
		// Integer division runs before the multiply, so a height of 1000 gives 333 * 2 = 666, and
		// a width of 1080 gives 540.
		window = new PopupWindow(popupView, getWidth() / 2, getHeight() / 3 * 2);	//宽为屏幕的1/2，高为2/3

		window.setAnimationStyle(R.style.popwin_anim_style);

		// Focusable and outside-touchable together let the seek bars take input while a tap
		// outside dismisses the popup.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xFF888888);
		window.setBackgroundDrawable(dw);

		window.update();
		//给popwindow中的控件赋值
		initPopView(popupView);

	}

	/**
	 * Binds the slider popup. With ISPLAT 1 it fills the values at once from cameraEffect.
	 * Otherwise it wires listeners now and fetches the values over HTTP, then posts 502 or 503 so
	 * the handler fills them. The OK and reset buttons are wired in both cases.
	 */
	private void initPopView(View popupView) {
		if (G.ISPLAT == 1) {
			lightSeekbar = (SeekBar) popupView.findViewById(R.id.pop_light_seekbar);
			contrastSeekBar = (SeekBar) popupView.findViewById(R.id.pop_Contrast_seekbar);
			colorSeekBar = (SeekBar) popupView.findViewById(R.id.pop_color_seekbar);
			saturabilitySeekbar = (SeekBar) popupView.findViewById(R.id.pop_saturability_seekbar);
			sharpnessSeekbar = (SeekBar) popupView.findViewById(R.id.pop_sharpness_seekbar);
			tvContrast = (TextView) popupView.findViewById(R.id.pop_tv_Contrast);
			tvSaturability = (TextView) popupView.findViewById(R.id.pop_tv_saturability);
			tvColor = (TextView) popupView.findViewById(R.id.pop_tv_color);
			tvSharpness = (TextView) popupView.findViewById(R.id.pop_tv_sharpness);
			tvSharptext = (TextView) popupView.findViewById(R.id.tv_sharptext);
			tvLight = (TextView) popupView.findViewById(R.id.pop_tv_light);
			// cameraEffect is loaded by the thread started in onCreate. If that has not finished
			// or failed, the exception is printed and the sliders keep their layout defaults.
			try {
				lightSeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getLuminance());
				lightSeekbar.setOnSeekBarChangeListener(this);
				contrastSeekBar.setProgress(cameraEffect.getCameraEffect().get(0).getContrast());
				contrastSeekBar.setOnSeekBarChangeListener(this);
				colorSeekBar.setProgress(cameraEffect.getCameraEffect().get(0).getHue());
				colorSeekBar.setOnSeekBarChangeListener(this);
				saturabilitySeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getSaturation());
				saturabilitySeekbar.setOnSeekBarChangeListener(this);
				sharpnessSeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getSharpness());
				sharpnessSeekbar.setOnSeekBarChangeListener(this);

				tvLight.setText("" + cameraEffect.getCameraEffect().get(0).getLuminance());
				tvContrast.setText("" + cameraEffect.getCameraEffect().get(0).getContrast());
				tvColor.setText("" + cameraEffect.getCameraEffect().get(0).getHue());
				tvSaturability.setText("" + cameraEffect.getCameraEffect().get(0).getSaturation());
				tvSharpness.setText("" + cameraEffect.getCameraEffect().get(0).getSharpness());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			lightSeekbar = (SeekBar) popupView.findViewById(R.id.pop_light_seekbar);
			contrastSeekBar = (SeekBar) popupView.findViewById(R.id.pop_Contrast_seekbar);
			colorSeekBar = (SeekBar) popupView.findViewById(R.id.pop_color_seekbar);
			saturabilitySeekbar = (SeekBar) popupView.findViewById(R.id.pop_saturability_seekbar);
			sharpnessSeekbar = (SeekBar) popupView.findViewById(R.id.pop_sharpness_seekbar);
			lightSeekbar.setOnSeekBarChangeListener(this);
			contrastSeekBar.setOnSeekBarChangeListener(this);
			colorSeekBar.setOnSeekBarChangeListener(this);
			saturabilitySeekbar.setOnSeekBarChangeListener(this);
			sharpnessSeekbar.setOnSeekBarChangeListener(this);
			tvContrast = (TextView) popupView.findViewById(R.id.pop_tv_Contrast);
			tvSaturability = (TextView) popupView.findViewById(R.id.pop_tv_saturability);
			tvColor = (TextView) popupView.findViewById(R.id.pop_tv_color);
			tvSharpness = (TextView) popupView.findViewById(R.id.pop_tv_sharpness);
			tvLight = (TextView) popupView.findViewById(R.id.pop_tv_light);
			tvSharptext= (TextView) popupView.findViewById(R.id.tv_sharptext);
			// HTTP must not run on the main thread, so the request runs here and results go back
			// to _hander.
			new  Thread(){
				public void run(){
					super.run();
					Log.e("Tovan", "run: ipcipc" );
					// Credentials come from deviceConnect, else from channelBean, else empty,
					// giving "user:pwd" for the Basic header.
					String namepwd= deviceConnect!=null ? deviceConnect.getUsername()+":"+deviceConnect.getPwd() : channelBean!=null ? channelBean.getUsername()+":"+channelBean.getPwd() : "" ;
					OkHttpClient client=new OkHttpClient();
					// Base64.DEFAULT ends its output with a newline; trim removes it so the
					// Authorization header value is a single line.
					String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
					Request request= null;
					if(deviceConnect!=null){
						// isNVR 1 asks Image_GetEffectCfg for section 0 and parses the reply into
						// cameradevice. Any other value uses GetImageCfg for one channel and
						// parses into nvrcameraeffect.
						if (deviceConnect.getIsNVR() == 1) {
							Log.e("Tovan", "run:devicegetnum "+deviceConnect.getNum());
							RequestBody body = RequestBody.create(JSON, "");
							request= new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/Image_GetEffectCfg.cgi?sect=0").addHeader("Authorization", he).post(body).build();
							try {
								Response res=client.newCall(request).execute();
								String str= res.body().string();
								Log.e("Tovan", "run:resresresetstr "+str );
								cameradevice =  gson.fromJson(str, CameraeffectDeviceBean.class);
								// A non-200 reply here posts nothing, so the popup keeps its
								// default values.
								if(res.code()==200){
									_hander.sendEmptyMessage(502);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						else {

							String chnumstr = deviceConnect.getTitle();
							// The channel number is the text after the last underscore, made
							// zero-based. For example, title "cam_3" gives 3 and then Ch=2.
							int channum = Integer.parseInt(chnumstr.substring(chnumstr.lastIndexOf("_") + 1,chnumstr.length()));
							int chnum = channum - 1;
							Log.e("Tovan", "run: resresnum"+  chnum);
							RequestBody body = RequestBody.create(JSON, "");
							request= new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/GetImageCfg.cgi?Ch="+chnum).addHeader("Authorization", he).post(body).build();
							try {
								Response[]res={client.newCall(request).execute()};
								String strnvr= res[0].body().string();
								nvrcameraeffect=gson.fromJson(strnvr,NVRcameraEffect.class);
								if(res[0].code()==200){
									Log.e("Tovan", "run:chch "+nvrcameraeffect.getImageCfg().getCh());
									_hander.sendEmptyMessage(503);
								}else {
									_hander.sendEmptyMessage(606);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}else if(channelBean!=null){
						// Here the second request runs only when isNVR is above 1, so a value of 0
						// or below sends no request at all.
						if (channelBean.getIsNVR() == 1) {
							int chnum = channelBean.getNum() - 1;
							RequestBody body = RequestBody.create(JSON, "");
							request= new Request.Builder().url("http://" + channelBean.getIp() + ":" + channelBean.getPort() + "/merlin/Image_GetEffectCfg.cgi?sect=0").addHeader("Authorization", he).post(body).build();
							try {
								Response[]res={client.newCall(request).execute()};
								String str= res[0].body().string();
								cameradevice =  gson.fromJson(str, CameraeffectDeviceBean.class);
								Log.e("Tovan", "run: #ipc"+res[0].toString() );
								if(res[0].code()==200){
									_hander.sendEmptyMessage(502);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						if(channelBean.getIsNVR()>1){
							String chnumstr = channelBean.getTitle();
							int channum = Integer.parseInt(chnumstr.substring(chnumstr.lastIndexOf("_") + 1,chnumstr.length()));
							int chnum = channum - 1;
							RequestBody body = RequestBody.create(JSON, "");
							request= new Request.Builder().url("http://" + channelBean.getIp() + ":" + channelBean.getPort() + "/merlin/GetImageCfg.cgi?Ch="+chnum).addHeader("Authorization", he).post(body).build();
							try {
								Response[]res={client.newCall(request).execute()};
								String strnvr= res[0].body().string();
								nvrcameraeffect=gson.fromJson(strnvr,NVRcameraEffect.class);
								Log.e("Tovan", "run: #nvr"+res[0].toString() );
								if(res[0].code()==200){
									_hander.sendEmptyMessage(503);
								}else {
									_hander.sendEmptyMessage(606);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}

			}.start();

		}
		// Both popup buttons route to the activity's onClick (pop_resetting_btn and pop_ok_btn).
		btnReset = (Button) popupView.findViewById(R.id.pop_resetting_btn);
		btnReset.setOnClickListener(this);
		okBtn = (Button) popupView.findViewById(R.id.pop_ok_btn);
		okBtn.setOnClickListener(this);
	}


	//人机对讲
	TalkControllerDevice talkController;
	/**
	 * Filled by getTalkInfo in doStartTalk. Its session is read again by doStopTalk, so a stop
	 * needs an earlier start on the same bean.
	 */
	TalkBean talkBean = new TalkBean();

	/**
	 * Asks DeviceNetSdk for talk parameters for the device's window number. Only on result 0 does
	 * it start a TalkControllerDevice with the returned URL, sample rate, bit depth, stream type
	 * and audio type. The result code is returned so the caller can set the talk flag.
	 */
	public int doStartTalk() {

		deviceConnect.getCameraid();
		int res = DeviceNetSdk.getInstance().getTalkInfo(deviceConnect.getWindownum(), talkBean, deviceConnect.getWindownum() + "", 2);
		Log.e("Tovan", "doStartTalk:talkbean " + talkBean.toString());
		if (res == 0) {
			talkController = new TalkControllerDevice();
			talkController.startTalk(talkBean.getUrl(), 1, talkBean.getAuSampleRate(), talkBean.getAudiobit(), talkBean.getStreamtype(), talkBean.getAutiotype());
		}
		return res;
	}

	/**
	 * Releases the local controller first, then tells the SDK to end the session from talkBean.
	 * The SDK's code is returned.
	 */
	public int doStopTalk() {
		if (talkController != null) {
			talkController.stopTalk();
			talkController = null;
		}
		String deviceid = deviceConnect.getWindownum() + "";
		int res = DeviceNetSdk.getInstance().stopTalk(deviceConnect.getWindownum(), deviceid, talkBean.getSession());
		return res;
	}


	/**
	 * Dispatches all button clicks, including those from the flipper pages and the picture popup.
	 * Actions that touch the network run on new threads and report back through _hander.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.showMain:
				_mainPopupWindow.show(getView(), 0, 0);
				break;
			// Full screen passes OneScreenActivity.num as "num", while the landscape rotation path
			// passes devnum.
			case R.id.gotoFullScree://全屏
				new Thread() {
					public void run() {
						super.run();
						if (_realPlayFragment.IsPlayVideo()) {
							Intent i = new Intent(getApplicationContext(), OneScreenHeigthActivity.class);
							i.putExtra("num", OneScreenActivity.num);
							ChannelBean channelBean = _realPlayFragment.GetChannelBean();
							i.putExtra("channel", channelBean);
							i.putExtra("from", "device");
							startActivity(i);

						} else {
							_hander.sendEmptyMessage(815);

						}

					}

				}.start();
				break;
			// On a successful stop, the selected channel is cleared and its window is removed from
			// the play map. The title is reset to the add-device text even if the stop failed.
			case R.id.closeVideo:
				int res = _realPlayFragment.realStop();
				if (res == 0) {
					RuntimeDataCenter.instance().setChannelBean(null);
					_realPlayFragmentTitle.setText(R.string.onclickAddDevice);
					Log.e("Tovan", "onClick:getwinid " + RuntimeDataCenter.instance().getWinId());
					RuntimeDataCenter.instance().getRunTimePalyMap().remove(RuntimeDataCenter.instance().getWinId());
				}
				_realPlayFragmentTitle.setText( R.string.onclickAddDevice);
				updateButtonStatic(_realPlayFragment);
				break;
			case R.id.channelList://弹出相机列表窗
				Log.e("Tovan", "onClick: 222");
				if (_chnList != null) {
					_chnList.show(getView(), 0, 0);
				} else {
					_chnList = new ChannelDevicePop(this, getWidth(), getHeight());
					_chnList.show(getView(), 0, 0);
				}

				break;
			case R.id.palySound://音频按钮
				playsound();
				break;
			case R.id.mainAndSubStream:
				// Switching is allowed only when G.allowSwitchStream is set. ISPLAT 1 uses the
				// platform call, other modes the device call with deviceConnect.
				if (G.allowSwitchStream) {
					if(G.ISPLAT==1) {
						_realPlayFragment.realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
					}else {
						_realPlayFragment.realPlayMainOrAuxiliaryStreamDevice(this.deviceConnect,RuntimeDataCenter.videoStrategy);
					}
					updateButtonStatic(_realPlayFragment);
				}
				break;
			// With no video playing, a tap opens the channel list. With video playing, two taps
			// within 500 ms open the four-screen popup. For example, taps at 1000 and 1300 ms
			// leave mHits as [1000, 1300], and 1000 >= 1300 - 500 triggers it.
			case R.id.realPlayFragment:
				if (!_realPlayFragment.IsPlayVideo()) {
					if (_chnList != null) {
						_chnList.show(getView(), 0, 0);
					} else {
						_chnList = new ChannelDevicePop(this, getWidth(), getHeight());
						_chnList.show(getView(), 0, 0);
					}
				} else {
					System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
					mHits[mHits.length - 1] = SystemClock.uptimeMillis();
					if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
						findViewById(R.id.fourScreen).performClick();
					}
				}
				break;
			case R.id.fourScreen:

				// Shown anchored to the close button, with the display height from onCreate as the
				// y offset.
				popupWindow.showPopupWindow(findViewById(R.id.closeVideo),0,height);

				break;
			case R.id.realPlayCutPic:

				// A non-empty result string from the snapshot is shown to the user as a toast.
				String resStr = _realPlayFragment.realPlaySnap();
				if (resStr != null && resStr.trim().length() > 0) {
					Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();
				}
				break;
			// Talk first needs a device login on port 9000 with the device's credentials. Only a 0
			// result posts 722, whose handler toggles talk on the main thread.
			case R.id.realPlayTalk:
			new Thread(){
				public void run(){
					super.run();
					Log.e("Tovan", "onClick: "+deviceConnect.toString() );
					int res=DeviceNetSdk.getInstance().login(deviceConnect.getWindownum(),deviceConnect.getIp(),9000,deviceConnect.getUsername(),deviceConnect.getPwd());
					Log.e("Tovan", "onClick:loginres "+res );
					if(res==0){
						_hander.sendEmptyMessage(722);

					}
					Log.e("Tovan", "onClick: duijiangzoubuzou " );

				}
			}.start();
				break;
			// Toggles recording. A non-empty message from starting the recording is shown as a
			// toast, and the buttons are refreshed in either case.
			case R.id.realPlayRecord:
				if (_realPlayFragment.IsRecordVideo()) {
					_realPlayFragment.realPlayerStopRecord();
				} else {
					resStr = _realPlayFragment.realPlayerStartRecord();
					if (resStr != null && resStr.trim().length() > 0) {
						Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();
					}
				}
				updateButtonStatic(_realPlayFragment);
				break;
			// A new popup is built on every click, so slider values are always fetched fresh from
			// the device or cameraEffect.
			case R.id.picSetting:

				initPopupWindow();
				window.showAsDropDown(picSetting);
				break;
			case R.id.pop_ok_btn:
				if(G.ISPLAT==1) {
					// The whole cameraEffect model, as changed by the sliders, is sent through
					// NetSdk synchronously on the main thread; re keeps the result code.
					jsonCamereEffect = gson.toJson(cameraEffect);
					re = NetSdk.getInstance().setConFig(deviceId, jsonCamereEffect);
					Log.e("Tovan", "onClick: ???????123" + jsonCamereEffect);

				}else {
						new Thread(){
							public void run(){
								super.run();
								// If no device was picked this session, the resumed channelBean
								// becomes the target, which also changes deviceConnect for later
								// PTZ calls.
								if(deviceConnect==null){
									deviceConnect=channelBean;
								}
								String namepwd=deviceConnect.getUsername()+":"+deviceConnect.getPwd() ;
								OkHttpClient client=new OkHttpClient();
								String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
								Request[] request= new Request[]{null};
								if(deviceConnect.getIsNVR() == 1) {
									String ipcstr=gson.toJson(cameradevice.getEFFECT());
									// The edited model is wrapped as {"EFFECT": ...} for
									// Image_SetEffectCfg. Its 200 or other reply maps to 876 or
									// 887.
									RequestBody body = RequestBody.create(JSON, " { \"EFFECT\" :"+ipcstr+"}");
									request[0] = new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/Image_SetEffectCfg.cgi?sect=0").addHeader("Authorization", he).post(body).build();
									try {
										Response[] response={ client.newCall(request[0]).execute()};
										if(response[0].code()==200){
											_hander.sendEmptyMessage(876);

										}else {
											_hander.sendEmptyMessage(887);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								else {
									// The NVR model is wrapped as {"ImageCfg": ...} and sent to
									// SetImageCfg with the zero-based channel from the title's
									// last underscore.
									String chnumstr = deviceConnect.getTitle();
									Log.e("Tovan", "run:nvrdeviceConnect.getport "+deviceConnect.getPort());
									int channum = Integer.parseInt(chnumstr.substring(chnumstr.lastIndexOf("_") + 1,chnumstr.length()));
									int chnum = channum - 1;
									String ipcstr=gson.toJson(nvrcameraeffect.getImageCfg());
									RequestBody body = RequestBody.create(JSON, " { \"ImageCfg\" :"+ipcstr+"}");
									request[0] = new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/SetImageCfg.cgi?Ch="+chnum).addHeader("Authorization", he).post(body).build();
									Log.e("Tovan", "run:#nvr  { \"ImageCfg\" :"+ipcstr+"}" );
									try {
										Response[] response={ client.newCall(request[0]).execute()};
										Log.e("Tovan", "run:#nvr"+response[0].toString() );
										if(response[0].code()==200){
											_hander.sendEmptyMessage(876);

										}else {
											_hander.sendEmptyMessage(887);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}

						}.start();
				}
				// The popup closes right away; the save result arrives later as 876 or 887.
				window.dismiss();
				break;
			case R.id.pop_resetting_btn:

				// With ISPLAT 1, the reset also moves the sliders, and setProgress fires
				// onProgressChanged, which writes 50 into cameraEffect and the "config"
				// preferences.
				if(G.ISPLAT==1) {
					//恢复初始大小
					lightSeekbar.setProgress(50);
					tvLight.setText("50");
					colorSeekBar.setProgress(50);
					tvColor.setText("50");
					contrastSeekBar.setProgress(50);
					tvContrast.setText("50");
					saturabilitySeekbar.setProgress(50);
					tvSaturability.setText("50");
					sharpnessSeekbar.setProgress(50);
					tvSharpness.setText("50");

					// A fixed two-entry CameraEffect document with every value at 50 is sent
					// instead of the current model.
					jsonCamereEffect = "{ \"CameraEffect\" : [ { \"contrast\" :50, \"hue\" : 50, \"luminance\" :50, \"saturation\" : 50, \"sharpness\" :50 }, { \"contrast\" :50, \"hue\" : 50, \"luminance\" : 50, \"saturation\" :50, \"sharpness\" :50} ], \"result\" : { \"message\" : \"OK\", \"num\" : 200 } }";
					re = NetSdk.getInstance().setConFig(deviceId, jsonCamereEffect);
					Log.e("Tovan", "realPlay: ==//  " +jsonCamereEffect );
					// The platform reset counts as successful only when setConFig returns 200.
					if (re == 200) {
						ToastUtil.showToast(this, getResources().getString(R.string.picsetOk));
					} else {
						ToastUtil.showToast(this, getResources().getString(R.string.picsetfail));
					}
				}else {

					new Thread() {
						public void run() {
							super.run();
							// Same fallback as the OK path: a missing deviceConnect takes the
							// resumed channelBean.
							if (deviceConnect == null) {
								deviceConnect = channelBean;
							}
							String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
							OkHttpClient client = new OkHttpClient();
							String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
							Request[] request = new Request[]{null};
							// The in-memory model is set to 50 so later edits start from the reset
							// values. The request itself sends a fixed JSON body with every field
							// at 50.
							if(deviceConnect.getIsNVR() == 1){
								cameradevice.getEFFECT().setHue(50);
								cameradevice.getEFFECT().setContrast(50);
								cameradevice.getEFFECT().setLuminance(50);
								cameradevice.getEFFECT().setSaturation(50);
								cameradevice.getEFFECT().setSharpness(50);
								String ipcstr=gson.toJson(cameradevice.getEFFECT());
								RequestBody body = RequestBody.create(JSON, "{\n" +
										"\"EFFECT\":{\n" +
										"\"luminance\":50,\n" +
										"\"contrast\":50,\n" +
										"\"saturation\":50,\n" +
										"\"sharpness\":50,\n" +
										"\"hue\":50\n" +
										"}\n" +
										"}\n");
								Log.e("Tovan", "run:ipcstripcstr "+ipcstr );
								request[0] = new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/Image_SetEffectCfg.cgi?sect=0").addHeader("Authorization", he).post(body).build();
								try {
									Response[] response={ client.newCall(request[0]).execute()};
									Log.e("Tovan", "onClick:rescode "+ response[0].body().string());
									if(response[0].code()==200){
										_hander.sendEmptyMessage(876);

									}else {
										_hander.sendEmptyMessage(887);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else {
								// Zero-based channel from the text after the last underscore, for
								// example "_4" gives 3.
								int chnum = Integer.parseInt(deviceConnect.getTitle().substring(deviceConnect.getTitle().lastIndexOf("_") + 1)) - 1;
								nvrcameraeffect.getImageCfg().getColor().setContrast(50);
								nvrcameraeffect.getImageCfg().getColor().setHue(50);
								nvrcameraeffect.getImageCfg().getColor().setSaturation(50);
								nvrcameraeffect.getImageCfg().getColor().setBrightness(50);
								String nvrstr=gson.toJson(nvrcameraeffect.getImageCfg());
								Log.e("Tovan", "run:nvrstrnvrstr "+nvrstr );
								try {
									RequestBody body = RequestBody.create(JSON, "{\n" +
											"  \"ImageCfg\":{ \n" +
											"\"Ch\":0,\n" +
											"\"Color\":{\n" +
											"\"Brightness\":50,\n" +
											"\"Contrast\":50,\n" +
											"\"Saturation\":50,\n" +
											"\"Hue\":50\n" +
											"}\n" +
											"}\n" +
											"}\n");
									request[0] = new Request.Builder().url("http://" + deviceConnect.getIp() + ":" + deviceConnect.getPort() + "/merlin/SetImageCfg.cgi?Ch="+chnum).addHeader("Authorization", he).post(body).build();
									try {
										Response[] response={ client.newCall(request[0]).execute()};
										Log.e("Tovan", "onClick:rescodenvrnvr "+response[0].body().string());
										if(response[0].code()==200){
											_hander.sendEmptyMessage(876);

										}else {
											_hander.sendEmptyMessage(887);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}


						}

					}.start();
				}
				break;
		}
	}



	/**
	 * Works only while video is playing. When talk is active, realyPlayStartTalk is called first,
	 * then audio is toggled. The new state is stored under key 0 of the voice map, which
	 * ResumeVideoAsyncTask reads to turn audio back on.
	 */
	private void playsound() {
		if (_realPlayFragment.IsPlayVideo()) {
			if (_realPlayFragment.IsTalk()) {
				_realPlayFragment.realyPlayStartTalk();
			}
			if (_realPlayFragment.IsAudio()) {
				int res = _realPlayFragment.realPlayStopAudio();
				if (res == 0) {
					// Key 0 matches the num of the selected channel, because MyHandler case 4 sets
					// it to 0.
					RuntimeDataCenter.instance().getRealVoiceMap().put(0, 0);
				}
			} else {
				int res = _realPlayFragment.realPlayStartAudio();
				if (res == 0) {
					RuntimeDataCenter.instance().getRealVoiceMap().put(0, 1);
				}
			}
			updateButtonStatic(_realPlayFragment);
		}
	}

	/**
	 * Mirrors each slider move into its label, the in-memory model and the "config" preferences.
	 * commit() writes synchronously on every progress step.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SharedPreferences.Editor ed=spf.edit();


		switch (seekBar.getId()) {
			case R.id.pop_light_seekbar:
				// With ISPLAT 1, only the first CameraEffect entry is edited; it is also the entry
				// initPopView reads.
				if(G.ISPLAT==1) {
					tvLight.setText("" + progress);
					cameraEffect.getCameraEffect().get(0).setLuminance(progress);
					ed.putInt("tvlight",progress);
					ed.commit();
				}else{
					// Both device models are updated when both are loaded, so the same value goes
					// to whichever one the OK button later sends.
					if (cameradevice != null) {
						tvLight.setText("" + progress);
						cameradevice.getEFFECT().setLuminance(progress);
						ed.putInt("tvlight",progress);
						ed.commit();
					}
					if(nvrcameraeffect!=null){
						tvLight.setText("" + progress);
						nvrcameraeffect.getImageCfg().getColor().setBrightness(progress);
						ed.putInt("tvlight",progress);
						ed.commit();
					}
				}

				break;
			case R.id.pop_Contrast_seekbar:
				if(G.ISPLAT==1) {
					tvContrast.setText("" + progress);
					cameraEffect.getCameraEffect().get(0).setContrast(progress);
					ed.putInt("tvcontrast",progress);
					ed.commit();
				}else {
					if(cameradevice!=null){
						tvContrast.setText("" + progress);
						cameradevice.getEFFECT().setContrast(progress);
						ed.putInt("tvcontrast",progress);
						ed.commit();
					}
					if(nvrcameraeffect!=null){
						tvContrast.setText("" + progress);
						nvrcameraeffect.getImageCfg().getColor().setContrast(progress);
						ed.putInt("tvcontrast",progress);
						ed.commit();
					}
				}

				break;
			case R.id.pop_color_seekbar:
				if(G.ISPLAT==1) {
					tvColor.setText("" + progress);
					cameraEffect.getCameraEffect().get(0).setHue(progress);
					ed.putInt("tvcolor",progress);
					ed.commit();
				}else{
					if(cameradevice!=null){
						tvColor.setText("" + progress);
						cameradevice.getEFFECT().setHue(progress);
						ed.putInt("tvcolor",progress);
						ed.commit();
						// For hue, this break leaves the case once cameradevice is updated, so
						// nvrcameraeffect's hue is changed only when cameradevice is null.
						break;
					}
					if(nvrcameraeffect!=null){
						tvColor.setText("" + progress);
						nvrcameraeffect.getImageCfg().getColor().setHue(progress);
						ed.putInt("tvcolor",progress);
						ed.commit();
					}

				}

				break;
			case R.id.pop_saturability_seekbar:
				if(G.ISPLAT==1) {
					tvSaturability.setText("" + progress);
					cameraEffect.getCameraEffect().get(0).setSaturation(progress);
					ed.putInt("tvsaturability",progress);
					ed.commit();
				}
				else {
					if(cameradevice!=null){
						tvSaturability.setText("" + progress);
						cameradevice.getEFFECT().setSaturation(progress);
						ed.putInt("tvsaturability",progress);
						ed.commit();
					}
					if(nvrcameraeffect!=null){
						tvSaturability.setText("" + progress);
						nvrcameraeffect.getImageCfg().getColor().setSaturation(progress);
						ed.putInt("tvsaturability",progress);
					}
				}
				break;
			// Only cameradevice has sharpness; the NVR slider for it is hidden by message 503.
			case R.id.pop_sharpness_seekbar:
				if(G.ISPLAT==1) {
					tvSharpness.setText("" + progress);
					cameraEffect.getCameraEffect().get(0).setSharpness(progress);
					ed.putInt("tvSharpness",progress);
					ed.commit();
				}else {
					if(cameradevice!=null){
						tvSharpness.setText("" + progress);
						cameradevice.getEFFECT().setSharpness(progress);
						ed.putInt("tvSharpness",progress);
						ed.commit();
					}
				}
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Plays a channel in the background with a loading dialog. Messages 17 and 18 go through APP
	 * to MyHandler, which shows and hides the dialog on the main thread.
	 */
	class myAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

		@Override
		protected Integer doInBackground(ChannelBean... params) {
			APP.SendMessage(R.layout.activity_one_screen_device, 17, 0);
			Integer blRes = -1;

			// The task needs at least one ChannelBean argument; without one it returns -1 and the
			// error toast is shown.
			boolean isParamAvailable = params != null & params.length > 0;
			if (isParamAvailable) {
				ChannelBean channelBean = params[0];
				// The server ip comes from userBean, so userBean must be loaded before this task
				// runs.
				int res = _realPlayFragment.realPlayDevice(channelBean.getWindownum(),channelBean, RuntimeDataCenter.videoStrategy,userBean.getServerBean().getServerIp(),OneScreenDeviceActivity.this,0);
				Log.e("Tovan", "doInBackground: "+channelBean.getWindownum() );
				blRes = res == 0 ? 0 : -1;
			}

			return blRes;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is hidden first. Only -1 shows the open-video error toast, and 0 shows
			// nothing.
			APP.SendMessage(R.layout.activity_one_screen_device, 18, 0);
			switch (result) {
				case 0:

					break;
				case -1:
					Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
					break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Assigned a new instance in DialogAskTask; nothing in this class reads it.
	 */
	VideoBean videoBean;
	/**
	 * Base handler for loading-dialog control (17, 18) and device selection (4). The _hander field
	 * extends it with result codes from worker threads.
	 */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				// 显示加载框
				case 17:
					mydialog.showDialog(R.string.LoadingVoid);
					break;
				// 关闭加载框
				case 18:
					mydialog.dismissDialog();
					break;
				// 选中设备后连接
				case 4:
					// Message 4 carries the picked ChannelBean. It becomes the target of all later
					// commands and is stored as the current channel and in the play map under the
					// current window id.
					deviceConnect= (ChannelBean) msg.obj;
					Log.e("Tovan", "handleMessage:deviceconnect " +deviceConnect.toString() );
					ip=deviceConnect.getIp();
					// Setting num to 0 makes the channel's voice-map key match the key 0 that
					// playsound writes.
					deviceConnect.setNum(0);
					RuntimeDataCenter.instance().setChannelBean(deviceConnect);
					RuntimeDataCenter.instance().getRunTimePalyMap().put(RuntimeDataCenter.instance().getWinId(),deviceConnect);
					// The "device" preferences hold a UserBean as JSON, keyed by the device ip.
					// The parsed bean is passed on to the login.
					SharedPreferences sp=activity.getSharedPreferences("device",0);
					user=sp.getString(ip,"");
					_realPlayFragmentTitle.setText(deviceConnect.getName()+"_"+deviceConnect.getTitle());
					Log.e("Tovan", "onItemClick: "+user );

					// A missing or unreadable entry makes parsing or the login throw; the
					// exception is printed and the device is not opened.
					try {
						Gson gson=new Gson();
						userBean=gson.fromJson(user,UserBean.class);
						logindevice(userBean);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}

	}

	//执行添加登录
	private Long logindevice(UserBean userBean) {
		// Runs DialogAskTask and returns idplay at once. The task finishes later, and idplay is
		// not set by this method.
		new DialogAskTask().execute(userBean);
		return  idplay;
	}

	/**
	 * Restarts playback of the RuntimeDataCenter channel through ResumeVideoAsyncTask. Called from
	 * the resume broadcast and from onResume after a screen-off.
	 */
	private Long logindeviceRecover(UserBean userBean) {
		new ResumeVideoAsyncTask().execute(userBean);
		return  idplay;
	}
	/**
	 * Increments sum and returns it as a Long, so starting from sum = 1 the first call returns 2.
	 */
	private Long getdeId() {
		sum++;
		String s=sum+"".trim();
		Long id=Long.valueOf(s);
		return id;
	}

	int sum=1;
	//    登录方法

	class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
		/**
		 * Opens the chosen device and saves its login. It reads the userBean and deviceConnect
		 * fields, not params, and plays with G.defaultSinglePlay on the main stream. It returns
		 * the player's result, or -2 if anything throws.
		 */
		@Override
		protected Integer doInBackground(UserBean... params) {
			Integer blRes = -1;
			ChannelBean channelBean=new ChannelBean();
			channelBean.setNum(0);
			try {
				channelBean.getCameraid();
				videoBean = new VideoBean();
				OrgBean neworgBean = new OrgBean();
				// A fresh empty OrgBean is stored before VFMService.updateDevice is called.
				DataCenter.instance().setOrgBean(neworgBean);
				//更新设备去得到list_channel
				VFMService.updateDevice();
				Log.e("Tovan", "doInBackground:getip "+deviceConnect.getIp() );
				Log.e("Tovan", "doInBackground:userbeanto "+userBean.toString() );
				// The device's own ip is passed as the server address, unlike myAsyncTask, which
				// uses the ip from userBean.
				int res=_realPlayFragment.realPlayDevice(deviceConnect.getWindownum(),deviceConnect, G.defaultSinglePlay,deviceConnect.getIp(),OneScreenDeviceActivity.this,0);
				_realPlayFragment.setPlayMainStream(true);
				// views are touched on the main thread only
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateButtonStatic(_realPlayFragment);
					}
				});
				// The user is added even when realPlayDevice returned a non-zero result.
				loginService.addUser(userBean);
				Log.e("Tovan", "doInBackground: resres" +res);
				blRes =res;
			} catch (Exception e) {
				// Any exception, including a null userBean or deviceConnect, ends as -2, which
				// onPostExecute reports as a failed add.
				blRes = -2;
			}
			return blRes;
		}

		/**
		 * Only 0 counts as success. Every other code, including -2, shows the failure toast.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {

				case 0:
					ToastUtil.showToast(activity.getApplicationContext(), getResources().getString(R.string.sucdeviceAdd));

					break;
				default:
					ToastUtil.showToast(activity.getApplicationContext(), getResources().getString(R.string.faildeviceAdd));
					break;
			}
		}
	}

	/**
	 * Created in onCreate and used by DialogAskTask to store the device's user after playback
	 * starts.
	 */
	private LoginService loginService = null;

	//恢复视频的异步任务
	class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
		/**
		 * Returned as is unless the body throws, in which case it becomes -2. onPostExecute does
		 * not read it.
		 */
		int res=-10004;
		@Override
		protected Integer doInBackground(UserBean... params) {
			boolean isParamAvailable = params != null & params.length > 0;
			if (isParamAvailable) {
				UserBean userBean = params[0];
			}
			try {
				// The resumed channel comes from RuntimeDataCenter and also becomes deviceConnect,
				// so PTZ and talk work again after a resume.
				channelBean = RuntimeDataCenter.instance().getChannelBean();

				if (channelBean != null) {
					deviceConnect=channelBean;
					String s= channelBean.getCameraid();
					Log.e("Tovan", "onCreate:yuntaicameraid "+s );
					// Same device-id rule as onCreate: the camera id without its last two
					// characters.
					deviceId = s.substring(0, s.length() - 2);
					Log.e("Tovan", "doInBackground:onechan "+channelBean.toString() );
					Log.e("Tovan", "doInBackground: audio2"+ RuntimeDataCenter.instance().getRealVoiceMap().get(channelBean.getNum())  );
					// Playback uses G.defaultSinglePlay and the channel's own window number and
					// ip, then the main stream flag is set.
					_realPlayFragment.tryPlayDevice(channelBean.getWindownum(),channelBean, G.defaultSinglePlay, channelBean.getIp(),OneScreenDeviceActivity.this);
					_realPlayFragment.setPlayMainStream(true);
					updateButtonStatic(_realPlayFragment);
					Log.e("Tovan", "doInBackground:channdev " +channelBean.toString() );
				}

			} catch (Exception e) {
				res=-2;
			}
			return res;
		}

		/**
		 * Restores the title and, if the saved voice flag for the channel's num is 1, turns audio
		 * on again through playsound. The buttons are refreshed last.
		 */
		@Override
		protected void onPostExecute(Integer params) {
			super.onPostExecute(params);
			if (channelBean != null) {
				_realPlayFragmentTitle.setText(channelBean.getName()+"_"+channelBean.getTitle());
			}
			// Both the null check and the value check are needed: a missing entry means audio was
			// never turned on for that channel.
			if (channelBean != null && RuntimeDataCenter.instance().getRealVoiceMap().get(channelBean.getNum()) != null
					&& RuntimeDataCenter.instance().getRealVoiceMap().get(channelBean.getNum())==1) {
				playsound();
			}
			updateButtonStatic(_realPlayFragment);
		}
	}
	//        设置播放声音变色

	private void updateButtonStatic(RealPlayFragment realPlayFragment) {
		// Returns early while the fragment is not attached, because its state is not ready to
		// read. Otherwise each of the four buttons gets the on or off drawable matching the
		// fragment's state.
		if (!realPlayFragment.isAdded()) {
			return;
		}
		Drawable drawable;
		if (realPlayFragment.IsPlayMainStream()) {
			drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
			this._mainAndSubStream.setImageDrawable(drawable);
		} else {
			drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
			this._mainAndSubStream.setImageDrawable(drawable);
		}

		if (realPlayFragment.IsAudio()) {
			drawable = getResources().getDrawable(R.drawable.paly_sound_1);
			this._palySound.setImageDrawable(drawable);
		} else {
			drawable = getResources().getDrawable(R.drawable.paly_sound_0);
			this._palySound.setImageDrawable(drawable);
		}

		if (realPlayFragment.IsRecordVideo()) {
			drawable = getResources().getDrawable(R.drawable.real_play_record_1);
			this._realPlayRecord.setImageDrawable(drawable);
		} else {
			drawable = getResources().getDrawable(R.drawable.real_play_record_0);
			this._realPlayRecord.setImageDrawable(drawable);
		}

		if (realPlayFragment.IsTalk()) {
			drawable = getResources().getDrawable(R.drawable.talking_1);
			this._realPlayTalk.setImageDrawable(drawable);
		} else {
			drawable = getResources().getDrawable(R.drawable.talking_0);
			this._realPlayTalk.setImageDrawable(drawable);
		}

	}

	/**
	 * Start point of the current touch, set on ACTION_DOWN and compared on ACTION_UP to find the
	 * swipe direction.
	 */
	private float sX = 0;
	private float sY = 0;
	/**
	 * Distance between two fingers at the previous two-finger event. Zero means no earlier
	 * measurement, so the first pinch event sends nothing.
	 */
	private float sDist = 0;
	Integer resDirection;
	/**
	 * Handles the player surface (swipe to pan, pinch to zoom) and the press-and-hold PTZ buttons
	 * in the sub-popups. Other views pass their events to the gesture detector. It always returns
	 * false.
	 */
	@Override
	public boolean onTouch(View view, final MotionEvent event) {
		if (view.getId() == R.id.realPlayFragment) {
			if (_realPlayFragment.IsPlayVideo()) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//当手指按下的时候
						sX = event.getX();
						sY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						//当手指移动的时候: 两指移动时按缩放处理(下面的两指分支)
						if (event.getPointerCount() != 2)
						break;

					// A two-finger MOVE falls through into this case, so the pinch below is
					// measured on every move and not only on release.
					case MotionEvent.ACTION_UP:
						//当手指松开的时候
						Direction direction = Direction.calDirection(sX, sY, event.getX(), event.getY());
						// -1 stays as the operation when Direction returns a value outside 1 to 8.
						resDirection = -1;
						Log.e("Tovan", "onTouch:yuanshi " + direction.getDirection());
						// 滑动方向转换为云台操作码
						switch (direction.getDirection()) {
							case 1:
								resDirection = 2;
								break;
							case 2:
								resDirection = 7;
								break;
							case 3:
								resDirection = 4;
								break;
							case 4:
								resDirection = 5;
								break;
							case 5:
								resDirection =1;
								break;
							case 6:
								resDirection = 6;
								break;
							case 7:
								resDirection = 3;
								break;
							case 8:
								resDirection = 8;
								break;
						}

						// Two-finger events are handled as zoom only, and the break at the end
						// skips the pan command below.
						if (event.getPointerCount() == 2) {
							float x1 = event.getX(0);
							float y1 = event.getY(0);
							float x2 = event.getX(1);
							float y2 = event.getY(1);
							float dist = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
							// Growing distance sends operation 10 and shrinking sends 9. For
							// example, a previous 200 px and a current 230 px give sign 30, so 10
							// is sent. Equal distances send nothing.
							if (sDist != 0) {
								float sign = dist - sDist;
								if (sign > 0) {
									if (deviceConnect != null) {
										new Thread(){
											public void run(){
												super.run();
												Actionptz(deviceConnect,10);
											}
										}.start();
									}

								} else if (sign < 0) {
									if (deviceConnect != null) {
										new Thread(){
											public void run(){
												super.run();
												Actionptz(deviceConnect,9);
											}
										}.start();
									}
								}
							}
							// The current distance becomes the baseline for the next event.
							sDist = dist;
							break;
						}

						// A one-finger release sends the mapped pan operation. After 500 ms,
						// operation 0 with speed 3 is sent to the same channel, so every swipe
						// moves the camera for about half a second.
						if (deviceConnect != null) {
							final Integer finalResDirection = resDirection;
							new Thread(){
								public void run(){
									super.run();
									try {
										Log.e("Tovan", "onTouch:direction "+String.valueOf(finalResDirection) );
										Actionptz(deviceConnect,finalResDirection);
										Thread.sleep(500);

										String namepwd= deviceConnect.getUsername()+":"+deviceConnect.getPwd() ;
										OkHttpClient client=new OkHttpClient();
										String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
										RequestBody body = RequestBody.create(JSON, "");
										try {
											String num = deviceConnect.getTitle();
											String channelnum = num.substring(num.indexOf("_") + 1, num.length());
											int chan = Integer.parseInt(channelnum);
											int channum = chan - 1;
											// The channel here comes from the text after the first
											// underscore, the same rule Actionptz uses.
											Request requeststop=new Request.Builder().url("http://"+ deviceConnect.getIp()+":"+ deviceConnect.getPort()+"/merlin/PtzCtrl.cgi?operation="+0+"&speed="+3+"&channelno="+channum+"&value="+0).addHeader("Authorization", he).post(body).build();
											Response responsestop=client.newCall(requeststop).execute();
										} catch (IOException e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}


								}

							}.start();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						System.out.println("ACTION_CANCEL");
						break;
				}
			}
			// not consumed, so the surface's click still counts the taps of a double tap
			return false;

		}else {
			// Each hold button sends its operation on ACTION_DOWN and operation 0 on ACTION_UP, so
			// the camera moves only while the button is pressed.
			if (view.getId() == R.id.bigfocal) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (deviceConnect != null) {
							new Thread(){
								public void run(){
									super.run();
									Actionptz(deviceConnect,10);
								}
							}.start();
						}
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;
				}
			} else if (view.getId() == R.id.smallfocal) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,9);
							}
						}.start();
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;
				}
			} else if (view.getId() == R.id.far) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,11);
							}
						}.start();
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;

				}
			} else if (view.getId() == R.id.near) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,12);
							}
						}.start();
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;
				}
			}else if (view.getId() == R.id.bigguangquan) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,13);
							}
						}.start();

						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;

				}
			} else if (view.getId() == R.id.smallguangquan) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,14);
							}
						}.start();
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;
				}
			}
			else if (view.getId() == R.id.actionyuzhidian) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if(yuzhidian>255){
							yuzhidian=255;
						}
						// The preset number is read from the three wheels on a worker thread, then
						// operation 20 is sent with that number as value. Releasing the button
						// sends 0.
						new Thread(){
							public void run(){
								super.run();
								one=numberPickerone.getSelected();
								two=numberPickertwo.getSelected();
								three=numberPickerthree.getSelected();

								int oneu=one*100;
								int twou=two*10;

								// Hundreds, tens and units: wheels at 1, 2 and 5 give 100 + 20 + 5
								// = 125.
								yuzhidian=oneu+twou+three;
								Actionyuzhidianptz(deviceConnect,20,yuzhidian);
							}
						}.start();
						break;
					case MotionEvent.ACTION_UP:
						new Thread(){
							public void run(){
								super.run();
								Actionptz(deviceConnect,0);
							}
						}.start();
						break;

				}
			}else {
				// Touches on views other than those above, such as the flipper buttons, feed the
				// gesture detector so a fling can switch pages.
				detector.onTouchEvent(event);
			}
			return false;
		}
	}


	/**
	 * Sends one PtzCtrl.cgi POST with the given operation, the saved step as speed and value 0. It
	 * runs the call synchronously, so callers start it on a worker thread. A null device does
	 * nothing.
	 */
	private void Actionptz(ChannelBean deviceConnect, int operation) {
		// no device chosen yet: nothing to control
		if (deviceConnect == null) {
			return;
		}
			String namepwd= deviceConnect.getUsername()+":"+deviceConnect.getPwd() ;
			OkHttpClient client=new OkHttpClient();
			String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
			RequestBody body = RequestBody.create(JSON, "");
			// The speed comes from the "STEP" preferences that showstepPopupWindow writes, and
			// defaults to 1.
			int step = getSharedPreferences("STEP",MODE_PRIVATE).getInt("step", 1);
			String num = deviceConnect.getTitle();
			// The text after the first underscore must be digits only; parseInt fails otherwise.
			// For example, "ipc_2" gives chan 2 and channelno 1.
			String channelnum = num.substring(num.indexOf("_") + 1, num.length());
			int chan = Integer.parseInt(channelnum);
			int channum = chan - 1;
			Log.e("Tovan", "run:spstep "+step );
			Request request=new Request.Builder().url("http://"+ deviceConnect.getIp()+":"+ deviceConnect.getPort()+"/merlin/PtzCtrl.cgi?operation="+operation+"&speed="+step+"&channelno="+channum+"&value="+0).addHeader("Authorization", he).post(body).build();
		Log.e("Tovan", "Actionptz:spspspstep "+step);
		Log.e("Tovan", "onTouch:directionActionptz: "+operation);
		try {
				Response response=client.newCall(request).execute();
			Log.e("Tovan", "Actionptz:response "+response.code());
			} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds (cmd 0) or deletes (cmd 1) a preset through ModPTZPresetCfg.cgi. It uses a hand-built
	 * JSON body with the zero-based channel, the preset id, the saved speed and a dwell time of 1,
	 * and logs the reply. It blocks, so callers run it on a thread.
	 */
	private void ActionYuzhidianSetptz(ChannelBean deviceConnect, int cmd, int presetid) {
		if (deviceConnect == null) {
			return;
		}
		String namepwd= deviceConnect.getUsername()+":"+deviceConnect.getPwd() ;
		OkHttpClient client=new OkHttpClient();
		String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
		SharedPreferences sp=getSharedPreferences("STEP",MODE_PRIVATE);
		int step = sp.getInt("step", 1);
		String num = deviceConnect.getTitle();
		String channelnum = num.substring(num.indexOf("_") + 1, num.length());
		int chan = Integer.parseInt(channelnum);
		int channum = chan - 1;

		// The preset id is written both as PresetId and as PresetName.
		String jsonyyzd="{\n" +
				"\"cmd\":"+cmd+",\n" +
				"    \"Channel\": "+channum+",\n" +
				"     \"PresetId\": "+presetid+",\n" +
				"     \"Speed\": "+step+",\n" +
				"     \"DWellTime\": 1,\n" +
				"     \"PresetName\": "+""+presetid+"\n" +
				"}\n";

		RequestBody body = RequestBody.create(JSON, jsonyyzd);
		Log.e("Tovan", "ActionYuzhidianSetptz: "+jsonyyzd);

		Log.e("Tovan", "run:spstep "+step );
		Request request=new Request.Builder().url("http://"+ deviceConnect.getIp()+":"+ deviceConnect.getPort()+"/merlin/ModPTZPresetCfg.cgi").addHeader("Authorization", he).post(body).build();
		try {
			Response response=client.newCall(request).execute();
			Log.e("Tovan", "Actionptz:response "+response.code());
			Log.e("Tovan", "ActionYuzhidianSetptz: "+response.body().string());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as Actionptz, but with a caller-chosen value. The preset call uses it to pass
	 * the preset number with operation 20.
	 */
	private void Actionyuzhidianptz(ChannelBean deviceConnect, int operation,int value) {
		if (deviceConnect == null) {
			return;
		}
		String namepwd= deviceConnect.getUsername()+":"+deviceConnect.getPwd() ;
		OkHttpClient client=new OkHttpClient();
		String he="Basic "+ Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
		RequestBody body = RequestBody.create(JSON, "");
		int step = getSharedPreferences("STEP",MODE_PRIVATE).getInt("step", 1);
		String num = deviceConnect.getTitle();
		String channelnum = num.substring(num.indexOf("_") + 1, num.length());
		int chan = Integer.parseInt(channelnum);
		int channum = chan - 1;
		Log.e("Tovan", "run:spstep "+step );
		Request request=new Request.Builder().url("http://"+ deviceConnect.getIp()+":"+ deviceConnect.getPort()+"/merlin/PtzCtrl.cgi?operation="+operation+"&speed="+step+"&channelno="+channum+"&value="+value).addHeader("Authorization", he).post(body).build();
		try {
			Response response=client.newCall(request).execute();
			Log.e("Tovan", "Actionptz:responseyuzhidianptz "+response.code());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7-destroy");
		super.onDestroy();
	}

	/**
	 * The remaining gesture callbacks do nothing and return false; only onFling is used to page
	 * the flipper.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Found in init; nothing else in this class reads it.
	 */
	private LinearLayout pic_ll;
	/**
	 * Inflates flipper page 0 and takes over the _palySound and _mainAndSubStream fields with the
	 * buttons in this page. The close, four-screen and channel-list buttons are wired to onClick
	 * and onTouch.
	 */
	private View addView1() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_one_screen_button_list1, null);
		this._palySound = (ImageButton) view.findViewById(R.id.palySound);
		this._mainAndSubStream = (ImageButton) view.findViewById(R.id.mainAndSubStream);
		_bottom1 = view.findViewById(R.id.layOutBottom1);
		view.findViewById(R.id.closeVideo).setOnClickListener(this);
		view.findViewById(R.id.closeVideo).setOnTouchListener(this);
		view.findViewById(R.id.fourScreen).setOnClickListener(this);
		view.findViewById(R.id.fourScreen).setOnTouchListener(this);
		view.findViewById(R.id.channelList).setOnClickListener(this);
		view.findViewById(R.id.channelList).setOnTouchListener(this);
		this._palySound.setOnClickListener(this);
		this._palySound.setOnTouchListener(this);
		this._mainAndSubStream.setOnClickListener(this);
		this._mainAndSubStream.setOnTouchListener(this);
		return view;
	}

	/**
	 * Inflates flipper page 1 with record, snapshot, talk and picture-setting buttons. The
	 * checkbox here opens or closes the PTZ tool bar popup.
	 */
	private View addView2() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_one_screen_button_list2, null);
		_bottom2 = (LinearLayout) view.findViewById(R.id.layOutBottom2);
		this._realPlayRecord = (ImageButton) view.findViewById(R.id.realPlayRecord);
		this._realPlayTalk = (ImageButton) view.findViewById(R.id.realPlayTalk);
		this._realPlayRecord.setOnClickListener(this);
		this._realPlayRecord.setOnTouchListener(this);
		view.findViewById(R.id.realPlayCutPic).setOnClickListener(this);
		view.findViewById(R.id.realPlayCutPic).setOnTouchListener(this);
		checkSetStep = (CheckBox) view.findViewById(R.id.oneScreen_Show);
		checkSetStep.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkSetStep.setBackgroundResource(R.drawable.game_controller1);
					showPopupWindow(findViewById(R.id.layOutBottom2));

				} else {
					checkSetStep.setBackgroundResource(R.drawable.game_controller);
					// mpopup is one shared field. If a sub-popup was opened after the tool bar,
					// this dismisses the newest popup.
					mpopup.dismiss();//消失
				}

			}
		});

		this._realPlayTalk.setOnClickListener(this);
		this._realPlayTalk.setOnTouchListener(this);
		picSetting = (ImageButton) view.findViewById(R.id.picSetting);
		picSetting.setOnClickListener(this);
		return view;
	}

	/**
	 * Builds the PTZ tool bar above v. Each of its five checkboxes opens a sub-popup for zoom,
	 * iris, presets, focus or step size, and dismissing the bar unchecks checkSetStep.
	 */
	private void showPopupWindow(View v) {
		//设置contentView
		View contentView = getLayoutInflater().inflate(R.layout.firstlevel_setlayout, null);
		// -1 is MATCH_PARENT, so the bar spans the screen width at a fixed height of 100 px and
		// takes focus.
		mpopup = new PopupWindow(contentView, -1, 100, true);
		mpopup.setTouchable(true);
		// Measuring with unspecified limits gives the content size before the popup is shown,
		// which the position below needs.
		contentView.measure(0, 0);
		int popupwidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		int[] location = new int[2];
		cbbianjiao = (CheckBox) contentView.findViewById(R.id.setbianbei);
		cbbianjiao.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbbianjiao.setBackgroundResource(R.drawable.far_selected);
					showbianbeiPopupWindow(findViewById(R.id.ll_test));

				} else {
					cbbianjiao.setBackgroundResource(R.drawable.far);
				}

			}
		});
		cbguangquan = (CheckBox) contentView.findViewById(R.id.setguangquan);
		cbguangquan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbguangquan.setBackgroundResource(R.drawable.aperture_big_selected);
					showguangquanPopupWindow(findViewById(R.id.ll_test));

				} else {
					cbguangquan.setBackgroundResource(R.drawable.aperture_big);
				}

			}
		});
		cbyuzhidian = (CheckBox) contentView.findViewById(R.id.setyuzhidian);
		cbyuzhidian.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbyuzhidian.setBackgroundResource(R.drawable.flag25_selected);
					showyuzhidianPopupWindow(findViewById(R.id.ll_test));

				} else {
					cbyuzhidian.setBackgroundResource(R.drawable.flag25);
				}

			}
		});

		cbfocal = (CheckBox) contentView.findViewById(R.id.setfocal);
		cbfocal.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbfocal.setBackgroundResource(R.drawable.big_selected);
					showfocalPopupWindow(findViewById(R.id.ll_test));

				} else {
					cbfocal.setBackgroundResource(R.drawable.big);
				}

			}
		});


		cbstep = (CheckBox) contentView.findViewById(R.id.setstep);
		cbstep.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbstep.setBackgroundResource(R.drawable.scale6_selected);
					showstepPopupWindow(findViewById(R.id.ll_test));

				} else {
					cbstep.setBackgroundResource(R.drawable.scale6);
				}

			}
		});

		mpopup.setOutsideTouchable(true);
		// An empty BitmapDrawable background lets the outside-touch setting dismiss the popup on
		// platform versions that ignore outside touches without a background.
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		contentView.measure(0, 0);
		v.getLocationOnScreen(location);
		// Centers the bar on v and places it just above. For example, v at x 100, width 400 and a
		// popup 300 wide give x = 100 + 200 - 150 = 150, and y is v's top minus the popup height.
		mpopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2)- (popupwidth / 2), location[1] - popupHeight);
		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				if (!mpopup.isShowing()) {
					checkSetStep.setChecked(false);
				}
			}
		});


	}



	/**
	 * Divides pixels by the display density. For example, 300 px at density 3.0 gives 100 dp.
	 */
	public static float pxTodp(Context context, int px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		float dp = px / scale;
		return dp;
	}

	//聚焦
	private void showfocalPopupWindow(View v) {
		//设置contentView
		View contentView = getLayoutInflater().inflate(R.layout.focal_layout, null);
		// Each sub-popup is 300 by 100 px, anchored to the bottom of the screen.
		mpopup = new PopupWindow(contentView, 300, 100, true);
		mpopup.setTouchable(true);
		mpopup.setOutsideTouchable(true);
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// The bottom offset stacks the checkbox height, the bottom bar height and the navigation
		// bar height. For example, 60 + 120 + 96 puts the popup 276 px above the bottom edge.
		mpopup.showAtLocation(v, Gravity.BOTTOM, 0, findViewById(R.id.oneScreen_Show).getHeight()
				+findViewById(R.id.layOutBottom2).getHeight()+heightS);
		// The two buttons go to onTouch, which sends 10 or 9 while held and 0 on release.
		contentView.findViewById(R.id.bigfocal).setOnTouchListener(this);
		contentView.findViewById(R.id.smallfocal).setOnTouchListener(this);
		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!mpopup.isShowing()) {
					cbfocal.setChecked(false);
				}
			}
		});


	}

	//变倍
	private void showbianbeiPopupWindow(View v) {
		//设置contentView
		View contentView = getLayoutInflater().inflate(R.layout.bianbei_layout, null);
		mpopup = new PopupWindow(contentView, 300, 100, true);
		mpopup.setTouchable(true);
		mpopup.setOutsideTouchable(true);
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mpopup.showAtLocation(v, Gravity.BOTTOM, 0, findViewById(R.id.oneScreen_Show).getHeight()
				+findViewById(R.id.layOutBottom2).getHeight()+heightS);
		contentView.findViewById(R.id.near).setOnTouchListener(this);
		contentView.findViewById(R.id.far).setOnTouchListener(this);
		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!mpopup.isShowing()) {
					cbbianjiao.setChecked(false);
				}
			}
		});

	}

	//光圈
	private void showguangquanPopupWindow(View v) {
		//设置contentView
		View contentView = getLayoutInflater().inflate(R.layout.guangquan_layout, null);
		mpopup = new PopupWindow(contentView, 300, 100, true);
		mpopup.setTouchable(true);
		mpopup.setOutsideTouchable(true);
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mpopup.showAtLocation(v, Gravity.BOTTOM, 0, findViewById(R.id.oneScreen_Show).getHeight()
				+findViewById(R.id.layOutBottom2).getHeight()+heightS);
		contentView.findViewById(R.id.bigguangquan).setOnTouchListener(this);
		contentView.findViewById(R.id.smallguangquan).setOnTouchListener(this);
		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!mpopup.isShowing()) {
					cbguangquan.setChecked(false);
				}
			}
		});

	}

	/**
	 * Wheels for the hundreds, tens and units digits of a preset number, read when a preset is
	 * called, added or deleted.
	 */
	WheelView numberPickerone, numberPickertwo, numberPickerthree;

	/**
	 * Static digit and preset values shared by the wheel listeners and the preset threads. They
	 * outlive the activity instance.
	 */
	private static int one;
	private static int two;
	private static int three;
	private static int yuzhidian;
	private void showyuzhidianPopupWindow(View v) {
		//设置contentView
		List<String> listone = new ArrayList<>();
		// The first wheel offers 0 to 2 and the others 0 to 9, so presets range from 0 to 299.
		for (int i1 = 0; i1 < 3; i1++) {
			listone.add(i1 + "");
		}
		List<String> listtwo = new ArrayList<>();
		for (int i1 = 0; i1 < 10; i1++) {
			listtwo.add(i1 + "");
		}
		View contentView = getLayoutInflater().inflate(R.layout.yuzhidian_layout, null);
		numberPickerone = (WheelView) contentView.findViewById(R.id.one);
		numberPickerone.setData((ArrayList<String>) listone);

		Log.e("Tovan", "showyuzhidianPopupWindow: onese" + numberPickerone.getSelectedText());
		numberPickerone.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				one = numberPickerone.getSelected();
				Log.e("Tovan", "endSelect:one " + one);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});

		numberPickertwo = (WheelView) contentView.findViewById(R.id.two);
		numberPickertwo.setData((ArrayList<String>) listtwo);
		Log.e("Tovan", "showyuzhidianPopupWindow:two " + two);
		numberPickertwo.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				two = numberPickertwo.getSelected();

			}
			@Override
			public void selecting(int id, String text) {
			}
		});
		numberPickerthree = (WheelView) contentView.findViewById(R.id.three);
		numberPickerthree.setData((ArrayList<String>) listtwo);
		// The units wheel starts at index 1, so without scrolling the preset read is 1.
		numberPickerthree.setDefault(1);
		Log.e("Tovan", "showyuzhidianPopupWindow: three" + three);

		numberPickerthree.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				three = numberPickerthree.getSelected();
			}

			@Override
			public void selecting(int id, String text) {

			}
		});


		// The preset popup is taller than the others and includes the navigation bar height.
		mpopup = new PopupWindow(contentView, 500, heightS+400, true);
		mpopup.setTouchable(true);
		// Outside touches do not close this popup, so wheel scrolling cannot dismiss it by
		// accident.
		mpopup.setOutsideTouchable(false);
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mpopup.showAtLocation(v, Gravity.BOTTOM, 0, findViewById(R.id.oneScreen_Show).getHeight()
				+findViewById(R.id.layOutBottom2).getHeight()+heightS);
		contentView.findViewById(R.id.actionyuzhidian).setOnTouchListener(this);
		// Add and delete read all three wheels on a worker thread and call ActionYuzhidianSetptz
		// with cmd 0 or cmd 1.
		contentView.findViewById(R.id.addyuzhidian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						super.run();
						one = numberPickerone.getSelected();
						two = numberPickertwo.getSelected();
						three = numberPickerthree.getSelected();

						int oneu = one * 100;
						int twou = two * 10;
						yuzhidian = oneu + twou + three;
						ActionYuzhidianSetptz(deviceConnect, 0, yuzhidian);
					}
				}.start();
			}
		});
		contentView.findViewById(R.id.deleteyuzhidian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new Thread() {
					public void run() {
						super.run();
						yuzhidian = numberPickerone.getSelected() * 100 + numberPickertwo.getSelected() * 10 + numberPickerthree.getSelected();
						ActionYuzhidianSetptz(deviceConnect, 1, yuzhidian);
					}
				}.start();
			}
		});

		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!mpopup.isShowing()) {
					cbyuzhidian.setChecked(false);
				}
			}
		});

	}

	//设置步长
	TextView tvStep;
	/**
	 * Text of the chosen step. It stays null until a step button is pressed, and then the dismiss
	 * listener saves it.
	 */
	String step;
	int spStep=1;
	int tvtextStep;
	/**
	 * Shows the saved PTZ speed with plus and minus buttons that keep it between 1 and 8. The
	 * value is written to the "STEP" preferences only when the popup is dismissed.
	 */
	private void showstepPopupWindow(View v) {
		SharedPreferences sp=getSharedPreferences("STEP",MODE_PRIVATE);
		tvtextStep=sp.getInt("step",1);
		Log.e("Tovan", "showstepPopupWindow:cnm "+tvtextStep );

		View contentView = getLayoutInflater().inflate(R.layout.step_layout, null);
		mpopup = new PopupWindow(contentView, 300, 100, true);
		mpopup.setTouchable(true);

		mpopup.setOutsideTouchable(true);
		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		int popupwidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mpopup.showAtLocation(v, Gravity.BOTTOM, 0, findViewById(R.id.oneScreen_Show).getHeight()
				+findViewById(R.id.layOutBottom2).getHeight()+heightS);
		Log.e("Tovan", "showstepPopupWindow: "+heightS );
		tvStep = (TextView) contentView.findViewById(R.id.step_tv);
		tvStep.setText(tvtextStep + "");
		contentView.findViewById(R.id.bigstep).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plus stops at 8. At 8 another press keeps 8 but still sets step, so dismissal
				// saves it.
				if (tvtextStep < 8) {
					tvtextStep++;
					step = tvtextStep + "";
					tvStep.setText(step);
				} else {
					tvtextStep = 8;
					step = tvtextStep + "";
					tvStep.setText(step);

				}

			}
		});
		contentView.findViewById(R.id.smallstep).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1 in the same way.
				if (tvtextStep > 1) {
					tvtextStep--;
					step = tvtextStep + "";
					tvStep.setText(step);
				} else {
					tvtextStep = 1;
					step = 1 + "";
					tvStep.setText(step);
				}
			}
		});
		mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
					if (!mpopup.isShowing()) {
						cbstep.setChecked(false);
						SharedPreferences sp=getSharedPreferences("STEP",MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						// If neither button was pressed since step was last null, commit writes no
						// change.
						if (step!=null){
							edit.putInt("step", Integer.parseInt(step));
						}
						edit.commit();
					}
			}
		});

	}



	/**
	 * Clears all margins of a NumberPicker's LinearLayout params. Start and end margins are
	 * cleared only on SDK levels above 17. Nothing in this class calls it.
	 */
	private void setPickerMargin(NumberPicker np) {
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) np.getLayoutParams();

		p.setMargins(0, 0, 0, 0);

		if (android.os.Build.VERSION.SDK_INT > 17) {
			p.setMarginStart(0);
			p.setMarginEnd(0);
		}

	}

	//用户触屏事件监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity-level touches go to the gesture detector so flings outside child views still
		// switch pages.
		return detector.onTouchEvent(event);
	}

	//移动手势抬起触发
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A horizontal fling of more than 120 px switches the button page. For example, a start at
		// x 400 and an end at 250 give 150, so page 0 moves to page 1. Flings past either end
		// still return true but change nothing.
		boolean res = false;
		if (e1.getX() - e2.getX() > 120) {
			if (i < 1) {
				i++;
				setImage(i);
				res = true;
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_out));
				this.flipper.showNext();
			} else {
				res = true;
			}

		} else if (e1.getX() - e2.getX() < -120) {
			// Moves back one page with the mirrored animations, only while not already on page 0.
			if (i > 0) {
				i--;
				setImage(i);
				res = true;
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_out));
				this.flipper.showPrevious();
			} else {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Marks the dot for page i with the large image and the other dot with the small one.
	 */
	void setImage(int i) {
		for (int j = 0; j < 2; j++) {
			if (j != i) {
				iamges[j].setImageResource(R.drawable.xiao);
			} else {
				iamges[j].setImageResource(R.drawable.da);
			}
		}
	}

	/**
	 * Builds the VIEW action that onStart passes to AppIndexApi.start and onStop passes to end,
	 * describing this page by a fixed name and URL.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("OneScreen Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}


}
