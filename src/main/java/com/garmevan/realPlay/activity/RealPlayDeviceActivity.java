/*
 * Runs a four-pane live-video screen for devices reached directly through DeviceNetSdk. Pane
 * clicks move the selection, and a second click on an idle selected pane opens the channel list. A
 * ChannelBean arriving as message 4 on the handler registered with APP is matched to login JSON
 * stored under its IP. DialogAskTask then logs in on a background thread and starts playback in
 * the pane chosen when the task was created. userBean, idplay, videoBean and windowNum are shared
 * between the handler, the tasks and doStopRealplay.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.google.gson.Gson;
import com.platform.communication.Listener;
import com.platform.protocol.HTTPNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

/**
 * Implementing Listener lets DeviceNetSdk deliver HTTP notifications to onRequest while this
 * activity is registered as its listener.
 */
public class RealPlayDeviceActivity extends BaseActivity implements
		View.OnClickListener, Listener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_real_device_play);
		// _handler is a field initializer, so it already exists here; registering it under this
		// layout id lets other code post messages 4, 21 and 25 to it through APP.
		APP.RegHandler(R.layout.activity_real_device_play, _handler);
		surfaceView = (SurfaceView) findViewById(R.id.sur);
		loginService = new LoginService();
		realPlayFragmentTitles[0] = (TextView) findViewById(R.id.realPlayFragmentTitle1);
		realPlayFragmentTitles[1] = (TextView) findViewById(R.id.realPlayFragmentTitle2);
		realPlayFragmentTitles[2] = (TextView) findViewById(R.id.realPlayFragmentTitle3);
		realPlayFragmentTitles[3] = (TextView) findViewById(R.id.realPlayFragmentTitle4);
		init();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Only the height is kept in a field, because the handler later uses it as the vertical
		// offset when showing popupWindow.
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		height = metric.heightPixels;   // 屏幕高度（像素）
		popupWindow = new MyDeviceScreenPopupWindow(this,width,200,1);
		// Paired with setListener(null) in onDestroy.
		DeviceNetSdk.getInstance().setListener(this);
	}
	@Override
	protected void onDestroy() {
		// The listener is cleared before super.onDestroy so the SDK stops calling into an activity
		// that is going away.
		DeviceNetSdk.getInstance().setListener(null);
		super.onDestroy();
	}
	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		switch (netMobile) {
			case 0:
				break ;
			case 1:
				break ;
			case -1:
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
				intent.putExtra("serverDrops","Y");
				// The activity is started from the application context, which needs
				// FLAG_ACTIVITY_NEW_TASK because that context has no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(intent);
				break;
		}
	}
	/**
	 * Makes this activity the click listener for the toolbar buttons and the four pane containers,
	 * so every click is routed through onClick.
	 */
	public void init(){
		int[] lsnID = {R.id.showMain,R.id.gotoFullScree,R.id.closeVideodev,R.id.oneScreen,
				R.id.channelList,R.id.palySound,R.id.mainAndSubStream,
				R.id.realPlayFragment1,R.id.realPlayFragment2,R.id.realPlayFragment3,R.id.realPlayFragment4
		};
		for(int i = 0;i<lsnID.length;i++){
			findViewById(lsnID[i]).setOnClickListener(this);
		}
	}
	/**
	 * Depends on _mainPopupWindow, which onStart rebuilds each time the activity starts.
	 */
	private void showMainList(){
		_mainPopupWindow.show(getView(), 0, 0);

	}

	private MainPopupWindow _mainPopupWindow;

	@Override
	protected void onStart() {
		super.onStart();
		// activity must be set before initFragment, because each RealPlayFragment is constructed
		// with it.
		activity = this;
		initFragment();
		_selectRealPlayFragmentId = 0;
		// The channel list popup is created once and reused, while the main popup is rebuilt on
		// every start.
		if(null == this._chnList)
			this._chnList = new ChannelDevicePop(this, getWidth(), getHeight());
		this._mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(),getApplicationContext());
	}
	private void showChannelDevicePopupWindow() {
		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// 一个自定义的布局，作为显示的内容
		View contentView = View.inflate(this,R.layout.popup_window_device_search, null);
		// The empty listener makes the content clickable, so taps on it are consumed by the popup
		// itself.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		PopupWindow popupWindow = new PopupWindow(contentView, width, height);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		int[] location = new int[2];
		if (addDevice != null)
			addDevice.getLocationOnScreen(location);
		// Anchored from the top-left corner at half the screen width and 57 pixels down.
		popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT,getWidth()/2, 57);
	}
	private void initFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Each fragment is given the index of its container, 0 to 3, which matches the positions
		// in realPlayFragments.
		realPlayFragments[0] = new RealPlayFragment(activity,0);
		realPlayFragments[1] = new RealPlayFragment(activity,1);
		realPlayFragments[2] = new RealPlayFragment(activity,2);
		realPlayFragments[3] = new RealPlayFragment(activity,3);
		transaction.replace( R.id.realPlayFragment1,realPlayFragments[0]);
		transaction.replace( R.id.realPlayFragment2,realPlayFragments[1]);
		transaction.replace( R.id.realPlayFragment3,realPlayFragments[2]);
		transaction.replace( R.id.realPlayFragment4,realPlayFragments[3]);
		transaction.commit();
	}
	public static final int MAX_WINDOW_NUM = 4;
	/**
	 * The last clicked pane; doStopRealplay stops this pane, and DialogAskTask copies it when the
	 * task is created.
	 */
	int windowNum = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.showMain:
				showMainList();
				break;
			case R.id.realPlayFragment1:
			case R.id.realPlayFragment2:
			case R.id.realPlayFragment3:
			case R.id.realPlayFragment4:
				// For example, clicking pane 3 while pane 1 is selected deselects index 0 and
				// selects index 2 without opening the list. Clicking pane 3 again while it is idle
				// opens the channel list.
				switch (v.getId()) {
					case R.id.realPlayFragment1:
						windowNum = 0;
						break;
					case R.id.realPlayFragment2:
						windowNum = 1;
						break;
					case R.id.realPlayFragment3:
						windowNum = 2;
						break;
					case R.id.realPlayFragment4:
						windowNum = 3;
						break;
				}
				realPlayFragments[_selectRealPlayFragmentId].SetSelected(false);
				realPlayFragments[windowNum].SetSelected(true);
				if(!realPlayFragments[windowNum].IsPlayVideo() && this._selectRealPlayFragmentId == windowNum){
					showChannelList();
				}
				_selectRealPlayFragmentId = windowNum;
				break;
			case R.id.oneScreen:
				// The popup is shown indirectly by posting message 349 to handler.
				handler.sendEmptyMessage(349);
				break;
			case R.id.channelList:
				showChannelList();
				break;

			case R.id.closeVideodev:
				doStopRealplay();
				break;
				}
		}
	private MyHandler _handler = new MyHandler();
	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Starts a login with the current userBean and then falls through to case 25, so
				// the device popup also appears.
				case 21:
					new DialogAskTask().execute(userBean);
					// falls through: the device popup is shown as well
				case 25:
					showChannelDevicePopupWindow();
					break;
				case 4:
					ChannelBean deviceConnect = (ChannelBean) msg.obj;
					deviceChannel = deviceConnect;
					String ip= deviceConnect.getIp();
					// When an IP has no stored entry, the empty default makes Gson return null.
					// DialogAskTask then fails in its try block and reports -2.
					SharedPreferences sharedPreferences = getSharedPreferences("device", Context.MODE_PRIVATE);
					String user = sharedPreferences.getString(ip, "");
					Log.e("Kaiwen", "onItemClick: "+user );
					try {
						Gson gson = new Gson();
						userBean = gson.fromJson(user, UserBean.class);
						logindevice(userBean);
						// The login runs asynchronously, so the idplay logged here is still the
						// value from any earlier login.
						Log.e("Kaiwen", "handleMessage:loginpl "+idplay);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 349:
					popupWindow.showPopupWindow(findViewById(R.id.closeVideodev),0,height);
					break;
			}
		}
	};
	private void showChannelList() {
		for(int i =0;i<realPlayFragments.length;i++){
			// Before the list is shown, only playing panes at indexes 0 and 2 are told to hide.
			if(realPlayFragments[i].IsPlayVideo() && (i % 2) == 0){
				realPlayFragments[i].forShowChanListHide();
			}
		}
		_chnList.show(getView(), 0, 0);
	}
	/**
	 * Replays channels on a background thread while message 17 is sent before the work and message
	 * 18 after it to the handler of activity_real_play.
	 */
	class myAsyncTask extends AsyncTask<ChannelBean,Integer,Integer>{
		@Override
		protected Integer doInBackground(ChannelBean... params) {
			APP.SendMessage(R.layout.activity_real_play, 17, 0);
			int ret = -1;
			boolean isValid = params != null & params.length > 0;
			if (isValid) {
				// a null channel means: replay every stored window channel
				if (params[0] == null) {
					for (int i = 0; i < realPlayFragments.length; i++) {
						ChannelBean channel = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
						if (channel != null)
							realPlayFragments[i].realPlayDevice(idplay,channel, RuntimeDataCenter.videoStrategy, channel.getIp(), RealPlayDeviceActivity.this,i);
					}
				}
				// Any non-empty argument gives 0, so the error toast appears only when no argument
				// was passed.
				ret = 0;
			}
			return ret;

		}
		@Override
		protected void onPostExecute(Integer result) {

			APP.SendMessage(R.layout.activity_real_play, 18, 0);
			switch (result) {
				case -1:
					Toast.makeText(activity,
							VFMAndroidUtils.getStringById(activity,
									R.string.open_video_error), Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
			}
			super.onPostExecute(result);
		}
	}
	
	private int _selectRealPlayFragmentId;
	
	private RealPlayFragment[] realPlayFragments = new RealPlayFragment[MAX_WINDOW_NUM];
	private TextView[] realPlayFragmentTitles = new TextView[MAX_WINDOW_NUM];

	private ChannelDevicePop _chnList;
	/**
	 * Seed for getdeId; the first id handed out is 2.
	 */
	int sum = 1;
	private Activity activity;
	UserBean userBean;
	Long idplay;
	Long idsu;
	VideoBean videoBean;
	ChannelBean deviceChannel;
	private SurfaceView surfaceView;
	private ImageView addDevice;
	private LoginService loginService = null;

	/**
	 * Returns -1 without stopping anything until a login has produced a userBean and a successful
	 * play has created videoBean. Otherwise it returns the SDK stop result.
	 */
	public int doStopRealplay() {
		Log.e("Kaiwen", "doStopRealplay:close 111");
			if (userBean == null || videoBean == null)
				return -1;

			int d = userBean.getId();
			// The int user id is widened to Long by way of its string form.
			Long idd =Long.parseLong(d+"");
			int res = DeviceNetSdk.getInstance().stopVideo(videoBean.getSession(), idd);
			realPlayFragments[windowNum].realStop();
			Log.e("Kaiwen", "doStopRealplay:close "+res);
			Log.e("Kaiwen", "doStopRealplay: closesession"+ videoBean.getSession());
			Log.e("Kaiwen", "doStopRealplay:closeid "+userBean.getId() );
		return res;
		}
	private MyDeviceScreenPopupWindow popupWindow;
	int height;
	private Long logindevice(UserBean userBean) {
		new DialogAskTask().execute(userBean);
		// The task has only been queued at this point, so this returns the idplay from a previous
		// login.
		return idplay;
	}
	/**
	 * Increments sum and converts it to Long through a string; for example, sum 1 becomes 2 and
	 * returns 2L.
	 */
	private Long getdeId() {
		sum++;
		String s = sum+"";
		String d = s.trim();
		Long id =Long.valueOf(d);
		return id;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	class DialogAskTask extends AsyncTask<UserBean, Integer, Integer>
	{
		/**
		 * Copied when the task is created on the UI thread, so a pane clicked during the login
		 * does not change which pane plays or which channel is used.
		 */
		private final int winNum = windowNum;
		private final ChannelBean device = deviceChannel;
		@Override
		protected Integer doInBackground(UserBean... params) {
			boolean isValid = params != null & params.length > 0;
			if (isValid) userBean = params[0];
			try {
				// The same counter value serves as both the SDK login handle and the user id saved
				// with the account.
				idplay = getdeId();
				int id = Integer.parseInt(idplay+"");
				userBean.setId(id);

				Log.e("Kaiwen", "doInBackground:getid "+idplay );
				// Logs in to port 9000 of the server IP stored in the user's ServerBean; any
				// exception, including a null userBean, becomes -2.
				int login = DeviceNetSdk.getInstance().login(idplay, userBean.getServerBean().getServerIp(), 9000, userBean.getUserName(), userBean.getPassWord());
				return login;
			} catch (Exception e) {
				return -2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.e("Kaiwen", "onPostExecute: "+result );
			// On a result of 0, the org data is reset, the device list is refreshed and the user
			// is stored before playback starts.
			if(result == 0){
				ToastUtil.showToast(getApplicationContext(), "\u951f\u65a4\u62f7\u951f\u63a5\u6210\u7678\u62f7");
				OrgBean neworgBean =new OrgBean();
				DataCenter.instance().setOrgBean(neworgBean);
				VFMService.updateDevice();
				loginService.addUser(userBean);
				if (idplay!=-1){
					// Without a channel from message 4, an empty ChannelBean is used, so its IP is
					// whatever that bean holds by default.
					ChannelBean channelBean = device != null ? device : new ChannelBean();
					channelBean.getCameraid();
					// Creating videoBean here lets doStopRealplay go past its early return.
					videoBean = new VideoBean();
					Log.e("Jiahao",videoBean.getUrl()+"");
					// Uses video strategy 1 and the pane captured in winNum.
					realPlayFragments[winNum].realPlayDevice(idplay,channelBean,1,channelBean.getIp(),RealPlayDeviceActivity.this,winNum);
				}
			}else
				ToastUtil.showToast(getApplicationContext(), "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7");
		}

	}
	@Override
	public void onRequest(HTTPNotify notify) {
		// Only prints the operation of each notification; nothing else is done with it.
		System.out.println(notify.getOperation());
	}
}
