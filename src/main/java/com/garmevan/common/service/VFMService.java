/*
 * Android service that, once started, registers itself as the NetSdk listener and turns server
 * notifications into data updates and UI messages. A "cuFunMessage" rebuilds the device list,
 * keeps the status of devices DataCenter already holds, grants only the new ones and posts message
 * 33 to the channel popup layout. A "cuDeviceStatus" updates DataCenter and posts message 1 with
 * the notification. A "serverDisconnect" opens LoginActivity at most once per five minutes. The
 * popup references and a one-shot device-refresh timer are static and shared across the process,
 * and destroying the service closes the shared database and removes the listener.
 */
package com.garmevan.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.activity.LoginActivity;
import com.platform.communication.Listener;
import com.platform.net.NetSdk;
import com.platform.protocol.HTTPNotify;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.DataCenter;

import vfm.views.R;

public class VFMService extends Service implements Listener {
	/**
	 * Static, so the setters and getters work without any service instance.
	 */
	private static ChannelPopupWindow channelPopupWindow;
	private static ChannelDevicePop channelDevicePopupWindow;
	
	private static Timer timer;
	
	private final IBinder mBinder = new LocalBinder();
    
    /**
     * Time in ms of the last login redirect after a disconnect; 0 means none has happened yet.
     */
    private Long timeLong=0L;
    

	public static ChannelPopupWindow getChannelPopupWindow() {
		return channelPopupWindow;
	}
	

	public static ChannelDevicePop getChannelDevicePopupWindow() {
		return channelDevicePopupWindow;
	}


	public static void setChannelPopupWindow(ChannelPopupWindow channelPopupWindow) {
		VFMService.channelPopupWindow = channelPopupWindow;
	}
	
	public static void setChannelDevicePopupWindow(ChannelDevicePop channelDevicePopupWindow) {
		VFMService.channelDevicePopupWindow = channelDevicePopupWindow;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// The listener is set here rather than in onCreate or onBind, so a service that is only
		// bound receives no notifications.
		NetSdk.getInstance().setListener(this);
		super.onStart(intent, startid);
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
    
	public void startActivty(Class<?> clas){
		Intent intent = new Intent();
		   // A Service has no task of its own, so starting an activity from it needs
		   // FLAG_ACTIVITY_NEW_TASK.
		   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   intent.setClass(getApplicationContext(), clas);
		   startActivity(intent);
	}

    
    @Override
	public void onRequest(HTTPNotify notify) {
    	if(notify.getOperation().equals("cuFunMessage")){
    		OrgBean orgBean = new OrgBean();
    		NetSdk.getInstance().getDeviceList(orgBean);
    		List<DeviceBean> deviceBeans = orgBean.getDevices();
    		List<DeviceBean> oldDeceBeans =  DataCenter.instance().getOrgBean().getDevices();
    		
    		List<DeviceBean> _deviceBeans = new ArrayList<DeviceBean>();
    		for(int i=0;i<deviceBeans.size();i++){
    			DeviceBean deviceBean1 = deviceBeans.get(i);
    			boolean ishave =false;
    			for(DeviceBean deviceBean2 :oldDeceBeans){
    				// Devices are matched by id. For old devices A and B and new A, B and C, the
    				// new A and B take the old statuses and only C goes into the grant list.
    				if(deviceBean2.getId().equals(deviceBean1.getId())){
    					deviceBean1.setStatus(deviceBean2.getStatus());
    					ishave = true;
    					break;
    				}
    			}
    			if(!ishave){
    				_deviceBeans.add(deviceBeans.get(i));
    			}
    		}
    		// Replaced only after the loop, because the loop still reads the previous device list.
    		DataCenter.instance().setOrgBean(orgBean);
    		NetSdk.getInstance().DeviceGrant(_deviceBeans);
    		APP.SendMessage(R.layout.popup_window_channel, 33, 0);
    	}else if(notify.getOperation().equals("cuDeviceStatus")){
			// Relies on the operation name to mean the object is a CUDeviceStatusNotify; any other
			// type makes the cast throw ClassCastException.
			CUDeviceStatusNotify statusNotify = (CUDeviceStatusNotify) notify;
			DataCenter.instance().updateDeviceStatic((CUDeviceStatusNotify) notify);
			APP.SendMessage(R.layout.popup_window_channel, 1, statusNotify);
		}else if(notify.getOperation().equals("serverDisconnect")){
			// After a redirect at time t, a disconnect at t + 120000 ms is ignored, while one
			// after t + 300000 ms (5*60*1000) opens the login screen again.
			if(this.timeLong==0 || (System.currentTimeMillis()-this.timeLong)>5*60*1000L){
				this.timeLong=System.currentTimeMillis();
				 Intent it = new Intent(getBaseContext(),LoginActivity.class);
				 it.putExtra("serverDrops", "Y");
				 it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getApplication().startActivity(it);
			}
		}

	}

	@Override
	public void onDestroy() {
		VFMAndroidUtils.sqliteDatabase.close();
		VFMAndroidUtils.sqliteDatabase= null;
		// Unregisters so NetSdk stops calling into this destroyed service.
		NetSdk.getInstance().setListener(null);
		super.onDestroy();
	} 

	
	/**
	 * Lets clients in the same process get the service object itself from onBind; getService is
	 * package-private.
	 */
	public class LocalBinder extends Binder {
        String stringToSend = "I'm the test String";
        VFMService getService() {
        	Log.i("TAG", "getService ---> "+ VFMService.this);
        	return VFMService.this;
        }
    } 
	
	
	public  static void startTimer() {
		// Cancelling any existing timer first keeps at most one refresh pending.
		if (timer != null) {
			stopTimer();
		}
		timer = new Timer();
		//任务    获取所有权限后调用的任务
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Passes DataCenter's OrgBean to getDeviceList, posts message 33 to the channel
				// popup, then grants that OrgBean's devices, in that order.
				NetSdk.getInstance().getDeviceList(DataCenter.instance().getOrgBean());
				APP.SendMessage(R.layout.popup_window_channel, 33, 0);
				NetSdk.getInstance().DeviceGrant(DataCenter.instance().getOrgBean());
				// Cancelling the timer at the end of the first run turns the one-second periodic
				// schedule into a single run about one second after startTimer.
				stopTimer();
			}
		};

		//开启定时器
		if (timer != null) {
			timer.schedule(task, 1000, 1000);
		}
	}

	public static void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	/*获取权限*/
	public static boolean updateDevice() {
		// Returns true at once; the refresh runs later on the timer thread.
		startTimer();
		return true;
	} 
}
