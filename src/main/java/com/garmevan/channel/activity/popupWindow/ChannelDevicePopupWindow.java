/*
 * Builds a side popup that lists a device tree. The constructor inflates the channel popup layout,
 * sizes the window from the given screen dimensions and binds a tree adapter over a single root
 * node to its list. show places the window at an absolute offset and hide dismisses it, and any
 * touch on the popup's content also hides it. No item listener is attached to the list, and both
 * click callbacks have empty bodies.
 */
package com.garmevan.channel.activity.popupWindow;

import Basic.View.TreeCtrlAdapter;
import Basic.View.TreeNode;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garmevan.common.VFMAndroidUtils;

import java.util.List;

import vfm.views.R;

public class ChannelDevicePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ImageView addDevice;

    ListView _devs;
    TreeNode _root;
    TreeCtrlAdapter _treeAdapter;

    private PopupWindow popupWindow;
    private View view;
    private Activity _activity;

    public ChannelDevicePopupWindow() {

    }

    public ChannelDevicePopupWindow(final Activity activity, final int width, int height) {
        _activity = activity;

        view = activity.getLayoutInflater().inflate(R.layout.popup_window_channel, null, false);

        // Half the width and nine tenths of the height: 1080 by 1920 gives 540 by 1728, and since
        // the multiply comes first, a height of 1001 gives 9009/10 = 900.
        popupWindow = new PopupWindow(view, width / 2, height * 9 / 10);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);

        // Returning false leaves the touch unconsumed, so it still reaches other handlers after
        // the window is hidden.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return false;
            }
        });


        _devs = (ListView) view.findViewById(R.id.chn_list_devs);
        RelativeLayout headView = (RelativeLayout) View.inflate(_activity, R.layout.popup_window_head, null);

        // A null parent makes this node the top of the tree; the label is read from the devList
        // string.
        _root = new TreeNode(null, VFMAndroidUtils.getStringById(activity, R.string.devList), R.drawable.dvrs, null, R.drawable.ex_icon, R.drawable.fo_icon);
        _treeAdapter = new TreeCtrlAdapter(activity, _root, 0);
        _devs.setAdapter(_treeAdapter);

    }


    /*
    添加设备列表
     */
    private void showAddDeviceList() {
        View contentView = View.inflate(_activity, R.layout.device_popup_windom, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);

        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // NO_GRAVITY with 0,0 puts the popup at the top-left of the window that holds _devs.
        popupWindow.showAtLocation(_devs, Gravity.NO_GRAVITY, 0, 0);


    }

    public void show(final View _this, int left, int top) {

        popupWindow.showAtLocation(_this, Gravity.NO_GRAVITY, left, top);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update() is what applies the focus and outside-touch settings to a window already on
        // screen.
        popupWindow.update();
    }

    public void hide() {
        // Does nothing when the window was never built or is already gone, so it can be called
        // repeatedly.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View getHead() {
        return addDevice;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * @param context
     * @param className 判断相应的Activity处于栈顶
     * @return
     */
    private boolean isForeground(Context context, String className) {
        // Answers false for a null context or an empty name without asking the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched and only its top activity is compared; className
        // must be fully qualified, as Class.getName() returns it.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
