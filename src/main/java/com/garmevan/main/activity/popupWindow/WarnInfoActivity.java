/*
 * Shows alarm notifications in one of two modes picked by G.ISPLAT. When it is 1, alarms are read
 * from a local database through WarnInfoDao and listed by MyWarnInfoAdapter; a broadcast reloads
 * the list, and rows can be opened for images, deleted singly or all cleared. Otherwise a Timer
 * polls the device passed in the intent every 2 seconds over HTTP, logging in and then querying
 * its alarm state. Each newly set alarm flag becomes a WarnAdapterBean row and a toast. The timer
 * thread adds to a shared synchronized list, and the main-thread Handler copies that list into
 * MyWarnInfoAdapterdev.
 */
package com.garmevan.main.activity.popupWindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.WarnInfoDao;
import com.garmevan.dbUtils.WarnInfoShowBean;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.adapter.MyWarnInfoAdapter;
import com.garmevan.main.activity.bean.WarnInfoBean;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.setting.activity.ImageActivity;
import com.garmevan.setting.alarmbean.WarnAdapterBean;
import com.garmevan.setting.alarmbean.WarnMessage;
import com.garmevan.setting.model.NVRWarnMessage;
import com.garmevan.setting.model.WarnImageInfo;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.platform.net.NetSdk;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.ParseJsonUtil;
import util.ToastUtil;
import util.ToastWarnInfo;

import vfm.views.R;

public class WarnInfoActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private ListView lv;
	private ImageView ivBack;
	private TextView tv;
	private MyWarnInfoAdapter adapter;
	private MyWarnInfoAdapterdev devadapter;
	private List<WarnInfoShowBean> warninfoShowlist;
	private WarnInfoDao warnInfoDao;
	private MyCustomReceiver receiver;
	private Long idplay ;
	private WarnInfoBean warnInfoBean;
	private String From ;
	boolean flag = false;
	private AlertDialog dialog;
	private DeviceConnect beanconnect ;
	private int channum;
	private int isnvr;
	/**
	 * Content type for the empty POST bodies sent by the device-mode login and alarm-state
	 * requests.
	 */
	public static final MediaType JSON
			= MediaType.parse("application/json; charset=utf-8");
	/**
	 * One-element arrays let the anonymous TimerTask store the latest login and query responses in
	 * final fields it can reach.
	 */
	final Response[] response = new Response[1];
	final Response[] response2 = new Response[1];
	Gson gson;
	WarnAdapterBean wainadapter = new WarnAdapterBean();
	private Button btn;
	int msg;
	List<WarnAdapterBean> list;
	List<String> liststr = new ArrayList<>();
	String lastAlarmState;
	List<String> stringlist = new ArrayList<>();

	/**
	 * Runs on the main thread; the timer task, the dialog thread and the item-click thread post
	 * here so that UI work leaves their threads. Message codes: 1 closes the notify dialog, 109
	 * shows the alarm toast, 331 refreshes the device-mode list, and 2 opens the image viewer.
	 */
	Handler handler = new Handler() {
		private LinearLayout toast_linear;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 1:
					dialog.dismiss();
					break;
				// Builds a toast view as wide as the screen and 100 px tall, and shows it through
				// ToastWarnInfo.
				case 109:
					WindowManager manager = getWindowManager();
					DisplayMetrics metrics = new DisplayMetrics();
					manager.getDefaultDisplay().getMetrics(metrics);
					int width = metrics.widthPixels;
					View view3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toastutil_layout, null);
					toast_linear = (LinearLayout) view3.findViewById(R.id.toast_linea);
					int size = (int) pxTodp(getApplicationContext(),60);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 100);
					toast_linear.setLayoutParams(layoutParams);
					ToastWarnInfo.showToast(getApplicationContext(), view3);
					break;
				case 331:
					// The timer thread keeps adding to list, so the adapter shows a copy taken here.
					devadapter.list = new ArrayList<WarnAdapterBean>(list);
					lv.setAdapter(devadapter);
					break;
				// msg.obj carries the image URL list and arg1 the alarm type, both filled in by
				// the onItemClick thread.
				case 2:

					ArrayList<String> urlList = (ArrayList<String>) msg.obj;
					int type = msg.arg1;
					Intent intent = new Intent(WarnInfoActivity.this, ImageActivity.class);
					intent.putExtra("urlList",urlList);
					intent.putExtra("type",type);
					startActivity(intent);
					break;

			}
		}

	};
	/**
	 * Converts pixels to dp by dividing by the screen density; for example 60 px at density 2.0
	 * gives 30.
	 */
	public static float pxTodp(Context context, int px) {
		float scalDensity = context.getResources().getDisplayMetrics().density;
		return px / scalDensity;
	}

	private GoogleApiClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warn_info);
		// ISPLAT 1 selects the database-backed mode; any other value selects the direct
		// device-polling mode.
		if(G.ISPLAT==1){
		// Stops any live playback held under keys 0 to 3 of the runtime play-server map before the
		// alarm list is shown.
		for (int i = 0; i < 4; i++) {
			RealPlayServer realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(i);
			if(realPlayServer!=null){
				realPlayServer.realStop();
			}
		}
			initView();
			SysApplication.getInstance().addActivity(this);
			warnInfoDao = new WarnInfoDao(getApplicationContext());
			// initView must run before fillListView, because fillListView uses the lv it looks up.
			warninfoShowlist = warnInfoDao.findAll();
			 fillListView();
			receiver  = new MyCustomReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("alarm_refresh");
			registerReceiver(receiver, filter);
		}else {
			// Device mode: no database, receiver or initView here, so warninfoShowlist, adapter
			// and receiver stay null in this mode.
			lv =(ListView)findViewById(R.id.warn_info_lv) ;

				// Synchronized because the timer thread adds rows while the main thread copies the
				// list on message 331.
				list = Collections.synchronizedList(new ArrayList<WarnAdapterBean>());
				list.clear();

				devadapter = new MyWarnInfoAdapterdev(list, getApplication());
				ivBack = (ImageView)findViewById(R.id.iv_WI_back) ;
				ivBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), RealplayDeviceConnectActivity.class);
						startActivity(intent);
					}
				});
				// The intent must carry a DeviceConnect under "beanconnect"; channum and isnvr
				// fall back to 100 when absent.
				Intent intent = getIntent();
				beanconnect = (DeviceConnect) intent.getSerializableExtra("beanconnect");
				channum =intent.getIntExtra("channum",100);
				isnvr = intent.getIntExtra("isnvr", 100);
				// Row source label: device name, the channel string, then the 1-based channel, so
				// channum 0 shows as channel 1.
				From = beanconnect.getDevicename()+"_"+getResources().getString(R.string.channel)+(channum+1);

				// First run at once, then every 2000 ms on the Timer's own thread, until
				// timer.cancel() in onDestroy.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {

						String namepwd = beanconnect.getUsername()+":"+beanconnect.getPwd();
						OkHttpClient client = new OkHttpClient();
						// HTTP Basic credentials: Base64 of "user:password". trim() drops the line
						// break that Base64.DEFAULT adds.
						String he = "Basic " + Base64.encodeToString((namepwd).getBytes(), Base64.DEFAULT).trim();
						RequestBody body = RequestBody.create(JSON, "");
						Request request = new Request.Builder()
								.url("http://"+beanconnect.getDeviceip()+":"+beanconnect.getPort()+"/merlin/Login.cgi?Type=ANDROID&Expires=30")
								.addHeader("Authorization",he)
								.post(body)
								.build();
						try {
							response[0] = client.newCall(request).execute();
							// The body can be read only once, so it goes straight to the session
							// parser; a null session skips the query for this tick.
							String session =	ParseJsonUtil.getSession(response[0].body().string());
							if(session!=null){
								Log.e("WarnInfo", "onCreate:session obtained");

								// Each tick logs in again and sends the fresh session as a header
								// with the same Basic credentials.
								String namepwd2 = beanconnect.getUsername() + ":" + beanconnect.getPwd();
								OkHttpClient client2 = new OkHttpClient();
								String he2 = "Basic " + Base64.encodeToString((namepwd2).getBytes(), Base64.DEFAULT).trim();
								RequestBody body2 = RequestBody.create(JSON, "");
								Request request2 = new Request.Builder()
										.url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/QueryAlarmState.cgi")
										.addHeader("Authorization", he2)
										.addHeader("session",session)
										.post(body2)
										.build();
								response2[0] = client2.newCall(request2).execute();
								// Any status other than 200 adds nothing and sends no refresh.
								if (response2[0].code() == 200) {
									gson = new Gson();
									String str =response2[0].body().string();
									// Keeps each distinct raw reply once; only its size is logged.
									if(!liststr.contains(str)){
											liststr.add(str);

									}
									// an alarm that stays on is listed once: states unchanged since the last poll add nothing
									String alarmState = String.valueOf(new JsonParser().parse(str).getAsJsonObject().get("AlarmState"));
									if(alarmState.equals(lastAlarmState)){
										return;
									}
									// lastAlarmState starts null, so the first reply is always
									// processed.
									lastAlarmState = alarmState;

									// When isnvr is 1, each alarm type has a single state string
									// that must equal "1". Otherwise the reply is parsed as
									// NVRWarnMessage, where most types hold one character per
									// channel.
									if(isnvr==1){
										Log.e("WarnInfo", "run: "+str );
										WarnMessage warnmessage =	gson.fromJson(str,WarnMessage.class);
										// Each block below is independent, so one reply can add
										// several rows and post 109 several times.
										if(warnmessage.getAlarmState().getAlarm().getState().equals("1")){
											list.add(new WarnAdapterBean("alarm",warnmessage.getTime(),From));
											handler.sendEmptyMessage(109);
										}if(warnmessage.getAlarmState().getMotion().getState().equals("1")){
											list.add(new WarnAdapterBean("motion",warnmessage.getTime(),From));
											handler.sendEmptyMessage(109);
										}if(warnmessage.getAlarmState().getLoss().getState().equals("1")){
											list.add(new WarnAdapterBean("loss",warnmessage.getTime(),From));
											handler.sendEmptyMessage(109);
										}if(warnmessage.getAlarmState().getBlind().getState().equals("1")){
											list.add(new WarnAdapterBean("blind",warnmessage.getTime(),From));
											handler.sendEmptyMessage(109);
										}if(warnmessage.getAlarmState().getLine().getState().equals("1")){
											String which = null;
											// The first info entry is a four-character pattern;
											// each '1' at index k adds the number k+1, joined by
											// 、. For example "1010" gives "1、3". "0000" and any
											// unlisted pattern leave which null, so the label ends
											// in "_null".
											String time = warnmessage.getAlarmState().getLine().getInfo().get(0);
											if(time.equals("0000")) {

											}
											else if(time.equals("1000")) {
												which = "1" ;
											}else if(time.equals("0100")){
												which = "2" ;
											}else if(time.equals("0010")){
												which = "3" ;
											}else if (time.equals("0001")){
												which = "4" ;
											}else if(time.equals("1100")){
												which = "1"+"、"+"2" ;
											}else if(time.equals("1010")){
												which = "1"+"、"+"3" ;
											}else if(time.equals("1001")){
												which = "1"+"、"+"4" ;
											}else if(time.equals("0110")){
												which = "2"+"、"+"3" ;
											}else if(time.equals("0101")){
												which = "2"+"、"+"4" ;
											}else if(time.equals("0011")){
												which = "3"+"、"+"4" ;
											}else if(time.equals("1110")){
												which = "1"+"、"+"2"+"、"+"3" ;
											}else if(time.equals("1101")){
												which = "1"+"、"+"2"+"、"+"4" ;
											}else if(time.equals("1011")){
												which = "1"+"、"+"3"+"、"+"4" ;
											}else if(time.equals("0111")){
												which = "2"+"、"+"3"+"、"+"4" ;
											}else if(time.equals("1111")){
												which = "1"+"、"+"2"+"、"+"3"+"、"+"4" ;
											}
											list.add(new WarnAdapterBean("line",warnmessage.getTime(),From+"_"+which));
											handler.sendEmptyMessage(109);
										}if(warnmessage.getAlarmState().getCross().getState().equals("1")){
											String which = null;
											// The same pattern decoding as the line alarm, applied
											// to the cross alarm's first info entry.
											String time = warnmessage.getAlarmState().getCross().getInfo().get(0);
											if(time.equals("0000")) {

											}
											else if(time.equals("1000")) {
												which = "1" ;
											}else if(time.equals("0100")){
												which = "2" ;
											}else if(time.equals("0010")){
												which = "3" ;
											}else if (time.equals("0001")){
												which = "4" ;
											}else if(time.equals("1100")){
												which = "1"+"、"+"2" ;
											}else if(time.equals("1010")){
												which = "1"+"、"+"3" ;
											}else if(time.equals("1001")){
												which = "1"+"、"+"4" ;
											}else if(time.equals("0110")){
												which = "2"+"、"+"3" ;
											}else if(time.equals("0101")){
												which = "2"+"、"+"4" ;
											}else if(time.equals("0011")){
												which = "3"+"、"+"4" ;
											}else if(time.equals("1110")){
												which = "1"+"、"+"2"+"、"+"3" ;
											}else if(time.equals("1101")){
												which = "1"+"、"+"2"+"、"+"4" ;
											}else if(time.equals("1011")){
												which = "1"+"、"+"3"+"、"+"4" ;
											}else if(time.equals("0111")){
												which = "2"+"、"+"3"+"、"+"4" ;
											}else if(time.equals("1111")){
												which = "1"+"、"+"2"+"、"+"3"+"、"+"4" ;
											}
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("cross",warnmessage.getTime(),From+"_"+which));
										}if(warnmessage.getAlarmState().getScene().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("scene",warnmessage.getTime(),From));
										}if(warnmessage.getAlarmState().getFace().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("face",warnmessage.getTime(),From));
										}if(warnmessage.getAlarmState().getAbandon().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("abandon",warnmessage.getTime(),From));
										}if(warnmessage.getAlarmState().getUnfocus().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("unfocus",warnmessage.getTime(),From));
										}if(warnmessage.getAlarmState().getColordvt().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("colordvt",warnmessage.getTime(),From));

										}if(warnmessage.getAlarmState().getLeave().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("leave",warnmessage.getTime(),From));

										}if(warnmessage.getAlarmState().getTrace().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("trace",warnmessage.getTime(),From));
										}
										if(warnmessage.getAlarmState().getIntrude().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("intrude",warnmessage.getTime(),From));
										}
										if(warnmessage.getAlarmState().getLowspace().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("lowspace",warnmessage.getTime(),From));
										}
										if(warnmessage.getAlarmState().getStorageError().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("StorageError",warnmessage.getTime(),From));

										}if(warnmessage.getAlarmState().getNoStorage().getState().equals("1")){
											handler.sendEmptyMessage(109);
											list.add(new WarnAdapterBean("NoStorage",warnmessage.getTime(),From));

										}
										Log.e("WarnInfo", "run:size " + list.size());

										// Sent after every processed reply, even when no row was
										// added, so the list stays in step with the shared list.
										handler.sendEmptyMessage(331);
									}else {
										{
											String str1 = str;
											Log.e("WarnInfo", "run:nvr " + str1);
											NVRWarnMessage nvrWarnMessage =	gson.fromJson(str1,NVRWarnMessage.class);
											Log.e("WarnInfo", "run:size " + liststr.size()
											);

											// These four types are checked as whole strings
											// guarded against null; the types after them are read
											// per channel.
											if(nvrWarnMessage.getAlarmState().getAlarm().getState()!=null&&nvrWarnMessage.getAlarmState().getAlarm().getState().equals("1")){
												list.add(new WarnAdapterBean("alarm",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getStorageError().getState()!=null&&nvrWarnMessage.getAlarmState().getStorageError().getState().equals("1")){
												list.add(new WarnAdapterBean("StorageError",nvrWarnMessage.getTime(),From));
											}if(nvrWarnMessage.getAlarmState().getNoStorage().getState()!=null&&nvrWarnMessage.getAlarmState().getNoStorage().getState().equals("1")){
												list.add(new WarnAdapterBean("NoStorage",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getLowspace().getState()!=null&&nvrWarnMessage.getAlarmState().getLowspace().getState().equals("1")){
												list.add(new WarnAdapterBean("lowspace",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}
											// Takes the character at index channum; for example
											// channum 2 with state "0010" reads "1". A shorter
											// string throws StringIndexOutOfBoundsException, which
											// the catch below takes, so the rest of this reply is
											// skipped.
											if(nvrWarnMessage.getAlarmState().getMotion().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("motion",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}


											if(nvrWarnMessage.getAlarmState().getAbandon().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("abandon",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getLoss().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("loss",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getBlind().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("blind",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getScene().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("scene",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getTrace().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("trace",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getUnfocus().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("unfocus",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}if(nvrWarnMessage.getAlarmState().getColordvt().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("colordvt",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);

											}if(nvrWarnMessage.getAlarmState().getFace().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("face",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);

											}if(nvrWarnMessage.getAlarmState().getIntrude().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("intrude",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);

											}if(nvrWarnMessage.getAlarmState().getLeave().getState().substring(channum,channum+1).equals("1")){
												list.add(new WarnAdapterBean("leave",nvrWarnMessage.getTime(),From));
												handler.sendEmptyMessage(109);
											}
											handler.sendEmptyMessage(331);

										}

									}

								}

							}
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
						}

						}

					},0,2000);

			}


		// Built in both modes; onStart connects it and onStop disconnects it.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// 1 or 0 needs no action; -1 sends the user back to login with serverDrops set to "Y".
		if (netMobile == 1||netMobile==0) {
		} else if (netMobile == -1) {
			Intent mIntent = new Intent(getBaseContext(),LoginActivity.class);
			mIntent.putExtra("serverDrops", "Y");
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(mIntent);
		}
	}

	/**
	 * Shows notify_dialog, then a worker thread sleeps 1500 ms and posts message 1 so the main
	 * thread dismisses it.
	 */
	public void initMessageDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialogjg);
		builder.setView(R.layout.notify_dialog);
		dialog = builder.create();
		dialog.show();
		if (dialog.isShowing()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(1500);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		// The activity window's attributes are copied onto the dialog window with a new width and
		// gravity.
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取当前窗口的参数值
		p.width = d.getWidth(); // 宽度为屏幕的宽度
		p.height = -d.getHeight() / 10;
		p.gravity = Gravity.TOP; // 从顶部显示
		dialogWindow.setAttributes(p);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.e("WarnItem", "条目被点击了："+position);
		// Position indexes warninfoShowlist, the list behind the database-mode adapter.
		WarnInfoShowBean warnInfoShowBean = warninfoShowlist.get(position);
		final String deviceId = warnInfoShowBean.getDeviceId();
		// Stored times are epoch seconds; getStrTime turns them into "yyyy-MM-dd HH:mm:ss" for the
		// query string.
		final String dataTime = getStrTime(""+warnInfoShowBean.getTime());
		final int type = warnInfoShowBean.getType();

		// Network access runs off the main thread; the result goes back through handler message 2.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(200);
					Message msg = new Message();

					SharedPreferences sp= getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					// Server address from the "userinfo" preferences, with port 8080 when none is
					// stored.
					String ip = sp.getString("ip","");
					int port = sp.getInt("port",8080);
					SharedPreferences preferences= getSharedPreferences("ID", Context.MODE_PRIVATE);
					String cid = preferences.getString("id","");
					NetSdk _sdk = NetSdk.getInstance();
					// Asks the server for one alarm record of this device and type within 10
					// seconds of the alarm time.
					Response response = _sdk.Rest(
							"http://" + ip +":"+ port + "/api/v1/ai/getOtherAlarm" +
									"?deviceid="+ deviceId +
									"&channelid=0" +
									"&domain=1" +
									"&datetime=" + dataTime +
									"&type=" + type +
									"&seconds=10" +
									"&count=1",
							"", "GET");
					int code = response.code();
					if(code == 200){
						List<WarnImageInfo> list =	ParseJsonUtil.getListPersonByArray(response.body().string());
						ArrayList<String> imageList = new ArrayList<>();
						// count is fixed at 1, so only the first returned record's image path is
						// turned into a full URL; an empty result throws and is caught below.
						int count = 1;
						for (int i = 0; i < count; i++) {
							imageList.add("http://"+ ip + ":" + port + list.get(i).getImgpath());
						}
						msg.what = 2;
						msg.obj = imageList;
						msg.arg1 = type;
					}

					if(code!=200){
						response.close();
						Toast.makeText(WarnInfoActivity.this,
								WarnInfoActivity.this.getResources().getString(R.string.get_data_error),
								Toast.LENGTH_SHORT).show();
					}


					// On a non-200 reply msg.what stays 0, which the handler ignores.
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Builds the App Indexing view action that onStart starts and onStop ends with the same
	 * client.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("WarnInfo Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// connect() must come before AppIndexApi.start, which uses this client.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	/**
	 * Creates a fresh adapter over the current warninfoShowlist each call, so the receiver can
	 * swap in a newly loaded list.
	 */
	private void fillListView(){
		adapter = new MyWarnInfoAdapter(warninfoShowlist,getApplicationContext());
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				initDialog(position);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Delete confirmation for one row; the row is identified by its displayed time, not by its
	 * list position.
	 */
	private void initDialog(final int position) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(getResources().getString(R.string.processmessages));
		builder.setMessage(getResources().getString(R.string.deletemessages));
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//通过position获取时间

				TextView tv = (TextView) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.tv_WI_time);
				String time = tv.getText().toString();
				String tm = getTime(time);
				try {
					// The DAO delete key is the time in epoch seconds. A null from getTime makes
					// parseInt throw, and the catch skips the delete.
					int tmuse = Integer.parseInt(tm);
					warnInfoDao.delete(tmuse);
					//刷新listview的item
					warninfoShowlist.clear();
					List<WarnInfoShowBean> warninfoShowlist2 = warnInfoDao.findAll();
					warninfoShowlist.addAll(warninfoShowlist2);
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.deletesecuss));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		android.app.AlertDialog dialog  = builder.create();
		dialog.show();
	}

	/**
	 * Looks up the database-mode views; the back arrow opens RealPlayActivity and the edit text
	 * opens the delete-all dialog.
	 */
	private void initView() {
		lv =(ListView)findViewById(R.id.warn_info_lv) ;
		ivBack = (ImageView)findViewById(R.id.iv_WI_back) ;
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RealPlayActivity.class);
				startActivity(intent);
			}
		});
		tv =(TextView)findViewById(R.id.WI_tv_edit) ;
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initEditDialog();
			}
		});
	}

	private void initEditDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(getResources().getString(R.string.processmessages));
		builder.setMessage(getResources().getString(R.string.deleteAll));
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Deletes the "warninfo" database file, then clears the in-memory list and the
				// table through the DAO so the view shows empty.
				getApplicationContext().deleteDatabase("warninfo");
				warninfoShowlist.clear();
				warnInfoDao.clearFeedTable();
				adapter.notifyDataSetChanged();
			}
		});
		android.app.AlertDialog dialog  = builder.create();
		dialog.show();
	}

	/**
	 * 根据字符串的时间转换成时间戳（秒）
	 */
	public static String getTime(String user_time)
	{
		// Returns null when parsing fails.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		Date d;
		try
		{
			d = sdf.parse(user_time);
			long l = d.getTime();
			// Keeps the first 10 digits of the millisecond value, which for a 13-digit value
			// equals seconds; for example 1500000000123 gives "1500000000". A value shorter than
			// 10 digits throws, and null is returned.
			re_time = String.valueOf(l).substring(0, 10);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return re_time;
	}

	/**
	 * Reverse of the seconds form: multiplies by 1000 for Date. For example "1500000000" formats
	 * as the moment 1500000000000 ms. Non-numeric input throws NumberFormatException to the
	 * caller.
	 */
	public static String getStrTime(String timeStamp){
		long  l = Long.valueOf(timeStamp);
		String Time="";
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Time=sdf3.format(new Date(l*1000));
		Log.e("WarnItem",timeStamp+"----->"+Time);
		return Time;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground ends indexing and also finishes the activity, so it does not stay
		// in the back stack.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		finish();
		client.disconnect();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the device poll; a cancelled Timer cannot be rescheduled.
		timer.cancel();
		finish();
		// Nulled after unregistering so that stopwork and onDestroy together unregister only once;
		// in device mode receiver is null and this is skipped.
		if(receiver!=null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	/**
	 * Lets other code close the screen and drop the receiver without waiting for onDestroy.
	 */
	public void stopwork(){
		finish();
		if(receiver!=null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	/**
	 * Registered for "alarm_refresh" in database mode; each broadcast reloads every stored alarm
	 * and rebuilds the adapter.
	 */
	public class MyCustomReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			warninfoShowlist = warnInfoDao.findAll();
			Log.e("WarnInfo", "onReceive: "+warninfoShowlist.size() );
			fillListView();
		}

	}

	/**
	 * One timer per activity instance; it is used only in device mode.
	 */
	final Timer timer = new Timer();

	/**
	 * Device-mode list adapter. The handler replaces its list with a fresh snapshot on each 331
	 * message, so getView never reads the list the timer thread is changing.
	 */
	class MyWarnInfoAdapterdev extends BaseAdapter {
		private List<WarnAdapterBean> list;
		private Context context;
		WarnInfoViewHolder holder;

		public MyWarnInfoAdapterdev(List<WarnAdapterBean> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the row views only when no recycled view is given; a recycled
			// row reuses its tagged holder.
			if (convertView == null) {
				holder = new WarnInfoViewHolder();
				convertView = LayoutInflater.from(context).inflate
						(R.layout.warninfo_adapter_item, parent, false);
				holder.imageView = (ImageView)
						convertView.findViewById(R.id.iv_WI_read);
				holder.tvWarnType = (TextView)
						convertView.findViewById(R.id.tv_WI_type);
				holder.tvFrom = (TextView)
						convertView.findViewById(R.id.tv_WI_from);
				holder.tvTime = (TextView)
						convertView.findViewById(R.id.tv_WI_time);
				convertView.setTag(holder);
			} else {
				holder = (WarnInfoViewHolder) convertView.getTag();
			}
			if (list != null && list.size() > 0) {
				try {
					String Tm = list.get(position).getTime();
					holder.tvTime.setText(Tm);
					String type = list.get(position).getType();
					// Maps the type key written by the poll to a localized label; the keys must
					// match those the timer task passes to WarnAdapterBean.
					if (type.equals("alarm")) {
						holder.tvWarnType.setText(getResources().getString(R.string.outwarn));
					} else if(type.equals("motion")){
						holder.tvWarnType.setText(getResources().getString(R.string.movewarn));
					}else if(type.equals("loss")){
						holder.tvWarnType.setText(getResources().getString(R.string.videolose));
					}else if(type.equals("blind")){
						holder.tvWarnType.setText(getResources().getString(R.string.spzd));
					}else if(type.equals("line")){
						holder.tvWarnType.setText(getResources().getString(R.string.linealarm));
					}else if(type.equals("cross")){
						holder.tvWarnType.setText(getResources().getString(R.string.inalarm));
					}else if(type.equals("scene")){
						holder.tvWarnType.setText(getResources().getString(R.string.sencealarm));
					}else if(type.equals("face")){
						holder.tvWarnType.setText(getResources().getString(R.string.facealarm));
					}else if(type.equals("abandon")){
						holder.tvWarnType.setText(getResources().getString(R.string.losethingalarm));
					}else if(type.equals("unfocus")){
						holder.tvWarnType.setText(getResources().getString(R.string.losefocusalarm));
					}else if(type.equals("colordvt")){
						holder.tvWarnType.setText(getResources().getString(R.string.coloralarm));
					}else if(type.equals("leave")){
						holder.tvWarnType.setText(getResources().getString(R.string.thingalarm));
					}else if(type.equals("trace")){
						holder.tvWarnType.setText(getResources().getString(R.string.followalarm));
					}else if(type.equals("intrude")){
						holder.tvWarnType.setText(getResources().getString(R.string.linenumalarm));
					}else if(type.equals("lowspace")){
						holder.tvWarnType.setText(getResources().getString(R.string.sdfull));
					}else if(type.equals("StorageError")){
						holder.tvWarnType.setText(getResources().getString(R.string.sdbroken));
					}else if(type.equals("NoStorage")){
						holder.tvWarnType.setText(getResources().getString(R.string.Nosdalarm));
					}
					// The source label is shown after the localized "from" prefix.
					holder.tvFrom.setText(getResources().getString(R.string.from) + list.get(position).getFrom());
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
			return convertView;
		}

		/**
		 * Formats epoch seconds in the same Chinese date pattern that the outer getTime parses.
		 */
		public String getStrTime(String cc_time) {
			String retStrFormatNowDate = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
			// 由string类型转换成long类型
			long lcc_time = Long.valueOf(cc_time);
			retStrFormatNowDate = sdf.format(new Date(lcc_time * 1000));
			return retStrFormatNowDate;
		}

		/**
		 * Holds the row's views so findViewById runs once per inflated row.
		 */
		class WarnInfoViewHolder {
			TextView tvWarnType;
			TextView tvTime;
			TextView tvFrom;
			ImageView imageView;
		}
	}
}
