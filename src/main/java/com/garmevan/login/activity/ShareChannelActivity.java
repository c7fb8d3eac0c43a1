/*
 * Lists the channels of a device passed in the intent and, when one is tapped, asks the server to
 * start a live stream for that camera and shares the returned address through a popup. Live play
 * on slots 0–3 is stopped first, and when Direction.shareFail is 1 only the back button and an
 * error toast are set up. A tap copies the camera id and channel name and starts a worker thread.
 * That thread sends a REST POST, sorts the returned URL into a result, builds a SharePopupWindow
 * and posts it to the main-thread handler. The handler shows the popup for message 0 and a toast
 * for the failure codes 140, 152 and 155.
 */
package com.garmevan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.util.Direction;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.setting.adapter.ChannelAdapter;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

public class ShareChannelActivity extends BaseActivity {

	private ListView lvChannel;
	private DeviceBean bean;
	private String jsonurl;
	private IWXAPI api;
	ChannelAdapter _treeAdapter;
	private NetSdk sdk;
	private String cameraId;
	SharePopupWindow share;
	PopupWindow mPopup;
	private String channelName;
	/**
	 * This handler is created while the activity is built, so it runs on the main thread; the
	 * worker thread only reaches the UI through it.
	 */
	Handler hanler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				SharePopupWindow share = (SharePopupWindow) msg.obj;
				share.showShareWindow();
				share.showAtLocation(findViewById(R.id.share_chhannelist_lv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else if (msg.what==140) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.ServerNotSupport));
			}else if (msg.what==152) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.ServerError));
			}else if (msg.what==155) {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.ShareFail));
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_channel);
		// Each map lookup boxes the slot number 0–3 to an Integer key. Empty slots are skipped.
		for(int i=0;i<4;i++){
				RealPlayServer realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(i);
				if(realPlayServer!=null){
					realPlayServer.realStop();
				}
		}
		
		// When shareFail is 1, initView is never called, so lvChannel stays null and no list is
		// shown.
		if (Direction.shareFail!=1) {
			api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			bean=(DeviceBean)getIntent().getSerializableExtra("bean");

			initView();
			if (bean!=null) {
				// The listener reads from the same final list the adapter shows, so a row position
				// maps straight to its ChannelBean.
				final List<ChannelBean> list= bean.getChannels();
				_treeAdapter = new ChannelAdapter(list,ShareChannelActivity.this);
				lvChannel.setAdapter(_treeAdapter);
				
			lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// These fields are copied by getShareUrl before its worker starts, so each tap
					// sets them for its own request.
					cameraId = list.get(position).getCameraid();
					Log.e("Orin", "onItemClick: camrea "+cameraId );
					channelName = list.get(position).getTitle();
					getShareUrl();
					
				}
			});
			}else{
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.ShareFail));
			}
		}else {
			findViewById(R.id.share_iv_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareChannelActivity.this.finish();
				}
			});
			ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.portError));
		}
	}

	@Override
	public void onNetChange(int netSate) {
		super.onNetChange(netSate);
		// Only -1 passes this test; it sends the user back to LoginActivity with the serverDrops
		// flag.
		if (netSate != 1 && netSate != 0 && netSate == -1) {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}

	private void getShareUrl(){
		View popView  = getLayoutInflater().inflate(R.layout.sharepopup, null);
		Button btnShare=(Button)popView.findViewById(R.id.btn_WXHY);
		sdk= NetSdk.getInstance();
		final String cameraId = this.cameraId;
		final String channelName = this.channelName;
		new Thread(){
			@Override
			public void run() {
				super.run();
				Response open;
				String jsonurl = null;
				try {
					SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
					String ip=sp.getString("ip", "");
					SharedPreferences sharedPreferences = getSharedPreferences("registeredinfo",
							Context.MODE_PRIVATE);
					String webport=sharedPreferences.getString(ip+1, "8080");
					int port = Integer.parseInt(webport);
					String url="http://"+ip+":"+port+"/api/media/beginRealplay?cameraid="
							+cameraId+
							"&streamType=1&videotype=4";
					open = sdk.Rest(url, "", "POST");
					Log.e("Orin", "shareurl "+"http://"+ip+":"+port+"/api/media/beginRealplay?cameraid="
							+cameraId+
							"&streamType=1&videotype=4" );
					// A missing response or any status other than 200 gives message 155, the
					// share-failed toast.
					if(open==null||open.code()!=200){	
						if(open!=null) open.close();
						hanler.sendEmptyMessage(155);
					}else{
						// body().string() reads the whole body, and after that the body cannot be
						// read again.
						String json = open.body().string();
						String str = ParseJsonUtil.getUrl(json);
						// The parsed address is sorted in order: a leading "?" gives 152, a
						// leading "rtsp" gives 140, no '|' gives 155. Otherwise the two addresses
						// around the first '|' are compared.
						if(str!=null){
							String substring = str.substring(0,1);
							Log.e("Orin", "run: "+str);
							if(substring.equals("?")){
								hanler.sendEmptyMessage(152);
							}else{
								String substring2 = str.substring(0,4);
								if(substring2.equals("rtsp")){
									hanler.sendEmptyMessage(140);
								}else if(str.indexOf("|")<0){
									hanler.sendEmptyMessage(155);
								}else{
									Log.e("Orin", "run: "+ str);
									String string2 = str.substring(str.indexOf("|"), str.length());
									String substring3 = string2.substring(1,string2.length());
									Log.e("Orin", "run: 2 "+substring3);
									// use the part before '|' when the address after it is 0.0.0.0
									String string3 = substring3.substring(7, 14);
									if(string3.equals("0.0.0.0")){
										jsonurl=str.substring(0,str.indexOf("|"));
									}else{
										jsonurl=substring3;
									}
								}
							}
						}
					}
			}catch (IOException e) {
					e.printStackTrace();
				}
				// Only a parsed URL is shared; the failure codes have shown their toast.
				if (jsonurl == null) {
					return;
				}
				// The popup is stored in the field and is also kept in a final local, because the
				// handler gets it through msg.obj.
				final SharePopupWindow share = ShareChannelActivity.this.share = new SharePopupWindow(ShareChannelActivity.this);
				share.setPlatformActionListener(share.getPlatformActionListener());
				ShareModel model=new ShareModel();
				// The share text is the device title followed directly by the channel name, with
				// no separator.
				model.setText(bean.getTitle()+channelName);
				model.setTitle(getResources().getString(R.string.appLabel));
				model.setUrl(jsonurl);
				Log.e("Orin", "share: "+jsonurl);
				model.setSite(getString(R.string.app_name));
				share.initShareParams(model);
				// The popup is passed as the message object; the handler casts it back and shows
				// it at the bottom of the channel list.
				hanler.obtainMessage(0, share).sendToTarget();
			}
		}.start();
		
	}
	

	/**
	 * This must run before the adapter is set in onCreate, because it assigns lvChannel.
	 */
	private void initView() {
		findViewById(R.id.share_iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareChannelActivity.this.finish();
			}
		});
		lvChannel=(ListView)findViewById(R.id.share_chhannelist_lv);
		
	}

	/**
	 * Returns the type followed by the current time in milliseconds, for example "text" plus those
	 * digits. A null type gives only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
