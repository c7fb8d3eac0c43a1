/*
 * Shows the second page of the nine-window live view: seven players in slots 9 to 15 of arrays
 * shared with NineDeviceActivity and NineScreenActivity, each with its own title. Tapping a window
 * selects it, and the close, stream and sound buttons act on the selected slot. A double tap opens
 * the single-screen view for that slot, while the full-screen button stores the slot and its
 * channel in RuntimeDataCenter and then shows a screen-choice popup. A channel arriving as message
 * 4, on the handler registered while the page is visible, is recorded in RuntimeDataCenter's play
 * map and played by DialogAskTask off the main thread; tryPauseVideo stops the page and
 * tryResumeVideo replays whatever the map still holds. windowNum, the selected slot and
 * NineScreenActivity.ninenumid are the state these paths share, and onCreateView must have filled
 * both arrays for these slots before any of them run.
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
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

/**
 * Every index this class uses into the shared player and title arrays is in 9 to 15, except the
 * sound button's loop, which walks slots 0 to 8.
 */
public class NineDevice2ndFragment  extends BaseFragment implements View.OnClickListener {

int sum=1;//生成id辅助
    ChannelBean channelBean;
    ChannelBean deviceConnect;
    private ChannelDevicePop _chnList;
    /**
     * Slot of the most recently clicked window, from 9 to 15; it stays 0 until a window on this
     * page is clicked, and message 4 reads any value below 9 as "use the current selection".
     */
    private int windowNum;
    /**
     * Slot that the close, stream, sound and full-screen controls act on; set on resume and on
     * each window click, and compared with windowNum to tell a repeat tap on the same window from
     * a new selection.
     */
    private int  _mainselectRealPlayFragmentId;
    private ImageButton _mainAndSubStream, _palySound;
    private VFMDialogActivity mydialog;
    View view;
    Long idPlay;
    String user,ip;
    VideoBean videoBean;
    UserBean userBean;
    private MyDeviceScreenPopupWindow popupWindow;

    /**
     * Screen size in pixels, read in onCreateView; it sizes both popups, and height is also the
     * vertical offset used when message 349 shows the screen-choice popup.
     */
    int width;
    int height;
    /**
     * Hands _hander to APP.RegHandler under the activity_nine_device layout id each time this page
     * becomes visible; nothing is done when the page is hidden.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible){
            APP.RegHandler(R.layout.activity_nine_device, _hander);
        }
    }
    public NineDevice2ndFragment() {
        super();
    }
    int i;
    /**
     * Created together with the fragment object; initView feeds it the touch events of all seven
     * windows so that a double tap on any of them opens the single-screen view.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        //双击第二次down时触发
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Intent intent=new Intent();
            // windowNum holds the slot that onClick recorded for the first tap of the double tap;
            // that slot and its channel from the play map are stored in RuntimeDataCenter before
            // the single-screen activity starts.
            RuntimeDataCenter.instance().setWinId(windowNum);
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));
            // The extras page=2 and index=2 are fixed values, the same whichever slot was tapped.
            intent.putExtra("page",2);
            intent.putExtra("index",2);
            intent.setClass(getContext(), OneScreenDeviceActivity.class);
            startActivity(intent);


            // finish
            getActivity().finish();
            return super.onDoubleTap(e);
        }
    }
    );
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_nine_device_second, container, false);
        loginService = new LoginService();
        // Screen metrics are read before the popups are built, because both popups take the width
        // and ChannelDevicePop also takes the height.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        width = metric.widthPixels;
        height = metric.heightPixels;
        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200, 9);
        // initFragment runs before initView: the first attaches the seven players, and the second
        // binds the titles and listeners that later reach into those same slots.
        initFragment();
        mydialog=new VFMDialogActivity(getActivity(), R.style.dialog);
        initView(view);
        // Both branches build a fresh ChannelDevicePop, so every new view gets a channel list
        // sized to the current screen.
        if (_chnList == null) {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        } else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }
        return view;
    }

    /**
     * Target of APP.RegHandler in onFragmentVisibleChange; field initialisers run at construction,
     * so the handler already exists before the page is first shown.
     */
    private MyHandler _hander = new MyHandler();

    @Override
    public void onResume() {
        // Selection is reset to this page's first window (9) on every resume.
        _mainselectRealPlayFragmentId = 9;
        // i counts resumes; it is a different variable from the loop counters that are also named
        // i.
        i++;
        super.onResume();
    }


    // 恢复播放
    public void tryResumeVideo() {
        // Restarts every slot from 9 to 15 that still has a channel in the play map; the null user
        // is passed through to the task, whose loop does not read it.
        loginDeviceRecover(null);
    }

    // 暂停播放
    public void tryPauseVideo() {
        // Only this page's slots 9 to 15 are visited; slots that are missing, not attached or not
        // playing are skipped.
        for (int i = 9; i < 16; i++) {

            if (NineDeviceActivity.nrealPlayFragmentsdev != null && NineDeviceActivity.nrealPlayFragmentsdev[i] != null && NineDeviceActivity.nrealPlayFragmentsdev[i].isAdded()) {
                if (NineDeviceActivity.nrealPlayFragmentsdev[i].IsPlayVideo()) {
                    NineDeviceActivity.nrealPlayFragmentsdev[i].realStop();
                    // The title goes back to the add-device prompt, but the channel stays in the
                    // play map, which is what lets tryResumeVideo restart it later.
                    NineScreenActivity.nrealPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
                     onDetach();
                }
            }
        }
        // The channel list is hidden as well, so a paused page is not left with the list open.
        if (_chnList != null) {
            if (_chnList.isShow()) {
                _chnList.hide();
            }
        }
    }

    /**
     * Starts DialogAskTask, which plays the channel stored by message 4 in the slot taken from
     * ninenumid; execute returns at once, before any playback has been attempted.
     */
    private Long loginDevice(UserBean userBean) {
        new DialogAskTask().execute(userBean);
        return idPlay;
    }

    /**
     * Works like loginDevice but runs ResumeVideoAsyncTask, which covers every slot that has a
     * channel instead of a single one.
     */
    private Long loginDeviceRecover(UserBean userBean) {

        new ResumeVideoAsyncTask().execute(userBean);
        return idPlay;
    }

    /**
     * Builds an id from the counter sum: the counter is incremented first, then turned into a
     * string and parsed back, so with sum starting at 1 the first call returns 2 and the next
     * returns 3.
     */
    private Long getDevId() {
        sum++;
        String ss = sum + "".trim();
        Long idtime = Long.valueOf(ss);
        return idtime;
    }

    @Override
    public void onDetach() {
        // After the base detach, the screen-choice popup is hidden so it does not stay open
        // without the fragment.
        super.onDetach();
        if (popupWindow != null) {
            popupWindow.hidePopupWindow();
        }
    }

    /**
     * Handles messages that reach this page through APP's registration: 17 and 18 show and dismiss
     * the loading dialog, and 4 assigns a channel to a window and starts playing it.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    mydialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    mydialog.dismissDialog();
                    break;
                case 4:
                    deviceConnect = (ChannelBean) msg.obj;
                    // A windowNum below 9 means no window on this page has been clicked yet, since
                    // it starts at 0, so the channel goes to the current selection; for example,
                    // right after a resume 0 becomes 9.
                    if (windowNum < 9) {
                        windowNum = _mainselectRealPlayFragmentId;
                    }
                    // The chosen slot is written to ninenumid, to the channel's number, and to
                    // RuntimeDataCenter's current window, current channel and play map, so that
                    // resume, full screen and the stream switch can all find it.
                    NineScreenActivity.ninenumid = windowNum;
                    ip = deviceConnect.getIp();
                    deviceConnect.setNum(NineScreenActivity.ninenumid);
                    RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(NineScreenActivity.ninenumid, deviceConnect);
                    // Login details are stored per device as JSON under the device's ip in the
                    // private "device" preferences; getString returns an empty string when the ip
                    // has no entry.
                    SharedPreferences sp = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);
                    user = sp.getString(ip, "");
                    // The title is shown as name_title, the same format that ResumeVideoAsyncTask
                    // restores.
                    NineScreenActivity.nrealPlayFragmentTitles[windowNum].setText(deviceConnect.getName()+"_"+deviceConnect.getTitle());
                    Log.e("NineDevice", "onItemClick");

                    // If the JSON cannot be parsed, the exception is printed and loginDevice is
                    // not called, so the slot keeps its new title and play-map entry but playback
                    // is not started.
                    try {
                        Gson gson = new Gson();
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

    /**
     * Refreshes the stream and sound icons from the given player, but only when it is attached and
     * is the selected slot; otherwise the icons are left as they are.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        if (realPlayFragment != null && realPlayFragment.isAdded() && _mainselectRealPlayFragmentId == windNumb) {
            // The main stream shows the main icon, and the substream shows the sub icon.
            if (realPlayFragment.IsPlayMainStream()) {
                Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(drawable);
            }

            // The sound icon follows the player's current audio state, so it reflects what the
            // last start or stop actually did.
            if (realPlayFragment.IsAudio()) {
                Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _palySound.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _palySound.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Binds this page's seven title views into slots 9 to 15 of the shared title array, then wires
     * up clicks and touches.
     */
    private void initView(View view) {

        NineScreenActivity.nrealPlayFragmentTitles[9] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle1);
        NineScreenActivity.nrealPlayFragmentTitles[10] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle2);
        NineScreenActivity.nrealPlayFragmentTitles[11] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle3);
        NineScreenActivity.nrealPlayFragmentTitles[12] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle4);
        NineScreenActivity.nrealPlayFragmentTitles[13] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle5);
        NineScreenActivity.nrealPlayFragmentTitles[14] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle6);
        NineScreenActivity.nrealPlayFragmentTitles[15] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle7);
        _mainAndSubStream = (ImageButton) view.findViewById(R.id.ninemainAndSubStream);
        _palySound = (ImageButton) view.findViewById(R.id.ninepalySound);

        // The five control buttons come first, followed by the seven window containers; all of
        // them share onClick, which tells them apart by view id.
        int[] lsnID = {
                R.id.ninecloseVideo2, R.id.nineoneScreen, R.id.ninechannelList, R.id.ninepalySound, R.id.ninemainAndSubStream,
                R.id.ninerealPlayFragmentnine, R.id.ninerealPlayFragmentten, R.id.ninerealPlayFragmentele,
                R.id.ninerealPlayFragmenttwe, R.id.ninerealPlayFragmentthir, R.id.ninerealPlayFragmentfourtn, R.id.ninerealPlayFragmentfiftn

        };
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }

        // 给九宫格添加手势
        int[] frgID = {
                R.id.ninerealPlayFragmentnine, R.id.ninerealPlayFragmentten, R.id.ninerealPlayFragmentele,
                R.id.ninerealPlayFragmenttwe, R.id.ninerealPlayFragmentthir, R.id.ninerealPlayFragmentfourtn, R.id.ninerealPlayFragmentfiftn
        };
        // Touch events on the windows go to the gesture detector; returning its result lets any
        // event it does not consume still reach the view's own handling, so single taps still
        // arrive at onClick.
        for (int i = 0; i < frgID.length; i++) {
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

    }

    /**
     * Creates a player for a slot from 9 to 15 only when the shared array has none, so existing
     * players and their state are reused when this view is rebuilt; each is then placed in its
     * container in one transaction.
     */
    private void initFragment() {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (NineDeviceActivity.nrealPlayFragmentsdev[9] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[9] = new RealPlayFragment(getActivity(), 9);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[10] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[10] = new RealPlayFragment(getActivity(), 10);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[11] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[11] = new RealPlayFragment(getActivity(), 11);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[12] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[12] = new RealPlayFragment(getActivity(), 12);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[13] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[13] = new RealPlayFragment(getActivity(), 13);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[14] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[14] = new RealPlayFragment(getActivity(), 14);
        }
        if (NineDeviceActivity.nrealPlayFragmentsdev[15] == null) {
            NineDeviceActivity.nrealPlayFragmentsdev[15] = new RealPlayFragment(getActivity(), 15);
        }

        // Container-to-slot mapping: nine to 9, ten to 10, ele to 11, twe to 12, thir to 13,
        // fourtn to 14, fiftn to 15; the order of the replace calls does not matter, because each
        // one targets a different container.
        transaction.replace(R.id.ninerealPlayFragmentnine, NineDeviceActivity.nrealPlayFragmentsdev[9]);
        transaction.replace(R.id.ninerealPlayFragmentten, NineDeviceActivity.nrealPlayFragmentsdev[10]);
        transaction.replace(R.id.ninerealPlayFragmenttwe, NineDeviceActivity.nrealPlayFragmentsdev[12]);
        transaction.replace(R.id.ninerealPlayFragmentthir, NineDeviceActivity.nrealPlayFragmentsdev[13]);
        transaction.replace(R.id.ninerealPlayFragmentfourtn, NineDeviceActivity.nrealPlayFragmentsdev[14]);
        transaction.replace(R.id.ninerealPlayFragmentfiftn, NineDeviceActivity.nrealPlayFragmentsdev[15]);
        transaction.replace(R.id.ninerealPlayFragmentele, NineDeviceActivity.nrealPlayFragmentsdev[11]);

        // commit schedules the transaction rather than running it at once, so the players are
        // attached after onCreateView returns.
        transaction.commit();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //九宫格
            case R.id.ninecloseVideo2:
                // 关闭视频
                Log.e("NineDevice", "onClick: " + _mainselectRealPlayFragmentId);
                // Stops the selected slot; only a result of 0 clears its play-map entry and title,
                // so a failed stop keeps the channel recorded.
                int res = NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].realStop();

                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_mainselectRealPlayFragmentId);
                    NineScreenActivity.nrealPlayFragmentTitles[_mainselectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.ninemainAndSubStream:
                //主码流子码流切换
                if (G.allowSwitchStream)    //  allowSwitchStream 是否允许切换码流
                {
                    // When G.ISPLAT is 1, the player switches stream using videoStrategy alone;
                    // otherwise it also needs the slot's channel from the play map. In both cases
                    // nothing happens unless the slot is playing, and the icons are refreshed
                    // afterwards.
                    if (G.ISPLAT == 1) {
                        if (NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].IsPlayVideo() == true) {
                            NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId], _mainselectRealPlayFragmentId);
                        }
                    } else {
                        // 获取设备连接表视频列表
                        if (NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].IsPlayVideo() == true) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainselectRealPlayFragmentId);
                            NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice
                                    (channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId], _mainselectRealPlayFragmentId);
                        }
                    }
                }
                break;
            case R.id.ninepalySound:
                //按钮状态切换
                Log.e("NineDevice", "onClick: 点了");
                // Toggles audio on the selected slot if it is playing; the voice map records 1 for
                // on and 0 for off, and only a successful call (result 0) updates it. A window
                // click later reads this map to restore sound when the slot is selected again.
                if (NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].IsPlayVideo() == true) {
                    if (NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].IsAudio()) {
                        int res1 = NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].realPlayStopAudio();
                        if (res1 == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainselectRealPlayFragmentId, 0);
                        }
                    } else {

                        //声音打开之前把其他窗口关闭声音
                        for (int i = 0; i < 9; i++) {
                            // Walks slots 0 to 8 of the shared array and stops audio on each one
                            // that is playing with sound on.
                            if (NineDeviceActivity.nrealPlayFragmentsdev[i].IsPlayVideo()) {
                                if (NineDeviceActivity.nrealPlayFragmentsdev[i].IsAudio()) {
                                    NineDeviceActivity.nrealPlayFragmentsdev[i].realPlayStopAudio();
                                }
                            }

                        }
                        int res1 = NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].realPlayStartAudio();

                        if (res1 == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainselectRealPlayFragmentId, 1);
                        }
                    }
                    // The inner break ends the case after the icons are refreshed; when the slot
                    // is not playing, the outer break is reached with nothing changed.
                    updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId], _mainselectRealPlayFragmentId);
                    break;
                }
                break;

            case R.id.nineoneScreen:
                //全屏
                //获取分屏窗口序号
                //获取该窗口的channelBean
                /*
                 这里因为可能点击的是某一窗口，更新该拖动到的窗口；也可能拖动是窗口，更新当前正在播放的窗口*/
                new Thread() {
                    // The window and channel are stored on a worker thread, then message 349 asks
                    // handler to show the popup on the thread that created it, because view
                    // operations belong on that thread.
                    @Override
                    public void run() {
                        super.run();
                        // ninenumid is used unless it equals 60, in which case the selected slot
                        // is used instead; for example, after a click on window 13 both values are
                        // 13.
                        if (NineScreenActivity.ninenumid != 60) {
                            RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_mainselectRealPlayFragmentId);
                        }

                        if (NineScreenActivity.ninenumid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(NineScreenActivity.ninenumid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainselectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            case R.id.ninechannelList:
                //通道列表
                _chnList.UpdateDevList();
                // The list is refreshed before it is shown at the top-left of this fragment's
                // view.
                _chnList.show(getView(), 0, 0);
                break;
            case R.id.ninerealPlayFragmentnine:
            case R.id.ninerealPlayFragmentten:
            case R.id.ninerealPlayFragmentele:
            case R.id.ninerealPlayFragmenttwe:
            case R.id.ninerealPlayFragmentthir:
            case R.id.ninerealPlayFragmentfourtn:
            case R.id.ninerealPlayFragmentfiftn:
                // Maps the clicked container to its slot and writes that slot to both windowNum
                // and ninenumid.
                switch (v.getId()) {
                    case R.id.ninerealPlayFragmentnine:
                        windowNum = 9;
                        NineScreenActivity.ninenumid = 9;
                        break;
                    case R.id.ninerealPlayFragmentten:
                        windowNum = 10;
                        NineScreenActivity.ninenumid = 10;
                        break;
                    case R.id.ninerealPlayFragmentele:
                        windowNum = 11;
                        NineScreenActivity.ninenumid = 11;
                        break;
                    case R.id.ninerealPlayFragmenttwe:
                        windowNum = 12;
                        NineScreenActivity.ninenumid = 12;
                        break;
                    case R.id.ninerealPlayFragmentthir:
                        windowNum = 13;
                        NineScreenActivity.ninenumid = 13;
                        break;
                    case R.id.ninerealPlayFragmentfourtn:
                        windowNum = 14;
                        NineScreenActivity.ninenumid = 14;
                        break;
                    case R.id.ninerealPlayFragmentfiftn:
                        windowNum = 15;
                        NineScreenActivity.ninenumid = 15;
                        break;

                }

                // ninenumid has just been set to windowNum, so this clears the clicked slot, which
                // the blocks below then select again.
                if (NineScreenActivity.ninenumid != 60) {
                    NineDeviceActivity.nrealPlayFragmentsdev[NineScreenActivity.ninenumid].SetSelected(false);
                } else {
                    NineDeviceActivity.nrealPlayFragmentsdev[_mainselectRealPlayFragmentId].SetSelected(false);
                }
                // Exactly one of these blocks matches; it marks its own slot selected and clears
                // the other six.
                if (windowNum == 9) {
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 10) {
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 11) {
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 12) {
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 13) {
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                }
                if (windowNum == 14) {
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                }
                if (windowNum == 15) {
                    NineDeviceActivity.nrealPlayFragmentsdev[15].SetSelected(true);
                    NineDeviceActivity.nrealPlayFragmentsdev[9].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[10].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[11].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[12].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[13].SetSelected(false);
                    NineDeviceActivity.nrealPlayFragmentsdev[14].SetSelected(false);
                }
                Log.e("NineDevice", "onClick:windowNum " + windowNum);
                // Logs whether the clicked slot is playing; for example, tapping the already
                // selected slot 12 while it is idle opens the channel list just below.
                Log.e("NineDevice", "onClick:windowNum " + NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo());
                // 未播放时再次点击当前窗口，弹出通道列表
                if (NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo() == false && _mainselectRealPlayFragmentId == windowNum) {
                    _chnList.show(getView(), 0, 0);
                }
                // 点击的是同一窗口的话，不更新
                if (_mainselectRealPlayFragmentId != windowNum) {
                    // Moving to another window silences every slot on this page, both audio and
                    // talk, then restarts audio on the new slot only if it is playing and the
                    // voice map holds 1 for it; for example, selecting 12 with the map at {12:1}
                    // turns its sound back on, while a missing entry leaves it silent.
                    for (int i = 9; i < 16; i++) {
                        NineDeviceActivity.nrealPlayFragmentsdev[i].realPlayStopAudio();
                        NineDeviceActivity.nrealPlayFragmentsdev[i].realyPlayStopTalk();
                    }

                    if (NineDeviceActivity.nrealPlayFragmentsdev[windowNum].IsPlayVideo() == true) {
                        Integer voaice_tye = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voaice_tye != null) {
                            if (voaice_tye == 1) {
                                NineDeviceActivity.nrealPlayFragmentsdev[windowNum].realPlayStartAudio();
                            }
                        }
                    }

                }
                // The selection must be updated before updateButtonStatic, which compares its slot
                // against _mainselectRealPlayFragmentId; the value is also published as
                // G.WINDOW_NUM.
                _mainselectRealPlayFragmentId = windowNum;
                G.WINDOW_NUM = windowNum;
                updateButtonStatic(NineDeviceActivity.nrealPlayFragmentsdev[windowNum], windowNum);
                break;
        }
    }

    /**
     * Replays every slot from 9 to 15 that has a channel in the play map, for tryResumeVideo; the
     * loop does not depend on the UserBean parameter.
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(UserBean... params) {
            // res becomes -2 if any tryPlayDevice call throws, which also skips the remaining
            // slots; otherwise it stays -10004.
            int res = -10004;
            boolean isError = (params != null) & (params.length > 0);
            if (isError) {
                UserBean userBean1 = params[0];
            }
            try {
                for (int i = 9; i < 16; i++)
                {
                    ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                    if (channelBean != null) {
                        // Each channel plays at its own stored window number, using the default
                        // multi-play setting and its own ip.
                        NineDeviceActivity.nrealPlayFragmentsdev[i].tryPlayDevice(channelBean.getWindownum(), channelBean,
                                G.defaultMulitPlay, channelBean.getIp(), getContext());
                    }
                }
            } catch (Exception e) {
                res = -2;
            }
            return res;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Back on the main thread, titles are restored as name_title for every slot that has a
            // channel, whether or not its playback started.
            for (int i = 9; i < 16; i++) {
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                if (channelBean != null) {
                    NineScreenActivity.nrealPlayFragmentTitles[i].setText(channelBean.getName()+"_"+channelBean.getTitle());
                }
            }
        }
    }
    /**
     * Plays one channel in one slot on behalf of message 4 and reports success or failure with a
     * toast.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        /**
         * Both values are captured when the task is built on the main thread, so a later message 4
         * or window click that changes ninenumid or deviceConnect cannot redirect this task.
         */
        private final int winNum = NineScreenActivity.ninenumid;
        private final ChannelBean device = deviceConnect;

        @Override
        protected Integer doInBackground(UserBean... params) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(winNum);
            // -10004 is returned if anything before or during realPlayDevice throws, and
            // onPostExecute reports that as a failure.
            int res = -10004;
            try {
                channelBean.getCameraid();
                videoBean = new VideoBean();
                OrgBean neworgBean = new OrgBean();
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                // Plays into the slot named by ninenumid, using the deviceConnect stored by
                // message 4, both taken when this task was created.
                res = NineDeviceActivity.nrealPlayFragmentsdev[winNum].
                        realPlayDevice(device.getWindownum(),
                                device, G.defaultMulitPlay, device.getIp(), getContext(), winNum);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the task ran; without an activity there is
            // no context for getResources or the toast, so nothing is shown.
            if (getActivity() == null) {
                return;
            }
            // Only 0 counts as success; any other code, including -10004, produces the failure
            // toast.
            if (0 == result) {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.sucdeviceAdd));
            } else {

                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.faildeviceAdd));

            }
        }
    }


    /*
        *弹出单窗口的选择窗口
        * */

    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // 349 is sent by the full-screen button's worker thread once the window and channel
            // are stored; the popup is anchored to the close button and pushed down by the screen
            // height.
            switch (msg.what) {
                case 349:
                    popupWindow.showPopupWindow(view.findViewById(R.id.ninecloseVideo2), 0, height);
                    break;
            }

        }

    };
    /**
     * Declared last but set to null at construction; onCreateView replaces it with a new
     * LoginService.
     */
    private LoginService loginService = null;
}
