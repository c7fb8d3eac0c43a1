/*
 * Runs a four-window live video grid on the device connection screen. onCreateView puts four
 * RealPlayFragment slots from the static RealplayDeviceConnectActivity.realPlayFragmentsdev array
 * into four containers and binds this layout's four title views into the static
 * RealPlayActivity.realPlayFragmentTitles array. Tapping a slot selects it, and the close, sound,
 * stream and one-screen buttons then act on the selected slot. A message with what 4 on _handler
 * carries a ChannelBean. The handler stores it in RuntimeDataCenter's play map, keyed by slot
 * index, and starts DialogAskTask to play it. ResumeAsyncTask later replays every slot that still
 * has an entry in that map, so the play map and the voice map are the state shared by all these
 * paths.
 */
package com.garmevan.realPlay.activity.devicefragment;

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
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealPlayFragment;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.google.gson.Gson;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.util.Map;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

/**
 * Receives clicks for the nine buttons and containers bound in initView, and relies on
 * BaseFragment to call onFragmentVisibleChange.
 */
public class FourDevice1stFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index 0 to 3 of the slot that the sound and stream buttons act on. onResume resets it to 0,
     * and a slot click sets it as its last step.
     */
    private int _mainSelectRealPlayFragmentId;
    private ImageButton _mainAndSubStream;
    private ImageButton _playSound;
    private ChannelDevicePop _chnList;
    /**
     * Slot last picked by a click. The close button, the one-screen button, double tap and message
     * 4 all use it, and DialogAskTask copies it when the task is created.
     */
    private int windowNum;
    private MyDeviceScreenPopupWindow popupWindow;
    private VFMDialogActivity myDialog;
    int i;
    /**
     * Static, so any class can read the last measured display size; they are rewritten on every
     * onCreateView.
     */
    public static int screenW;
    public static int screenH;
    /**
     * Full display height in pixels, used as the vertical offset when the screen popup opens.
     */
    int height;
    View view;
    String ip;
    Long idPlay;
    /**
     * Last channel delivered by message 4. DialogAskTask takes its own copy when it is built.
     */
    ChannelBean deviceConnect;
    String user;
    UserBean userBean;
    VideoBean videoBean;
    private LoginService loginService=null;
    int sum =1;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Registers _handler with APP under the device connect layout id each time the page
        // becomes visible; MyHandler acts on what values 4, 17 and 18.
        if (isVisible) {
            APP.RegHandler(R.layout.activity_realplay_device_connect, _handler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_four_devicefirst,
                container, false);
        DisplayMetrics metric = new DisplayMetrics();
        // Metrics are read once per view creation, and the width and height size both popups.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        screenW = metric.widthPixels;//屏幕宽度
        screenH = metric.heightPixels;//屏幕高度
        // The screen popup spans the full display width and is 200 pixels tall.
        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200,4);
        loginService = new LoginService();
        // Builds or reuses the four slot fragments before the title views and buttons are bound.
        initFragment();
        myDialog = new VFMDialogActivity(getContext(), R.style.dialog);
        initView(view);
        // The channel popup is rebuilt on every onCreateView whether or not one already exists, so
        // it always uses the current display size.
        if (_chnList == null) {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        } else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Resets only the index and does not change any fragment's SetSelected state, so the
        // highlighted slot and the selected index can differ after a resume.
        _mainSelectRealPlayFragmentId = 0;
        i++;
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the popup and stops playback in all slots once the fragment leaves its activity.
        if (popupWindow != null && popupWindow.isShow()) {
            popupWindow.hidePopupWindow();
        }
        tryPauseVideo();
    }

    // 尝试暂停视频
    public void tryPauseVideo() {
        // Handles each of the four slots on its own. A slot is skipped unless its fragment exists,
        // is added and is playing. Stopped slots get the add-device prompt as their title. Play
        // map entries are left in place, so ResumeAsyncTask can replay those channels later.
        for (int i = 0; i < 4; i++) {
            if (RealplayDeviceConnectActivity.realPlayFragmentsdev != null
                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[i] != null
                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[i].isAdded()) {
                if (RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsPlayVideo()) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realStop();//暂停
                    if(RealPlayActivity.realPlayFragmentTitles != null
                            && RealPlayActivity.realPlayFragmentTitles[i]!=null){
                        RealPlayActivity.realPlayFragmentTitles[i]
                                .setText(getResources().getString(R.string.onclickAddDevice));}
                    if (popupWindow != null && popupWindow.isShow()) {
                        popupWindow.hidePopupWindow();
                    }
                }
               }
        }
        // The channel list is hidden even if no slot was playing.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    //尝试重试登录
    public void tryResumeVideo() {
            // Passes null because ResumeAsyncTask takes the channels to replay from the play map,
            // not from its parameter.
            loginDeviceRecover(null);
    }
    //登录设备，在当前窗口播放
    private Long loginDevice(UserBean userBean) {
        // The task runs asynchronously, so this returns before playback starts. Success or failure
        // is reported only by the toast in onPostExecute.
        new DialogAskTask().execute(userBean);
        return this.idPlay;
    }

    //尝试重试登录
    private Long loginDeviceRecover(UserBean userBean) {
        // Also asynchronous: it returns before any slot is replayed.
        new ResumeAsyncTask().execute(userBean);
        return this.idPlay;
    }
    private Long getDevId(){
        sum++;
        String s= sum +"".trim();
        Long id=Long.valueOf(s);
        return id;
    }


    // 动态的更新button主辅码流和声音
    private void updateButtonStatic(final RealPlayFragment realPlayFragment, int windNumb) {
        // Changes the icons only when the given slot is attached and is the selected one. For
        // example, a call for slot 2 while slot 0 is selected leaves both buttons unchanged.
        if (realPlayFragment.isAdded()) {
            if (_mainSelectRealPlayFragmentId == windNumb) {
                // 判断是否是主码流
                if (realPlayFragment.IsPlayMainStream()) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.main_and_sub_stream_main);
                    _mainAndSubStream.setImageDrawable(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.main_and_sub_stream_sub);
                    _mainAndSubStream.setImageDrawable(drawable);
                }
                // 判断是否是打开声音的
                if (realPlayFragment.IsAudio()) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.paly_sound_1);
                    _playSound.setImageDrawable(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.paly_sound_0);
                    _playSound.setImageDrawable(drawable);
                }
            }
        }
    }

    private void initView(View view) {
        // The title array is static and shared. Entries 0 to 3 now point at this layout's views,
        // so any code that sets titles by index writes into this grid.
        RealPlayActivity.realPlayFragmentTitles[0] = (TextView) view
                .findViewById(R.id.fourMainrealPlayFragmentTitle1);
        RealPlayActivity.realPlayFragmentTitles[1] = (TextView) view
                .findViewById(R.id.fourMainrealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[2] = (TextView) view
                .findViewById(R.id.fourMainrealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[3] = (TextView) view
                .findViewById(R.id.fourMainrealPlayFragmentTitle4);

        _mainAndSubStream = (ImageButton) view
                .findViewById(R.id.mainmainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.mainpalySound);

        // All nine views share this fragment as listener, and onClick tells them apart by view id.
        int meb[] = {
                R.id.fourmaincloseVideo,
                R.id.fourmainoneScreen,
                R.id.fourmainchannelList,
                R.id.mainpalySound, R.id.mainmainAndSubStream,
                R.id.fourMainPlayFragmentone,
                R.id.fourMainPlayFragmenttwo,
                R.id.fourMainPlayFragmentthree,
                R.id.fourMainPlayFragmentfour};
        for (int i = 0; i < meb.length; i++) {
            view.findViewById(meb[i]).setOnClickListener(this);
        }
        int[] frgID = {R.id.fourMainPlayFragmentone, R.id.fourMainPlayFragmenttwo,
                R.id.fourMainPlayFragmentthree, R.id.fourMainPlayFragmentfour};
        for (int i = 0; i < frgID.length; i++) {
            // The four slot containers also pass touches to gestureDetector for double tap. When
            // onTouch returns true, that event is consumed and the container's own click handling
            // does not receive it.
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }
    /**
     * Created while the fragment instance is constructed.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Opens the one-screen view for windowNum as set by the latest slot click, not by
            // checking which container was touched. The slot's entry from the play map is stored
            // as the current channel first.
            Intent intent = new Intent();
            RuntimeDataCenter.instance().setWinId(windowNum);
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));
            intent.putExtra("page", 1);
            intent.putExtra("index", 1);
            intent.setClass(getContext(), OneScreenDeviceActivity.class);
            startActivity(intent);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

    });

    private void initFragment() {
        // Slots are created only when their array entry is null. Because the array is static, the
        // same fragments, with their playback state, are put back into the containers when this
        // fragment is rebuilt.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[0] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[0] = new RealPlayFragment(getActivity(), 0);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[1] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[1] = new RealPlayFragment(getActivity(), 1);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[2] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[2] = new RealPlayFragment(getActivity(), 2);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[3] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[3] = new RealPlayFragment(getActivity(), 3);
        }

        // replace swaps whatever sits in each container for its slot fragment, and one commit
        // applies all four.
        transaction.replace(R.id.fourMainPlayFragmentone, RealplayDeviceConnectActivity.realPlayFragmentsdev[0]);
        transaction.replace(R.id.fourMainPlayFragmenttwo, RealplayDeviceConnectActivity.realPlayFragmentsdev[1]);
        transaction.replace(R.id.fourMainPlayFragmentthree, RealplayDeviceConnectActivity.realPlayFragmentsdev[2]);
        transaction.replace(R.id.fourMainPlayFragmentfour, RealplayDeviceConnectActivity.realPlayFragmentsdev[3]);
        transaction.commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fourMainPlayFragmentone:
            case R.id.fourMainPlayFragmenttwo:
            case R.id.fourMainPlayFragmentthree:
            case R.id.fourMainPlayFragmentfour: {
                // Maps the tapped container id to slot 0 to 3 and mirrors that index into the
                // static numid.
                switch (v.getId()) {
                    case R.id.fourMainPlayFragmentone:
                        windowNum = 0;
                        RealplayDeviceConnectActivity.numid = 0;
                        break;
                    case R.id.fourMainPlayFragmenttwo:
                        windowNum = 1;
                        RealplayDeviceConnectActivity.numid = 1;
                        break;
                    case R.id.fourMainPlayFragmentthree:
                        windowNum = 2;
                        RealplayDeviceConnectActivity.numid = 2;
                        break;
                    case R.id.fourMainPlayFragmentfour:
                        windowNum = 3;
                        RealplayDeviceConnectActivity.numid = 3;
                        break;
                    default:
                        break;
                }
                if (RealplayDeviceConnectActivity.numid != 60) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[RealplayDeviceConnectActivity.numid].SetSelected(false);
                } else {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId].SetSelected(false);
                }
                // Exactly one of these blocks runs, marking the tapped slot selected and the other
                // three not. For example, tapping the third container sets windowNum 2, so slot 2
                // is highlighted and slots 0, 1 and 3 are cleared.
                if (windowNum == 0) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[0].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[1].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[2].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[3].SetSelected(false);
                }
                if (windowNum == 1) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[1].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[0].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[2].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[3].SetSelected(false);
                }
                if (windowNum == 2) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[2].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[1].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[0].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[3].SetSelected(false);
                }
                if (windowNum == 3) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[3].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[1].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[2].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[0].SetSelected(false);
                }
                Log.e("Lihuan", "onClick:windowNum "+windowNum);
                Log.e("Lihuan", "onClick:windowNum "+RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo() );
                // Compares with the previous selection. The first tap on an empty slot only
                // selects it, and a second tap on the same empty slot opens the channel list.
                if (!RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo() && _mainSelectRealPlayFragmentId == windowNum) {
                    _chnList.show(getView(),0,0);
                    Log.e("Lihuan", "onClick:isplay "+RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo() );
                }
                // Switching slots silences audio and talk in all four slots. Audio is then
                // restarted on the new slot only if it is playing and the voice map holds 1 for
                // it, a value written by the sound button.
                if (_mainSelectRealPlayFragmentId != windowNum) {
                    for (int i = 0; i < 4; i++) {
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realyPlayStopTalk();
                    }
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo()) {
                        Integer i = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (i != null && i == 1) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].realPlayStartAudio();
                        }
                    }
                }
                // Updated only after the comparisons above, which need the previous selection.
                // G.WINDOW_NUM copies it for code outside this fragment.
                _mainSelectRealPlayFragmentId = windowNum;
                G.WINDOW_NUM = windowNum;
                updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum],
                        windowNum);
            }
            break;

            case R.id.fourmaincloseVideo:
                Log.e("Lihuan", "onClick:winportfour " + _mainSelectRealPlayFragmentId);
                // This stops the slot at windowNum and clears the title at the same index. The
                // play-map entry is removed only when realStop returns 0, so after a failed stop
                // the channel stays and is replayed by the recovery task.
                int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].realStop();// 关闭视频
                // Targets windowNum, while the sound and stream buttons use
                // _mainSelectRealPlayFragmentId. The two differ after onResume resets the latter
                // to 0.
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(windowNum);
                    RealPlayActivity.realPlayFragmentTitles[windowNum]
                            .setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.fourmainoneScreen:
                // The lookup runs on a worker thread. Message 349 then goes to handler, which
                // opens the popup on the thread that built this fragment, because views must be
                // changed on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The window id comes from numid unless numid equals 60; in that case the
                        // selected index is used.
                        if (RealplayDeviceConnectActivity.numid != 60) {
                            RuntimeDataCenter.instance().setWinId(RealplayDeviceConnectActivity.numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_mainSelectRealPlayFragmentId);
                        }
                        RuntimeDataCenter.instance().setChannelBean(
                                RuntimeDataCenter.instance().getRunTimePalyMap()
                                        .get(windowNum));
                        Log.e("Lihuan", "run:chan "+String.valueOf(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum)));
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            case R.id.fourmainchannelList://更新连接设备
                // When IsPlat is 0 the device list is refreshed before it is shown; otherwise the
                // popup shows what it already holds.
                if(ChangePlatformActivity.IsPlat==0){
                    _chnList.UpdateDevList();
                }
                _chnList.show(getView(),0,0);
                break;
            case R.id.mainpalySound: {//开关声音
                Log.e("Lihuan", "onClick: ????");
                // Does nothing unless the selected slot is playing. Turning sound off writes 0 to
                // the voice map only when the stop call returns 0.
                if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                        .IsPlayVideo()) {
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                            .IsAudio()) {
                        int ret = RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                .realPlayStopAudio();
                        if (ret == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap()
                                    .put(_mainSelectRealPlayFragmentId, 0);
                        }
                    } else {
                        // Before sound is turned on here, every slot that is playing with audio is
                        // silenced. A return of 0 from the start call writes 1 for the selected
                        // slot, which the slot-switching branch reads.
                        for (int i = 0; i < 4; i++) {
                            if (RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsPlayVideo()
                                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsAudio()) {
                                RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                            }
                        }
                        int ret= RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                .realPlayStartAudio();
                        Log.e("Lihuan", "onClick:doaudiores "+ret );
                        Log.e("Lihuan", "onClick:audiomainselect "+_mainSelectRealPlayFragmentId );
                        if (ret == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap()
                                    .put(_mainSelectRealPlayFragmentId, 1);
                        }
                    }
                    updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId],
                            _mainSelectRealPlayFragmentId);
                }

            }
            break;
            case R.id.mainmainAndSubStream:
                // Stream switching is gated by the global flag. G.ISPLAT 1 takes the platform
                // call. Any other value takes the device call, which also needs the slot's channel
                // from the play map.
                if (G.allowSwitchStream) {
                    if(G.ISPLAT==1) {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                .IsPlayVideo()) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                    .realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(
                                    RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId],
                                    _mainSelectRealPlayFragmentId);
                        }
                    }else{//设备登录
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                .IsPlayVideo()) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                                    .get(_mainSelectRealPlayFragmentId);
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId]
                                    .realPlayMainOrAuxiliaryStreamDevice(channelBean,RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(
                                    RealplayDeviceConnectActivity.realPlayFragmentsdev[_mainSelectRealPlayFragmentId],
                                    _mainSelectRealPlayFragmentId);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the channel and dialog messages registered with APP in onFragmentVisibleChange.
     */
    private MyHandler _handler = new MyHandler();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 349:
                    // Anchors the screen popup at the close button and offsets it by the full
                    // display height.
                    popupWindow.showPopupWindow(view.findViewById(R.id.fourmaincloseVideo), 0, height);
                    break;
                default:
                    break;
            }
        }
    };

    public class MyHandler extends Handler {

        private Map<Integer, ChannelBean> runTimePalyMap;
        private Map<Integer, UserBean> runDevicePalyMap;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    // msg.obj must be a ChannelBean. It is tagged with the current slot and stored
                    // in the play map before login. As a result, ResumeAsyncTask will replay it
                    // even if this first playback fails.
                    deviceConnect= (ChannelBean) msg.obj;
                    ip= deviceConnect.getIp();
                    deviceConnect.setNum(windowNum);
                    Log.e("Lihuan", "handleMessage:getname "+deviceConnect.getName());
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    RuntimeDataCenter.instance().getRunTimePalyMap()
                            .put(windowNum, deviceConnect);
                    // Credentials are kept as JSON in the "device" preferences under the channel's
                    // IP. If Gson throws while parsing them, the exception is logged and
                    // loginDevice is not called.
                    SharedPreferences sp = getActivity().getSharedPreferences("device", 0);
                    user=sp.getString(ip,"");

                    RealPlayActivity.realPlayFragmentTitles[windowNum]
                            .setText(deviceConnect.getName()+"_"+ deviceConnect.getTitle());
                    Log.e("Lihuan", "onItemClick: "+user );
                    try {
                        Gson gson = new Gson();
                        userBean=gson.fromJson(user,UserBean.class);
                        //登录
                        loginDevice(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    // Messages 17 and 18 show and dismiss the loading dialog.
                    myDialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    myDialog.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }
    //登录设备并在当前窗口播放
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        /**
         * Copied when the task is built, so slot taps or another message 4 during the background
         * work cannot redirect this playback.
         */
        private final int winNum = windowNum;
        private final ChannelBean device = deviceConnect;
        /**
         * Plays the picked channel (deviceConnect) in the slot at windowNum, both taken when the
         * task is created. Before that it
         * installs a new OrgBean in DataCenter and calls VFMService.updateDevice. If any step
         * throws, -10004 is returned.
         */
        @Override
        protected Integer doInBackground(UserBean... params) {
            // Stays -10004 whenever any step before or during realPlayDevice throws.
            int ret = -10004;
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(winNum);
            try {
                videoBean = new VideoBean();
                OrgBean neworgBean = new OrgBean();
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                ret = RealplayDeviceConnectActivity.realPlayFragmentsdev[winNum].realPlayDevice(
                        device.getWindownum(), device,
                        G.defaultMulitPlay, device.getIp(),
                        getContext(),winNum);
                } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
            }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The task can finish after the fragment has left its activity; showing a toast needs
            // the context and resources.
            if (getActivity() == null) {
                return;
            }
            // Only 0 counts as success. Any other value, including -10004 from an exception, shows
            // the failure toast.
            if (result == 0) {
                ToastUtil.showToast(getContext().getApplicationContext(),
                        getResources().getString(R.string.sucdeviceAdd));
            } else {
                ToastUtil.showToast(getContext().getApplicationContext(),
                        getResources().getString(R.string.faildeviceAdd));
            }
        }
    }

    //刷新播放，重新连接
    class ResumeAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(UserBean... params) {
            // Only an exception changes the return value, to -2. The results of tryPlayDevice are
            // not checked, and onPostExecute does not read the value either way.
            int ret = -10004;
            boolean isParamVerified = params != null & params.length > 0;
            if(isParamVerified) {
                UserBean userBean = params[0];
            }
            try {
                // Checks slots 0 to 3 in order and replays each one that has a play map entry,
                // including slots stopped by tryPauseVideo.
                for (int i = 0; i < 4; i++) {
                    ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                            .get(i);
                    if(channelBean != null) {
                        Log.e("Lihuan", "doInBackground:recoverchannelbean "+i+channelBean.toString() );
                        //该窗口有channel数据，说明该窗口有正在播放的设备
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].tryPlayDevice(
                                channelBean.getWindownum(), channelBean,
                                G.defaultMulitPlay,
                                channelBean.getIp(), getContext());
                    }
                }
                } catch (Exception e) {
                   // One try wraps the whole loop, so an exception in one slot skips every slot
                   // after it.
                   e.printStackTrace();
                ret = -2;
                }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread and restores the name_title labels that tryPauseVideo
            // replaced with the add-device prompt. It does this for each slot that has a play map
            // entry, whether or not its replay succeeded.
            for (int i = 0; i < 4; i++) {
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                        .get(i);
                if(channelBean!=null){
                    Log.e("Joker", "onPostExecute:playname " + channelBean.getName()+" channelId : "+channelBean.getId());
                    RealPlayActivity.realPlayFragmentTitles[i]
                            .setText(channelBean.getName()+"_"+ channelBean.getTitle());
                }
            }
        }
    }

}
