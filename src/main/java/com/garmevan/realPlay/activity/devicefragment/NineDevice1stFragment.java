/*
 * Hosts nine live-video windows in a three-by-three grid and routes taps, toolbar buttons and
 * device-connect messages to the window that is currently selected. The nine RealPlayFragment
 * objects live in the static array NineDeviceActivity.nrealPlayFragmentsdev, and their title views
 * live in NineScreenActivity.nrealPlayFragmentTitles; both are shared with the activities, and the
 * array outlives any one instance of this fragment. A message with what 4 carries a ChannelBean,
 * which is recorded in RuntimeDataCenter's play map under a window index. A saved login for its IP
 * is then read, and a background task starts playback in that window. The resume path replays
 * every window that has a map entry, but it runs only after initFragment has put the nine players
 * in place.
 */
package com.garmevan.realPlay.activity.devicefragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.NineScreenActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealPlayFragment;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.google.gson.Gson;
import com.platform.media.RealplayController;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.util.Map;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

/**
 * Tracks which window is selected, and that choice drives every toolbar button. The selection is
 * also mirrored into the static NineScreenActivity.ninenumid and G.WINDOW_NUM so other screens can
 * read it.
 */
public class NineDevice1stFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pop-up list of channels to play; it is shown from the channel-list button, or by a second
     * tap on an idle window that is already selected.
     */
    private ChannelDevicePop _chnList; //选择通道
    /**
     * Index from 0 to 8 of the selected window. It is reset to 0 on every resume, and the close,
     * sound and stream buttons act on this window.
     */
    private int _mainSelectRealPlayFragmentId;
    private ImageButton _mainAndSubStream, _playSound;
    private MyDeviceScreenPopupWindow popupWindow;
    private VFMDialogActivity myDialog;
    View view;
    ChannelBean channelBean;
    int width, height;
    String ip, user;
    UserBean userBean;
    Long idPlay;
    int i;
    /**
     * Index from 0 to 8 of the window last tapped. The double-tap handler and message 4 read it as
     * well as onClick.
     */
    private int windowNum; //打开通道
    /**
     * Receives the loading-dialog and device-connect messages once it is registered in
     * onFragmentVisibleChange.
     */
    private MyHandler _handler = new MyHandler();

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The handler is registered only when the fragment becomes visible, keyed by the
        // nine-device layout id. Messages posted under that key therefore reach this fragment's
        // handler.
        if (isVisible) {
            APP.RegHandler(R.layout.activity_nine_device, _handler);
        }
    }

    /**
     * Inflates the layout and reads the screen size in pixels, which sizes both pop-ups. It then
     * builds the nine players before wiring clicks and touches to their containers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_nine_device_one, container, false);
        loginService = new LoginService();
        //获取显示尺寸
        DisplayMetrics metric = new DisplayMetrics();
        // Screen width and height are needed here because the window pop-up and the channel list
        // are both sized from them.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; //px
        height = metric.heightPixels; //px
        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200, 9);
        // initFragment sets fragmentIsReady, so a tryResumeVideo call that came in before this
        // point is honoured here through isNeedPlay.
        initFragment();
        // 小对话框
        myDialog = new VFMDialogActivity(getActivity(), R.style.dialog);
        initView(view);
        // Both branches build a fresh channel list, so a list left over from an earlier view is
        // always replaced.
        if (_chnList == null) {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        } else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }
        return view;
    }

    /**
     * Counter read by getDevId; it starts at 1 and goes up by one on each call.
     */
    int sum = 1;

    @Override
    public void onResume() {
        // Each resume puts the selection back on window 0, whatever window was selected before the
        // pause.
        _mainSelectRealPlayFragmentId = 0;
        i++;
        super.onResume();
    }

    /**
     * Replays all windows that have a play-map entry. If the child players are not yet committed,
     * it only sets isNeedPlay, and initFragment runs the replay later.
     */
    public void tryResumeVideo() {
        if (fragmentIsReady) {
            loginDeviceRecover(null);
        } else {
            isNeedPlay = true;
        }
    }

    /**
     * Stops every window that is playing and resets its title to the "add device" text. The loop
     * checks for null and for isAdded, so windows that were never attached are skipped.
     */
    public void tryPauseVideo() {
        for (int i = 0; i < 9; i++) {
            if (NineDeviceActivity.nrealPlayFragmentsdev != null && NineDeviceActivity.nrealPlayFragmentsdev[i] != null && NineDeviceActivity.nrealPlayFragmentsdev[i].isAdded()) {
                if (NineDeviceActivity.nrealPlayFragmentsdev[i].IsPlayVideo()) {
                    NineDeviceActivity.nrealPlayFragmentsdev[i].realStop();
                    NineScreenActivity.nrealPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
                    // onDetach here only hides the screen pop-up, and it runs once for each window
                    // that was stopped.
                    onDetach();
                }
            }
        }
        // The channel list is hidden as well so that it does not stay open over stopped windows.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    /**
     * Detects double taps on the nine window containers; the touch listeners set in initView feed
     * it every touch event.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return super.onSingleTapConfirmed(e);
                }

                // On a double tap, the screen switches to the single-window activity and passes on
                // the window in windowNum with that window's ChannelBean from the play map. The
                // extras page 2 and index 1 go with it, and this activity is finished.
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Intent intent = new Intent();
                    // windowNum is the window last set by onClick, so the channel handed on is the
                    // one stored under that index, or null if none was stored.
                    RuntimeDataCenter.instance().setWinId(windowNum);
                    RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));
                    intent.putExtra("page", 2);
                    intent.putExtra("index", 1);
                    intent.setClass(getContext(), OneScreenDeviceActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });

    //发起登陆设备请求
    private Long loginDevice(final UserBean userBean) {
        // A play task starts only when a saved login was found and parsed into a non-null bean;
        // otherwise nothing happens.
        if (userBean != null) {
            new NineDevice1stFragment.DialogAskTask().execute(userBean);
        }
        return idPlay;
    }

    //发起登录恢复设备请求
    private Long loginDeviceRecover(final UserBean userBean) {
        // The task ignores its argument and replays from the play map, so passing null, as both
        // callers do, is accepted.
        new ResumeVideoAsyncTask().execute(userBean);
        return idPlay;
    }

    //    获取摄像头id
    private Long getDevId() {
        String string = null;
        // Increments sum and turns it into a Long by way of a string; for example, sum 1 becomes
        // 2, the string "2", and 2L.
        sum++;
        string = sum + "".trim();

        Long id = Long.valueOf(string);
        return id;
    }

    /**
     * Hides the screen pop-up along with the detach so that it is not left showing over a screen
     * that has gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != popupWindow) {
            popupWindow.hidePopupWindow();
        }
    }

    // 按当前选中窗口的码流和声音状态更新按钮图标
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        // Icons change only for the selected window, so calls for other windows do nothing. The
        // stream icon shows main or sub, and the speaker icon shows whether audio is on.
        if (realPlayFragment != null && realPlayFragment.isAdded()) {
            if (_mainSelectRealPlayFragmentId == windNumb) {
                Drawable drawable, drawable1;
                if (realPlayFragment.IsPlayMainStream()) {
                    drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                    _mainAndSubStream.setImageDrawable(drawable);
                } else {
                    drawable1 = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                    _mainAndSubStream.setImageDrawable(drawable1);
                }
                if (realPlayFragment.IsAudio()) {
                    drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                    _playSound.setImageDrawable(drawable);
                } else {
                    drawable1 = getResources().getDrawable(R.drawable.paly_sound_0);
                    _playSound.setImageDrawable(drawable1);
                }
            }
        }
    }

    /**
     * Binds the nine shared title views to this layout and sets this fragment as the click
     * listener for the toolbar and the nine windows. It also forwards raw touches on each window
     * to the gesture detector.
     */
    private void initView(View view) {
        NineScreenActivity.nrealPlayFragmentTitles[0] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle1);
        NineScreenActivity.nrealPlayFragmentTitles[1] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle2);
        NineScreenActivity.nrealPlayFragmentTitles[2] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle3);
        NineScreenActivity.nrealPlayFragmentTitles[3] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle4);
        NineScreenActivity.nrealPlayFragmentTitles[4] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle5);
        NineScreenActivity.nrealPlayFragmentTitles[5] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle6);
        NineScreenActivity.nrealPlayFragmentTitles[6] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle7);
        NineScreenActivity.nrealPlayFragmentTitles[7] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle8);
        NineScreenActivity.nrealPlayFragmentTitles[8] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle9);
        _mainAndSubStream = (ImageButton) view.findViewById(R.id.ninemainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.ninepalySound);
        // The first five ids are toolbar buttons and the last nine are the window containers,
        // which are all sent to onClick.
        int[] lsnID = {R.id.ninecloseVideo1, R.id.nineoneScreen, R.id.ninechannelList,
                R.id.ninepalySound, R.id.ninemainAndSubStream,
                R.id.ninerealPlayFragmentone, R.id.ninerealPlayFragmenttwo, R.id.ninerealPlayFragmentthr, R.id.ninerealPlayFragmentfour, R.id.ninerealPlayFragmentfive,
                R.id.ninerealPlayFragmentsix, R.id.ninerealPlayFragmentseven, R.id.ninerealPlayFragmenteight, R.id.ninerealPlayFragmentnine
        };
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
        // The same nine window containers also get touch listeners, so one tap can reach both
        // onTouch and onClick.
        int[] frgID = {R.id.ninerealPlayFragmentone, R.id.ninerealPlayFragmenttwo, R.id.ninerealPlayFragmentthr, R.id.ninerealPlayFragmentfour, R.id.ninerealPlayFragmentfive,
                R.id.ninerealPlayFragmentsix, R.id.ninerealPlayFragmentseven, R.id.ninerealPlayFragmenteight, R.id.ninerealPlayFragmentnine
        };
        for (int i = 0; i < frgID.length; i++) {
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    //在集成Fragment中使用Fragment，先由集成的Fragment拿到 FragmentManager，然后开启 FragmentTransaction。
    public void initFragment() {
        // Child fragments are managed by getChildFragmentManager because the nine players are
        // nested inside this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A player is created only when its slot is empty. Players kept in the static array from
        // an earlier screen are reused with their playback state, and each one is built with its
        // own index from 0 to 8.
        if (NineDeviceActivity.nrealPlayFragmentsdev[0] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[0] = new RealPlayFragment(getActivity(), 0);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[1] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[1] = new RealPlayFragment(getActivity(), 1);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[2] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[2] = new RealPlayFragment(getActivity(), 2);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[3] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[3] = new RealPlayFragment(getActivity(), 3);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[4] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[4] = new RealPlayFragment(getActivity(), 4);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[5] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[5] = new RealPlayFragment(getActivity(), 5);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[6] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[6] = new RealPlayFragment(getActivity(), 6);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[7] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[7] = new RealPlayFragment(getActivity(), 7);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[8] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[8] = new RealPlayFragment(getActivity(), 8);
        }

        // replace puts player n into the nth container, so array index and container order must
        // stay aligned for the clicks in onClick to match.
        transaction.replace(R.id.ninerealPlayFragmentone, NineDeviceActivity.nrealPlayFragmentsdev[0]);
        transaction.replace(R.id.ninerealPlayFragmenttwo, NineDeviceActivity.nrealPlayFragmentsdev[1]);
        transaction.replace(R.id.ninerealPlayFragmentthr, NineDeviceActivity.nrealPlayFragmentsdev[2]);
        transaction.replace(R.id.ninerealPlayFragmentfour, NineDeviceActivity.nrealPlayFragmentsdev[3]);
        transaction.replace(R.id.ninerealPlayFragmentfive, NineDeviceActivity.nrealPlayFragmentsdev[4]);
        transaction.replace(R.id.ninerealPlayFragmentsix, NineDeviceActivity.nrealPlayFragmentsdev[5]);
        transaction.replace(R.id.ninerealPlayFragmentseven, NineDeviceActivity.nrealPlayFragmentsdev[6]);
        transaction.replace(R.id.ninerealPlayFragmenteight, NineDeviceActivity.nrealPlayFragmentsdev[7]);
        transaction.replace(R.id.ninerealPlayFragmentnine, NineDeviceActivity.nrealPlayFragmentsdev[8]);
        // commit only schedules the transaction, which runs later on the main thread.
        transaction.commit();
        // Tells tryResumeVideo that the players exist; a resume that was requested earlier and
        // held in isNeedPlay is run here once and then cleared.
        fragmentIsReady = true;
        if (isNeedPlay) {
            loginDeviceRecover(null);
            isNeedPlay = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Window taps pick a window and toggle the channel list; the toolbar buttons close, go
        // single-screen, open the list, toggle sound or switch stream on the selected window.
        switch (v.getId()) {

            case R.id.ninerealPlayFragmentone: // 窗口1
            case R.id.ninerealPlayFragmenttwo:
            case R.id.ninerealPlayFragmentthr:
            case R.id.ninerealPlayFragmentfour:
            case R.id.ninerealPlayFragmentfive:
            case R.id.ninerealPlayFragmentsix:
            case R.id.ninerealPlayFragmentseven:
            case R.id.ninerealPlayFragmenteight:
            case R.id.ninerealPlayFragmentnine:
                // Maps the tapped container to its index; for example, the fifth container gives
                // windowNum 4 and ninenumid 4.
                switch (v.getId()) {
                    case R.id.ninerealPlayFragmentone:
                        windowNum = 0;
                        NineScreenActivity.ninenumid = 0;
                        break;
                    case R.id.ninerealPlayFragmenttwo:
                        windowNum = 1; //第二个窗口
                        NineScreenActivity.ninenumid = 1;
                        break;
                    case R.id.ninerealPlayFragmentthr:
                        windowNum = 2; //第三个窗口
                        NineScreenActivity.ninenumid = 2;
                        break;
                    case R.id.ninerealPlayFragmentfour:
                        windowNum = 3;
                        NineScreenActivity.ninenumid = 3;
                        break;
                    case R.id.ninerealPlayFragmentfive:
                        windowNum = 4;
                        NineScreenActivity.ninenumid = 4;
                        break;
                    case R.id.ninerealPlayFragmentsix:
                        windowNum = 5;
                        NineScreenActivity.ninenumid = 5;
                        break;
                    case R.id.ninerealPlayFragmentseven:
                        windowNum = 6;
                        NineScreenActivity.ninenumid = 6;
                        break;
                    case R.id.ninerealPlayFragmenteight:
                        windowNum = 7;
                        NineScreenActivity.ninenumid = 7;
                        break;
                    case R.id.ninerealPlayFragmentnine:
                        windowNum = 8;
                        NineScreenActivity.ninenumid = 8;
                        break;
                    default:
                        break;
                }
                // Clears the highlight of the window that ninenumid points at, while a value of 60
                // clears the window held in _mainSelectRealPlayFragmentId instead.
                if (NineScreenActivity.ninenumid != 60)
                {
                    NineDeviceActivity.nrealPlayFragmentsdev[NineScreenActivity.ninenumid].SetSelected(false);
                } else {
                    NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].SetSelected(false);
                }

                // Each block below highlights the tapped window and clears the other eight, so
                // exactly one window shows as selected.
                if (windowNum == 0) {
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 1) {
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 2) {
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 3) {
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 4) {
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 5) {
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 6) {
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 7) {
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(false);
                }
                if (windowNum == 8) {
                    NineDeviceActivity.nrealPlayFragmentsdev[8].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[1].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[2].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[0].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[4].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[5].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[6].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[7].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[3].SetSelected(false);
                }
                Log.e("Jorun", "onClick:windowNum " + windowNum);
                Log.e("Jorun", "onClick:windowNum " +
                        NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo());
                // 该窗口未播放视频
                if (!NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo()) {
                    // Only a second tap on an idle window that is already selected opens the
                    // channel list. For example, with window 0 selected, tapping idle window 4
                    // selects it, and tapping window 4 again opens the list.
                    if (_mainSelectRealPlayFragmentId == windowNum)//当打开窗口是刚点开的窗范围内则弹出通道列表
                    {
                        _chnList.show(getView(), 0, 0);
                    }
                }

                // 切换窗口。变换窗口停止音频播放 关闭语音对讲
                if (_mainSelectRealPlayFragmentId != windowNum) {
                    // On a window change, audio and talk are stopped on all nine windows so that
                    // only the new window can be heard.
                    for (int i = 0; i < 9; i++) {
                        NineDeviceActivity.nrealPlayFragmentsdev[i].realPlayStopAudio();
                        NineDeviceActivity.nrealPlayFragmentsdev[i].realyPlayStopTalk();
                    }
                    // Audio comes back on the new window only if it is playing and its voice-map
                    // entry is 1, so a missing entry leaves it muted.
                    if (NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo()) {
                        Integer voiceType = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voiceType != null && voiceType == 1) {
                            NineDeviceActivity.nrealPlayFragmentsdev[windowNum].realPlayStartAudio();
                        }
                    }
                }
                // The selection is saved after the comparison above, since that check needs the
                // previous value to tell whether the window changed.
                _mainSelectRealPlayFragmentId = windowNum;
                G.WINDOW_NUM = windowNum;
                updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[windowNum], windowNum);
                break;
            case R.id.ninecloseVideo1:
                Log.e("Jorun", "onClick: " + _mainSelectRealPlayFragmentId);
                // Stops the selected window. A result of 0 removes its play-map entry and resets
                // its title, so a later resume does not replay it; any other result leaves both as
                // they were.
                int res = NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_mainSelectRealPlayFragmentId);
                    NineScreenActivity.nrealPlayFragmentTitles[_mainSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.nineoneScreen: // 单窗口
                // The RuntimeDataCenter hand-off happens on a worker thread, and the pop-up is
                // then shown through handler because views must be touched on the main thread.
                new Thread() {
                    public void run() {
                        super.run();
                        // ninenumid is used unless it holds 60, in which case the selected-window
                        // index is used instead. The ChannelBean is looked up the same way.
                        if (NineScreenActivity.ninenumid != 60) {
                            RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_mainSelectRealPlayFragmentId);
                        }
                        //回显监控源列表
                        if (NineScreenActivity.ninenumid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(NineScreenActivity.ninenumid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainSelectRealPlayFragmentId));
                        }
                        // The message asks the handler to show the screen pop-up once the window
                        // id and channel have been set.
                        handler.sendEmptyMessage(0x15d);
                    }
                }.start();

                break;
            // Refreshes the device list before showing it, so the pop-up reflects the current
            // devices.
            case R.id.ninechannelList:
                _chnList.UpdateDevList();
                _chnList.show(getView(), 0, 0);
                break;

            case R.id.ninepalySound: // 点击喇叭，开关声音
                // Does nothing unless the selected window is playing. If its audio is on, it is
                // turned off; if not, every other window's audio is stopped first, so at most one
                // window is heard.
                if (NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].IsAudio()) {
                        res = NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            // The voice map keeps the choice for each window: 0 is off and 1 is
                            // on. It is written only when the stop or start call returns 0.
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 0);
                        }
                    } else {
                        for (int i = 0; i < 9; i++) {
                            if (NineDeviceActivity.nrealPlayFragmentsdev[i].IsPlayVideo() && NineDeviceActivity.nrealPlayFragmentsdev[i].IsAudio()) {
                                NineDeviceActivity.nrealPlayFragmentsdev[i].realPlayStopAudio();
                            }
                        }
                        res = NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 1);
                        }
                    }
                    updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
                }
                break;

            case R.id.ninemainAndSubStream: //主码流和子码流切换
                // Stream switching is allowed only when G.allowSwitchStream is set; when G.ISPLAT
                // is 1, only the icons are refreshed.
                if (G.allowSwitchStream) {
                    if (G.ISPLAT == 1) {
                        if (NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                            updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
                        }
                    } else {
                        // Otherwise the selected window is switched between main and sub stream,
                        // using its play-map channel and the shared video strategy, and then the
                        // icons are refreshed.
                        if (NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainSelectRealPlayFragmentId);
                            NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice(channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the fragment; it handles the single-screen pop-up message 0x15d.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x15d:
                    // The pop-up is anchored to the close button and offset by the full screen
                    // height.
                    popupWindow.showPopupWindow(view.findViewById(R.id.ninecloseVideo1), 0, height);
                    break;
            }
        }
    };


    private LoginService loginService = null;

    /**
     * Plays the channel from the last message 4 (deviceConnect) into window ninenumid, both taken
     * when the task is created. Any exception returns -2, and the toast reports success only for
     * result 0.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        /**
         * Both values are copied when the task is created, on the handler's thread, so a later tap
         * or message does not change the window or device this task plays.
         */
        private final int winNum = NineScreenActivity.ninenumid;
        private final ChannelBean device = deviceConnect;

        @Override
        protected Integer doInBackground(UserBean... params) {
            // A fresh OrgBean is stored in DataCenter, and the device menu is updated before
            // playback starts.
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(windowNum);
            try {
                channelBean.getCameraid();
                videoBean = new VideoBean();
                OrgBean neworgBean = new OrgBean();

                DataCenter.instance().setOrgBean(neworgBean);//很关键
                VFMService.updateDevice(); //side menu

                // The player for winNum starts the device, and its return code becomes the task
                // result; a null device or any other exception ends up as -2 through the catch.
                return NineDeviceActivity.nrealPlayFragmentsdev[winNum].realPlayDevice(device.getWindownum(), device, G.defaultMulitPlay, device.getIp(), getContext(), winNum);
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached to an activity, it returns without toasting,
            // because getResources would fail on a detached fragment.
            if (getActivity() == null) {
                return;
            }

            if (result == 0) {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.sucdeviceAdd));
            } else {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.faildeviceAdd));
            }

        }


    }

    /**
     * The last ChannelBean received in message 4; each new DialogAskTask copies it when the task
     * is created.
     */
    ChannelBean deviceConnect;
    VideoBean videoBean;

    /**
     * Handles messages sent to this fragment's registered handler key: 17 shows the loading
     * dialog, 18 dismisses it, and 4 connects a device to a window.
     */
    public class MyHandler extends Handler {
        private Map<Integer, UserBean> runDevicePalyMap;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    myDialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    myDialog.dismissDialog();
                    break;
                // Stores the device in the play map and current-channel slot, sets the window
                // title, and looks up a saved login by IP before starting playback.
                case 4:
                    deviceConnect = (ChannelBean) msg.obj;
                    ip = deviceConnect.getIp();//获得IP地址
                    // A ninenumid above 8, such as 60, is not a valid window index, so the last
                    // tapped window is used instead; for example, 60 with windowNum 3 targets
                    // window 3.
                    if (NineScreenActivity.ninenumid > 8) {
                        NineScreenActivity.ninenumid = windowNum;
                    }
                    // The play-map entry is what ResumeVideoAsyncTask and the single-screen
                    // buttons later read back for this window.
                    deviceConnect.setNum(NineScreenActivity.ninenumid);
                    RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    //采用本地缓存播放时使用
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(NineScreenActivity.ninenumid, deviceConnect);
                    SharedPreferences sp = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);
                    // The title is set on windowNum, which matches the stored window except when
                    // ninenumid was already a valid index that differs from windowNum.
                    NineScreenActivity.nrealPlayFragmentTitles[windowNum].setText(deviceConnect.getName() + "_" + deviceConnect.getTitle());
                    // Saved logins are JSON strings in the "device" preferences, keyed by device
                    // IP; an IP with no saved login gives the empty default.
                    user = sp.getString(ip, "");
                    Log.e("Jorun", "onItemClick: saved login " + (user.isEmpty() ? "missing" : "found"));
                    // Parse errors are caught and printed, so a bad saved login means no playback
                    // starts.
                    try {
                        Gson gson = new Gson();
                        userBean = gson.fromJson(user, UserBean.class);

                        //登陆设备调用的业务请求点在这里
                        loginDevice(userBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


    }

    /**
     * 响应onPause onResume动作
     */
    private boolean fragmentIsReady = false;
    /**
     * Set by tryResumeVideo when the players are not yet committed, and cleared by initFragment
     * once it has run the deferred replay.
     */
    private boolean isNeedPlay = false;

    /**
     * 加载播放设备
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {

        private RealplayController realplayController;

        @Override
        protected Integer doInBackground(UserBean... params) {

            // Reads the optional user from the arguments, but the replay below takes each window's
            // channel from the play map.
            boolean tag = (params != null) & (params.length > 0);
            UserBean user = null;
            if (tag) {
                user = params[0];
            }
            int res = -10004;
            // Each of the nine windows is tried on its own, so an exception in one window is
            // printed and the loop moves on to the next.
            for (int i = 0; i < 9; i++) {
                try {
                    ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                    if (channelBean != null) {
                        NineDeviceActivity.nrealPlayFragmentsdev[i].tryPlayDevice(channelBean.getWindownum(), channelBean, G.defaultMulitPlay, channelBean.getIp(), getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread after all windows have been tried, and sets the title of
            // each window that has a play-map entry to name_title.
            for (int i = 0; i < 9; i++) {
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                if (channelBean != null) {
                    NineScreenActivity.nrealPlayFragmentTitles[i].setText(channelBean.getName() + "_" + channelBean.getTitle());
                }
            }
        }


    }


}
