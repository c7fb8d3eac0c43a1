/*
 * Shows a floating toolbar of playback controls at a given position and turns each button tap into
 * a numeric code sent through APP.SendMessage. The constructor inflates the layout, routes every
 * listed view to onClick and builds the PopupWindow. showPopupWindow and hidePopupWindow open and
 * close it, and isShow reports whether it is on screen. updateButtonStatic repaints four buttons
 * from a RealPlayFragment's current state, so it has to be called again whenever that state may
 * have changed. A touch that reaches the background, the Back key, or a tap on the root all
 * dismiss the window.
 */
package com.garmevan.realPlay.activity.popupWindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.garmevan.common.APP;
import com.garmevan.realPlay.activity.RealPlayFragment;

import vfm.views.R;

public class OneScreenPopupWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Activity _activity;

    private ImageButton _palySound;
    private ImageButton _mainAndSubStream;
    private ImageButton _realPlayRecord;
    private ImageButton _realPlayTalk;

    public OneScreenPopupWindow(Activity activity, int width, int height) {
        _activity = activity;

        View view = activity.getLayoutInflater().inflate(R.layout.popup_window_one_screen, null, false);
        // The root is registered as well, so a tap on it reaches onClick, falls to the default
        // case and hides the window.
        int[] lsnID = {R.id.root,
                R.id.returnBack,
                R.id.mainAndSubStream, R.id.palySound, R.id.realPlayTalk, R.id.realPlayCutPic, R.id.realPlayRecord};
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
        popupWindow = new PopupWindow(view, width, height);

        // The window is focusable and outside-touchable (set below), so a touch outside it
        // dismisses it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // These are kept as fields so updateButtonStatic can swap their icons; the cut-picture
        // button has no state icon and is only wired for clicks.
        _palySound = (ImageButton) view.findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) view.findViewById(R.id.mainAndSubStream);
        _realPlayRecord = (ImageButton) view.findViewById(R.id.realPlayRecord);
        _realPlayTalk = (ImageButton) view.findViewById(R.id.realPlayTalk);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 设置ani
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);

        // 控件的监听事件

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Runs only for touches that reach the root view itself; returning false leaves
                // the event unconsumed.
                hidePopupWindow();
                return false;
            }
        });

        // Without focus in touch mode the root never receives key events, and the Back listener
        // below would not fire.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both the down and the up event of Back; the second
                // hidePopupWindow call does nothing because it checks isShowing first.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePopupWindow();
                }
                return false;
            }
        });
    }

    public void showPopupWindow(View parentView, int x, int y) {

        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        // 设置焦点可以获取
        popupWindow.setFocusable(true);
        // 设置点击非窗口区域关闭窗口
        popupWindow.setOutsideTouchable(true);
        // Applies the focus and outside-touch flags set just above to the window that is already
        // on screen.
        popupWindow.update();
        if (popupWindow.isShowing()) {
        }
    }

    public void hidePopupWindow() {
        // The null and isShowing checks make repeated calls, such as Back followed by a touch,
        // dismiss only once.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view with no command, such as the root. For example, tapping realPlayRecord
        // gives 6, which is sent with the layout id and 22, and the popup stays open.
        int res=-1;
        switch (v.getId()) {
        case R.id.mainAndSubStream:
            res=2;
            break;
        case R.id.palySound:
            res=3;
            break;
        case R.id.realPlayTalk:
            res=4;
            break;
        case R.id.realPlayCutPic:
            res=5;
            break;
        case R.id.realPlayRecord:
            res=6;
            break;
        case R.id.returnBack:
            res=1;
            break;
        default:
            break;
        }
        if(res==-1){
            hidePopupWindow();
        }else{
            APP.SendMessage(R.layout.activity_one_screen_heigth, 22, res);
        }
    }
    
    public void updateButtonStatic(RealPlayFragment realPlayFragment){
        // If the fragment is not attached, the icons keep what they showed before. Each of the
        // four states picks one of two drawables, so calling this again on an unchanged fragment
        // gives the same icons.
        if (realPlayFragment.isAdded()) {
            if (realPlayFragment.IsPlayMainStream()) {
                Drawable smain = _activity.getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(smain);
            } else {
                Drawable ssub = _activity.getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(ssub);
            }
            if (realPlayFragment.IsAudio()) {
                Drawable spalySound1 = _activity.getResources().getDrawable(R.drawable.paly_sound_1);
                _palySound.setImageDrawable(spalySound1);
            } else {
                Drawable spalySound0 = _activity.getResources().getDrawable(R.drawable.paly_sound_0);
                _palySound.setImageDrawable(spalySound0);
            }
            if (realPlayFragment.IsRecordVideo()) {
                Drawable srecord1 = _activity.getResources().getDrawable(R.drawable.real_play_record_1);
                _realPlayRecord.setImageDrawable(srecord1);
            } else {
                Drawable srecord0 = _activity.getResources().getDrawable(R.drawable.real_play_record_0);
                _realPlayRecord.setImageDrawable(srecord0);
            }
            if (realPlayFragment.IsTalk()) {
                Drawable stalking1 = _activity.getResources().getDrawable(R.drawable.talking_1);
                _realPlayTalk.setImageDrawable(stalking1);
            } else {
                Drawable stalking0 = _activity.getResources().getDrawable(R.drawable.talking_0);
                _realPlayTalk.setImageDrawable(stalking0);
            }
        }
    }
}
