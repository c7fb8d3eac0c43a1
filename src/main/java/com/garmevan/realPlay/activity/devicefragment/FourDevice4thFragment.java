/*
 * Drives one page of a four-window live view, covering the shared player slots 12 to 15.
 * onCreateView creates the RealPlayFragments for those slots in the static
 * RealplayDeviceConnectActivity.realPlayFragmentsdev array, binds the matching titles in
 * RealPlayActivity.realPlayFragmentTitles and wires the buttons and the double-tap gesture.
 * Tapping a window makes it the selection that the sound, stream, close and single-screen buttons
 * act on. A ChannelBean delivered to MyHandler with what 4 is bound to windowNum, stored in
 * RuntimeDataCenter's play map and started off the UI thread by DialogAskTask. tryPauseVideo stops
 * the playing slots, and tryResumeVideo replays every slot still in the play map.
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

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

public class FourDevice4thFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept within 12..15 as an index into realPlayFragmentsdev. onResume resets it to 12, a window
     * click updates it, and the sound, stream and close buttons act on this slot.
     */
    private int _fourSelectRealPlayFragmentId;// 四分屏时选中的Fragment
    private ImageButton _AndSubStream;
    private ImageButton _playSound;
    // 频道列表
    private ChannelDevicePop _chnList;
    /**
     * Loading dialog that MyHandler shows on message 17 and dismisses on message 18.
     */
    private VFMDialogActivity myDialog;
    View view;
    /**
     * deviceConnect holds the last ChannelBean delivered by MyHandler case 4. DialogAskTask copies
     * it when the task is constructed.
     */
    ChannelBean channelBean,deviceConnect;
    /**
     * ip is that device's address, used as the SharedPreferences key. user is the JSON string
     * stored under that key.
     */
    String ip,user;
    UserBean userBean;
    VideoBean videoBean;
    /**
     * Slot that the next device hookup and a double tap apply to. Window clicks set it to 12..15,
     * and onResume resets it to 12.
     */
    private int windowNum;
    int i;
    /**
     * Starts playback of one chosen device in one slot off the UI thread, then reports the outcome
     * with a toast. Its field initializers run when loginDevice constructs it on the UI thread,
     * just after MyHandler has set windowNum and deviceConnect.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        private final int slot = windowNum;
        private final ChannelBean device = deviceConnect;

        @Override
        protected Integer doInBackground(UserBean... params) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(windowNum);
            int res = -10004;
            try {
                channelBean.getCameraid();
                videoBean = new VideoBean();
                // Before the play call, DataCenter's org bean is replaced by a new empty OrgBean
                // and VFMService.updateDevice is called.
                OrgBean neworgBean = new OrgBean();
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                // The slot and device are taken when the task was created, so a tap on
                // another window in between does not move the device. The
                // result stays -10004 if anything above throws.
                res = RealplayDeviceConnectActivity.realPlayFragmentsdev[slot].realPlayDevice(
                        device.getWindownum(),
                        device, G.defaultMulitPlay, device.getIp(), getContext(), slot);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The task can finish after the fragment has been detached, and getResources would
            // then throw. So no toast is shown when no activity is attached.
            if (getActivity() == null) {
                return;
            }
            // realPlayDevice returns 0 on success. Any other code, including -10004 from a caught
            // exception, shows the failure toast.
            if (result == 0) {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.sucdeviceAdd));
            } else {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.faildeviceAdd));
            }

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * one-screen button's worker thread posts 349 here, so the popup is shown from that looper
     * rather than from the worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 349:
                    // Anchors the popup to the close-video button. The y offset is the full screen
                    // height measured in onCreateView.
                    popupWindow.showPopupWindow(view.findViewById(R.id.fourcloseVideo), 0, height);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Created in onCreateView with the screen width, a height of 200 and 4 as its last argument.
     * onDetach hides it.
     */
    private MyDeviceScreenPopupWindow popupWindow;
    /**
     * Registered with APP in onFragmentVisibleChange. It receives device choices and the
     * loading-dialog messages.
     */
    private MyHandler _handler = new MyHandler();
    /**
     * Shared by the touch listeners of the four window containers. Only double tap has its own
     * behavior; the other callbacks defer to the base listener.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Opens OneScreenDeviceActivity for windowNum, which is the window last selected by a
            // click, or 12 after onResume. It first stores that window id and its play-map channel
            // in RuntimeDataCenter, and passes page 1 and index 4 as extras.
            Intent intent = new Intent();
            RuntimeDataCenter.instance().setWinId(windowNum);
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));
            intent.putExtra("page", 1);
            intent.putExtra("index", 4);
            intent.setClass(getContext(), OneScreenDeviceActivity.class);
            startActivity(intent);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    });
    /**
     * Screen height in pixels, measured in onCreateView and used as the popup's y offset.
     */
    int height;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the page becomes visible, this fragment's handler is registered with APP under
        // the connect-activity layout id. Nothing is registered when the page is hidden.
        if (isVisible){
            APP.RegHandler(R.layout.activity_realplay_device_connect, _handler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_four_devicefourth, container, false);
        // The display size sizes both popups. MyDeviceScreenPopupWindow gets the full width and a
        // fixed height of 200; ChannelDevicePop gets the full width and height.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;// 屏幕宽度（像素）
        height = metric.heightPixels;// 屏幕高度（像素）
        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200, 4);
        loginService = new LoginService();

        initFragment();
        myDialog = new VFMDialogActivity(getActivity(), R.style.dialog);
        initView(view);
        // Both branches build a new ChannelDevicePop, so each onCreateView replaces any earlier
        // list.
        if (_chnList == null) {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        } else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Resets both the selection and the target window to slot 12, the first window of this
        // page.
        _fourSelectRealPlayFragmentId = 12;
        windowNum = 12;
        // i counts calls to onResume. The loops below declare their own i, which shadows this
        // field.
        i++;
        super.onResume();
    }

    /**
     * Replays every slot from 12 to 15 that still has a play-map entry, through
     * ResumeVideoAsyncTask, with a null user.
     */
    public void tryResumeVideo() {
        loginDeviceRecover(null);
    }

    public void tryPauseVideo() {
        // For each slot from 12 to 15 that exists, is attached and is playing, stops playback and
        // resets its title to the add-device prompt. Play-map entries are left in place, so
        // tryResumeVideo can replay them later.
        for (int index = 12; index < 16; index++) {
            if (RealplayDeviceConnectActivity.realPlayFragmentsdev != null
                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[index] != null
                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[index].isAdded()
                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[index].IsPlayVideo()) {
                RealplayDeviceConnectActivity.realPlayFragmentsdev[index].realStop();

                if (RealPlayActivity.realPlayFragmentTitles != null
                        && RealPlayActivity.realPlayFragmentTitles[index] != null) {
                    RealPlayActivity.realPlayFragmentTitles[index].setText(getResources().getString(R.string.onclickAddDevice));
                }
                // onDetach is called directly here for its popup-hiding override. It runs once for
                // each slot that was stopped.
                onDetach();
            }
        }

        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }


    /**
     * Returns at once with idPlay as it stands; the task's toast reports the real outcome. The
     * task reads its slot and device from its own fields rather than from the UserBean passed to
     * execute.
     */
    private Long loginDevice(UserBean userBean) {
        new DialogAskTask().execute(userBean);
        return idPlay;
    }

    /**
     * Same pattern as loginDevice. The replay outcome is shown through the restored titles, not
     * through the returned value.
     */
    private Long loginDeviceRecover(UserBean userBean) {
        new ResumeVideoAsyncTask().execute(userBean);
        return idPlay;
    }

    Long idPlay;

    /**
     * Counter behind getDevId, starting at 1.
     */
    int sum = 1;
    private LoginService loginService = null;

    /**
     * 获得唯一的设备ID
     */
    private Long getDevId() {
        // The string round trip returns the same number. For example, sum 1 becomes 2, then "2",
        // then 2L, so the first id returned is 2.
        sum++;
        String temp = sum + "";
        String strId = temp.trim();
        Long id = Long.valueOf(strId);
        return id;
    }

    @Override
    public void onDetach() {
        // Hides the device-screen popup. tryPauseVideo also calls this method.
        super.onDetach();
        if (popupWindow != null) {
            popupWindow.hidePopupWindow();
        }
    }

    /**
     * 根据参数（摄像头码流，声音）刷新按钮的静态显示
     *
     * @param realPlayFragment
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        // Icons reflect only the selected window. For example, with slot 13 selected, a call for
        // slot 14 changes nothing, and neither does a call for a fragment that is not added.
        if (realPlayFragment.isAdded()) {
            if (_fourSelectRealPlayFragmentId == windNumb) {
                Drawable drawable;
                if (realPlayFragment.IsPlayMainStream()) {
                    drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                    _AndSubStream.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                    _AndSubStream.setImageDrawable(drawable);
                }
                // 播放声音
                if (realPlayFragment.IsAudio()) {
                    drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                    _playSound.setImageDrawable(drawable);
                } else {
                    drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                    _playSound.setImageDrawable(drawable);
                }
            }
        }
    }

    private void initView(View view) {
        // The titles go into a static array shared with RealPlayActivity at indexes 12..15. That
        // lets MyHandler, the close button and the resume task write this page's titles by slot
        // number.
        RealPlayActivity.realPlayFragmentTitles[12] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle1);
        RealPlayActivity.realPlayFragmentTitles[13] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[14] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[15] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle4);

        // 按钮事件
        _AndSubStream = (ImageButton) view.findViewById(R.id.mainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.palySound);

        // All nine views route to onClick. The four containers also act as window selectors.
        int[] lsnID = {R.id.fourcloseVideo, R.id.fouroneScreen, R.id.fourchannelList, R.id.palySound,
                R.id.mainAndSubStream, R.id.fourPlayFragmentthirtn, R.id.fourPlayFragmentfourtn,
                R.id.fourPlayFragmentfiftn, R.id.fourPlayFragmentsixtn,};
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }

        // 手势操作
        int[] frgID = {R.id.fourPlayFragmentthirtn, R.id.fourPlayFragmentfourtn, R.id.fourPlayFragmentfiftn,
                R.id.fourPlayFragmentsixtn,};
        // Touch events on the four containers go to the gesture detector, which handles the double
        // tap.
        for (int i = 0; i < frgID.length; i++) {
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    private void initFragment() {
        // 添加realPlayFragment
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A slot gets a new fragment only when it is null, so fragments from an earlier view,
        // including playing ones, are reused. Each new fragment is told its slot number.
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[12] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[12] = new RealPlayFragment(getActivity(), 12);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[13] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[13] = new RealPlayFragment(getActivity(), 13);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[14] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[14] = new RealPlayFragment(getActivity(), 14);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[15] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[15] = new RealPlayFragment(getActivity(), 15);
        }
        // replace puts each slot's fragment into its container. commit only schedules the
        // transaction, so the fragments are added afterwards.
        transaction.replace(R.id.fourPlayFragmentthirtn, RealplayDeviceConnectActivity.realPlayFragmentsdev[12]);
        transaction.replace(R.id.fourPlayFragmentfourtn, RealplayDeviceConnectActivity.realPlayFragmentsdev[13]);
        transaction.replace(R.id.fourPlayFragmentfiftn, RealplayDeviceConnectActivity.realPlayFragmentsdev[14]);
        transaction.replace(R.id.fourPlayFragmentsixtn, RealplayDeviceConnectActivity.realPlayFragmentsdev[15]);
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.palySound:
                Log.e("Lihuan", "onClick: 点了");
                // Sound responds only when the selected window is playing. Otherwise nothing
                // happens and the icons stay unchanged.
                if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].IsAudio()) {
                        int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            // The voice map records the wanted audio state for each slot: 0 here,
                            // 1 below. Window switching reads it to decide whether to restart
                            // audio.
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_fourSelectRealPlayFragmentId, 0);
                        }
                    } else {
                        // 保证只有一个窗口有声音
                        for (int i = 12; i < 16; i++) {
                            // Indexing all four slots without null checks depends on initFragment
                            // having filled slots 12..15.
                            if (RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsPlayVideo()
                                    && RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsAudio()) {
                                RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                            }
                        }
                        int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_fourSelectRealPlayFragmentId, 1);
                        }
                    }
                    updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId], _fourSelectRealPlayFragmentId);
                }
                break;
            case R.id.mainAndSubStream:
                // Switching runs only when G.allowSwitchStream is set. G.ISPLAT equal to 1 uses
                // the platform call with just the strategy; otherwise the device call also needs
                // the selected slot's channel from the play map.
                if (G.allowSwitchStream) {
                    // 判断是平台还是设备模式
                    if (G.ISPLAT == 1) {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].IsPlayVideo()) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId]
                                    .realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId], _fourSelectRealPlayFragmentId);
                        }
                    } else {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].IsPlayVideo()) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                                    .get(_fourSelectRealPlayFragmentId);
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice(channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId], _fourSelectRealPlayFragmentId);
                        }
                    }
                }
                break;
            case R.id.fourcloseVideo:
                Log.e("Lihuan", "onClick: " + _fourSelectRealPlayFragmentId);
                // On 0, the play-map entry is dropped, so tryResumeVideo will not replay this
                // slot, and the title is reset. On any other code, the map and title stay as they
                // are.
                int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(Integer.valueOf(_fourSelectRealPlayFragmentId));
                    RealPlayActivity.realPlayFragmentTitles[_fourSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }

                break;
            case R.id.fouroneScreen:
                // The worker thread only writes RuntimeDataCenter and then posts 349. The handler
                // shows the popup.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // When the static numid is anything other than 60, it takes precedence
                        // over this fragment's selection, for both the window id and the channel.
                        if (RealplayDeviceConnectActivity.numid != 60) {
                            RuntimeDataCenter.instance().setWinId(RealplayDeviceConnectActivity.numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_fourSelectRealPlayFragmentId);
                        }

                        if (RealplayDeviceConnectActivity.numid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(RealplayDeviceConnectActivity.numid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_fourSelectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);

                    }

                }.start();

                break;
            case R.id.fourchannelList:
                // Reloads the device list before showing it against the root view at offset 0,0.
                _chnList.UpdateDevList();
                _chnList.show(getView(), 0, 0);
                break;
            case R.id.fourPlayFragmentthirtn:
            case R.id.fourPlayFragmentfourtn:
            case R.id.fourPlayFragmentfiftn:
            case R.id.fourPlayFragmentsixtn:
                // Maps the tapped container to slot 12..15 and also stores that slot in the static
                // numid.
                switch (v.getId()) {
                    case R.id.fourPlayFragmentthirtn:
                        windowNum = 12;
                        RealplayDeviceConnectActivity.numid = 12;
                        break;
                    case R.id.fourPlayFragmentfourtn:
                        windowNum = 13;
                        RealplayDeviceConnectActivity.numid = 13;
                        break;
                    case R.id.fourPlayFragmentfiftn:
                        windowNum = 14;
                        RealplayDeviceConnectActivity.numid = 14;
                        break;
                    case R.id.fourPlayFragmentsixtn:
                        windowNum = 15;
                        RealplayDeviceConnectActivity.numid = 15;
                        break;
                    default:
                        break;
                }
                // Clears the highlight here. The blocks below then highlight the tapped slot and
                // clear the other three, leaving one highlighted window.
                if (RealplayDeviceConnectActivity.numid != 60) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[RealplayDeviceConnectActivity.numid].SetSelected(false);
                } else {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[_fourSelectRealPlayFragmentId].SetSelected(false);
                }
                if (windowNum == 12) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[13].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[14].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 13) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[12].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[14].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 14) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[13].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[12].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 15) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[13].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[14].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[12].SetSelected(false);
                }

                // A second tap on an already selected window that is not playing opens the channel
                // list. The first tap only selects it.
                if (!RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo() && _fourSelectRealPlayFragmentId == windowNum) {
                    _chnList.show(getView(), 0, 0);
                }
                // 不是同一个窗口切换
                if (_fourSelectRealPlayFragmentId != windowNum) {
                    // 当选中窗口播放视频，和其他Fragment关闭声音及对讲
                    for (int i = 12; i < 16; i++) {
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realyPlayStopTalk();
                    }

                    // 如果选中窗口正在播放，判断下是否需要立刻开启声音
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo()) {
                        Integer voiceType = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voiceType != null) {
                            if (voiceType == 1) {
                                RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].realPlayStartAudio();
                            }
                        }
                    }
                }

                // The selection is recorded only after the comparisons above, because they need
                // the old value.
                _fourSelectRealPlayFragmentId = windowNum;

                // G.WINDOW_NUM mirrors the selection in a static field.
                G.WINDOW_NUM = windowNum;

                // 改变声音，图像码流状态
                updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum], windowNum);
                break;
            default:
                break;
        }
    }

    /**
     * Handles three messages: what 4 delivers a chosen device, and 17 and 18 show and hide the
     * loading dialog.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 4:
                    // msg.obj must be a ChannelBean. It is stamped with windowNum, set as
                    // RuntimeDataCenter's current window and channel, and put in the play map,
                    // which makes it eligible for a later replay.
                    deviceConnect = (ChannelBean) msg.obj;
                    ip = deviceConnect.getIp();
                    Log.e("Lihuan", "handleMessage: onitem" + deviceConnect.toString());
                    deviceConnect.setNum(windowNum);
                    RuntimeDataCenter.instance().setWinId(windowNum);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(windowNum, deviceConnect);
                    // Credentials come from the "device" preferences file opened with mode 0. They
                    // are keyed by the device IP, with an empty string as the default.
                    SharedPreferences sp = getActivity().getSharedPreferences("device", 0);
                    RealPlayActivity.realPlayFragmentTitles[windowNum].setText(deviceConnect.getName()+"_"+deviceConnect.getTitle());
                    user = sp.getString(ip, "");
                    Log.e("Lihuan", "onItemClick: " + user);
                    // Any exception from parsing or from starting the task is printed and skips
                    // the hookup. The play-map entry and title set above remain.
                    try {
                        Gson gson = new Gson();
                        userBean = gson.fromJson(user, UserBean.class);
                        loginDevice(userBean);

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                case 17:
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

    /**
     * Replays the play-map slots 12..15 off the UI thread, then restores their titles. The passed
     * UserBean plays no part in the replay.
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(UserBean... params) {
            if (params != null & params.length > 0) {
                UserBean userBean = params[0];
            }

            // result stays -10004 unless an exception sets it to -2. onPostExecute does not read
            // it.
            int result = -10004;
            try {
                for (int index = 12; index < 16; index++) {
                    ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(index);
                    // Only slots with an entry are replayed, using that entry's own window number
                    // and IP. Because the try surrounds the whole loop, an exception in one slot
                    // skips the remaining slots.
                    if (channelBean != null) {
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[index].tryPlayDevice(channelBean.getWindownum(), channelBean,
                                G.defaultMulitPlay, channelBean.getIp(), getContext());
                    }
                }

            } catch (Exception e) {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Restores the "name_title" text for every slot with an entry, whether or not its
            // replay succeeded.
            for (int i = 12; i < 16; i++) {
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                if (channelBean != null) {
                    RealPlayActivity.realPlayFragmentTitles[i].setText(channelBean.getName()+"_"+channelBean.getTitle());
                }
            }
        }
    }


}
