/*
 * Shows an inner PopupWindow with two action buttons and a cancel button for one object. show
 * stores the object and, for source 1, treats it as a ServerBean and titles the popup with its
 * name. button1 and button2 post codes 31 and 30 with that object to the handler registered under
 * activity_server, and the popup closes after every choice. Although the class extends
 * PopupWindow, what appears on screen is the separate popupWindow it builds in the constructor.
 */
package com.garmevan.servers.activity.popupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.servers.model.ServerBean;

import vfm.views.R;

public class OperationServerPopupWindow extends PopupWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView _textView;
    private Button _button1;
    private Button _button2;
    private Button _cancel;
    private Activity _activity;
    /**
     * Object from the last show call, sent back unchanged with the chosen action.
     */
    private Object _object;
    private int _source;

    public OperationServerPopupWindow(Activity activity, int width, int height, int source) {
        _activity = activity;
        _source = source;
        View view = activity.getLayoutInflater().inflate(R.layout.popup_window_operation_back, null, false);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        _textView = (TextView) view.findViewById(R.id.textView);
        _button1 = (Button) view.findViewById(R.id.button1);
        _button2 = (Button) view.findViewById(R.id.button2);
        _cancel = (Button)view.findViewById(R.id.cancel);
        // Any other source keeps the button labels from the layout.
        if (_source == 1) {
            _button1.setText(R.string.Edit);
            _button2.setText(R.string.delete);
        }
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case KeyEvent.KEYCODE_BACK:
            case R.id.root:
            case R.id.cancel:
                this.hide();
                break;
            // edit the selected server
            case R.id.button1:
                APP.SendMessage(R.layout.activity_server, 31, _object);
                hide();
                break;
            // delete the selected server
            case R.id.button2:
                APP.SendMessage(R.layout.activity_server, 30, _object);
                hide();
                break;
        }
    }

    public void show(View parentView, Object obj) {
        _object = obj;
        if (_source == 1) {
            // With source 1 the object must be a ServerBean, or this cast fails.
            ServerBean serverBean = (ServerBean) obj;
            _textView.setText(serverBean.getServerName());
        }
        // Placed at the parent's top-left corner with the width and height given to the
        // constructor.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.update();
        if(popupWindow.isShowing()){
        }
    }

    public void hide() {
        // Dismisses only a showing popup, so repeated calls have no further effect.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
