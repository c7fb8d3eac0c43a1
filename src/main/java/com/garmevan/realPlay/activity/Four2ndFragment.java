/*
 * Runs the second page of a four-way split live-video view, covering windows 4 to 7 of the shared
 * static arrays in RealPlayActivity. onCreateView builds four RealPlayFragment children into those
 * slots and binds this page's title labels into the shared title array. It also registers
 * MyHandler under the real-play layout key, and the fragment's own APP.SendMessage calls (17, 18,
 * 21) go to that key. The selected window lives in _secSelectRealPlayFragmentId alongside the
 * static RealPlayActivity.numid, and toolbar clicks act on it. RuntimeDataCenter's play map
 * (window to channel) and voice map (window to sound flag) hold state across pages and pauses.
 * tryPauseVideo stops windows without clearing the play map, and tryResumeVideo replays windows
 * 4–7 from it through ResumeVideoAsyncTask, waiting for initFragment if called earlier.
 */
package com.garmevan.realPlay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 第二页四分屏实时播放fragment（窗口 4-7）
 */
public class Four2ndFragment extends Fragment implements View.OnClickListener {

    /**
     * Window selected on this page: 4–7 when one is chosen, or 0 when onResume found numid
     * pointing elsewhere. The close and icon-refresh steps treat values below 4 as "nothing
     * selected here".
     */
    private int _secSelectRealPlayFragmentId;

    private ChannelPopupWindow _chnList;
    private ImageButton _secAndSubStream;
    private ImageButton _playSound;
    /**
     * Registered under the real-play layout key in onCreateView; the codes this fragment sends to
     * that key (17, 18, 21) are handled by it.
     */
    private MyHandler _handler = new MyHandler();

    private VFMDialogActivity myDialog;

    FragmentActivity activity;

    View view;
    private MyScreenPopupWindow popupWindow;
    /**
     * Window tapped last in onClick (4–7); it keeps the int default 0 until the first window tap.
     */
    private int windowNum;
    /**
     * Screen height in pixels, reused as the vertical offset when the split-screen popup is shown.
     */
    int height;
    /**
     * 处理界面发送过来的消息
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:// 显示加载等待框
                    myDialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:// 关闭加载等待框
                    myDialog.dismissDialog();
                    break;
                case 21:// recover video: the page shown replays its stored channels
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
                    break;
                case 4:// 播放摄像头
                    // msg.obj carries the chosen ChannelBean; a null bean does nothing.
                    ChannelBean channelBean = (ChannelBean) msg.obj;
                    if (channelBean != null) {
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                        // With numid 60 the bean is stored and titled for the window selected on
                        // this page, without a realPlay call. Any other numid is used directly as
                        // the target window index.
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(RealPlayActivity.numid, channelBean);
                            RealPlayActivity.realPlayFragments[RealPlayActivity.numid].realPlay(channelBean, G.defaultMulitPlay);
                            RealPlayActivity.realPlayFragmentTitles[RealPlayActivity.numid].setText(name);
                        } else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_secSelectRealPlayFragmentId, channelBean);
                            RealPlayActivity.realPlayFragmentTitles[_secSelectRealPlayFragmentId].setText(name);
                        }
                    }
                    break;


            }
        }
    }

    /**
     * Created with the fragment, so it handles messages on that thread; the one-screen worker
     * thread posts here instead of touching the popup itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x15d:  // 显示分屏选择弹窗
                    // Anchored to the close-video button, offset down by the full screen height.
                    popupWindow.showPopupWindow(view.findViewById(R.id.fourSeccloseVideo), 0, height);
                    break;


            }
        }
    };

    /**
     * 记录当前fragment 是否已经load成功
     */
    private boolean fragmentIsReady = false;
    /**
     * 通知 打开视频
     */
    private boolean isNeedPlay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_four_sec, container, false);
        activity = getActivity();

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）
        // Split-screen chooser popup as wide as the screen; it is shown later through handler.
        popupWindow =new MyScreenPopupWindow(activity,width,200,4);
        // Creates windows 4–7 and sets fragmentIsReady before anything writes to the shared
        // fragment array, and starts any resume requested earlier.
        initFragment();
        APP.RegHandler(R.layout.activity_real_play, _handler);

        myDialog = new VFMDialogActivity(activity, R.style.dialog);
        initView(view);
        // A new channel popup sized to the screen is created on every view build, so it belongs to
        // the current activity.
        if (_chnList == null) {
            _chnList = new ChannelPopupWindow(activity,
                    width, height);
        } else {
            _chnList = new ChannelPopupWindow(activity,
                    width, height);
        }

        return view;
    }

    public void onResume() {
        // The selection is re-read on every resume: numid 4–7 is a window of this page, while
        // anything else, e.g. 2 chosen on the first page, becomes 0.
        _secSelectRealPlayFragmentId = (RealPlayActivity.numid >= 4 && RealPlayActivity.numid <= 7) ? RealPlayActivity.numid : 0;
        if (_chnList != null) {
            _chnList.UpdateDevList();
        }
        // A numid of 4–7 highlights window numid. Any other numid highlights nothing here.
        if (RealPlayActivity.numid != 60) {
            if (RealPlayActivity.numid == 4) {
                RealPlayActivity.realPlayFragments[4].SetSelected(true);

            } else if (RealPlayActivity.numid == 5) {
                RealPlayActivity.realPlayFragments[5].SetSelected(true);
            } else if (RealPlayActivity.numid == 6) {
                RealPlayActivity.realPlayFragments[6].SetSelected(true);

            } else if (RealPlayActivity.numid == 7) {
                RealPlayActivity.realPlayFragments[7].SetSelected(true);
            }

        }

        // Code 21 on the real-play key is turned into the resume broadcast by MyHandler.
        APP.SendMessage(R.layout.activity_real_play, 21,
                0);
        super.onResume();
    }


    /**
     * Stops each window 4–7 that is attached and playing, and resets its title to the add-device
     * prompt. Null arrays or slots are skipped. The play map is left intact, so tryResumeVideo can
     * start the same channels again.
     */
    public void tryPauseVideo() {
        for (int i = 4; i < 8; i++) {
            if (RealPlayActivity.realPlayFragments != null && RealPlayActivity.realPlayFragments[i] != null
                    && RealPlayActivity.realPlayFragments[i].isAdded() && RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
                RealPlayActivity.realPlayFragments[i].realStop();
                if (RealPlayActivity.realPlayFragmentTitles != null && RealPlayActivity.realPlayFragmentTitles[i] != null) {
                    RealPlayActivity.realPlayFragmentTitles[i].setText(getResources()
                            .getString(R.string.onclickAddDevice));
                }
                this.onDetach();
            }
        }
        // The channel popup is closed as well, so it is not left open over a paused page.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    /**
     * Before initFragment has run the window fragments do not exist yet. The request is therefore
     * kept in isNeedPlay and started from initFragment.
     */
    public void tryResumeVideo() {
        if (fragmentIsReady) {
            // A single null argument means "replay every window of this page from the play map".
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{null});
        } else {
            isNeedPlay = true;
        }
    }


    /**
     * Shows the loading dialog and calls tryPlay in the background for each stored channel of
     * windows 4–7. Back on the UI thread it hides the dialog, rewrites titles and refreshes the
     * sound and stream icons.
     */
    class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            // Code 17 opens the loading dialog and code 18 in onPostExecute closes it, so every
            // run sends both.
            APP.SendMessage(R.layout.activity_real_play, 17, 0);
            int result;
            // An empty argument array gives -1, which later shows the open-error toast. A non-null
            // first argument plays nothing but still returns 0.
            if (params == null | params.length <= 0) {
                result = -1;
            } else {
                if (params[0] == null) {
                    //播放四个窗口的视频
                    for (int i = 4; i < 8; i++) {
                        // Only windows with a stored channel get tryPlay; empty slots keep their
                        // current state.
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                                .get(i);
                        if (channelBean != null) {
                            //默认方式播放
                            RealPlayActivity.realPlayFragments[i].tryPlay(channelBean, G.defaultMulitPlay);
                        }
                    }
                }
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_real_play, 18, 0);

            // Buttons are refreshed only when the selection is on this page. When onResume finds no
            // window of this page in numid it resets it to 0, and this step is skipped.
            if (_secSelectRealPlayFragmentId >= 4) {

                updateButtonStatic(RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
            }

            switch (result) {
                case -1:
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error),
                            Toast.LENGTH_SHORT).show();


                    break;
                case 0:
                    // Titles for all 16 slots are rewritten from the play map, not just 4–7, so
                    // channels stored for other pages get their names too. Example: map entries 4
                    // and 9 with selection 4 set titles 4 and 9, and refresh the icons for window
                    // 4.
                    for (int i = 0; i < 16; i++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap()
                                .get(i);
                        if (channelBean != null) {
                            String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                            RealPlayActivity.realPlayFragmentTitles[i].setText(name);
                            if (i == _secSelectRealPlayFragmentId) {
                                updateButtonStatic(RealPlayActivity.realPlayFragments[i], i);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onPostExecute(result);

        }
    }

    /**
     * Syncs the stream and sound icons with the given window only when it is attached and is the
     * window selected on this page. Calls for any other window do nothing.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        if (realPlayFragment != null && realPlayFragment.isAdded() && _secSelectRealPlayFragmentId == windNumb) {
            Drawable drawable;

            // 主子码流按钮更新状态
            if (realPlayFragment.IsPlayMainStream()) {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _secAndSubStream.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _secAndSubStream.setImageDrawable(drawable);
            }

            if (realPlayFragment.IsAudio()) {
                drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _playSound.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _playSound.setImageDrawable(drawable);
            }

        }
    }

    /**
     * 初始化view对象
     */
    private void initView(View view) {
        // button
        RealPlayActivity.realPlayFragmentTitles[4] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle1);
        // Slots 4–7 of the shared title array point at this page's labels; MyHandler and the
        // resume task write channel names through those slots.
        RealPlayActivity.realPlayFragmentTitles[5] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[6] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[7] = (TextView) view.findViewById(R.id.fourSecrealPlayFragmentTitle4);

        _secAndSubStream = (ImageButton) view.findViewById(R.id.fourSecmainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.fourSecpalySound);

        // Nine views share onClick: five toolbar buttons and the four window containers.
        int lsnID[] = new int[]{R.id.fourSeccloseVideo, R.id.fourSeconeScreen, R.id.fourSecchannelList,
                R.id.fourSecpalySound, R.id.fourSecmainAndSubStream, R.id.fourSecPlayFragment1, R.id.fourSecPlayFragment2, R.id.fourSecPlayFragment3, R.id.fourSecPlayFragment4};
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }


    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // The child fragment manager ties windows 4–7 to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Each window gets its own index 4–7 and goes into the shared static array, replacing any
        // window from an earlier view build.
        RealPlayActivity.realPlayFragments[4] = new RealPlayFragment(activity, 4);
        RealPlayActivity.realPlayFragments[5] = new RealPlayFragment(activity, 5);
        RealPlayActivity.realPlayFragments[6] = new RealPlayFragment(activity, 6);
        RealPlayActivity.realPlayFragments[7] = new RealPlayFragment(activity, 7);

        transaction.replace(R.id.fourSecPlayFragment1, RealPlayActivity.realPlayFragments[4]);
        transaction.replace(R.id.fourSecPlayFragment2, RealPlayActivity.realPlayFragments[5]);
        transaction.replace(R.id.fourSecPlayFragment3, RealPlayActivity.realPlayFragments[6]);
        transaction.replace(R.id.fourSecPlayFragment4, RealPlayActivity.realPlayFragments[7]);
        transaction.commit();
        // Set right after commit. The commit runs later, so the children may not be attached yet
        // when this flag becomes true.
        fragmentIsReady = true;
        // A resume requested before the windows existed starts here, once, and the flag is
        // cleared.
        if (isNeedPlay) {
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{null});
            isNeedPlay = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fourSeccloseVideo:// 关闭视频
                Log.e("Lihuan", "onClick: " + _secSelectRealPlayFragmentId);
                // A value below 4 means no window of this page is selected (onResume stores 0), so
                // there is nothing to close.
                if (_secSelectRealPlayFragmentId < 4) {
                    break;
                }

                int res = RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].realStop();
                // The play-map entry and title are cleared only when realStop returns 0. On any
                // other result the window keeps its channel entry.
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_secSelectRealPlayFragmentId);
                    RealPlayActivity.realPlayFragmentTitles[_secSelectRealPlayFragmentId]
                            .setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.fourSeconeScreen:// 单屏显示

                // The worker thread only writes the target window and its channel into
                // RuntimeDataCenter, with numid 60 falling back to the window selected here.
                // Showing the popup is posted to handler.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter.instance().setWinId(RealPlayActivity.numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_secSelectRealPlayFragmentId);
                        }
                        if (RealPlayActivity.numid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(RealPlayActivity.numid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_secSelectRealPlayFragmentId));
                        }

                        handler.sendEmptyMessage(0x15d);
                    }
                }.start();


                break;
            case R.id.fourSecchannelList:// 通道列表
                // Reloads the device list before opening it, so it reflects current device status.
                _chnList.UpdateDevList();
                showChannelList();

                break;
            case R.id.fourSecpalySound:// 播放声音
                Log.e("Lihuan", "onClick: 点了");

                // Sound is toggled only for a playing window. The voice map records 1 or 0 per
                // window after a successful start or stop, and a later re-selection reads it back.
                if (RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].IsAudio()) {
                        int _res = RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].realPlayStopAudio();
                        if (_res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_secSelectRealPlayFragmentId, 0);
                        }

                    } else {
                        // 停止播放其他已经开启声音的窗口声音
                        for (int i = 0; i < 8; i++) {
                            // Every window 0–7 that plays with audio on has its audio stopped
                            // first, across both pages, before this window's audio starts.
                            if (RealPlayActivity.realPlayFragments[i].IsPlayVideo() && RealPlayActivity.realPlayFragments[i].IsAudio()) {
                                RealPlayActivity.realPlayFragments[i].realPlayStopAudio();

                            }
                        }
                        int _res = RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].realPlayStartAudio();
                        if (_res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_secSelectRealPlayFragmentId, 1);
                        }

                    }
                    updateButtonStatic(RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
                }
                break;
            case R.id.fourSecmainAndSubStream:
                // Switching happens only when G.allowSwitchStream is set and the window plays. The
                // strategy passed in is RuntimeDataCenter.videoStrategy.
                if (G.allowSwitchStream) {
                    if (RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].IsPlayVideo()) {
                        RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                        updateButtonStatic(RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId], _secSelectRealPlayFragmentId);
                    }
                }
                break;
            case R.id.fourSecPlayFragment1:
            case R.id.fourSecPlayFragment2:
            case R.id.fourSecPlayFragment3:
            case R.id.fourSecPlayFragment4:
                // Maps the tapped container to window 4–7 and also stores it as the shared numid,
                // which MyHandler's play case uses as its target.
                switch (v.getId()) {

                    case R.id.fourSecPlayFragment1:
                        windowNum = 4;
                        RealPlayActivity.numid = 4;
                        break;
                    case R.id.fourSecPlayFragment2:
                        windowNum = 5;
                        RealPlayActivity.numid = 5;
                        break;
                    case R.id.fourSecPlayFragment3:
                        windowNum = 6;
                        RealPlayActivity.numid = 6;
                        break;
                    case R.id.fourSecPlayFragment4:
                        windowNum = 7;
                        RealPlayActivity.numid = 7;
                        break;
                    default:
                        break;
                }
                // numid was just set to 4–7, so this clears the tapped window's highlight. The
                // chain below then highlights it and clears the other three. Windows 0–3 are not
                // touched.
                if (RealPlayActivity.numid != 60) {
                    RealPlayActivity.realPlayFragments[RealPlayActivity.numid].SetSelected(false);
                } else {
                    RealPlayActivity.realPlayFragments[_secSelectRealPlayFragmentId].SetSelected(false);
                }

                if (windowNum == 4) {
                    RealPlayActivity.realPlayFragments[4].SetSelected(true);
                    RealPlayActivity.realPlayFragments[5].SetSelected(false);
                    RealPlayActivity.realPlayFragments[6].SetSelected(false);
                    RealPlayActivity.realPlayFragments[7].SetSelected(false);

                }
                if (windowNum == 5) {
                    RealPlayActivity.realPlayFragments[5].SetSelected(true);
                    RealPlayActivity.realPlayFragments[4].SetSelected(false);
                    RealPlayActivity.realPlayFragments[6].SetSelected(false);
                    RealPlayActivity.realPlayFragments[7].SetSelected(false);
                }
                if (windowNum == 6) {
                    RealPlayActivity.realPlayFragments[6].SetSelected(true);
                    RealPlayActivity.realPlayFragments[5].SetSelected(false);
                    RealPlayActivity.realPlayFragments[4].SetSelected(false);
                    RealPlayActivity.realPlayFragments[7].SetSelected(false);
                }
                if (windowNum == 7) {
                    RealPlayActivity.realPlayFragments[7].SetSelected(true);
                    RealPlayActivity.realPlayFragments[5].SetSelected(false);
                    RealPlayActivity.realPlayFragments[6].SetSelected(false);
                    RealPlayActivity.realPlayFragments[4].SetSelected(false);
                }


                Log.e("Lihuan", "onClick:windowNum " + windowNum);
                Log.e("Lihuan", "onClick:windowNum " + RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo());
                if (windowNum >= 4) {
                    // A second tap on an already selected empty window opens the channel list, and
                    // a first tap only selects it. Example: selection 5, tap 5 while idle opens
                    // the list; tap 6 instead just moves the selection to 6.
                    if (!RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo() && _secSelectRealPlayFragmentId == windowNum) {
                        showChannelList();
                    }
                }

                // When the selection moves, audio and talk are stopped on all eight windows. Sound
                // then restarts on the new window only if it plays and its voice-map entry is 1.
                if (_secSelectRealPlayFragmentId != windowNum) {

                    for (int i = 0; i < 8; i++) {
                        RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
                        RealPlayActivity.realPlayFragments[i].realyPlayStopTalk();
                    }

                    if (RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()) {   //IsPlayVideo 返回表示是否打开状态
                        Integer soundStat = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (soundStat != null && soundStat == 1) {
                            RealPlayActivity.realPlayFragments[windowNum].realPlayStartAudio();
                        }
                    }


                }
                // Stored last, so the checks above compare against the previous selection.
                _secSelectRealPlayFragmentId = windowNum;
                break;
            default:
                break;
        }
    }

    /**
     * 展示通道列表
     */
    private void showChannelList() {
        // Each playing window with an even index (0, 2, 4, 6) gets forShowChanListHide before the
        // list appears; odd ones are left as they are.
        for (int i = 0; i < 8; i++) {
            if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()) {
                if (i % 2 == 0) {
                    RealPlayActivity.realPlayFragments[i].forShowChanListHide();
                }
            }
        }

        // Device status is refreshed with a new, empty notify object. The list then reloads its
        // devices and opens at the fragment root's origin.
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(this.getView(), 0, 0);

    }


}
