/*
 * Shows a four-window live video grid whose windows are RealPlayFragment children placed in slots
 * 12–15 of the static RealPlayActivity.realPlayFragments array, with their title views in
 * realPlayFragmentTitles. Clicks select a window, toggle its audio, switch its stream, stop it,
 * open a single-screen popup or open the channel list. State is shared through
 * RealPlayActivity.numid (the highlighted slot, with 60 handled as a separate case) and
 * RuntimeDataCenter's play map and voice map, both keyed by slot. MyHandler is registered with APP
 * under the activity_real_play layout id and handles playback, loading-dialog and resume messages.
 * tryResumeVideo replays stored channels through ResumeVideoAsyncTask, or defers the replay until
 * initFragment has run.
 */
package com.garmevan.realPlay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import util.DataCenter;

import vfm.views.R;

public class Four4thFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to true by initFragment right after the child transaction is committed. tryResumeVideo
     * reads it to decide whether to start the resume task now or defer it.
     */
    private boolean fragmentIsReady = false;
    /**
     * Records a resume request made before initFragment ran. initFragment starts the resume task
     * once for it and then clears the flag.
     */
    private boolean isNeedPlay = false;
    View view;

    FragmentActivity activity;

    /**
     * Registered in onCreateView through APP.RegHandler under R.layout.activity_real_play, so
     * APP.SendMessage calls with that id (17, 18 and 21 in this class) are delivered here.
     */
    private MyHandler _handler = new MyHandler();

    private ChannelPopupWindow _chnList;

    private MyScreenPopupWindow popupWindow;

    private ImageButton _playSound;

    private ImageButton _AndSubStream;

    /**
     * Slot of the selected window, used as an index into the shared RealPlayActivity arrays. It is
     * 12–15 once a window is selected and 0 otherwise, and the close button does nothing while it
     * is below 12.
     */
    private int _fourSelectRealPlayFragmentId;

    /**
     * Slot of the window clicked most recently, set at the start of the window-click branch of
     * onClick.
     */
    private int windowNum;

    private VFMDialogActivity mydialog;

    /**
     * Handles messages sent through APP under the activity_real_play id: 4 carries a ChannelBean
     * to show, 17 and 18 open and close the loading dialog around a resume, and 21 broadcasts the
     * resume intent.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //播放
                case 4: {
                    ChannelBean channelBean = (ChannelBean) msg.obj;
                    if (channelBean != null) {
                        String name = DataCenter.instance().getNameByChannelid(
                                channelBean.getId());
                        // When numid is not 60, the channel is stored under that slot, played in
                        // that slot's fragment with G.defaultMulitPlay, and its name is shown in
                        // the title. When numid is 60, the channel is only recorded under the
                        // selected slot and titled, and nothing is played here.
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(RealPlayActivity.numid, channelBean);
                            RealPlayActivity.realPlayFragments[RealPlayActivity.numid].realPlay(channelBean, G.defaultMulitPlay);
                            RealPlayActivity.realPlayFragmentTitles[RealPlayActivity.numid].setText(name);
                        } else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_fourSelectRealPlayFragmentId, channelBean);
                            RealPlayActivity.realPlayFragmentTitles[_fourSelectRealPlayFragmentId].setText(name);
                        }

                    }
                }
                break;

                // 显示加载对话框
                case 17:
                    // Message 17 is sent by ResumeVideoAsyncTask.doInBackground and message 18 by
                    // onPostExecute, so the dialog stays up while stored channels are being
                    // replayed.
                    mydialog.showDialog(R.string.LoadingVoid);
                    break;
                // 关闭加载对话框
                case 18:
                    mydialog.dismissDialog();
                    break;
                case 21:// recover video: the page shown replays its stored channels
                    // Message 21 is posted from this fragment's onResume, so this broadcast is
                    // sent each time the grid resumes.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
                    break;
            }
        }
    }

    /**
     * Used only by the single-screen button. Its worker thread records the window id and channel,
     * then posts 349 here so the popup is shown on the thread that owns this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 显示单画面弹窗
                case 349:
                    // The popup is anchored on the close-video button, with an x offset of 0 and a
                    // y offset of the screen height captured in onCreateView.
                    popupWindow.showPopupWindow(
                            view.findViewById(R.id.fourcloseVideo), 0, height);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Screen height in pixels, filled in onCreateView. It serves as the single-screen popup's y
     * offset and as the height of the channel popup.
     */
    int height;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in this order: activity is assigned before initFragment, which passes it
        // to each RealPlayFragment; initFragment runs before initView; and width and height are
        // read before both popups are built.
        view = inflater.inflate(R.layout.fragment_four, container, false);
        activity = getActivity();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）

        popupWindow = new MyScreenPopupWindow(getActivity(), width, 200, 4);

        initFragment();

        // After this registration, messages 4, 17, 18 and 21 sent under this layout id reach
        // _handler.
        APP.RegHandler(R.layout.activity_real_play, _handler);
        mydialog = new VFMDialogActivity(activity, R.style.dialog);

        initView(view);

        // popupwindow
        if (_chnList == null) {
            _chnList = new ChannelPopupWindow(activity, width, height);
        } else {
            _chnList = new ChannelPopupWindow(activity, width, height);
        }
        return view;
    }


    @Override
    public void onResume() {
        // Selection is the highlighted slot numid when it is 12 to 15, else 0 until a window is
        // clicked; updateButtonStatic only updates the buttons when the given slot equals this value.
        _fourSelectRealPlayFragmentId = (RealPlayActivity.numid >= 12 && RealPlayActivity.numid <= 15) ? RealPlayActivity.numid : 0;
        if (_chnList != null) {
            _chnList.UpdateDevList();
        }
        // Re-highlights the remembered window. For example, numid 14 marks fragment 14 as
        // selected, while any value outside 12–15, including 60, leaves every highlight unchanged.
        if (RealPlayActivity.numid != 60) {
            if (RealPlayActivity.numid == 12) {
                RealPlayActivity.realPlayFragments[12].SetSelected(true);
            } else if (RealPlayActivity.numid == 13) {
                RealPlayActivity.realPlayFragments[13].SetSelected(true);
            } else if (RealPlayActivity.numid == 14) {
                RealPlayActivity.realPlayFragments[14].SetSelected(true);
            } else if (RealPlayActivity.numid == 15) {
                RealPlayActivity.realPlayFragments[15].SetSelected(true);
            }
        }
        // Posts message 21 to MyHandler, which broadcasts the resume-video intent.
        APP.SendMessage(R.layout.activity_real_play, 21, 0);
        super.onResume();

    }

    /**
     * Stops every window in slots 12–15 that is attached and playing, resets its title to the
     * add-device prompt, then hides the channel popup if it is visible. This method removes
     * nothing from the runtime play map, so ResumeVideoAsyncTask can still find those channels
     * later.
     */
    public void tryPauseVideo() {
        for (int i = 12; i < 16; i++) {
            if (RealPlayActivity.realPlayFragments != null
                    && RealPlayActivity.realPlayFragments[i] != null
                    && RealPlayActivity.realPlayFragments[i].isAdded()
                    && RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
                RealPlayActivity.realPlayFragments[i].realStop();
                if (RealPlayActivity.realPlayFragmentTitles != null
                        && RealPlayActivity.realPlayFragmentTitles[i] != null) {
                    RealPlayActivity.realPlayFragmentTitles[i]
                            .setText(getResources().getString(
                                    R.string.onclickAddDevice));
                }
                this.onDetach();
            }
        }
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    public void tryResumeVideo() {
        // A single null element in the array tells ResumeVideoAsyncTask to replay every channel
        // stored for slots 12–15. Before initFragment has run, the request is only remembered
        // through isNeedPlay.
        if (fragmentIsReady) {
            ChannelBean channelBean = null;
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
        } else {
            isNeedPlay = true;
        }
    }

    /**
     * Refreshes the stream and sound buttons, but only when windNumb is the selected slot and the
     * fragment is attached. For example, a call for slot 13 while slot 14 is selected changes
     * nothing. The stream icon shows main or sub stream, and the sound icon shows audio on or off.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        if (realPlayFragment != null && realPlayFragment.isAdded() && _fourSelectRealPlayFragmentId == windNumb) {
            Drawable drawable;
            if (realPlayFragment.IsPlayMainStream()) {
                // 主/子码流？
                drawable = getResources().getDrawable(
                        R.drawable.main_and_sub_stream_main);
                _AndSubStream.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(
                        R.drawable.main_and_sub_stream_sub);
                _AndSubStream.setImageDrawable(drawable);
            }
            if (realPlayFragment.IsAudio()) {
                // 有声音？
                drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _playSound.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _playSound.setImageDrawable(drawable);
            }
        }
    }

    private void initView(View view) {
        // The title views go into the shared array at indexes 12–15. MyHandler, the close button
        // and ResumeVideoAsyncTask then set titles by slot number.
        RealPlayActivity.realPlayFragmentTitles[12] =
                (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle1);

        RealPlayActivity.realPlayFragmentTitles[13] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[14] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[15] = (TextView) view.findViewById(R.id.fourrealPlayFragmentTitle4);
        _AndSubStream = (ImageButton) view.findViewById(R.id.mainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.palySound);

        // Each of these nine views, the four window containers included, routes its clicks to
        // onClick.
        int[] lsnID = {R.id.fourcloseVideo, R.id.fouroneScreen,
                R.id.fourchannelList, R.id.palySound, R.id.mainAndSubStream,
                R.id.fourPlayFragment1, R.id.fourPlayFragment2,
                R.id.fourPlayFragment3, R.id.fourPlayFragment4};

        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }

    }

    private void initFragment() {
        // commit() only schedules the transaction, so fragmentIsReady becomes true before the
        // children are actually attached. That is why other methods check isAdded() before
        // touching a child.
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //使用replace替换布局
        RealPlayActivity.realPlayFragments[12] = new RealPlayFragment(activity, 12);
        RealPlayActivity.realPlayFragments[13] = new RealPlayFragment(activity, 13);
        RealPlayActivity.realPlayFragments[14] = new RealPlayFragment(activity, 14);
        RealPlayActivity.realPlayFragments[15] = new RealPlayFragment(activity, 15);
        //添加到Fragment管理器
        transaction.replace(R.id.fourPlayFragment1,
                RealPlayActivity.realPlayFragments[12]);
        transaction.replace(R.id.fourPlayFragment2,
                RealPlayActivity.realPlayFragments[13]);
        transaction.replace(R.id.fourPlayFragment3,
                RealPlayActivity.realPlayFragments[14]);
        transaction.replace(R.id.fourPlayFragment4,
                RealPlayActivity.realPlayFragments[15]);
        //提交事务
        transaction.commit();
        fragmentIsReady = true;

        // Runs a resume that tryResumeVideo requested before the fragments existed, then clears
        // the request so it runs only once.
        if (isNeedPlay) {
            ChannelBean channelBean = null;
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
            isNeedPlay = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 主、子码流
            case R.id.mainAndSubStream:
                // The stream switch runs only when G.allowSwitchStream is set and the selected
                // window is playing. The icons are then refreshed for that window.
                if (G.allowSwitchStream && RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId].IsPlayVideo()) {
                    RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                    updateButtonStatic(
                            RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId], _fourSelectRealPlayFragmentId);
                }
                break;
            // 声音
            case R.id.palySound:
                Log.e("Lihuan", "onClick: 点了");
                // If the selected window is playing with sound, its audio is stopped and 0 is
                // recorded in the voice map when the stop returns 0. Otherwise the audio of every
                // other playing window in 12–15 is stopped first, so at most one window sounds,
                // and then this window's audio is started and 1 is recorded when the start returns
                // 0.
                if (RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                        .IsPlayVideo()) {
                    if (RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                            .IsAudio()) {// 当前开启了声音，关闭
                        int res = RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                                .realPlayStopAudio();
                        if (res == 0)
                            RuntimeDataCenter
                                    .instance()
                                    .getRealVoiceMap()
                                    .put(_fourSelectRealPlayFragmentId, 0);
                    } else {
                        // 当前没有开声音，关闭其它窗口的声音，打开当前窗口的声音
                        for (int i = 12; i < 16; i++) {
                            if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()
                                    && RealPlayActivity.realPlayFragments[i].IsAudio()) {
                                RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
                            }
                        }
                        int res = RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                                .realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter
                                    .instance()
                                    .getRealVoiceMap()
                                    .put(_fourSelectRealPlayFragmentId, 1);
                        }

                    }
                    updateButtonStatic(
                            RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId], _fourSelectRealPlayFragmentId);
                }
                break;
            //框框点击事件
            case R.id.fourPlayFragment1:
            case R.id.fourPlayFragment2:
            case R.id.fourPlayFragment3:
            case R.id.fourPlayFragment4:
                switch (v.getId()) {
                    case R.id.fourPlayFragment1:
                        windowNum = 12;
                        RealPlayActivity.numid = 12;
                        break;
                    case R.id.fourPlayFragment2:
                        windowNum = 13;
                        RealPlayActivity.numid = 13;
                        break;
                    case R.id.fourPlayFragment3:
                        windowNum = 14;
                        RealPlayActivity.numid = 14;
                        break;
                    case R.id.fourPlayFragment4:
                        windowNum = 15;
                        RealPlayActivity.numid = 15;
                        break;
                    default:
                        break;
                }
                // The inner switch has just set numid to 12–15, so the first branch is the one
                // taken here.
                if (RealPlayActivity.numid != 60) {
                    RealPlayActivity.realPlayFragments[RealPlayActivity.numid]
                            .SetSelected(false);
                } else {
                    RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                            .SetSelected(false);
                }

                // Highlights the clicked window and clears the other three. For example, windowNum
                // 14 selects fragment 14 and deselects 12, 13 and 15.
                if (windowNum == 12) {
                    RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
                    RealPlayActivity.realPlayFragments[13].SetSelected(false);
                    RealPlayActivity.realPlayFragments[14].SetSelected(false);
                    RealPlayActivity.realPlayFragments[15].SetSelected(false);
                }
                if (windowNum == 13) {
                    RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
                    RealPlayActivity.realPlayFragments[12].SetSelected(false);
                    RealPlayActivity.realPlayFragments[14].SetSelected(false);
                    RealPlayActivity.realPlayFragments[15].SetSelected(false);
                }
                if (windowNum == 14) {
                    RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
                    RealPlayActivity.realPlayFragments[13].SetSelected(false);
                    RealPlayActivity.realPlayFragments[12].SetSelected(false);
                    RealPlayActivity.realPlayFragments[15].SetSelected(false);
                }
                if (windowNum == 15) {
                    RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
                    RealPlayActivity.realPlayFragments[13].SetSelected(false);
                    RealPlayActivity.realPlayFragments[14].SetSelected(false);
                    RealPlayActivity.realPlayFragments[12].SetSelected(false);
                }

                // The first click on an idle window only selects it. A second click on the same
                // idle window, while it is still selected, opens the channel list.
                if (!RealPlayActivity.realPlayFragments[windowNum]
                        .IsPlayVideo()) {
                    if (_fourSelectRealPlayFragmentId == windowNum) {
                        showChannelList(); // 再次点击未播放的选中窗口时弹出通道列表
                    }
                }

                // When the selection moves to another window, audio and talk are stopped in all
                // four windows. The new window's audio is restarted only if it is playing and its
                // voice map entry is 1. For example, turning on sound in 12, moving to 13 and then
                // back to 12 restores 12's audio.
                if (_fourSelectRealPlayFragmentId != windowNum) {
                    for (int i = 12; i < 16; i++) {
                        RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
                        RealPlayActivity.realPlayFragments[i].realyPlayStopTalk();
                    }

                    if (RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()) {
                        Integer vtype = RuntimeDataCenter.instance()
                                .getRealVoiceMap().get(windowNum);
                        if (vtype != null && vtype == 1) {
                            RealPlayActivity.realPlayFragments[windowNum].realPlayStartAudio();
                        }
                    }
                }
                // The selection is updated last, so the comparisons above still see the previous
                // selection.
                _fourSelectRealPlayFragmentId = windowNum;

                break;
            // 关闭
            case R.id.fourcloseVideo:
                Log.e("Lihuan", "onClick: " + _fourSelectRealPlayFragmentId);
                // A value below 12 means no window has been selected since onResume set it to 0.
                if (_fourSelectRealPlayFragmentId < 12) {
                    break;
                }
                // Only a stop that returns 0 removes the slot's stored channel and resets its
                // title, so a failed stop leaves both unchanged.
                int res = RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId]
                        .realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap()
                            .remove(_fourSelectRealPlayFragmentId);
                    RealPlayActivity.realPlayFragmentTitles[_fourSelectRealPlayFragmentId]
                            .setText(R.string.onclickAddDevice);
                }
                break;
            // 一个界面
            case R.id.fouroneScreen:
                // The window id and ChannelBean are stored in RuntimeDataCenter for numid, or for
                // the selected slot when numid is 60. Message 349 is posted only after both are
                // stored, so the popup opens with them already set.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter.instance().setWinId(RealPlayActivity.numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_fourSelectRealPlayFragmentId);
                        }
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter
                                    .instance()
                                    .setChannelBean(
                                            RuntimeDataCenter
                                                    .instance()
                                                    .getRunTimePalyMap()
                                                    .get(RealPlayActivity.numid));
                        } else {
                            RuntimeDataCenter
                                    .instance()
                                    .setChannelBean(
                                            RuntimeDataCenter
                                                    .instance()
                                                    .getRunTimePalyMap()
                                                    .get(_fourSelectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            // 显示所有通道
            case R.id.fourchannelList:
                // Refreshes the device list. showChannelList then refreshes it again before
                // showing it.
                _chnList.UpdateDevList();
                showChannelList();
                break;
        }
    }

    /**
     * 显示通道列表
     */
    private void showChannelList() {
        // The loop covers all 16 slots of the shared array, not just 12–15, so every entry must
        // hold a fragment. Each playing window in an even slot is told to hide for the list.
        for (int i = 0; i < 16; i++) {
            if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
                if (i % 2 == 0) {
                    RealPlayActivity.realPlayFragments[i].forShowChanListHide();
                }
            }
        }
        // An empty CUDeviceStatusNotify is passed to updateDeviceStatic before the list is
        // refreshed and shown at (0, 0) over this fragment's root view.
        CUDeviceStatusNotify request = new CUDeviceStatusNotify();
        DataCenter.instance().updateDeviceStatic(request);
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }

    /**
     * 继续播放
     */
    class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            // doInBackground runs off the UI thread, so the loading dialog is opened by sending
            // message 17 to MyHandler instead of being shown directly.
            APP.SendMessage(R.layout.activity_real_play, 17, 0);
            Integer resultCode = 0;
            // An empty params array gives -1. One null element replays each channel stored for
            // slots 12–15 through tryPlay. A non-null first element plays nothing and still
            // returns 0.
            if (params != null & params.length > 0) {

                if (params[0] == null) {
                    for (int i = 12; i < 16; i++) {
                        try {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                            if (channelBean != null) {
                                RealPlayActivity.realPlayFragments[i].tryPlay(channelBean, G.defaultMulitPlay);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure on one slot does not stop the remaining slots from
                            // being resumed.
                            continue;
                        }
                    }

                }
            } else {
                resultCode = -1;
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Message 18 closes the loading dialog, and the buttons are then refreshed for the
            // selected window.
            APP.SendMessage(R.layout.activity_real_play, 18, 0);
            // 主/子码流？
            updateButtonStatic(
                    RealPlayActivity.realPlayFragments[_fourSelectRealPlayFragmentId],
                    _fourSelectRealPlayFragmentId
            );

            switch (result) {
                case 0:
                    // On success, every slot 0–15 that has a stored channel gets the channel's
                    // name as its title. The buttons are refreshed again when the slot is the
                    // selected one.
                    for (int i = 0; i < 16; i++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean != null) {
                            String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                            RealPlayActivity.realPlayFragmentTitles[i].setText(name);
                            if (i == _fourSelectRealPlayFragmentId) {
                                updateButtonStatic(RealPlayActivity.realPlayFragments[i], i);
                            }
                        }
                    }
                    break;
                case -1:
                    // -1 only comes from an empty params array, and in that case the user sees the
                    // open-video error toast.
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.onPostExecute(result);
        }
    }
}
