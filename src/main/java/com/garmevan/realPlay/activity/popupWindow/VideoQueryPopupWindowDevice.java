/*
 * Builds a search form in a popup for choosing a device, channel, video source, type and time
 * range, and returns the choice as a QueryBean. initData fills the spinners from the organisation
 * data held by DataCenter and restores the last query kept by RuntimeDataCenter. It runs in the
 * constructor and again on every show. Choosing a device refills the channel spinner through
 * onItemSelected. The cancel and query buttons each send a message through APP.SendMessage, the
 * query one carrying getQueryBean's result, and then dismiss the window. Spinner positions are
 * used as indexes into DataCenter's device list, so that list must keep its order between initData
 * and getQueryBean.
 */
package com.garmevan.realPlay.activity.popupWindow;

import android.app.Activity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.DateTimePickerDialog;
import com.garmevan.servers.model.ServerBean;
import com.garmevan.videoQuery.model.QueryBean;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.DataCenter;

import vfm.views.R;

public class VideoQueryPopupWindowDevice extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * This inner instance is the window actually shown; the class extends PopupWindow but shows
	 * and dismisses this one.
	 */
	private PopupWindow popupWindow;
	private Activity _activity;

	private Spinner _videoSource;
	private Spinner _device;
	private Spinner _channel;
	private Spinner _type;
	private EditText _beginTime;
	private EditText _endTime;

	ArrayAdapter<CharSequence> _devAdapter = null;
	ArrayAdapter<CharSequence> _chnAdapter = null;

	/**
	 * Only width is used, to set the horizontal offset in show; the inner window sizes itself to
	 * its content.
	 */
	private int width, height;

	public VideoQueryPopupWindowDevice() {
		super();
	}

	public VideoQueryPopupWindowDevice(Activity activity, int width, int height) {
		this.width = width;
		this.height = height;

		_activity = activity;

		View view = activity.getLayoutInflater().inflate(
				R.layout.activity_video_query_popup_window, null, false);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		// 视频源
		_videoSource = (Spinner) view.findViewById(R.id.videoSource);

		_device = (Spinner) view.findViewById(R.id.device);
		_channel = (Spinner) view.findViewById(R.id.channel);
		_type = (Spinner) view.findViewById(R.id.type);
		_beginTime = (EditText) view.findViewById(R.id.beginTime);
		// TYPE_NULL keeps the soft keyboard from opening for the time fields; the pickers opened
		// by the listeners below serve these fields instead.
		_beginTime.setInputType(InputType.TYPE_NULL);
		_endTime = (EditText) view.findViewById(R.id.endTime);
		_endTime.setInputType(InputType.TYPE_NULL);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// 设置ani
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.videoQuery).setOnClickListener(this);
		initData();

	}

	private void initData() {
		OrgBean orgBean = DataCenter.instance().getOrgBean();
		// With no devices loaded, an empty OrgBean is stored and a device update is requested. The
		// spinner is then built from that newly stored bean without waiting for the update.
		if (orgBean == null || orgBean.getDevices() == null
				|| orgBean.getDevices().size() < 1) {
			orgBean = new OrgBean();
			DataCenter.instance().setOrgBean(orgBean);
			VFMService.updateDevice();
		}

		List<DeviceBean> deviceList = orgBean.getDevices();
		String[] deviceItems = new String[deviceList.size()];
		int ii = 0;
		for (DeviceBean deviceBean : deviceList) {
			deviceItems[ii++] = deviceBean.getTitle();
		}

		_devAdapter = new ArrayAdapter<CharSequence>(_activity,
				android.R.layout.simple_spinner_item, deviceItems);
		_devAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_device.setAdapter(_devAdapter);
		_device.setOnItemSelectedListener(this);

		// Starts empty. Channels are added below when a last query is restored, or by
		// onItemSelected when a device is chosen.
		_chnAdapter = new ArrayAdapter<CharSequence>(_activity,
				android.R.layout.simple_spinner_item);
		_chnAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_channel.setAdapter(_chnAdapter);

		// 视频源
		String[] vidioSourceItems = _activity.getResources().getStringArray(
				R.array.videoSource);
		ArrayAdapter<String> vidioSourceAdapter = new ArrayAdapter<String>(
				_activity, android.R.layout.simple_spinner_item,
				vidioSourceItems);
		vidioSourceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_videoSource.setAdapter(vidioSourceAdapter);
		// 类型
		String[] typeItems = _activity.getResources().getStringArray(
				R.array.videoType);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(_activity,
				android.R.layout.simple_spinner_item, typeItems);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_type.setAdapter(typeAdapter);

		_beginTime.setOnClickListener(new DateTimeOnClick());
		_beginTime.setOnFocusChangeListener(new DateTimeOnFocus());
		_endTime.setOnClickListener(new DateTimeOnClick());
		_endTime.setOnFocusChangeListener(new DateTimeOnFocus());

		Date dt = Calendar.getInstance().getTime();
		// Digits and colons are not pattern letters, so they are copied literally. The fields
		// therefore default to the whole current day, from midnight to 23:59:59.
		SimpleDateFormat df_beginTime=new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		_beginTime.setText(df_beginTime.format(dt));
		
		SimpleDateFormat df_endTime=new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		_endTime.setText(df_endTime.format(dt));

		QueryBean lastQueryBean = RuntimeDataCenter.instance().getQueryBean();
		DeviceBean lastDeviceBean = null;
		if (lastQueryBean != null) {
			_beginTime.setText(lastQueryBean.getBegintime());
			_endTime.setText(lastQueryBean.getEndtime());
			// The type spinner has no slot for type 5. Stored type 6 maps back to index 4, and
			// types 1 to 4 map to indexes 0 to 3, the inverse of the mapping in getQueryBean.
			if(lastQueryBean.getType()==6){
			    _type.setSelection(lastQueryBean.getType() - 2, true);
			}else{
			    _type.setSelection(lastQueryBean.getType() - 1, true);
			}
			// The source was stored as position plus one, so one is subtracted to get the spinner
			// index.
			_videoSource.setSelection(lastQueryBean.getSource() - 1, true);
			// Devices are matched by id with no break, so if ids repeat, the last match is
			// selected and used for the channel list.
			for (int ii1 = 0; ii1 < deviceList.size(); ii1++) {
				if (lastQueryBean.getDeviceBean().getId()
						.equals(deviceList.get(ii1).getId())) {
					_device.setSelection(ii1, true);
					lastDeviceBean = deviceList.get(ii1);
				}
			}

			if (lastDeviceBean != null) {
				List<ChannelBean> chnL = lastDeviceBean.getChannels();
				for (ChannelBean channelBean : chnL) {
					_chnAdapter.add(channelBean.getTitle());
				}
				for (int ii1 = 0; ii1 < chnL.size(); ii1++) {
					if (lastQueryBean.getChannelBean().getId()
							.equals(chnL.get(ii1).getId())) {
						_channel.setSelection(ii1, true);
					}
				}
			}
		}

	}

	public QueryBean getQueryBean() {
		QueryBean queryBean = new QueryBean();

		queryBean.setBegintime(_beginTime.getText().toString());
		queryBean.setEndtime(_endTime.getText().toString());

		// If the device position is invalid, the method returns null. If the chosen device has no
		// channels, the bean carries only the two time strings.
		int chPos = _channel.getLastVisiblePosition();
		int dPos = _device.getLastVisiblePosition();

		if (dPos != AdapterView.INVALID_POSITION) {
			OrgBean orgBean = DataCenter.instance().getOrgBean();
			List<DeviceBean> deviceBeanList = orgBean.getDevices();

			// Indexes DataCenter's current device list with the spinner position. This is correct
			// only while that list keeps the order initData used to fill the spinner.
			DeviceBean deviceBean = deviceBeanList.get(dPos);
			List<ChannelBean> videoChnBeanL = deviceBean.getChannels();
			if (videoChnBeanL != null && videoChnBeanL.size() > 0) {
				ChannelBean chnBean = videoChnBeanL.get(chPos);

				queryBean.setDeviceBean(deviceBean);
				queryBean.setChannelBean(chnBean);
				queryBean.setCameraid(chnBean.getCameraid());
				// 视频源类型
				int videoSourcePos = _videoSource
						.getLastVisiblePosition();
				// 查询条件类型
				int typePos = _type.getSelectedItemPosition();
				// Converts the spinner index to a type code: indexes 0 to 3 give 1 to 4, and index
				// 4 gives 5, which is remapped to 6. For example, the fifth entry is sent as type
				// 6.
				typePos=typePos+1;
				if(typePos==5){
				    typePos=6;
				}
				queryBean.setType(typePos);
				// Stored as position plus one, which initData undoes when restoring.
				queryBean.setSource(videoSourcePos + 1);
			}
		} else {
			queryBean = null;
		}

		return queryBean;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
		case 4:
			// Cancel sends code 18 with no payload. The query button below sends 23 with the bean,
			// which is null when the device position is invalid.
			APP.SendMessage(R.layout.activity_video_query,
					18, null);
			hide();
			break;
		case R.id.videoQuery:
			QueryBean queryBean = getQueryBean();
			APP.SendMessage(R.layout.activity_video_query,
					23, queryBean);
			Log.e("QueryPopup", "onClick: "+queryBean);
			hide();
			break;
		default:
			break;
		}

	}

	public void show(View parent, ServerBean serverBean) {
		initData();

		// The horizontal offset is 15 percent of the stored width, using integer division; for
		// example, a width of 1080 gives 162. The vertical position is fixed at 240.
		int xOff = width * 3 / 20;
		int yPos = 240;
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xOff, yPos);
		// 设置焦点可以获取
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Clearing focusability after showing means a tap on a time field is handled by
		// DateTimeOnClick rather than by a focus change.
		_beginTime.setFocusable(false);
		_endTime.setFocusable(false);

		if (popupWindow.isShowing()) {
		}
	}

	public void hide() {
		// The guard makes repeated calls dismiss only once.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// Spinner
	// 选择的时候回调函数
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes DataCenter's device list. The channel list is cleared and rebuilt from
		// the chosen device's channels; an empty device list leaves it unchanged.
		OrgBean orgBean = DataCenter.instance().getOrgBean();
		List<DeviceBean> devL = orgBean.getDevices();
		if (!devL.isEmpty()) {
			if (!_chnAdapter.isEmpty()) {
				_chnAdapter.clear();
			}

			DeviceBean devBean = devL.get(position);
			List<ChannelBean> channelList = devBean.getChannels();

			for (ChannelBean channelBean : channelList) {
				_chnAdapter.add(channelBean.getTitle());
			}
			_chnAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Opens the picker whenever a time field gains focus. DateTimeOnClick covers taps once show
	 * has made the fields unfocusable.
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
}
