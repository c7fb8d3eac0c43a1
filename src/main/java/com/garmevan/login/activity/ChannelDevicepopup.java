/*
 * Shows a popup with a tree of devices, taken from DataCenter's org bean, whose channels can be
 * expanded. Picking a channel hands it, as message what 4, to whichever preview screen is on top,
 * addressed by that screen's layout id through APP.SendMessage. A handler registered under the
 * popup's own layout id updates device icons for status notifications (what 1) and rebuilds the
 * tree on what 33. Tag and sendMessageToRealPlay together decide whether hide() or the dismiss
 * listener sends message 21 to RealPlayActivity when the popup closes.
 */
package com.garmevan.login.activity;

import Basic.View.TreeCtrlAdapter;
import Basic.View.TreeNode;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.realPlay.activity.FirstTimeRealPlayActivity;
import com.garmevan.realPlay.activity.Nine1stFragment;
import com.garmevan.realPlay.activity.Nine2ndFragment;
import com.garmevan.realPlay.activity.NineScreenActivity;
import com.garmevan.realPlay.activity.OneScreenActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.SixteenScreenActivity;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.DataCenter;

import vfm.views.R;

public class ChannelDevicepopup implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;

	private Activity _activity;

	/**
	 * Created with the looper of the constructing thread, and registered with APP in the
	 * constructor so messages addressed to R.layout.popup_window_channel reach it.
	 */
	private MyHandler _hander = new MyHandler();

	ListView _devs;
	TreeNode _root;

	TreeCtrlAdapter _treeAdapter;

	int _devCheck = -2;

	TreeNode _curNode = null;
	/**
	 * Remember the last clicked node and row; the device-level branch uses them to attach channel
	 * nodes and to expand that row.
	 */
	int _postion = 0;

	OrgBean orgBean;
	List<DeviceBean> devices;

	private boolean sendMessageToRealPlay = false; // 是否给实时预览界面发送数据
	/**
	 * Counts channel picks that passed the duplicate check and is never reset in this class.
	 */
	private int Tag = 0;

	public ChannelDevicepopup(Activity activity, int width, int height) {
		_activity = activity;
		APP.RegHandler(R.layout.popup_window_channel, _hander);

		View customView = activity.getLayoutInflater().inflate(
				R.layout.popup_window_channel, null, false);

		// The popup takes half the given width and nine tenths of the height; for 1280 by 720 that
		// is 640 by 648.
		popupWindow = new PopupWindow(customView, width / 2, height * 9 / 10);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Tag counts channel picks, so dismissal sends message 21 itself only after
						// more than one pick; hide() sends it before that.
						if (Tag > 1 && isForeground(_activity, RealPlayActivity.class.getName())
								&& sendMessageToRealPlay) {
							APP.SendMessage(R.layout.activity_real_play, 21, 0);
						}
					}
				});

		// A touch that reaches the content view closes the popup; returning false leaves the event
		// unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
		});

		_devs = (ListView) customView.findViewById(R.id.chn_list_devs);

		_root = new TreeNode(null, VFMAndroidUtils.getStringById(activity, R.string.devList),
				R.drawable.dvrs, null, R.drawable.ex_icon, R.drawable.add);
		Log.d("_root", _root.toString());

		// The root holds one child per device, and each device node gets channel children when it
		// is first opened.
		_treeAdapter = new TreeCtrlAdapter(activity, _root, 0);
		_devs.setAdapter(_treeAdapter);
		_devs.setOnItemClickListener(this);
	}

	/**
	 * Only VISIBLE triggers a refresh, and the method always returns 0; it does not show or hide
	 * the window.
	 */
	public int setVisibility(int visibility) {
		int nRet = 0;

		if (nRet == 0 && visibility == View.VISIBLE)
			UpdateDevList();

		return nRet;
	}

	public boolean isShow() {
		return popupWindow.isShowing();
	}

	public void UpdateDevList() {
		// Clearing first means repeated refreshes do not stack duplicate device nodes.
		_root.clearChildren();

		orgBean = DataCenter.instance().getOrgBean();
		if (orgBean != null)
			devices = orgBean.getDevices();

		// Polls briefly for org data, then fills the tree from whatever devices are known.
		if (orgBean == null) {
			// 等待组织数据就绪
			for (int i = 0; i < 10;) {
				i++;
				orgBean = DataCenter.instance().getOrgBean();
				if (orgBean != null) {
					devices = orgBean.getDevices();
					break;
				}
			}
		}

		try {
			// With no devices the method returns here, leaving the root empty.
			if (devices == null || devices.size() <= 0)
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (DeviceBean device : devices) {
				// Type 2 gets the plain device icons and every other type gets the NVR icons;
				// status 1 selects connected. isOnline later reads these icons to detect an
				// offline device.
				if (device.getTypeid() == 2) {
					new TreeNode(_root, device.getTitle(),
							device.getStatus() == 1 ? R.drawable.device_connected
									: R.drawable.device_disconnected, device);
				} else {
					new TreeNode(_root, device.getTitle(),
							device.getStatus() == 1 ? R.drawable.device_connected_nvr
									: R.drawable.device_disconnected_nvr, device);
				}
			}

			// Passes row 0, the root, to the adapter's click handling, the same call used for a
			// root row that already has children.
			_treeAdapter.OnListItemClick(0);
		} catch (Exception e) {
			Log.v("exception", "updateTreeException");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		TreeNode node = _treeAdapter.getItem(position);
		_curNode = node;
		_postion = position;
		// Level 0 is the root, level 1 a device and level 2 a channel.
		int level = node.getLevel();
		if (level == 0) {

			if (node.getChildren() == null) {
				UpdateDevList();
			} else {
				_treeAdapter.OnListItemClick(position);
			}

		} else if (level == 1) {
			// Channel nodes are built from the device's channels on the first click only; after
			// that the children list exists, so later clicks just pass the row to the adapter.
			if (node.getChildren() == null) {

				DeviceBean deviceBean = (DeviceBean) node.getValue();
				for (ChannelBean channelBean : deviceBean.getChannels()) {
					new TreeNode(_curNode, channelBean.getTitle(),
							R.drawable.chn_disconnect, channelBean,
							R.drawable.ex_icon, R.drawable.fo_icon);
				}
				_treeAdapter.OnListItemClick(_postion);
			} else {
				_treeAdapter.OnListItemClick(_postion);
			}
		} else if (level == 2) {
			ChannelBean c = (ChannelBean) node.getValue();

			// 设备状态错误的时候
			this.isOnline(c, node);

			// 通道已经在预览列表里
			Map<Integer, ChannelBean> playChanMap = RuntimeDataCenter
					.instance().getRunTimePalyMap();
			Log.d("yuyuntao", "playChanMap:" + playChanMap.toString());
			// If the camera id is already in the runtime play map, the method returns early:
			// nothing is sent, the popup stays open and Tag is unchanged.
			for (Map.Entry<Integer, ChannelBean> entry : playChanMap.entrySet()) {
				if (null != entry.getValue()) {
					if (entry.getValue().getCameraid()
							.equals(c.getCameraid())) {
						Toast.makeText(_activity, R.string.HaveOpenVoid,
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			// Reset on each pick so the flag reflects only the latest selection.
			sendMessageToRealPlay = false;

			// The first matching top activity wins. The two fragment branches leave the flag
			// false, so no message 21 follows them. If nothing matches, nothing is sent, but the
			// popup still closes and Tag still rises.
			if (isForeground(_activity, RealPlayActivity.class.getName())) {
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_real_play, 4, c);
			} else if (isForeground(_activity, OneScreenActivity.class.getName())) {
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_one_screen, 4, c);
			} else if (isForeground(_activity, NineScreenActivity.class.getName())) {
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_nine_screen, 4, c);
			} else if (isForeground(_activity, SixteenScreenActivity.class.getName())) {
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_sixteen_screen, 4, c);
			} else if (isForeground(_activity, FirstTimeRealPlayActivity.class.getName())) {
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_first_time_real_play, 4, c);
			} else if (isForeground(_activity, Nine1stFragment.class.getName())) {
				APP.SendMessage(R.layout.fragment_nine_main, 4, c);
			} else if (isForeground(_activity, Nine2ndFragment.class.getName())) {
				APP.SendMessage(R.layout.fragment_nine_sec, 4, c);
			}
			// hide runs before Tag++, so hide sees Tag 0 on the first pick and 1 on the second and
			// sends 21 itself. On the third pick Tag is 2, so the dismiss listener sends it
			// instead.
			this.hide();
			Tag++;
		}
	}

	// 判断设备是否在线
	public void isOnline(ChannelBean c, TreeNode node) {
		// The device's state is known only through the parent node's icon, as set by UpdateDevList
		// or by status message 1.
		TreeNode parentNode = node.getParent();
		if (parentNode.getIcon() == R.drawable.device_disconnected
				|| parentNode.getIcon() == R.drawable.device_disconnected_nvr) {
			Toast.makeText(_activity, R.string.noline, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void show(View view, int x, int y) {
		// NO_GRAVITY places the popup at x and y measured from the window's top-left corner.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		// Every show rebuilds the device list, so channel nodes expanded earlier are dropped.
		UpdateDevList();
		if (popupWindow.isShowing()) {
			_treeAdapter.OnListItemClick(0);
		}
	}

	public void hide() {
		// Calling hide on a closed popup does nothing and sends no message.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Message what 21 goes to RealPlayActivity only when the latest pick sent it a
			// channel; once Tag exceeds 1 the dismiss listener sends it instead.
			if (Tag <= 1 && isForeground(_activity, RealPlayActivity.class.getName())) {
				if (sendMessageToRealPlay)
					APP.SendMessage(R.layout.activity_real_play, 21, 0);
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Finds the first device node whose id matches the notification, swaps its icon by
			// type and status, then refreshes the list.
			case 1:
				CUDeviceStatusNotify statusNotify = (CUDeviceStatusNotify) msg.obj;
				TreeNode root = _treeAdapter.getRoot();
				if (root != null) {
					List<TreeNode> devNodes = root.getChildren();

					if (devNodes != null) {
						for (TreeNode devNode : devNodes) {
							DeviceBean deviceBean = (DeviceBean) devNode
									.getValue();
							if (deviceBean.getId().equals(statusNotify.getId())) {
								if (deviceBean.getTypeid() == 2) {
									devNode.setIcon(statusNotify.getStatus() == 1 ? R.drawable.device_connected
											: R.drawable.device_disconnected);
								} else {
									devNode.setIcon(statusNotify.getStatus() == 1 ? R.drawable.device_connected_nvr
											: R.drawable.device_disconnected_nvr);
								}
								break;
							}
						}
						_treeAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Rebuilds the device nodes the same way UpdateDevList does; when there are no devices
			// the root is left cleared.
			case 33:
				try {
					OrgBean orgBean = DataCenter.instance().getOrgBean();
					// A null org bean throws here and the outer catch swallows it, leaving the
					// tree as it was.
					List<DeviceBean> devices = orgBean.getDevices();
					_root.clearChildren();

					if (devices.size() > 0) {
						for (DeviceBean device : devices) {

							if (device.getTypeid() == 2) {
								new TreeNode(_root, device.getTitle(), device
										.getStatus() == 1 ? R.drawable.device_connected
										: R.drawable.device_disconnected,
										device);
							} else {
								new TreeNode(_root, device.getTitle(), device
										.getStatus() == 1 ? R.drawable.device_connected_nvr
										: R.drawable.device_disconnected_nvr,
										device);
							}
						}

						try {
							_treeAdapter.OnListItemClick(0);
						} catch (Exception e) {
							Log.v("exception", "updateTreeException");
						}
						_treeAdapter.notifyDataSetChanged();
						_treeAdapter.OnListItemClick(0);
					}
				} catch (Exception e) {
					Log.v("exception", "updateTreeException");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 判断某个界面是否在前台
	 * 
	 * @param context
	 *            Context
	 * @param className
	 *            某个界面名称
	 */
	private boolean isForeground(Context context, String className) {
		// A null context or an empty class name gives false without querying the system.
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task only, so just the top task's top activity is compared, by its full
		// class name.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}
}
