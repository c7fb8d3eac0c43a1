/*
 * Builds the left-sliding main menu as a PopupWindow and routes each menu tap to a screen. Most
 * entries first stop live playback on channels 0–3 and both playback servers, clear
 * RuntimeDataCenter data and post two APP messages, then start the target activity only if it is
 * not already on top. isForeground reads the top task through ActivityManager, and it decides both
 * whether to launch a screen and whether hide() posts the real-play message. Every click ends in
 * hide(), and closing the window any other way also runs hide() through the dismiss listener. The
 * exit entry instead opens a confirmation dialog whose background thread stops playback, push work
 * and the NetSdk session before returning to login.
 */
package com.garmevan.realPlay.activity.popupWindow;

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
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.moreInfo.activity.MoreInfoActivity;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.playBack.service.LocalBackPlayServer;
import com.garmevan.playBack.service.NetBackPlayServer;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.setting.activity.DeviceListActivity;
import com.garmevan.setting.activity.DevisSettingActivity;
import com.garmevan.systemSettings.activity.SystemSettingsActivity;
import com.baidu.android.pushservice.PushManager;
import com.platform.net.NetSdk;

import java.util.List;

import util.ActivityCollector;

import vfm.views.R;

public class MainPopupWindowDevice implements View.OnClickListener{

	/**
	 * Created only by the four-argument constructor; the other two constructors leave it null, so
	 * show and hide need an instance built that way.
	 */
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Set only by the four-argument constructor; otherwise it stays null and every isForeground
	 * check returns false.
	 */
	private Activity _activity;
	private  TextView Tvyl;

	public MainPopupWindowDevice(){
		
	}
	public MainPopupWindowDevice(Context context){
		this.context=context;
	}

	public MainPopupWindowDevice(final Activity activity,int width, int height, Context context) {
		this.context=context;
		this._activity=activity;
		
		// Inflated with a null root, so the window size comes from the PopupWindow constructor
		// below rather than the layout's root params.
		View view = activity.getLayoutInflater().inflate(R.layout.popup_window_main, null, false);
		view.findViewById(R.id.realPlay).setOnClickListener(this);
		view.findViewById(R.id.playBack).setOnClickListener(this);
		view.findViewById(R.id.sysSettings).setOnClickListener(this);
		view.findViewById(R.id.moreInfo).setOnClickListener(this);
		view.findViewById(R.id.exitSys).setOnClickListener(this);
		view.findViewById(R.id.ll_shared).setOnClickListener(this);
		view.findViewById(R.id.deviceSettings).setOnClickListener(this);
		initView(view);
		// The menu takes half the supplied width and the full height, e.g. 1080×1920 gives a
		// 540×1920 window.
		popupWindow = new PopupWindow(view, width / 2, height);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);

		// Routes every dismissal, including outside taps, through hide() so the real-play cleanup
		// runs no matter how the menu closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hide();
			}
		});
		
		// A touch that reaches the menu's root view closes the menu; returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
		});
	}
	/**
	 * Tvyl is kept as a field, while the other six labels are held only as locals because they are
	 * needed just for the locale-based sizing.
	 */
	private void initView(View view){
		Tvyl= (TextView) view.findViewById(R.id.ssyl);
		TextView lxhf= (TextView) view.findViewById(R.id.lxhf);
		TextView xtsz= (TextView) view.findViewById(R.id.xtsz);
		TextView gdxx= (TextView) view.findViewById(R.id.gdxx);
		TextView sbsz= (TextView) view.findViewById(R.id.sbsz);
		TextView fxsp= (TextView) view.findViewById(R.id.fxsp);
		TextView zxdl= (TextView) view.findViewById(R.id.zxdl);
		
		
		// When the device locale's country code is "VN", all seven labels shrink to 12
		// (setTextSize(float) takes scaled pixels); other locales keep the layout's sizes.
		if(context.getResources().getConfiguration().locale.getCountry().equals("VN")){
			Tvyl.setTextSize(12);
			lxhf.setTextSize(12);
			xtsz.setTextSize(12);
			gdxx.setTextSize(12);
			sbsz.setTextSize(12);
			fxsp.setTextSize(12);
			zxdl.setTextSize(12);
		}
	}
	
	/**
	 * Shows at absolute window coordinates x,y with no gravity; the focus and outside-touch flags
	 * are set again and update() applies them to the window that is already showing.
	 */
	public void show(View parentView, int x, int y) {
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * Dismisses the menu, then posts the code-21 message to the real-play screen and empties the
	 * runtime play map, but only if RealPlayActivity is the top activity.
	 */
	public void hide() {
		popupWindow.dismiss();
		//根据前一页更改参数
		if(isForeground(_activity,RealPlayActivity.class.getName()))
		{
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			 RuntimeDataCenter.instance().getRunTimePalyMap().clear();
		}
	}
		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realPlay:
			 // Unlike the other navigation entries, realPlay posts both messages but leaves the
			 // channel servers and playback running.
			 APP.SendMessage(R.layout.activity_play_back, 37,0);
			if(!isForeground(_activity,RealPlayActivity.class.getName()))
			{
			Intent intents=new Intent(v.getContext(),RealPlayActivity.class);
			v.getContext().startActivity(intents);	
			}
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();
			break;
		case R.id.playBack://回放
			// Stops whichever of channel slots 0–3 holds a RealPlayServer; a slot with no entry
			// gives null and is skipped.
			for (int i = 0; i < 4; i++) {

				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap().get(i);
				if (realPlayServer != null) {
					realPlayServer.realStop();
				}

			}
			// The net and local playback objects are fetched here only to stop any playback still
			// running before leaving the current screen.
			NetBackPlayServer netBackPlayServer = NetBackPlayServer.instance(
					"", "");
			LocalBackPlayServer localBackPlayServer = LocalBackPlayServer
					.instance("", "");
			netBackPlayServer.stopNetPlayback();
			localBackPlayServer.stopLocalPlayback();
			// 释放通道资源
			RuntimeDataCenter.instance().clearData();
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();
			// The launch is skipped when PlayBackActivity is already on top, so tapping the
			// current screen's entry only resets its state and closes the menu.
			if (!isForeground(_activity, PlayBackActivity.class.getName())) {
				Intent intent = new Intent(v.getContext(), PlayBackActivity.class);
				v.getContext().startActivity(intent);
			}
			break;
		case R.id.sysSettings://系统设置
			 APP.SendMessage(R.layout.activity_play_back, 37,0);
			for (int i = 0; i < 4; i++) {

				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap().get(i);
				if (realPlayServer != null) {
					realPlayServer.realStop();
				}

			}
		
			NetBackPlayServer netBackPlayServer1 = NetBackPlayServer.instance(
					"", "");
			LocalBackPlayServer localBackPlayServer1= LocalBackPlayServer
					.instance("", "");
			netBackPlayServer1.stopNetPlayback();
			localBackPlayServer1.stopLocalPlayback();
			// 释放通道资源
			RuntimeDataCenter.instance().clearData();
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();


			if(!isForeground(_activity,SystemSettingsActivity.class.getName()))
			{
				Intent intent = new Intent(v.getContext(), SystemSettingsActivity.class);
				v.getContext().startActivity(intent);
			}

			break;
		case R.id.moreInfo://更多信息
			 APP.SendMessage(R.layout.activity_play_back, 37,0);
			//停止4个通道的播放
			for (int i = 0; i < 4; i++) {

				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap().get(i);
				if (realPlayServer != null) {
					realPlayServer.realStop();
				}

			}
			
			NetBackPlayServer netBackPlayServer2 = NetBackPlayServer.instance(
					"", "");
			LocalBackPlayServer localBackPlayServer2= LocalBackPlayServer
					.instance("", "");
			netBackPlayServer2.stopNetPlayback();
			localBackPlayServer2.stopLocalPlayback();
			// 释放通道资源
			RuntimeDataCenter.instance().clearData();
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();
			if(!isForeground(_activity,MoreInfoActivity.class.getName()))
			{
				Intent intent = new Intent(v.getContext(), MoreInfoActivity.class);
				v.getContext().startActivity(intent);
			}

			break;
			
		case R.id.exitSys://退出系统
			showExitDialog();
			break;
		case R.id.deviceSettings: //设备设置
			 APP.SendMessage(R.layout.activity_play_back, 37,0);
			for (int i = 0; i < 4; i++) {

				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap().get(i);
				if (realPlayServer != null) {
					realPlayServer.realStop();
				}

			}
			NetBackPlayServer netBackPlayServer4 = NetBackPlayServer.instance(
					"", "");
			LocalBackPlayServer localBackPlayServer4= LocalBackPlayServer
					.instance("", "");
			netBackPlayServer4.stopNetPlayback();
			localBackPlayServer4.stopLocalPlayback();
			// 释放通道资源
			RuntimeDataCenter.instance().clearData();
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();
			if(!isForeground(_activity, DeviceListActivity.class.getName()))
			{
				Intent intent = new Intent(v.getContext(), DeviceListActivity.class);
				// Both device entries open DeviceListActivity, with a "name" extra of 0 here and 1
				// for ll_shared; when DeviceListActivity is already on top neither entry starts
				// it, so switching between the two extras does not happen from there.
				intent.putExtra("name", 0);
				v.getContext().startActivity(intent);	
			}
	
			break;
		case R.id.ll_shared: //当前图像设备
			 APP.SendMessage(R.layout.activity_play_back, 37,0);
			for (int i = 0; i < 4; i++) {

				RealPlayServer realPlayServer = RuntimeDataCenter
						.instance().getRealPlayServerMap().get(i);
				if (realPlayServer != null) {
					realPlayServer.realStop();
				}

			}
			
			NetBackPlayServer netBackPlayServer5 = NetBackPlayServer.instance(
					"", "");
			LocalBackPlayServer localBackPlayServer5= LocalBackPlayServer
					.instance("", "");
			netBackPlayServer5.stopNetPlayback();
			localBackPlayServer5.stopLocalPlayback();
			// 释放通道资源
			RuntimeDataCenter.instance().clearData();
			 APP.SendMessage(R.layout.activity_real_play, 21, 0);
			RuntimeDataCenter.instance().getRunTimePalyMap().clear();
			if(!isForeground(_activity, DeviceListActivity.class.getName()))
			{
				Intent intent = new Intent(v.getContext(), DeviceListActivity.class);
				intent.putExtra("name", 1);
				v.getContext().startActivity(intent);	
			}
			break;

		// Any other view id opens LoginActivity unless it is already on top.
		default:
			if(!isForeground(_activity, LoginActivity.class.getName()))
			{
				Intent intents=new Intent(v.getContext(),LoginActivity.class);
				v.getContext().startActivity(intents);
			}

			break;
		}
		// Runs after every case, including exitSys, so the menu closes even while the exit dialog
		// is showing.
		hide();
	}

	/**
	 * 判断当前界面是否是activity
	 * 
	 * @param context
	 * @param className
	 * @return boolean
	 */
	private boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className))
			return false;

		context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName()))
				return true;
		}

		return false;
	}
		
	//退出系统
	private void showExitDialog() {
		// The dialog is built on _activity, and context is used only for strings; the cancel
		// button's handler is empty, so it just closes the dialog.
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(_activity);
		normalDialog.setIcon(R.drawable.icon);
		normalDialog.setTitle(context.getResources().getString(R.string.Exittitle));
		normalDialog.setMessage(context.getResources().getString(R.string.yesOrNoExit));
		normalDialog.setPositiveButton(context.getResources().getString(R.string.ssdk_oks_confirm),
		                new DialogInterface.OnClickListener() {
					
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	// The teardown runs on a new thread so the dialog's click handler returns
		            	// at once; an exception at any step is printed and skips the remaining
		            	// steps of the outer block.
		            	final Thread  stopVideo=new Thread(){
		            		public void run() {
		            			super.run();
		                		try {
		                			 APP.SendMessage(R.layout.activity_play_back, 37,0);
		                			// Read before finish and startActivity so it reflects the
		                			// screen the user exited from; it later decides whether a
		                			// NetSdk logout is needed.
		                			boolean wasOnLogin=isForeground(_activity,LoginActivity.class.getName());
		                			Intent login=new Intent(_activity,LoginActivity.class);
		                			_activity.finish();
		                			_activity.startActivity(login);
		                			// Finishes every activity registered with ActivityCollector
		                			// after the login screen has been requested.
		                			ActivityCollector.finishAll();
		                			for (int i = 0; i < 4; i++) {
		                				RealPlayServer realPlayServer = RuntimeDataCenter
		                						.instance().getRealPlayServerMap().get(i);
		                				if (realPlayServer != null) {
		                					realPlayServer.realStop();
		                				}
		                			}
		                			
		                			NetBackPlayServer netBackPlayServer5 = NetBackPlayServer.instance(
		                					"", "");
		                			LocalBackPlayServer localBackPlayServer5= LocalBackPlayServer
		                					.instance("", "");
		                			netBackPlayServer5.stopNetPlayback();
		                			localBackPlayServer5.stopLocalPlayback();
		                			// Stops push-service work tied to _activity after channel and
		                			// playback data are cleared.
		                			RuntimeDataCenter.instance().clearData();
		                			
		                			//停止百度推送
		                			 PushManager.stopWork(_activity);
		                	                //退出登录
		                		        if(!wasOnLogin)
		                		        {
		                		          // The logout runs only when exiting from a screen other
		                		          // than login; both results are only logged, and a
		                		          // failure here is printed without affecting the steps
		                		          // before it.
		                		          try {
		                		              NetSdk _sdk=	NetSdk.getInstance();
		                		             int logout= _sdk.logout();
		                		             int logoutRest= _sdk.logoutRest();
		                		             Log.e("UserA", "run:登出??? "+logoutRest+"-->"+logout);
		                				} catch (Exception e) {
		                					e.printStackTrace();
		                				}
		                		        
									}
									} catch (Exception e) {
										e.printStackTrace();
									}
		            		};
							
		            	};
		            	stopVideo.start();
		              
		            }
		        });
		        normalDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
		                new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });
		        // 显示
		        normalDialog.show();
		
	}
	
}
