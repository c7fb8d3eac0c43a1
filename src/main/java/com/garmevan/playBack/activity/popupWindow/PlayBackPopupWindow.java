/*
 * Shows a popup control bar for playback and turns its button taps and seek-bar releases into
 * APP.SendMessage calls. The Activity constructor inflates the layout and registers this object as
 * click listener on nine views and as the seek bar's change listener. It also wires any touch on
 * the root and the back key to dismiss the window. Button taps become codes 1 to 7 sent with 22,
 * and a released seek bar sends its position with 28. updateButtonStatic reads a
 * BackPlayFragment's local and network state and swaps each icon between its _1 and _0 drawable.
 */
package com.garmevan.playBack.activity.popupWindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.garmevan.common.APP;
import com.garmevan.playBack.activity.BackPlayFragment;

import vfm.views.R;

public class PlayBackPopupWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private PopupWindow popupWindow;
    private Activity _activity;
    private ImageButton _playBackBack;
    private ImageButton _realPlayStopOrGo;
    private ImageButton _playBackAgo;
    private ImageButton _palySound;
    private ImageButton _realPlayRecord;
    private SeekBar playStep;

    /**
     * Leaves every field null. isShow and hidePopupWindow still work because they check
     * popupWindow for null, but the other methods need the Activity constructor.
     */
    public PlayBackPopupWindow() {

    }

    public PlayBackPopupWindow(Activity activity, int width, int height) {
        _activity = activity;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_play_back_popup_window, null, false);
        // R.id.root and R.id.seekBar also get this click listener. Their ids are not cases in
        // onClick, so a click on them falls to -1 and only dismisses the window.
        int[] lsnID = {R.id.root, R.id.playBackActBack, R.id.realPlayStopOrGo, R.id.playBackActAgo, R.id.realPlayCutPic,
                R.id.realPlayTalk, R.id.realPlayRecord, R.id.seekBar, R.id.Backreturn};

        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
        // The popup wraps the inflated view at the caller's width and height. The flags set below
        // apply to this window.
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        playStep = (SeekBar) view.findViewById(R.id.seekBar);
        playStep.setOnSeekBarChangeListener(this);
        _playBackBack = (ImageButton) view.findViewById(R.id.playBackActBack);
        _realPlayStopOrGo = (ImageButton) view.findViewById(R.id.realPlayStopOrGo);
        _playBackAgo = (ImageButton) view.findViewById(R.id.playBackActAgo);
        _palySound = (ImageButton) view.findViewById(R.id.realPlayTalk);
        _realPlayRecord = (ImageButton) view.findViewById(R.id.realPlayRecord);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);//动画
        // Any touch event reaching the root dismisses the window. Returning false leaves the event
        // unconsumed, so the root's own click handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 任意触摸都关闭窗口
                hidePopupWindow();
                return false;
            }

        });
        //设置菜单捕获焦点
        view.setFocusableInTouchMode(true);

        // BACK hides the window. Returning false leaves the key unconsumed, so later key handling
        // still sees it.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePopupWindow();
                }
                return false;
            }
        });
    }

    /**
     * x and y are absolute window coordinates because NO_GRAVITY is used. Focus and outside-touch
     * are set again after showing, and update() applies them to the already visible window.
     */
    public void showPopupWindow(View parentView, int x, int y) {
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        if (popupWindow.isShowing()) {

        }
    }

    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * Maps the tapped id to a code: playBackActBack 1, realPlayStopOrGo 2, playBackActAgo 3,
     * realPlayCutPic 4, realPlayTalk 5, realPlayRecord 6, Backreturn 7. For example, tapping
     * realPlayTalk sends 5.
     */
    @Override
    public void onClick(View view) {
        int functionType = -1;
        switch (view.getId()) {
            case R.id.Backreturn:
                functionType = 7;
                break;
            case R.id.playBackActBack:
                functionType = 1;
                Log.e("PlayBackDebug", "onClick: 111");
                break;
            case R.id.realPlayStopOrGo:
                functionType = 2;
                break;
            case R.id.playBackActAgo:
                functionType = 3;
                Log.e("PlayBackDebug", "onClick: 好使不回放");
                break;
            case R.id.realPlayCutPic:
                functionType = 4;
                break;
            case R.id.realPlayTalk:
                functionType = 5;
                break;
            case R.id.realPlayRecord:
                functionType = 6;
                break;
            default:
                functionType = -1;
        }
        if (functionType == -1) {
            hidePopupWindow();
            return;
        }
        Log.e("PlayBackDebug", "onClick: " + functionType);
        // The window stays open after sending; only an unmapped id closes it.
        APP.SendMessage(R.layout.activity_play_back_height, 22, functionType);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        System.out.println(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        System.out.println(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int  pos = playStep.getProgress();
        APP.SendMessage(R.layout.activity_play_back_height, 28, pos);
    }

    /**
     * Moving the bar in code calls onProgressChanged with fromUser false. It does not call
     * onStopTrackingTouch, so no seek message is sent.
     */
    public void setBarProgress(int time) {
        playStep.setProgress(time);
    }

    /**
     * Each of the five buttons shows its _1 drawable when either the network or the local state is
     * active, else its _0 drawable. Back lights on speed -1 and forward on speed 1. For example,
     * IsSpeedLocal -1 and IsNetSpeedBack 0 give back _1 and forward _0.
     */
    public void updateButtonStatic(BackPlayFragment backPlayFragment) {
        if (backPlayFragment.IsSpeedLocal() == -1 || backPlayFragment.IsNetSpeedBack() == -1) {
            Drawable drawableBackLight = _activity.getResources().getDrawable(R.drawable.play_back_back_1);
            _playBackBack.setImageDrawable(drawableBackLight);
        } else {
            Drawable drawableBackray = _activity.getResources().getDrawable(R.drawable.play_back_back_0);
            _playBackBack.setImageDrawable(drawableBackray);
        }
        if (backPlayFragment.IsSpeedLocal() == 1 || backPlayFragment.IsNetSpeedBack() == 1) {
            Drawable drawableNextLight = _activity.getResources().getDrawable(R.drawable.play_back_ago_1);
            _playBackAgo.setImageDrawable(drawableNextLight);
        } else {
            Drawable drawableNextray = _activity.getResources().getDrawable(R.drawable.play_back_ago_0);
            _playBackAgo.setImageDrawable(drawableNextray);
        }
        if (backPlayFragment.IsNetPauseBack() || backPlayFragment.IsPauseLocal()) {
            Drawable drawableStopLight = _activity.getResources().getDrawable(R.drawable.stop_video_back_1);
            _realPlayStopOrGo.setImageDrawable(drawableStopLight);
        } else {
            Drawable drawableStopray = _activity.getResources().getDrawable(R.drawable.stop_video_back_0);
            _realPlayStopOrGo.setImageDrawable(drawableStopray);
        }
        if (backPlayFragment.IsNetAudioBack() || backPlayFragment.IsAudioLocal()) {
            Drawable drawableTalkLight = _activity.getResources().getDrawable(R.drawable.paly_sound_1);
            _palySound.setImageDrawable(drawableTalkLight);
        } else {
            Drawable drawableTalkray = _activity.getResources().getDrawable(R.drawable.paly_sound_0);
            _palySound.setImageDrawable(drawableTalkray);
        }
        if (backPlayFragment.IsNetRecordBack() || backPlayFragment.IsRecordLocal()) {
            Drawable drawableRecordLight = _activity.getResources().getDrawable(R.drawable.real_play_record_1);
            _realPlayRecord.setImageDrawable(drawableRecordLight);
        } else {
            Drawable drawableRecordray = _activity.getResources().getDrawable(R.drawable.real_play_record_0);
            _realPlayRecord.setImageDrawable(drawableRecordray);
        }
    }
}
