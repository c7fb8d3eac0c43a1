/*
 * Shows a side popup with a device tree and routes a chosen camera channel to whichever playback
 * screen is on top. Devices come from DataCenter's OrgBean and become level-1 nodes whose icon
 * encodes type and online state. Tapping a device adds its channels as level-2 nodes once; tapping
 * a channel checks the device icon and RuntimeDataCenter's play map, then sends message 4 with the
 * ChannelBean and hides. MyHandler, registered with APP under the popup's layout id, updates icons
 * on status messages and rebuilds or redraws the list. Tag and sendMessageToRealPlay are shared by
 * onItemClick, hide() and the dismiss listener to decide who sends message 21.
 */
package com.garmevan.channel.activity.popupWindow;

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
import com.garmevan.common.G;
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

import java.util.List;
import java.util.Map;

import util.DataCenter;

import vfm.views.R;

/**
 * 通道的listPopowindow
 */
public class ChannelPopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;
    private Activity _activity;
    /**
     * Created with the field, so it uses the Looper of the thread that constructs this popup.
     */
    private MyHandler _hander = new MyHandler();
    ListView _devs;
    TreeNode _root;
    TreeCtrlAdapter _treeAdapter;
    int _devCheck = -2;
    /**
     * The last tapped node and its row; the device branch of onItemClick reads these rather than
     * its parameters.
     */
    TreeNode _curNode = null;
    int _postion = 0;
    /**
     * Set true only when the last accepted channel went to one of the five activity screens; the
     * two fragment branches leave it false.
     */
    private boolean sendMessageToRealPlay = false;
    /**
     * Counts channel selections. The dismiss listener sends message 21 only once this is above 1,
     * that is, from the second selection on; hide() sends it before that.
     */
    private int Tag = 0;

    /**
     * Kept between calls so UpdateDevList can fall back to the last list; case 33 in MyHandler
     * uses its own locals and never changes these.
     */
    OrgBean orgBean;
    List<DeviceBean> devices;

    public ChannelPopupWindow(final Activity activity, final int width , int height ) {
        _activity = activity;
        // The key is this layout's id, the same kind of key the APP.SendMessage calls below use
        // for the playback screens.
        APP.RegHandler(R.layout.popup_window_channel, _hander);
        View view = activity.getLayoutInflater().inflate(R.layout.popup_window_channel, null, false);
        // Half the given width and nine tenths of the height: for example, 1080 by 1920 gives 540
        // by 1728.
        popupWindow = new PopupWindow(view,width/2, height*9/10);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        APP.RegHandler(R.layout.popup_window_channel, _hander);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
        // Runs on every dismissal, including a touch outside, which never passes through hide().
        // Its Tag test is the opposite of the one in hide(), so for a given count only one of the
        // two can send.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss()
            {
                if (Tag >1 && isForeground(_activity, RealPlayActivity.class.getName())&& sendMessageToRealPlay) {
                    APP.SendMessage(R.layout.activity_real_play, 21, 0);
                }
            }
        });
        // Any touch on the content closes the popup; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return false;
            }
        });

        _devs = (ListView) view.findViewById(R.id.chn_list_devs);

        _root = new TreeNode(null, VFMAndroidUtils.getStringById(activity, R.string.devList), R.drawable.dvrs, null, 0 , 0);
        Log.d("_root", _root.toString());
        _treeAdapter = new TreeCtrlAdapter(activity, _root, 0);
        _devs.setAdapter(_treeAdapter);
        // Row taps go to onItemClick, which handles the root, device and channel levels.
        _devs.setOnItemClickListener(this);

    }

    /**
     * Rebuilds the device tree only for View.VISIBLE and returns 0 whatever the argument.
     */
    public int setVisibility(int visibility) {
        int nRet = 0;

        if (nRet == 0 && visibility == View.VISIBLE) {
            UpdateDevList();
        }

        return nRet;
    }
    public boolean isShow(){
        return popupWindow.isShowing();
    }
    /**
     * Clearing first means an early return below leaves only the root, with no device nodes.
     */
    public void UpdateDevList() {
        _root.clearChildren();

         //直连下的
            orgBean = DataCenter.instance().getOrgBean();

            if(orgBean !=null){
                devices = orgBean.getDevices();
                Log.e("DevTree", "UpdateDevList: " + devices.size());
            }

        // 没有数据时，再尝试获取
        if(orgBean ==null){
            // Up to ten reads with no delay between them. If one succeeds, the tree is built from
            // its devices. If none does, devices keeps the list from an earlier call and
            // the tree is rebuilt from it.
            for (int i = 0; i < 10; ++i) {
                orgBean =  DataCenter.instance().getOrgBean();
                if (null != orgBean) {
                    devices = orgBean.getDevices();
                    break;
                }
            }
        }
        try {
            // Returns with only the root left when devices is still null or empty.
            if(devices==null || devices.size() <= 0){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                for (DeviceBean deviceBean : devices) {

                    // Type id 2 uses the plain device icons and every other id the NVR ones;
                    // status 1 picks the connected variant, so type 2 with status 0 shows
                    // device_disconnected. isOnline and MyHandler case 1 read and write these same
                    // icon ids.
                    if (deviceBean.getTypeid()==2) {
                        new TreeNode(_root, deviceBean.getTitle(), deviceBean.getStatus() == 1 ? R.drawable.device_connected : R.drawable.device_disconnected,
                                deviceBean);
                    }else{
                        new TreeNode(_root,  deviceBean.getTitle(), deviceBean.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr, deviceBean);
                    }
                }

            // The same adapter call a tap on row 0 makes, applied once the device nodes exist.
            _treeAdapter.OnListItemClick(0);
        } catch (Exception e) {
            Log.v("exception","updateTreeException");
        }


    }
    @Override
    public void onItemClick(final AdapterView<?> arg0, View v, final int position, long arg3) {
        //listitem 在这里 选中
        final TreeNode node = _treeAdapter.getItem(position);
        _curNode = node;
        _postion = position;
        // Level 0 is the root, 1 a device and 2 a channel; deeper levels are ignored.
        int level = node.getLevel();

         if (level == 0) {// 根节点
            if (node.getChildren() == null) {
                UpdateDevList();
            } else {
                _treeAdapter.OnListItemClick(position);
            }
        } else if (level == 1) {// 设备节点
                // Channel nodes are built on the first tap only, all with the chn_disconnect icon;
                // later taps just pass the row to the adapter.
                if (node.getChildren() == null) {
                    DeviceBean deviceBean = (DeviceBean) node.getValue();
                    for(ChannelBean channel :deviceBean.getChannels()){
                        new TreeNode(_curNode, channel.getTitle(), R.drawable.chn_disconnect, channel, 0, 0);
                    }
                    _treeAdapter.OnListItemClick(_postion);
                } else {
                    _treeAdapter.OnListItemClick(_postion);
                }
        } else if (level == 2) {// 通道节点
                final ChannelBean channelBean = (ChannelBean) node.getValue();

                // An offline device's channel is refused with a toast.
                if (!isOnline(channelBean,node)) {
                    return;
                }
                Log.e("channelBean cameraid:", channelBean.toString());
                Log.e("DevTree", "onItemClick:channelbean " + channelBean.toString());

                // The play map's keys are not used; only its values are compared by cameraid,
                // skipping null entries. If channel A is already a value, tapping A again shows
                // the toast and leaves the popup open with Tag unchanged.
                Map<Integer, ChannelBean> playChanMap = RuntimeDataCenter.instance().getRunTimePalyMap();
                Log.d("PlayMap", "playChanMap:"+ playChanMap.toString());
                // 该通道已在播放时只提示
                for(Map.Entry<Integer,ChannelBean> channelMap: playChanMap.entrySet()){
                    if ( channelMap.getValue()!=null && channelMap.getValue().getCameraid().equals(channelBean.getCameraid())){
                        Toast.makeText(_activity, R.string.HaveOpenVoid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Cleared before routing so a channel that reaches no screen cannot reuse an
                // earlier true value. The screens are tried in this order and only the first one
                // on top gets message 4.
                sendMessageToRealPlay = false;
                if (isForeground(_activity, RealPlayActivity.class.getName())) {
                    sendMessageToRealPlay = true;
                    APP.SendMessage(R.layout.activity_real_play, 4, channelBean);
                }else  if (isForeground(_activity, OneScreenActivity.class.getName())) {
                    sendMessageToRealPlay = true;
                    APP.SendMessage(R.layout.activity_one_screen, 4, channelBean);
                } else if (isForeground(_activity, NineScreenActivity.class.getName())) {
                    sendMessageToRealPlay = true;
                    APP.SendMessage(R.layout.activity_nine_screen, 4, channelBean);
                } else if (isForeground(_activity, SixteenScreenActivity.class.getName())) {
                    sendMessageToRealPlay = true;
                    APP.SendMessage(R.layout.activity_sixteen_screen, 4, channelBean);
                } else if (isForeground(_activity, FirstTimeRealPlayActivity.class.getName())) {
                    sendMessageToRealPlay = true;
                    APP.SendMessage(R.layout.activity_first_time_real_play, 4, channelBean);
                } else if (isForeground(_activity, Nine1stFragment.class.getName())) {
                    APP.SendMessage(R.layout.fragment_nine_main, 4, channelBean);
                } else if (isForeground(_activity, Nine2ndFragment.class.getName())) {
                    APP.SendMessage(R.layout.fragment_nine_sec, 4, channelBean);
                }
                // Hidden before Tag is raised, so hide() sees the count of earlier accepted
                // selections: 0 on the first, 1 on the second. If no screen matched, the popup
                // still hides and Tag still grows.
                hide();
                Tag = Tag+1;
    }
    }
    /**
     * Expects node's parent to be a device node. Shows a toast and returns false when it is offline.
     */
    public boolean isOnline(ChannelBean c,TreeNode node) {
        TreeNode parentNode= node.getParent();
        // Online state is read from the parent's icon, not the DeviceBean, so an icon changed by
        // MyHandler case 1 takes effect here without a rebuild.
        if (parentNode.getIcon() == R.drawable.device_disconnected || parentNode.getIcon() == R.drawable.device_disconnected_nvr) {
            Toast.makeText(_activity, R.string.noline, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    public void show(final View _this, int left, int top) {
        popupWindow.showAtLocation(_this, Gravity.NO_GRAVITY, left, top);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // The tree is rebuilt on every show. When devices exist, UpdateDevList already calls
        // OnListItemClick(0), so row 0 gets that call twice in a row.
        UpdateDevList();
        if( popupWindow.isShowing()) {
            _treeAdapter.OnListItemClick(0);
        }
    }

    /**
     * Message 21 goes to the real-play screen only when the last selection was sent to a screen
     * and RealPlayActivity is on top; once Tag exceeds 1 the dismiss listener sends it instead.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if(Tag <= 1 && isForeground(_activity, RealPlayActivity.class.getName())&& sendMessageToRealPlay) {
                APP.SendMessage(R.layout.activity_real_play, 21, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {// 设备状态变化
                    // Only the first device node with a matching id has its icon swapped, using
                    // the same type and status rules as UpdateDevList. The list is redrawn
                    // whenever the root has a child list, even when no id matches.
                    CUDeviceStatusNotify proxySelectDevicesStatus = (CUDeviceStatusNotify) msg.obj;

                    TreeNode root = _treeAdapter.getRoot();
                    if (root != null) {
                        List<TreeNode> devNodes = root.getChildren();
                        if(devNodes != null) {
                            for (TreeNode devNode : devNodes) {
                                DeviceBean deviceBean = (DeviceBean) devNode.getValue();
                                if (!deviceBean.getId().equals(proxySelectDevicesStatus.getId())) {
                                    continue;
                                }
                                if (deviceBean.getTypeid() ==2) {
                                    devNode.setIcon(proxySelectDevicesStatus.getStatus() == 1 ? R.drawable.device_connected : R.drawable.device_disconnected);
                                } else {
                                    devNode.setIcon(proxySelectDevicesStatus.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr);
                                }
                                break;
                            }
                            _treeAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
                }

                // Reads OrgBean without retries. A null org lands in the catch with the tree left as
                // it was, a null device list lands there with the tree already cleared, and an empty
                // list returns without redrawing.
                case 33: {// 刷新设备列表
                    try {
                        OrgBean orgBean = DataCenter.instance().getOrgBean();
                        List<DeviceBean> devices = orgBean.getDevices();
                        _root.clearChildren();

                        if (devices.size() <= 0) {
                            return;
                        }
                            for (DeviceBean deviceBean : devices) {
                                if (deviceBean.getTypeid()==2) {
                                    new TreeNode(_root, deviceBean.getTitle(),
                                            deviceBean.getStatus() == 1 ? R.drawable.device_connected: R.drawable.device_disconnected,
                                            deviceBean);
                                }else{
                                    new TreeNode(_root,  deviceBean.getTitle(),deviceBean.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr, deviceBean);

                                }
                            }

                        // Row 0 gets the adapter call both before and after notifyDataSetChanged;
                        // only the first is wrapped in its own catch, and a failure in the rest
                        // falls to the outer one.
                        try {
                            _treeAdapter.OnListItemClick(0);
                        } catch (Exception e) {
                            Log.v("exception","updateTreeException");
                        }

                            _treeAdapter.notifyDataSetChanged();

                            _treeAdapter.OnListItemClick(0);
                        break;
                    } catch (Exception e) {
                        Log.v("exception","updateTreeException");
                        break;
                    }
                }
                // Only redraws from the nodes already in the tree; no data is read.
                case G.MSG_UPDATE_DEVLIST:{
                    _treeAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;

            }
        }
    }
    /**
     * @param context
     * @param className 判断相应的Activity处于栈顶
     * @return
     */
    private boolean isForeground(Context context, String className) {
        // Same check as in ChannelDevicePopupWindow: false for a null context or an empty name,
        // otherwise a match against the top activity of the most recent task only.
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

}
