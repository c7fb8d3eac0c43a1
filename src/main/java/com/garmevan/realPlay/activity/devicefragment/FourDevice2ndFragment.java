/*
 * Drives the second page of a four-window live-view grid, where windows 4 to 7 are slots in the
 * shared static array realPlayFragmentsdev and in RealPlayActivity.realPlayFragmentTitles.
 * onCreateView places a RealPlayFragment in each slot and wires taps, double taps and toolbar
 * buttons. onClick keeps _secSelectRealPlayFragmentId and windowNum on the tapped window, and the
 * sound, stream, close and menu buttons then act on that selection. A channel picked from the
 * device list arrives as message 4 in MyHandler, which records it in RuntimeDataCenter's play map
 * under windowNum and starts DialogAskTask to play it off the main thread. tryPauseVideo stops
 * windows 4 to 7 but keeps the play map, so tryResumeVideo can later replay the same channels
 * through ResumeVideoAsyncTask.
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
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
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

import static com.garmevan.realPlay.activity.RealplayDeviceConnectActivity.numid;
import static com.garmevan.realPlay.activity.RealplayDeviceConnectActivity.realPlayFragmentsdev;

/**
 * A simple {@link Fragment} subclass.
 */
public class FourDevice2ndFragment extends BaseFragment implements View.OnClickListener {

    //视频的开闭音频的方向键按钮
    private MyDeviceScreenPopupWindow popupWindow;//视频的开闭音频的方向键按钮
    /**
     * Shown by the channel-list button and by a second tap on an empty selected window; a new one
     * is built on every onCreateView with the screen size.
     */
    private ChannelDevicePop _chnList;//设备列表
    /**
     * Its icon shows whether the selected window plays the main or the sub stream, and
     * _playSound's icon shows whether its audio is on; both are set only by updateButtonStatic.
     */
    private ImageButton _secAndSubStream;//主子码流切换
    private ImageButton _playSound;//开启、关闭声音

    /**
     * 当前选中的画面id
     */
    private int _secSelectRealPlayFragmentId;


    View view;//整个view
    /**
     * Window that the next channel-list pick and a double tap target. It holds an index from 4 to
     * 7 and starts at 4, matching the selection that onResume sets.
     */
    private int windowNum = 4;
    private VFMDialogActivity myDialog;
    int i;
    /**
     * Screen height in pixels, saved in onCreateView and used as the vertical offset of the menu
     * popup.
     */
    int height;

    UserBean userBean;
    ChannelBean deviceConnect;
    /**
     * Counter behind getDevId; it is incremented before use, so the first id handed out is 2.
     */
    int sum = 1;
    String user;
    /**
     * Address of the last channel picked; it is also the SharedPreferences key under which that
     * device's user JSON is stored.
     */
    String ip;

    VideoBean videoBean;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the page becomes visible, _handler is registered with APP under the
        // device-connect layout id, so messages sent to that id, such as 17 and 18 from
        // myAsyncTask, reach this page's MyHandler.
        if (isVisible) {
            APP.RegHandler(R.layout.activity_realplay_device_connect, _handler);

        }
    }
    Long idPlay;
    ChannelBean channelBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_four_device_second, container, false);



        // Screen size is measured first because the menu popup and the channel list popup are both
        // sized from it.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）

        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200, 4);

        loginService = new LoginService();



        // initFragment runs before initView attaches the click listeners, so any tap finds a
        // fragment in each of slots 4 to 7.
        initFragment();

        myDialog = new VFMDialogActivity(getActivity(), R.style.dialog);

        initView(view);


        if (_chnList == null) {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        } else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }

        return view;
    }

    @Override
    public void onResume() {
        // The selection goes back to this page's first window (4).
        _secSelectRealPlayFragmentId = 4;
        i++;
        super.onResume();
    }

    private MyHandler _handler = new MyHandler();

    /**
     * Replays every window 4 to 7 still recorded in the play map. Null is passed because
     * ResumeVideoAsyncTask reads its channels from RuntimeDataCenter, not from its argument.
     */
    public void tryResumeVideo() {
        loginDeviceRecover(null);
    }

    /**
     * Stops each window 4 to 7 that is added and playing, and resets its title to the add-device
     * prompt. The play map is left as is, which lets tryResumeVideo replay the same channels; the
     * close button, by contrast, removes the entry.
     */
    public void tryPauseVideo() {
        for (int winIndex = 4; winIndex < 8; winIndex++) {

            if (RealplayDeviceConnectActivity.realPlayFragmentsdev != null) {
                if (RealplayDeviceConnectActivity.realPlayFragmentsdev[winIndex] == null) {

                } else {
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[winIndex].isAdded()) {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[winIndex].IsPlayVideo()) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[winIndex].realStop();
                            if (RealPlayActivity.realPlayFragmentTitles != null && RealPlayActivity.realPlayFragmentTitles[winIndex] != null) {
                                RealPlayActivity.realPlayFragmentTitles[winIndex].setText(getResources().getString(R.string.onclickAddDevice));
                            }
                            onDetach();
                        }
                    }
                }
            }


        }

        // The channel list is hidden too, so a pause never leaves it open over the page.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (popupWindow != null) {

            popupWindow.hidePopupWindow();
        }
    }

    /**
     * Refreshes the stream and sound icons from realPlayFragment, but only when that fragment is
     * added and windNumb is the current selection; otherwise the icons stay unchanged. Example:
     * with window 5 selected, a call for window 6 does nothing.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {

        if (realPlayFragment.isAdded()) {
            if (_secSelectRealPlayFragmentId == windNumb) {
                if (realPlayFragment.IsPlayMainStream()) {
                    Drawable mainStream = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                    _secAndSubStream.setImageDrawable(mainStream);
                } else {
                    Drawable subStream = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                    _secAndSubStream.setImageDrawable(subStream);
                }

                if (realPlayFragment.IsAudio()) {
                    Drawable soundOn = getResources().getDrawable(R.drawable.paly_sound_1);
                    _playSound.setImageDrawable(soundOn);
                } else {
                    Drawable soundOff = getResources().getDrawable(R.drawable.paly_sound_0);
                    _playSound.setImageDrawable(soundOff);
                }
            }
        }
    }


    /**
     * Runs on the thread that created it, so the menu button's worker thread posts 349 here
     * instead of touching the popup itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Opens the video and preset popup anchored at the close-video button, offset by
                // the screen height.
                case 349:
                    // 显示菜单视频开闭 预置点
                    popupWindow.showPopupWindow(view.findViewById(R.id.fourSeccloseVideo), 0, height);

                    break;
                default:
                    break;
            }


        }

        ;
    };

    /**
     * Handles messages sent through APP for the device-connect layout id. Messages 17 and 18 show
     * and hide the loading dialog, and message 4 carries the ChannelBean picked from the channel
     * list.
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
                // 从设备列表选中,想连接
                case 4:
                    // The picked channel is bound to windowNum, the last window tapped. It is
                    // stored as the current window and channel and put in the play map before
                    // login, so ResumeVideoAsyncTask and the menu popup see it even if playback
                    // fails.
                    deviceConnect = (ChannelBean) msg.obj;
                    ip = deviceConnect.getIp();
                    Log.e("RealPlayLog", "handleMessage: onitem2" + deviceConnect.toString());
                    deviceConnect.setNum(windowNum);
                    RuntimeDataCenter.instance().setWinId(windowNum);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(windowNum, deviceConnect);//把连接的设备放到这里面，

                    // 从sp中获取密码
                    SharedPreferences sp = getActivity().getSharedPreferences("device", 0);
                    // The stored value is the device's UserBean as JSON, keyed by IP; a missing
                    // key yields the empty default.
                    user = sp.getString(ip, "");
                    // The title changes before playback starts; a failed play only shows the
                    // failure toast.
                    RealPlayActivity.realPlayFragmentTitles[windowNum].setText(deviceConnect.getName() + "_" + deviceConnect.getTitle());
                    Log.e("RealPlayLog", "onItemClick: " + ip);

                    Gson gson = new Gson();
                    // A parse failure is caught and printed, and in that case no login task
                    // starts.
                    try {

                        userBean = gson.fromJson(user, UserBean.class);
                        loginDevice(userBean);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            }
        }
    }

    /*
    登录设备并播放，记录用户
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {

        /**
         * These are set at construction, on the thread calling loginDevice, from the fields
         * MyHandler has just written.
         */
        private final int taskWindowNum = windowNum;
        private final ChannelBean taskDevice = deviceConnect;
        private final UserBean taskUser = userBean;

        /**
         * The window, device and user are taken when the task is created, so a tap on another
         * window before this runs does not change the target slot.
         */
        @Override
        protected Integer doInBackground(UserBean... params) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(taskWindowNum);
            // 未知错误
            int res = -10004;
            // res keeps -10004 unless realPlayDevice returns. Any exception before or inside that
            // call leaves this value, and onPostExecute then shows the failure toast.
            try {

                channelBean.getCameraid();
                videoBean = new VideoBean();
                OrgBean neworgBean = new OrgBean();//放字典表用的，不会初始化


                // A new, empty OrgBean is installed in DataCenter before the service update.
                DataCenter.instance().setOrgBean(neworgBean);

                VFMService.updateDevice();

                // Plays the captured channel in the captured window slot. Its return value becomes
                // the task result, and onPostExecute treats 0 as success.
                res = realPlayFragmentsdev[taskWindowNum].realPlayDevice(taskDevice.getWindownum(), taskDevice, G.defaultMulitPlay, taskDevice.getIp(), getContext(), taskWindowNum);

                // The user is saved only after realPlayDevice returns, whatever its result; an
                // exception skips this step.
                loginService.addUser(taskUser);


            } catch (Exception e) {
                e.printStackTrace();

            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Returns early if the fragment has left its activity while the task ran, since the
            // toasts below need getActivity().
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
     * Starts DialogAskTask and returns at once. The returned idPlay is the field's current value,
     * not a result of this login.
     */
    private Long loginDevice( UserBean userBean) {
        new DialogAskTask().execute(userBean);
        return idPlay;

    }

    /**
     * Starts the replay task and returns at once, in the same way as loginDevice.
     */
    private Long loginDeviceRecover(UserBean userBean) {
        new ResumeVideoAsyncTask().execute(userBean);
        return idPlay;

    }

    /*
    创建设备id
     */
    private Long getDevId() {
        // Example: with sum at 1, it becomes 2, the text "2" is built, and 2L is returned.
        sum++;
        String idText=sum+"".trim();
        Long id= Long.valueOf(idText);
        return id;



    }

    private LoginService loginService = null;


    /**
     * Plays channels from the play map and reports through message 17 at the start and 18 at the
     * end, which MyHandler turns into showing and hiding the loading dialog. Only a null first
     * argument triggers playback of every mapped window from 0 to 15; a non-null bean just returns
     * 0.
     */
    class myAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {


        @Override
        protected Integer doInBackground(ChannelBean... params) {
            APP.SendMessage(R.layout.activity_realplay_device_connect, 17, 0);
            Integer ret = -1;
            do {
                // With no argument at all, ret stays -1, which onPostExecute shows as an
                // open-video error.
                if (!(params != null & params.length > 0)) {
                    break;
                }
                ChannelBean bean = params[0];

                if (bean == null) {
                    int winIndex = 0;
                    for (winIndex = 0; winIndex < 16; winIndex++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(winIndex);
                        if (channelBean == null)
                            continue;
                        // Every window index that has a map entry must have a fragment in its
                        // slot.
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[winIndex].realPlay(channelBean, RuntimeDataCenter.videoStrategy);
                    }
                }
                ret = 0;
            } while (false);
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_realplay_device_connect, 18, 0);
            //添加完成 tab页 刷新主码或辅码状态
            if (_secSelectRealPlayFragmentId >= 4) {
                updateButtonStatic(realPlayFragmentsdev[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
            }
            switch (result) {
                case -1:
                    Toast.makeText(getActivity(), VFMAndroidUtils.getStringById(getActivity(), R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // On success, each mapped window's title is replaced with the name DataCenter
                    // holds for the channel id, and the selected window's icons are refreshed.
                    for (int winIndex = 0; winIndex < 16; winIndex++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(winIndex);
                        if (channelBean == null)
                            continue;
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                        RealPlayActivity.realPlayFragmentTitles[winIndex].setText(name);
                        if (winIndex == _secSelectRealPlayFragmentId)
                            updateButtonStatic(realPlayFragmentsdev[winIndex], winIndex);
                    }
                    break;
                default:
                    break;
            }
            super.onPostExecute(result);
        }


    }





    /**
     * Replays windows 4 to 7 from the play map through tryPlayDevice. The result is -10004 when
     * the loop finishes and -2 if any call throws, which also skips the remaining windows;
     * onPostExecute does not use it.
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {


        @Override
        protected Integer doInBackground(UserBean... params) {
            if (params != null & params.length > 0) {
                UserBean bean = params[0];
            }
            int res = -10004;
            try {

                for (int winIndex = 4; winIndex < 8; winIndex++) {

                    //获取通道对象
                    ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(winIndex);
                    if (channelBean == null) {

                        continue;
                    }
                    //启动播放视频
                    realPlayFragmentsdev[winIndex].tryPlayDevice(channelBean.getWindownum(), channelBean, G.defaultMulitPlay, channelBean.getIp(), getContext());
                    Log.e("RealPlayLog", "doInBackground:" + res + "--" + winIndex);

                }
            } catch (Exception e) {
                return -2;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Titles are restored from the map for every window that has an entry, whether or not
            // its replay succeeded.
            for (int winIndex = 4; winIndex < 8; winIndex++) {

                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(winIndex);
                if (channelBean == null) {
                    continue;
                } else {
                    RealPlayActivity.realPlayFragmentTitles[winIndex].setText(channelBean.getName() + "_" + channelBean.getTitle());
                }
            }


        }


    }
    /**
     * Puts this page's four title views into slots 4 to 7 of the shared title array, which the
     * tasks, tryPauseVideo, MyHandler and onClick write to.
     */
    private void initView(View view) {
        //四个title
        RealPlayActivity.realPlayFragmentTitles[4] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle1);
        RealPlayActivity.realPlayFragmentTitles[5] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[6] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[7] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle4);

        // 主子码流切换，声音

        _secAndSubStream = (ImageButton) view.findViewById(R.id.fourSecmainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.fourSecpalySound);

        // The four window containers get both a click listener, for selection, and the touch
        // listener below, for double taps.
        int[] lsnID = {
                R.id.fourSeccloseVideo,          //关闭视频
                R.id.fourSeconeScreen,            //显示菜单
                R.id.fourSecchannelList,         //设备列表
                R.id.fourSecpalySound,           //播放声音
                R.id.fourSecmainAndSubStream,    //主码与副码切换
                R.id.fourSecPlayFragmentfive,    //第一个窗口
                R.id.fourSecPlayFragmentsix,     //第二个窗口
                R.id.fourSecPlayFragmentseven,   //第三个窗口
                R.id.fourSecPlayFragmenteight,   //第四个窗口

        };
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }


        int[] frgID = {
                R.id.fourSecPlayFragmentfive,    //第一个窗口
                R.id.fourSecPlayFragmentsix,     //第二个窗口
                R.id.fourSecPlayFragmentseven,   //第三个窗口
                R.id.fourSecPlayFragmenteight,   //第四个窗口


        };
        for (int i = 0; i < frgID.length; i++) {
            // All four windows feed the one shared gestureDetector.
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

    }

    /**
     * A double tap opens the one-screen activity for windowNum, which is the last window selected
     * by a click and not necessarily the window that was double-tapped.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            //跳到单屏界面
            Intent intent = new Intent();
            // The current window and its channel from the play map are stored in RuntimeDataCenter
            // before the activity starts.
            RuntimeDataCenter.instance().setWinId(windowNum);
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));


            intent.putExtra("page", 1);

            intent.putExtra("index", 2);
            intent.setClass(getContext(), OneScreenDeviceActivity.class);
            startActivity(intent);// 启动



            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return super.onDoubleTapEvent(event);
        }


    });


    /**
     * Reuses any RealPlayFragment already in slots 4 to 7 and creates one only for an empty slot,
     * so a window's fragment and its playback state outlive a rebuild of this page. Each slot is
     * then placed into its container with replace and committed.
     */
    private void initFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (realPlayFragmentsdev[4] == null) {
            realPlayFragmentsdev[4] = new RealPlayFragment(getActivity(), 4);
        }
        if (realPlayFragmentsdev[5] == null) {
            realPlayFragmentsdev[5] = new RealPlayFragment(getActivity(), 5);
        }
        if (realPlayFragmentsdev[6] == null) {
            realPlayFragmentsdev[6] = new RealPlayFragment(getActivity(), 6);

        }
        if (realPlayFragmentsdev[7] == null) {
            realPlayFragmentsdev[7] = new RealPlayFragment(getActivity(), 7);

        }

        transaction.replace(R.id.fourSecPlayFragmentfive, realPlayFragmentsdev[4]);
        transaction.replace(R.id.fourSecPlayFragmentsix, realPlayFragmentsdev[5]);
        transaction.replace(R.id.fourSecPlayFragmentseven, realPlayFragmentsdev[6]);
        transaction.replace(R.id.fourSecPlayFragmenteight, realPlayFragmentsdev[7]);

        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        // Window taps change the selection. The toolbar ids act on _secSelectRealPlayFragmentId
        // and index the shared array with it, so it must stay between 4 and 7.
        switch (v.getId()) {
            case R.id.fourSecPlayFragmentfive:
            case R.id.fourSecPlayFragmentsix:
            case R.id.fourSecPlayFragmentseven:
            case R.id.fourSecPlayFragmenteight:
                // windowNum and the shared numid both take the tapped index, 4 for the first
                // window up to 7 for the fourth.
                switch (v.getId()) {
                    case R.id.fourSecPlayFragmentfive:
                        windowNum = 4;
                        numid = 4;
                        break;

                    case R.id.fourSecPlayFragmentsix:
                        windowNum =5;
                        numid = 5;
                        break;
                    case R.id.fourSecPlayFragmentseven:
                        windowNum =6;
                        numid = 6;
                        break;
                    case R.id.fourSecPlayFragmenteight:
                        windowNum =7;
                        numid = 7;
                        break;
                }

                if (numid != 60) {
                    realPlayFragmentsdev[numid].SetSelected(false);
                } else {
                    realPlayFragmentsdev[_secSelectRealPlayFragmentId].SetSelected(false);
                }

                // These blocks leave exactly one of windows 4 to 7 marked selected: the tapped
                // one.
                if(windowNum==4){
                    realPlayFragmentsdev[4].SetSelected(true);
                    realPlayFragmentsdev[5].SetSelected(false);
                    realPlayFragmentsdev[6].SetSelected(false);
                    realPlayFragmentsdev[7].SetSelected(false);

                }
               if(windowNum==5){
                    realPlayFragmentsdev[5].SetSelected(true);
                    realPlayFragmentsdev[4].SetSelected(false);
                    realPlayFragmentsdev[6].SetSelected(false);
                    realPlayFragmentsdev[7].SetSelected(false);

                }

                if(windowNum==6){
                    realPlayFragmentsdev[6].SetSelected(true);
                    realPlayFragmentsdev[5].SetSelected(false);
                    realPlayFragmentsdev[4].SetSelected(false);
                    realPlayFragmentsdev[7].SetSelected(false);
                }

                if(windowNum==7){
                    realPlayFragmentsdev[7].SetSelected(true);
                    realPlayFragmentsdev[5].SetSelected(false);
                    realPlayFragmentsdev[6].SetSelected(false);
                    realPlayFragmentsdev[4].SetSelected(false);
                }




                Log.e("RealPlayLog", "onClick:windowNum " + windowNum);
                Log.e("RealPlayLog", "onClick:windowNum " + realPlayFragmentsdev[windowNum].IsPlayVideo());
                // The channel list opens only on a second tap of an empty window, because
                // _secSelectRealPlayFragmentId is updated further down. Example: after onResume
                // the selection is 4, so tapping empty window 4 opens the list at once, while the
                // first tap on empty window 5 only selects it.
                if ((windowNum >= 4 && !realPlayFragmentsdev[windowNum].IsPlayVideo()) && _secSelectRealPlayFragmentId == windowNum ) {
                    _chnList.show(getView(), 0, 0);
                }


                //切换窗口时停掉所有音频和对讲，按记录重新开启音频
                if (_secSelectRealPlayFragmentId != windowNum) {
                    // When the window changes, audio and talk stop on all eight slots 0 to 7, so
                    // every one of those slots must hold a fragment. Audio then restarts on the
                    // new window only if it is playing and the voice map records 1 for it.
                    for (int i = 0; i < 8; i++) {
                        realPlayFragmentsdev[i].realPlayStopAudio();
                        realPlayFragmentsdev[i].realyPlayStopTalk();
                    }

                    if (realPlayFragmentsdev[windowNum].IsPlayVideo()) {
                        Integer voice = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voice != null && voice == 1) {
                            realPlayFragmentsdev[windowNum].realPlayStartAudio();
                        }
                    }

                }
                // The selection is stored here and in G.WINDOW_NUM before the icons are refreshed,
                // since updateButtonStatic acts only on the selected window.
                _secSelectRealPlayFragmentId = windowNum;
                G.WINDOW_NUM = windowNum;
                updateButtonStatic(realPlayFragmentsdev[windowNum], windowNum);

                break;
            case R.id.fourSeccloseVideo:
                ////     关闭视频
                Log.e("RealPlayLog", "onClick: " + _secSelectRealPlayFragmentId);
                // The play map entry and title are cleared only when realStop returns 0, so after
                // a failed stop the window can still be replayed by tryResumeVideo.
                int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[_secSelectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_secSelectRealPlayFragmentId);
                    RealPlayActivity.realPlayFragmentTitles[_secSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;
            // The window and channel for the popup are stored on a worker thread, which then posts
            // 349 so the main-thread handler shows the popup.
            case R.id.fourSeconeScreen:
                //显示菜单按钮,
                new Thread() {

                    @Override
                    public void run() {
                        super.run();

                        // The window id and channel stored for the popup come from the tapped
                        // window (numid), unless it is 60, in which case the current selection is used.
                        if (numid != 60) {
                            RuntimeDataCenter.instance().setWinId(numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_secSelectRealPlayFragmentId);
                        }
                        if (numid != 60) {

                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(numid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_secSelectRealPlayFragmentId));
                        }

                        handler.sendEmptyMessage(349);
                    }

                }.start();
                break;
            // The device list is refreshed before it is shown.
            case R.id.fourSecchannelList:
                //设备列表
                _chnList.UpdateDevList();
                _chnList.show(getView(), 0, 0);

                break;
            // Audio is toggled only for a playing window. Turning it on first stops audio on every
            // playing slot from 0 to 7, so only one window is heard at a time. The voice map
            // records 1 or 0 only when the start or stop returns 0, and onClick reads it when the
            // selection changes.
            case R.id.fourSecpalySound:
                //声音开关

                if (realPlayFragmentsdev[_secSelectRealPlayFragmentId].IsPlayVideo()) {
                    //关闭声音操作
                    if (realPlayFragmentsdev[_secSelectRealPlayFragmentId].IsAudio()) {
                        res = realPlayFragmentsdev[_secSelectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_secSelectRealPlayFragmentId, 0);

                        }

                    } else {
                        // 开启声音， 判断是否有在播放的，将他关闭
                        for (int i = 0; i < 8; i++) {
                            if (realPlayFragmentsdev[i].IsPlayVideo()) {
                                //关闭声音操作
                                if (realPlayFragmentsdev[i].IsAudio()) {
                                    realPlayFragmentsdev[i].realPlayStopAudio();

                                }
                            }
                        }
                        //开启播放
                        res = realPlayFragmentsdev[_secSelectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_secSelectRealPlayFragmentId, 1);
                        }
                    }
                    // The icons follow the fragment's own audio state, so a failed toggle leaves
                    // them as they were.
                    updateButtonStatic(realPlayFragmentsdev[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
                }
                break;
            // Switching streams needs G.allowSwitchStream and a playing selected window. When
            // G.ISPLAT is 1 the fragment switches by itself; otherwise it is given the channel
            // stored in the play map for that window.
            case R.id.fourSecmainAndSubStream:
                //主码,副码
                if (G.allowSwitchStream) {
                    if (G.ISPLAT == 1) {
                        if (realPlayFragmentsdev[_secSelectRealPlayFragmentId].IsPlayVideo()) {
                            realPlayFragmentsdev[_secSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(realPlayFragmentsdev[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
                        }
                    } else {
                        if (realPlayFragmentsdev[_secSelectRealPlayFragmentId].IsPlayVideo()) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(_secSelectRealPlayFragmentId);
                            realPlayFragmentsdev[_secSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice(channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(realPlayFragmentsdev[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
