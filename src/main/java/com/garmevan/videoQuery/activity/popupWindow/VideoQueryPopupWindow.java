/*
 * A popup form for video search: video source, device, channel, record type, and begin and end
 * time. It turns the chosen values into a `QueryBean`, which it posts with code 23 to the video
 * query screen; cancel posts code 18. `G.ISPLAT == 1` selects platform mode, which reads devices
 * from `DataCenter`'s `OrgBean` and channels from each `DeviceBean`. Other values select local
 * mode, which reads devices from `DeviceDao`. In local mode, each device selection POSTs to that
 * device's `GetDeviceInfo.cgi` on a worker thread, and the reply reaches the main thread through
 * `handler`. `getDeviceConnectBean`, `channelnum2` and `pendingChannelPos` link the device
 * listener, the handler and query building. Both the constructor and `show` rebuild the spinners.
 */
package com.garmevan.videoQuery.activity.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.DateTimePickerDialog;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.login.utils.GetDeviceConnectBean;
import com.garmevan.realPlay.activity.popupWindow.QueryBeanDevice;
import com.garmevan.servers.model.ServerBean;
import com.garmevan.videoQuery.model.QueryBean;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.DataCenter;
import util.ParseJsonUtil;

import vfm.views.R;

public class VideoQueryPopupWindow extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Media type for the empty POST body sent to a device.
	 */
	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");
	private Activity _activity;
	private PopupWindow popupWindow;

	private Spinner _videoSource;
	private Spinner _device;
	private Spinner _channel;
	private Spinner _type;
	private EditText _beginTime;
	private EditText _endTime;

	/**
	 * Set only in platform mode; local mode builds a local device adapter instead.
	 */
	ArrayAdapter<CharSequence> _devAdapter = null;
	/**
	 * In platform mode it is refilled on each device selection. In local mode `handler` replaces
	 * it with one entry per channel.
	 */
	ArrayAdapter<CharSequence> _chnAdapter = null;
	private QueryBean querybean;
	/**
	 * Counter advanced only by `getId`.
	 */
	int sum = 0;
	/**
	 * Device info from the latest reply for the selected device. It is null while a request is
	 * pending or after a failure, and `getDevQuery` then fills only times and source.
	 */
	GetDeviceConnectBean getDeviceConnectBean;
	ArrayAdapter adapter;
	String jsonobj;

	/**
	 * Leaves all views null; `show`, the listeners and query building need the three-argument
	 * constructor.
	 */
	public VideoQueryPopupWindow() {
	}

	private int width;
	private int height;

	@SuppressWarnings("deprecation")
	public VideoQueryPopupWindow(Activity activity, int width, int height) {
		// Width feeds the horizontal offset in `show`; the window itself is sized to its content.
		this.width = width;
		this.height = height;
		_activity = activity;

		View view = _activity.getLayoutInflater().inflate(
				R.layout.activity_video_query_popup_window, null, false);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 允许intput输入
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		_videoSource = (Spinner) view.findViewById(R.id.videoSource);
		_device = (Spinner) view.findViewById(R.id.device);
		_channel = (Spinner) view.findViewById(R.id.channel);
		_type = (Spinner) view.findViewById(R.id.type);
		_beginTime = (EditText) view.findViewById(R.id.beginTime);
		// `TYPE_NULL` keeps the soft keyboard off, so times are entered only through the picker
		// dialog.
		_beginTime.setInputType(InputType.TYPE_NULL);
		_endTime = (EditText) view.findViewById(R.id.endTime);
		_endTime.setInputType(InputType.TYPE_NULL);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.videoQuery).setOnClickListener(this);
		// 当前用户登录类型，平台
		if (G.ISPLAT == 1) {
			initData();
		} else {
			initData2();

		}
	}

	/**
	 * 本地设备查询
	 */
	private void initData2() {
		Log.e("VideoQuery", "initData2: 2222222");
		DeviceDao deviceDao = new DeviceDao(_activity);
		// 查询数据库中的设备数据，用于刷新UI
		List<DeviceConnect> devices = deviceDao.findAll();
		int i = 0;
		// Names follow `findAll` order, so a spinner position doubles as an index into the same
		// list in `getDevQuery` and the worker thread.
		String deviceName[] = new String[devices.size()];
		for (DeviceConnect deviceBean : devices) {
			deviceName[i] = deviceBean.getDevicename();
			i++;

		}
		// 构建数据适配器
		ArrayAdapter<CharSequence> _devAdapter = new ArrayAdapter<CharSequence>(_activity,
				android.R.layout.simple_spinner_item, deviceName);
		_devAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		_device.setAdapter(_devAdapter);

		// 一级 listview
		_device.setOnItemSelectedListener(this);
		// Placeholder; either branch replaces it with a resource array.
		String[] videoSourceItem = { "a", "b", "c" };
		// =====分平台和设备登录查询用的览表。
		if (G.ISPLAT == 1) {
			videoSourceItem = _activity.getResources().getStringArray(
					R.array.videoSource);
		} else {
			videoSourceItem = _activity.getResources().getStringArray(
					R.array.videoSourcedev);
		}
		ArrayAdapter videoSourceAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, videoSourceItem);
		videoSourceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_videoSource.setAdapter(videoSourceAdapter);
		String[] typeItem = _activity.getResources().getStringArray(
				R.array.videoType);
		ArrayAdapter typeAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, typeItem);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_type.setAdapter(typeAdapter);
		_beginTime.setOnClickListener(new DateTimeOnClick());
		_beginTime.setOnFocusChangeListener(new DateTimeOnFocus());
		_endTime.setOnClickListener(new DateTimeOnClick());
		_endTime.setOnFocusChangeListener(new DateTimeOnFocus());

		// 设置初始时间
		Date date = Calendar.getInstance().getTime();

		// The pattern holds the time as literal text, so only today's date is formatted; begin and
		// end default to the whole current day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		_beginTime.setText(sdf.format(date));

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		_endTime.setText(sdf1.format(date));

		new QueryBeanDevice();

	}

	private void initData() {
		OrgBean bean = DataCenter.instance().getOrgBean();
		// With no org data or no devices, an empty `OrgBean` is stored and an update is requested,
		// so this build shows an empty device list.
		if (bean == null || bean.getDevices() == null
				|| bean.getDevices().size() < 1) {
			bean = new OrgBean();
			DataCenter.instance().setOrgBean(bean);
			VFMService.updateDevice();
		}

		List<DeviceBean> devices = bean.getDevices();
		int i = 0;
		String deviceName[] = new String[devices.size()];
		for (DeviceBean deviceBean : devices) {
			deviceName[i] = deviceBean.getTitle();
			i++;

		}
		// 构建数据适配器
		_devAdapter = new ArrayAdapter<CharSequence>(_activity,
				android.R.layout.simple_spinner_item, deviceName);
		_devAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		_device.setAdapter(_devAdapter);

		// 构建数据适配器
		_chnAdapter = new ArrayAdapter<CharSequence>(_activity,
				android.R.layout.simple_spinner_item);
		_chnAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_channel.setAdapter(_chnAdapter);
		// 一级 listview
		_device.setOnItemSelectedListener(this);
		String[] videoSourceItem = _activity.getResources().getStringArray(
				R.array.videoSource);
		ArrayAdapter videoSourceAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, videoSourceItem);
		videoSourceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_videoSource.setAdapter(videoSourceAdapter);
		String[] typeItem = _activity.getResources().getStringArray(
				R.array.videoType);
		ArrayAdapter typeAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, typeItem);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_type.setAdapter(typeAdapter);
		_beginTime.setOnClickListener(new DateTimeOnClick());
		_beginTime.setOnFocusChangeListener(new DateTimeOnFocus());
		_endTime.setOnClickListener(new DateTimeOnClick());
		_endTime.setOnFocusChangeListener(new DateTimeOnFocus());

		// 设置初始时间
		Date date = Calendar.getInstance().getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		_beginTime.setText(sdf.format(date));

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		_endTime.setText(sdf1.format(date));

		// 判断是否为空，设置初始视频条件
		QueryBean queryBean = RuntimeDataCenter.instance().getQueryBean();
		if (queryBean != null) {

			_beginTime.setText(queryBean.getBegintime());
			_endTime.setText(queryBean.getEndtime());
			// Inverse of the type mapping in `getQueryBean`: stored type 6 selects position 4, any
			// other type t selects t-1, e.g. type 3 selects position 2.
			if (queryBean.getType() == 6) {
				_type.setSelection(queryBean.getType() - 2, true);
			} else {
				_type.setSelection(queryBean.getType() - 1, true);
			}

			// Source is stored 1-based, so source 2 selects position 1.
			_videoSource.setSelection(queryBean.getSource() - 1, true);

			DeviceBean selectDeviceBean = null;

			// Matches on device id; if several match, the last one stays selected.
			for (int ii = 0; ii < devices.size(); ii++) {
				if (queryBean.getDeviceBean().getId()
						.equals(devices.get(ii).getId())) {
					_device.setSelection(ii, true);
					selectDeviceBean = devices.get(ii);
				}
			}

			if (selectDeviceBean != null) {
				List<ChannelBean> channelBeanList = selectDeviceBean
						.getChannels();

				for (int ii = 0; ii < channelBeanList.size(); ii++) {
					if (queryBean.getChannelBean().getId()
							.equals(channelBeanList.get(ii).getId())) {
						_channel.setSelection(ii, true);
						// Remembered because the device selection callback clears and refills the
						// channel adapter; it reapplies this index after the refill.
						pendingChannelPos = ii;
					}
				}

			}
		}

	}

	/**
	 * Focus and click both open the picker. `show` makes the fields unfocusable, which leaves
	 * click as the path.
	 */
	private final class DateTimeOnFocus implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				DateTimePickerDialog dateTimePicKDialog = DateTimePickerDialog
						.instance(_activity);
				dateTimePicKDialog.dateTimePicKDialog((EditText) v, 0);
			}
		}

	}

	private final class DateTimeOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DateTimePickerDialog dateTimePicKDialog = DateTimePickerDialog
					.instance(_activity);
			dateTimePicKDialog.dateTimePicKDialog((EditText) v, 0);
		}
	}

	/**
	 * Platform-mode query. It returns an empty `QueryBean` when not in platform mode or when the
	 * device position is -1. If the device has no channels, it returns the bean with only the two
	 * times.
	 */
	public QueryBean getQueryBean() {
		QueryBean queryBeandev = new QueryBean();
		if (G.ISPLAT == 1) {
			QueryBean queryBean = new QueryBean();
			queryBean.setBegintime(_beginTime.getText().toString());
			queryBean.setEndtime(_endTime.getText().toString());

			// The two positions index directly into the `OrgBean` device list and that device's
			// channel list.
			int posCh = _channel.getLastVisiblePosition();
			int posDev = _device.getLastVisiblePosition();
			if (posDev != -1) {
				OrgBean orgBean = DataCenter.instance().getOrgBean();
				List<DeviceBean> devices = orgBean.getDevices();
				DeviceBean deviceBean = devices.get(posDev);
				List<ChannelBean> channels = deviceBean.getChannels();
				if (channels != null && channels.size() > 0) {
					ChannelBean channel = channels.get(posCh);
					queryBean.setDeviceBean(deviceBean);
					queryBean.setChannelBean(channel);
					queryBean.setCameraid(channel.getCameraid());
					int posSource = _videoSource.getLastVisiblePosition();
					// Stored 1-based, matching the `getSource() - 1` selection in `initData`.
					queryBean.setSource(posSource + 1);
					int posType = _type.getSelectedItemPosition();
					posType++;
					// Positions 0 to 3 become types 1 to 4, and position 4 becomes type 6 (4, then
					// 5, then 6).
					if (posType == 5) {
						posType = 6;
					}
					queryBean.setType(posType);
				}
				return queryBean;
			}
		}
		return queryBeandev;

	}

	/**
	 * Local-mode query. It stores the built bean in `querybean` as well as returning it.
	 */
	private QueryBean getDevQuery() {
		querybean = new QueryBean();
		querybean.setBegintime(_beginTime.getText().toString());
		querybean.setEndtime(_endTime.getText().toString());

		int posCh = _channel.getLastVisiblePosition();
		int posDev = _device.getLastVisiblePosition();
		int posSource = _videoSource.getLastVisiblePosition();
		querybean.setSource(posSource + 1);
		DeviceDao deviceDao = new DeviceDao(_activity);
		// 查询数据库中的设备数据，用于刷新UI
		List<DeviceConnect> devices = deviceDao.findAll();
		// Until `handler` has stored device info for the selected device, the result carries only
		// the times and source.
		if (posDev == -1 || getDeviceConnectBean == null) {
			return querybean;
		}
		DeviceConnect deviceBean = devices.get(posDev);
		String ss = deviceBean.getUsername() + ":" + deviceBean.getPwd();
		if (deviceBean != null && deviceBean.getUsername() != null) {
			if (deviceBean != null && deviceBean.getUsername() != null) {					
					Log.e("VideoQuery", "run:1211--> " +
					getDeviceConnectBean.toString());
					int sum = getDeviceConnectBean.getAnalogVideoIn() +
					getDeviceConnectBean.getDigiVideoIn();
					// With a channel count of 0, the else branch only logs, and the bean keeps
					// just the times and source.
					if (sum != 0) {
					       
						channelnum2 = sum;
						
				
					querybean.setDevip(deviceBean.getDeviceip());
					DeviceConnect dg = new DeviceConnect(deviceBean.getDevicename(), deviceBean.getDeviceip(), deviceBean.getPort(),
							deviceBean.getUsername(), deviceBean.getPwd(), deviceBean.getIsNvr());
					SharedPreferences sharedPreferences2 = _activity
							.getSharedPreferences("playback", Context.MODE_PRIVATE);

					// Device id read from the "playback" preferences keyed by device IP,
					// defaulting to 0.
					Long dev = sharedPreferences2.getLong(deviceBean.getDeviceip(),
							0);
					dg.setDevid(dev + "");
					querybean.setDeviceConnect(dg);
					ChannelBean channelBean = new ChannelBean();
					channelBean.setTitle(_activity.getResources().getString(
							R.string.channel)
							+ (posCh + 1) + "");
					// The channel id is 0-based while the title and camera id are 1-based. For
					// example, posCh 2 with dev 7 gives id "2", title channel text plus "3", and
					// camera id "7$3".
					channelBean.setId(posCh + "");
					querybean.setChannelBean(channelBean);
					String campid = dev + "$" + (posCh + 1);
					querybean.setCameraid(campid);
					return querybean;
				} else {
					Log.e("VideoQuery", "getQueryBean: "+ querybean.toString());
				}
			}

		}

		return querybean;
	}

	/**
	 * Returns the counter after incrementing: 1 on the first call, 2 on the second.
	 */
	private Long getId() {
		sum = sum + 1;
		String cameraid = sum + "";
		Long devid = Long.valueOf(cameraid);

		return devid;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case KeyEvent.KEYCODE_BACK:
		case R.id.cancel:
			APP.SendMessage(R.layout.activity_video_query, 18, null);
			hide();
			break;
		case R.id.videoQuery:
			if (G.ISPLAT == 1) {
				QueryBean queryBean = getQueryBean();
				APP.SendMessage(R.layout.activity_video_query, 23, queryBean);
				hide();
			} else {
				QueryBean queryBeandev2 = getDevQuery();
				Log.e("VideoQuery", "onClick:querybeanpopup "+queryBeandev2.toString());
				APP.SendMessage(R.layout.activity_video_query, 23, queryBeandev2);
				hide();
			}
			break;
		}
	}

	public void show(View parentView, ServerBean serverBean) {
		if (G.ISPLAT == 1) {
			initData();
		} else {
			initData2();
		}
		// The x offset is 3/20 of the stored width, e.g. 1280 gives 192; y is fixed at 240 px.
		int popupWidth = width * 3 / 20;
		int popupHeight = 240;
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, popupWidth,
				popupHeight);

		// 设置获得焦点后外部是否可点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Made unfocusable after showing so the focus listener does not open the picker on its
		// own; a tap still opens it through the click listener.
		_beginTime.setFocusable(false);
		_endTime.setFocusable(false);
		if (popupWindow.isShowing()) {

		}
	}

	public void hide() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	int channelnum2;
	private int pendingChannelPos = -1;
	/**
	 * 一级
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// A one-element array lets the anonymous thread store the response, because captured
		// locals must be effectively final.
		final Response[] response = new Response[1];
		if (G.ISPLAT == 1) {
			OrgBean orgBean = DataCenter.instance().getOrgBean();
			List<DeviceBean> devices = orgBean.getDevices();
			// 如果设置列表为空，直接返回
			if (devices.isEmpty())
				return;
			// 如果,适配器不为空，清空适配器
			if (!_chnAdapter.isEmpty())
				_chnAdapter.clear();
			DeviceBean deviceBean = devices.get(position);
			List<ChannelBean> channels = deviceBean.getChannels();
			for (ChannelBean channelBean : channels) {
				_chnAdapter.add(channelBean.getTitle());
			}
			// 数据绑定到适配器
			_chnAdapter.notifyDataSetChanged();
			// The pending channel index is applied once and then reset, so later manual device
			// picks start from the adapter's default channel.
			if (pendingChannelPos >= 0 && pendingChannelPos < _chnAdapter.getCount()) {
				_channel.setSelection(pendingChannelPos, true);
			}
			pendingChannelPos = -1;
		} else {
			// 设备登录查询
			getDeviceConnectBean = null;
			new Thread() {

				@Override
				public void run() {

					try {
						DeviceDao deviceDao = new DeviceDao(_activity);
						// 查询数据库中的设备数据，用于刷新UI
						List<DeviceConnect> devices = deviceDao.findAll();
						// Credentials "user:pwd" are Base64-encoded for a Basic Authorization
						// header. `trim` removes the line break that `Base64.DEFAULT` appends.
						String ss = devices.get(position).getUsername() + ":"
								+ devices.get(position).getPwd();

						OkHttpClient client = new OkHttpClient();
						String he = "Basic "
								+ Base64.encodeToString(ss.getBytes(),
										Base64.DEFAULT).trim();
						RequestBody body = RequestBody.create(JSON, "");
						Request request = new Request.Builder()
								.url("http://"
										+ devices.get(position).getDeviceip()
										+ ":"
										+ devices.get(position).getPort()
										+ "/merlin/GetDeviceInfo.cgi")
								.addHeader("Authorization", he).post(body)
								.build();
						// A blocking call, which is why it runs on this worker thread rather than
						// the UI thread.
						response[0] = client.newCall(request).execute();

						String jsonobj = response[0].body().string();
						GetDeviceConnectBean bean = ParseJsonUtil
								.getDeviceConnectBean(jsonobj);

						Log.e("VideoQuery", "run:1222--> " + bean.toString());
						int sum = bean.getAnalogVideoIn()
								+ bean.getDigiVideoIn();
						// `arg1` carries the device position so the handler can drop stale
						// replies, and `arg2` carries the channel count.
						handler.obtainMessage(0, position, sum, bean).sendToTarget();
						Log.e("VideoQuery", "run:channum2 "
								+ devices.get(position).getDeviceip());
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure it sends count 0 and a null bean. The handler then clears
						// the device info and shows an empty channel list.
						handler.obtainMessage(0, position, 0, null).sendToTarget();
					}
					super.run();
				}

			}.start();

		}

	}

	/**
	 * Created with the no-argument `Handler` constructor, so it runs on the looper of the thread
	 * that constructed this popup.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A reply for a device that is no longer selected is ignored, so an older request
				// finishing late cannot overwrite newer data.
				if (msg.arg1 != _device.getSelectedItemPosition()) {
					break;
				}
				getDeviceConnectBean = (GetDeviceConnectBean) msg.obj;
				channelnum2 = msg.arg2;
				// A fresh adapter per reply. A count of 4 gives four entries, the channel text
				// followed by 1 to 4.
				_chnAdapter = new ArrayAdapter<CharSequence>(_activity,
						android.R.layout.simple_spinner_item);
				int channelnum = channelnum2;
				for (int i = 0; i < channelnum; i++) {
					_chnAdapter.add(_activity.getResources().getString(
							R.string.channel)
							+ (i + 1));
				}
				_chnAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				_channel.setAdapter(_chnAdapter);

				break;

			default:
				break;

			}
		};
	};

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
}
