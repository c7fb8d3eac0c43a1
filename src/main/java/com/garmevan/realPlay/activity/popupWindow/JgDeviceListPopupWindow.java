/*
 * Shows a popup with a tree of devices from DataCenter's organization data, whose channels load on
 * demand, and asks the foreground player screen to play the channel the user picks. The
 * constructor registers MyHandler under the popup's layout id, so APP messages with what 1 update
 * a device's icon and what 33 rebuild the tree. show() places the popup and rebuilds the tree.
 * hide() and the dismiss listener share Tag and sendMessageToRealPlay to decide which of them
 * sends message 21 to the real-play screen.
 */
package com.garmevan.realPlay.activity.popupWindow;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.realPlay.activity.OneScreenActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.DataCenter;

import vfm.views.R;

public class JgDeviceListPopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	TreeCtrlAdapter						_treeAdapter;
	TreeNode							_root;
	private MyHandler					_hander	= new MyHandler();
	int									_devCheck;
	TreeNode							_curNode;
	/**
	 * Row index of the last clicked item, reused when a device row is expanded.
	 */
	int									_postion;
	private Activity					_activity;
	private PopupWindow					popupWindow;
	/**
	 * Reset at each channel pick and set true only when that pick was sent to RealPlayActivity, so
	 * no message 21 follows a pick for OneScreenActivity.
	 */
	private boolean sendMessageToRealPlay = false;;

	public JgDeviceListPopupWindow(Activity activity, int width, int height) {
		_devCheck = -2;
		_curNode = null;
		_postion = 0;

		_activity = activity;

		// Messages sent through APP to the popup_window_channel id reach MyHandler only because of
		// this registration.
		APP.RegHandler(R.layout.popup_window_channel, _hander);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_window_channel, null, false);
		//popu弹出的宽度为当前屏幕的一半，高度为当前屏幕高度的9/10
		popupWindow = new PopupWindow(view, width / 2, height * 9 / 10);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchable(true);
		// Together with focusable, this lets a touch outside the popup dismiss it, which runs the
		// listener below without going through hide().
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Once more than one channel has been chosen, dismissal sends message 21 itself
				// (hide() no longer sees the popup showing); Tag counts selections from this popup.
				if (Tag>1 && isForeground(_activity,RealPlayActivity.class.getName()) && sendMessageToRealPlay){
					APP.SendMessage(R.layout.activity_real_play, 21, 0);
				}

			}
		});
		
		// A touch that reaches the root view closes the popup, and returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
			
		});

		ListView devs = (ListView) view.findViewById(R.id.chn_list_devs);
		// onItemClick treats this node as level 0, its device children as level 1 and channel
		// grandchildren as level 2.
		_root = new TreeNode(null, VFMAndroidUtils.getStringById(activity, R.string.devList), R.drawable.dvrs, null, 0 , 0);
		_treeAdapter = new TreeCtrlAdapter(activity, _root, 0);
		devs.setAdapter(_treeAdapter);
		devs.setOnItemClickListener(this);
	}
	/**
	 * Counts channel picks that got past the duplicate check; the shown code never resets it.
	 */
	private int Tag = 0;
	/**
	 * nRet is never changed, so this always returns 0 and only rebuilds the list when the value is
	 * View.VISIBLE.
	 */
	public int setVisibility(int visibility) {
		int nRet = 0;
		
		if (0 == nRet) {
			if (visibility == View.VISIBLE) {
				UpdateDevList();
			}
		}

		return nRet;
	}
	
	public boolean isShow(){
		return popupWindow.isShowing();
	}


	/**
	 * Only device nodes are built here, and channel nodes are added later on click. With an empty
	 * device list the root stays empty and no row click is simulated. Exceptions from the
	 * simulated click are only logged.
	 */
	public void UpdateDevList() {
		_root.clearChildren();
		OrgBean orgBean = DataCenter.instance().getOrgBean();

		List<DeviceBean> listDevice = orgBean.getDevices();


			if (listDevice.size() > 0) {
				Iterator<DeviceBean> deviceIter = listDevice.iterator();

				while (deviceIter.hasNext()) {
					DeviceBean db = deviceIter.next();
					// Type id 2 gets the plain device icons and any other type the NVR icons.
					// Status 1 selects the connected variant, so status 0 with type 2 shows
					// device_disconnected.
					if (db.getTypeid() == 2) {
						@SuppressWarnings("unused")
						TreeNode devNode = new TreeNode(
								_root,
								db.getTitle(),
								db.getStatus() == 1 ? R.drawable.device_connected
										: R.drawable.device_disconnected, db);

					} else {
						@SuppressWarnings("unused")
						TreeNode devNode1 = new TreeNode(
								_root,
								db.getTitle(),
								db.getStatus() == 1 ? R.drawable.device_connected_nvr
										: R.drawable.device_disconnected_nvr, db);
					}

				}
				
				try {
					_treeAdapter.OnListItemClick(0);
				} catch (Exception e) {
					Log.v("exception", "updateTreeException");
				}
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		TreeNode tnode = _treeAdapter.getItem(position);
		_curNode = tnode;
		_postion = position;
		int level = tnode.getLevel();
		// A root without children is refilled from DataCenter; otherwise the click is handed to
		// the adapter.
		if (level == 0) {
			if (tnode.getChildren() == null) {
				UpdateDevList();
			} else {
				_treeAdapter.OnListItemClick(position);
			}

		} else if (level == 1) {
			// Channels are created the first time a device is clicked. Later clicks see non-null
			// children and only pass the click on, so channels are not added twice.
			if (tnode.getChildren() == null) {
				DeviceBean db = (DeviceBean) tnode.getValue();
				List<ChannelBean> chnList = db.getChannels();

				Iterator<ChannelBean> iter = chnList.iterator();
				while (iter.hasNext()) {
					ChannelBean cb = iter.next();

					// Every channel starts with the disconnected icon; online state is read from
					// the parent device's icon instead.
					@SuppressWarnings("unused")
					TreeNode chnNode = new TreeNode(_curNode, cb.getTitle(),
							R.drawable.chn_disconnect, cb, R.drawable.ex_icon,
							R.drawable.fo_icon);
				}
				_treeAdapter.OnListItemClick(_postion);
			} else
				_treeAdapter.OnListItemClick(_postion);

		} else if (level == 2) {

			ChannelBean cb = (ChannelBean) tnode.getValue();
			//首先判断设备是否在线
			isOnline(cb,tnode);

			/**
			 * 判断是否有相同通道
			 */
			Iterator<Map.Entry<Integer, ChannelBean>> iterator;
			Map.Entry<Integer,ChannelBean> channelEntry;
			Map<Integer,ChannelBean> playChanMap;

			// A camera id already in the runtime play map shows a toast and returns early, so the
			// popup stays open and Tag is not incremented. Null map values are skipped.
			playChanMap =  RuntimeDataCenter.instance().getRunTimePalyMap();
			Log.d("devuser","playChanMap:"+playChanMap.toString());
			iterator = playChanMap.entrySet().iterator();
			while(iterator.hasNext()){
				channelEntry = iterator.next();
				if(channelEntry.getValue() != null){
					if(channelEntry.getValue().getCameraid().equals(cb.getCameraid())){
						Toast.makeText(_activity,R.string.HaveOpenVoid,Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			sendMessageToRealPlay = false;
			if(isForeground(_activity,RealPlayActivity.class.getName())){
				sendMessageToRealPlay = true;
				APP.SendMessage(R.layout.activity_real_play, 4, cb);
				Log.d("devuser","点击通道执行播放");
			}else if(isForeground(_activity,OneScreenActivity.class.getName())){
				APP.SendMessage(R.layout.activity_one_screen, 4, cb);
			}
			
			// Tag is raised after hide(), so hide() sends message 21 on the first and second picks
			// (Tag 0 and 1), while from the third pick (Tag 2) only the dismiss listener's Tag>1
			// check sends it.
			hide();
			Tag++;
		}
	}
	
	
	/**
	 * Only warns: a disconnected parent icon shows a toast, but the caller still goes on to play
	 * the channel.
	 */
	public void isOnline(ChannelBean cb,TreeNode tn){
		TreeNode parent = tn.getParent();
		int icon = parent.getIcon();
		if(icon == R.drawable.device_disconnected || icon == R.drawable.device_disconnected_nvr){
			Toast.makeText(_activity, R.string.noline, Toast.LENGTH_SHORT).show();
		}
	}
	
	

	/**
	 * The tree is rebuilt after the popup is placed. Index 0 is clicked again whenever the popup
	 * is showing, even if UpdateDevList already did so or left the tree empty.
	 */
	public void show(View parent, int x, int y) {
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		UpdateDevList();
		if (popupWindow.isShowing()) {
			_treeAdapter.OnListItemClick(0);
		}
	}
	
	public void hide() {
		// The isShowing guard keeps a second hide() from dismissing again or resending message 21.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Sent only if RealPlayActivity is still in front and the last selection was played
			// there; once Tag exceeds 1 the dismiss listener sends it instead.
			if(Tag <= 1 && isForeground(_activity,RealPlayActivity.class.getName()) && sendMessageToRealPlay) {
				APP.SendMessage(R.layout.activity_real_play, 21, 0);
			}
		}
	}


	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Compares the full class name with the top activity of the most recent running task. A null
	 * context, an empty name or no task info all give false.
	 */
	private boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// device status change
			case 1: {
				// Only level-1 nodes, the root's children, are scanned, and each value is cast to
				// DeviceBean. The scan stops at the first id match, and the adapter is refreshed
				// even when nothing matched.
				CUDeviceStatusNotify cu = (CUDeviceStatusNotify) msg.obj;
				TreeNode rootNode = _treeAdapter.getRoot();
				if (rootNode != null) {
					List<TreeNode> devNodeList = rootNode.getChildren();
					if (devNodeList != null) {
						Iterator<TreeNode> devNodeIter = devNodeList.iterator();
						while (devNodeIter.hasNext()) {
							TreeNode devNode = devNodeIter.next();
							DeviceBean db = (DeviceBean) devNode.getValue();
							if (!db.getId().equals(cu.getId())) {
								continue;
							}
							// Uses the same icon rule as UpdateDevList, with the notification's
							// status in place of the bean's.
							if (db.getTypeid() == 2) {
								devNode.setIcon(cu.getStatus() == 1 ? R.drawable.device_connected
										: R.drawable.device_disconnected);
							} else {
								devNode.setIcon(cu.getStatus() == 1 ? R.drawable.device_connected_nvr
										: R.drawable.device_disconnected_nvr);
							}
							break;
						}
						_treeAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			// organization data received, rebuild the device list
			case 33:
				// Repeats UpdateDevList's rebuild inside an outer try, so a failure reading the
				// org data is logged instead of thrown. It also refreshes the adapter and
				// simulates the root click a second time.
				try {
					OrgBean orgBean = DataCenter.instance().getOrgBean();
					List<DeviceBean> listDevice = orgBean.getDevices();
					_root.clearChildren();
					if (listDevice.size() > 0) {
						Iterator<DeviceBean> deviceIter = listDevice.iterator();

						while (deviceIter.hasNext()) {
							DeviceBean db = deviceIter.next();
							if (db.getTypeid() == 2) {
								@SuppressWarnings("unused")
								TreeNode devNode = new TreeNode(
										_root,
										db.getTitle(),
										db.getStatus() == 1 ? R.drawable.device_connected
												: R.drawable.device_disconnected, db);
							} else {
								@SuppressWarnings("unused")
								TreeNode devNode1 = new TreeNode(
										_root,
										db.getTitle(),
										db.getStatus() == 1 ? R.drawable.device_connected_nvr
												: R.drawable.device_disconnected_nvr, db);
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
			default:
				break;
			}
		}
	}

}
