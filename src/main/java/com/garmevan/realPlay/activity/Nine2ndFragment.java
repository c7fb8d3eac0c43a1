/*
 * Drives the second page of a multi-window live view, owning playback slots 9 to 15 of the arrays
 * shared through NineScreenActivity: nrealPlayFragments for players and nrealPlayFragmentTitles
 * for captions. onCreateView builds the seven child players, binds their titles and registers
 * MyHandler with APP, so the codes this class sends under the same key reach it: 17 and 18 toggle
 * a loading dialog and 4 plays a channel. A tap on a window writes both
 * NineScreenActivity.ninenumid and the local selection, and the toolbar buttons then act on that
 * slot: audio, stream switch, close, camera list and single-screen popup. The channel playing in
 * each slot is kept in RuntimeDataCenter's run-time play map, which ResumeVideoAsyncTask replays
 * and the close button prunes. tryResumeVideo may be called before the view exists, in which case
 * the replay waits until initFragment marks the page ready.
 */
package com.garmevan.realPlay.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import util.DataCenter;

import vfm.views.R;

public class Nine2ndFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated page; the 349 message anchors the single-screen popup on a view found
     * in it.
     */
    View view ;
    /**
     * Host activity captured in onCreateView and handed to every child player, popup and dialog
     * built here.
     */
    FragmentActivity activity;

    /**
     * Index into the shared arrays, 0 to 15. It is 0 unless a window on this page is tapped or
     * highlighted through ninenumid.
     */
    private int _mainSelectRealPlayFragmentId;
    /**
     * Stream and sound toolbar buttons whose icons updateButtonStatic redraws from the selected
     * player's state.
     */
    private ImageButton _mainAndSubStream;
    private ImageButton _playSound;

    /**
     * Camera list popup; a new one is built on every onCreateView, sized to the full screen.
     */
    private ChannelPopupWindow _chnList;

    /**
     * Created with the fragment, so it already exists when onCreateView registers it with APP.
     */
    private MyHandler _handler = new MyHandler();

    /**
     * Counter behind getDevId; it is incremented before use, so the first id returned is 2.
     */
    int sum=1;
    Long idPlay;
    UserBean userBean;
    VideoBean videoBean;
    /**
     * Slot 9 to 15 of the window last tapped; it stays 0 until the first tap.
     */
    private int windowNum;
    /**
     * Single-screen popup, shown only through message 349.
     */
    private MyScreenPopupWindow popupWindow;
    /**
     * Loading dialog, shown by message 17 and dismissed by message 18.
     */
    private VFMDialogActivity myDialog;
    /**
     * Screen height in pixels; reused as the vertical offset when the single-screen popup is
     * shown.
     */
    int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the Fragment framework attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_nine_sec, container, false);

        activity = getActivity();

        // Reads the full display size in pixels; both popups below are sized from it.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        int width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）
        //加载popupwindow和对应的layout
        popupWindow = new MyScreenPopupWindow(activity, width, 200,9);


        // Runs before the handler is registered, so a play message 4 arriving through MyHandler
        // finds slots 9 to 15 already filled.
        initFragment();

        // Registers MyHandler under the layout id that every APP.SendMessage call in this class
        // uses as its key.
        APP.RegHandler(R.layout.activity_nine_screen, _handler);

        myDialog = new VFMDialogActivity(activity, R.style.dialog);

        initView(view);

        // Both branches build the same new popup, so a list left from an earlier view is always
        // replaced.
        if (_chnList == null) {
            _chnList = new ChannelPopupWindow(activity, width, height);
        } else {
            _chnList = new ChannelPopupWindow(activity, width, height);
        }

        return view;
    }

    @Override
    public void onResume() {

        // Each resume restores the selection to the highlighted slot ninenumid when it is on this
        // page. Otherwise it is slot 0, a first-page slot, which close skips until a window here
        // is tapped.
        _mainSelectRealPlayFragmentId = (NineScreenActivity.ninenumid >= 9 && NineScreenActivity.ninenumid <= 15)
                ? NineScreenActivity.ninenumid : 0;
        // Reloads the device list each time the page comes back to the foreground.
        if (_chnList != null) {

            _chnList.UpdateDevList();
        }

        // 60 means no window on this page has been tapped yet. A value n from 9 to 15 marks slot
        // n as selected, so 60 selects nothing here.
        if (NineScreenActivity.ninenumid==60) {

        } else {
            if (NineScreenActivity.ninenumid==9) {

                NineScreenActivity.nrealPlayFragments[9].SetSelected(true);
            }
            else if (NineScreenActivity.ninenumid==10) {

                NineScreenActivity.nrealPlayFragments[10].SetSelected(true);

            }
            else if (NineScreenActivity.ninenumid==11) {

                NineScreenActivity.nrealPlayFragments[11].SetSelected(true);

            }
            else if (NineScreenActivity.ninenumid==12) {

                NineScreenActivity.nrealPlayFragments[12].SetSelected(true);

            }
            else if (NineScreenActivity.ninenumid==13) {

                NineScreenActivity.nrealPlayFragments[13].SetSelected(true);
            }
            else if (NineScreenActivity.ninenumid==14) {

                NineScreenActivity.nrealPlayFragments[14].SetSelected(true);

            }
            else if (NineScreenActivity.ninenumid==15) {

                NineScreenActivity.nrealPlayFragments[15].SetSelected(true);
            }
        }

        //0 初始值
        APP.SendMessage(R.layout.activity_nine_screen,
                21, 0);

        super.onResume();
    }

    /**
     * Single-screen button support: its worker thread posts 349 here, so the popup is shown from
     * the thread that created this handler instead of from the worker.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 349://显示popupwindow
                    // Anchors the popup at the close button, x offset 0 and y offset the full
                    // screen height.
                    popupWindow.showPopupWindow(view.findViewById(R.id.ninecloseVideo),0,height);
                    break;
            }
        }
    };

    /**
     * 暂停视频播放
     */
    public void tryPauseVideo() {
        // Only this page's slots 9 to 15 are paused; slots 0 to 8 are not touched.
        for (int i = 9; i < 16; i++) {
            // The null and isAdded checks come before IsPlayVideo, so a missing array, an empty
            // slot or a detached player is skipped.
            if (NineScreenActivity.nrealPlayFragments != null && NineScreenActivity.nrealPlayFragments[i] != null && NineScreenActivity.nrealPlayFragments[i].isAdded() && NineScreenActivity.nrealPlayFragments[i].IsPlayVideo()) {


                    //点击关闭视频
                    NineScreenActivity.nrealPlayFragments[i].realStop();

                // Only the title resets; the run-time play map keeps the channel, so a later
                // tryResumeVideo can replay the same slot.
                NineScreenActivity.nrealPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
                onDetach();
            }
        }


        // Closes the camera list as well if it is open.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    /**
     * fragmentIsReady turns true at the end of initFragment; isNeedPlay remembers a resume asked
     * for before then.
     */
    private boolean fragmentIsReady = false, isNeedPlay = false;

    /**
     * 恢复视频播放
     */
    public void tryResumeVideo() {
        // Before initFragment has run, the request is only stored and initFragment starts the task
        // itself.
        if (fragmentIsReady) {
            ChannelBean channelBean = null;
            // A single null ChannelBean tells the task to replay every slot stored in the run-time
            // play map rather than one given channel.
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
        } else {
            isNeedPlay = true;
        }
    }

    private LoginService loginService = null;

    /**
     * 获取一个自增数字
     * @return id
     */
    private Long getDevId() {
        // Increments first, then turns the value into its decimal string and parses it back, so
        // with sum at 1 this returns 2.
        sum++;
        String s = sum + "".trim();
        Long id = Long.valueOf(s);
        return id;
    }


    /**
     * Replays stored channels off the main thread, then restores titles and button icons on it;
     * messages 17 and 18 bracket the work with the loading dialog.
     */
    class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            // Code 17 makes MyHandler show the loading dialog before any replay starts.
            APP.SendMessage(R.layout.activity_nine_screen, 17, 0);

            Integer ret = -1;
            // Both callers pass a one-element array, so ret becomes 0 here; -1 is returned only
            // for an empty array, and ret does not reflect whether realPlay succeeded.
            if (params != null & params.length > 0) {
                if (params[0] == null) {
                    // 有多路视频可供恢复

                    for (int i = 9; i < 16; i++) {
                        // The map is keyed by slot number; a slot with no entry has nothing to
                        // replay.
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean != null) {
                            NineScreenActivity.nrealPlayFragments[i].realPlay(channelBean, G.defaultMulitPlay);
                        }
                    }

                }
                ret = 0;
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            // Code 18 dismisses the dialog whatever the result.
            APP.SendMessage(R.layout.activity_nine_screen, 18, 0);
            // Redraws icons for the current selection; while that is still 0 this reads slot 0 of
            // the shared array, which must be non-null.
            updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
            switch (ret) {
                case 0:
                    // Titles all 16 slots from the play map, including 0 to 8, which this page
                    // does not create.
                    for (int i = 0; i < 16; i++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean != null) {
                            String name = DataCenter.instance().getNameByChannelid(channelBean.getId());

                            NineScreenActivity.nrealPlayFragmentTitles[i].setText(name);
                            // updateButtonStatic checks the index itself, so only the selected
                            // slot can change the icons here.
                            if (i == _mainSelectRealPlayFragmentId) {
                                updateButtonStatic(NineScreenActivity.nrealPlayFragments[i], i);
                            }
                        }
                    }
                    break;
                case -1:
                    // Reached only when the task got an empty argument array.
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(
                            activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.onPostExecute(ret);
        }
    }

    /**
     * 更改UI
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        // No-op unless the player is attached and windNumb is the current selection, so callers
        // may pass any slot.
        if (realPlayFragment.isAdded() && _mainSelectRealPlayFragmentId == windNumb) {
            Drawable img_off;
            // The stream icon shows main versus sub stream; the sound icon below shows whether
            // audio is on.
            if (realPlayFragment.IsPlayMainStream()) {
                img_off = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(img_off);
            } else {
                img_off = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(img_off);
            }


            if (realPlayFragment.IsAudio()) {
                img_off = getResources().getDrawable(R.drawable.paly_sound_1);
                _playSound.setImageDrawable(img_off);
            } else {
                img_off = getResources().getDrawable(R.drawable.paly_sound_0);
                _playSound.setImageDrawable(img_off);
            }

        }
    }
    /**
     * 初始化组件
     *
     */
    private void initView(View view) {

        // Title views for windows 1 to 7 of this layout fill slots 9 to 15, the same offset the
        // players use.
        NineScreenActivity.nrealPlayFragmentTitles[9] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle1);
        NineScreenActivity.nrealPlayFragmentTitles[10] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle2);
        NineScreenActivity.nrealPlayFragmentTitles[11] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle3);
        NineScreenActivity.nrealPlayFragmentTitles[12] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle4);
        NineScreenActivity.nrealPlayFragmentTitles[13] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle5);
        NineScreenActivity.nrealPlayFragmentTitles[14] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle6);
        NineScreenActivity.nrealPlayFragmentTitles[15] = (TextView) view.findViewById(R.id.ninerealPlayFragmentTitle7);

        _mainAndSubStream = (ImageButton) view.findViewById(R.id.ninemainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.ninepalySound);

        // Five toolbar buttons and seven window containers, all routed to onClick.
        int[] lsnID = {R.id.ninecloseVideo, R.id.nineoneScreen, R.id.ninechannelList,
                R.id.ninepalySound, R.id.ninemainAndSubStream, R.id.ninerealPlayFragment1,
                R.id.ninerealPlayFragment2, R.id.ninerealPlayFragment3, R.id.ninerealPlayFragment4,
                R.id.ninerealPlayFragment5, R.id.ninerealPlayFragment6, R.id.ninerealPlayFragment7};

        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {

        // The child fragment manager ties the players to this fragment rather than to the
        // activity.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

            // Each player gets its own slot number 9 to 15, matching its index in the shared
            // array.
            NineScreenActivity.nrealPlayFragments[9] = new RealPlayFragment(activity,9);
            NineScreenActivity.nrealPlayFragments[10] = new RealPlayFragment(activity,10);
            NineScreenActivity.nrealPlayFragments[11] = new RealPlayFragment(activity,11);
            NineScreenActivity.nrealPlayFragments[12] = new RealPlayFragment(activity,12);
            NineScreenActivity.nrealPlayFragments[13] = new RealPlayFragment(activity,13);
            NineScreenActivity.nrealPlayFragments[14] = new RealPlayFragment(activity,14);
            NineScreenActivity.nrealPlayFragments[15] = new RealPlayFragment(activity,15);

            //Fragment动态显示
            transaction.replace(R.id.ninerealPlayFragment1,NineScreenActivity.nrealPlayFragments[9]);
            transaction.replace(R.id.ninerealPlayFragment2,NineScreenActivity.nrealPlayFragments[10]);
            transaction.replace(R.id.ninerealPlayFragment3,NineScreenActivity.nrealPlayFragments[11]);
            transaction.replace(R.id.ninerealPlayFragment4,NineScreenActivity.nrealPlayFragments[12]);
            transaction.replace(R.id.ninerealPlayFragment5,NineScreenActivity.nrealPlayFragments[13]);
            transaction.replace(R.id.ninerealPlayFragment6,NineScreenActivity.nrealPlayFragments[14]);
            transaction.replace(R.id.ninerealPlayFragment7,NineScreenActivity.nrealPlayFragments[15]);

            // commit is asynchronous, so the players are not attached yet when this returns; the
            // isAdded checks elsewhere cover that gap.
            transaction.commit();

        // Set only after slots 9 to 15 are filled, so a deferred resume never finds them empty.
        fragmentIsReady = true;

        // Runs a resume that tryResumeVideo asked for while the page was not ready, then clears
        // the request so it runs once.
        if (isNeedPlay) {
            ChannelBean channelBean = null;
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
            isNeedPlay = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ninepalySound://音频
            {
                Log.e("Nine2ndFragment","onClick: 点了");
                // The audio button acts only when the selected slot is playing video.
                if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsAudio()) {
                        // Turning audio off: the voice map records 0 only when the stop call
                        // returns 0.
                        int res = NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayStopAudio();

                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 0);
                        }
                    } else {

                        // Turning audio on: first silence any other slot 9 to 15 with audio, so at
                        // most one window on this page plays sound; the map entry 1 lets the
                        // window get audio back when reselected.
                        for (int i = 9; i < 16; i++) {
                            if (NineScreenActivity.nrealPlayFragments[i].IsPlayVideo() && NineScreenActivity.nrealPlayFragments[i].IsAudio()) {
                                NineScreenActivity.nrealPlayFragments[i].realPlayStopAudio();
                            }
                        }
                        int res = NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 1);
                        }
                    }
                    // Icons follow the player's actual audio state, so a failed call leaves them
                    // as they were.
                    updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
                }
            }
                break;
            case R.id.ninechannelList:
                _chnList.UpdateDevList();
                showChannelList();//显示可用摄像机列表
                break;
            case R.id.ninemainAndSubStream://主辅码流切换
                // Switching needs the global permission flag and a playing selected slot.
                if (G.allowSwitchStream) {
                    if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                        NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                        updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId], _mainSelectRealPlayFragmentId);
                    }
                }
                break;
            case R.id.nineoneScreen://单画面
                // Window id and channel are written to RuntimeDataCenter on a worker thread, and
                // the popup is shown through message 349. Example: after window 3 is tapped,
                // ninenumid is 11, so win id 11 and the channel under key 11 are set; with 60 the
                // current selection is used instead.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if(NineScreenActivity.ninenumid!=60){
                            RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid);
                        }else {
                            RuntimeDataCenter.instance().setWinId(_mainSelectRealPlayFragmentId);
                        }
                        if(NineScreenActivity.ninenumid!=60){
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(NineScreenActivity.ninenumid));
                        }else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainSelectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;

            case R.id.ninerealPlayFragment5://5号窗口
            case R.id.ninerealPlayFragment6://6号窗口
            case R.id.ninerealPlayFragment7://7号窗口
            case R.id.ninerealPlayFragment1://1号窗口
            case R.id.ninerealPlayFragment2://2号窗口
            case R.id.ninerealPlayFragment3://3号窗口
            case R.id.ninerealPlayFragment4://4号窗口
                //选择播放窗口
                switch (v.getId()) {
                    case R.id.ninerealPlayFragment1:
                        windowNum=9;
                        NineScreenActivity.ninenumid=9;
                        break;
                    case R.id.ninerealPlayFragment2:
                        windowNum=10;
                        NineScreenActivity.ninenumid=10;
                        break;
                    case R.id.ninerealPlayFragment3:
                        windowNum=11;
                        NineScreenActivity.ninenumid=11;
                        break;
                    case R.id.ninerealPlayFragment4:
                        windowNum=12;
                        NineScreenActivity.ninenumid=12;
                        break;
                    case R.id.ninerealPlayFragment5:
                        windowNum=13;
                        NineScreenActivity.ninenumid=13;
                        break;
                    case R.id.ninerealPlayFragment6:
                        windowNum=14;
                        NineScreenActivity.ninenumid=14;
                        break;
                    case R.id.ninerealPlayFragment7:
                        windowNum=15;
                        NineScreenActivity.ninenumid=15;
                        break;
                }
                // Because the switch above always sets ninenumid, the first branch runs and clears
                // the newly tapped slot; the blocks below then select it again.
                if(NineScreenActivity.ninenumid!=60){
                    NineScreenActivity.nrealPlayFragments[ (NineScreenActivity.ninenumid)].SetSelected(false);
                }else {

                    NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].SetSelected(false);
                }

                // Each block selects windowNum and clears the other six slots of this page,
                // leaving exactly one of 9 to 15 highlighted; slots 0 to 8 are left as they were.
                if(windowNum==9){
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);

                }
                if(windowNum==10){
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                }
                if(windowNum==11){
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);
                }
                if(windowNum==12){
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);
                }
                if(windowNum==13){
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);
                }
                if(windowNum==14){
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(false);
                }
                if(windowNum==15){
                    NineScreenActivity.nrealPlayFragments[15].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[10].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[11].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[14].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[13].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[9].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[12].SetSelected(false);
                }
                Log.e("Nine2ndFragment","onClick:windowNum "+windowNum);
                Log.e("Nine2ndFragment","onClick:windowNum "+NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo());
                // A tap on an idle window that is already selected opens the camera list, while a
                // tap that changes the selection only selects. Example: with selection 9, tapping
                // idle window 1 again gives windowNum 9 and the list opens.
                if (!NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo() &&  _mainSelectRealPlayFragmentId == windowNum) {
                    //显示摄像机列表
                    showChannelList();
                }

                //选中的不是同一个窗口音频取消
                if (_mainSelectRealPlayFragmentId != windowNum) {
                    // 停止当前播放音频以及设置的语音对讲
                    for (int i = 9; i < 16; i++) {
                        // Changing windows stops audio and talk on every slot 9 to 15, not only on
                        // the previous one.
                        NineScreenActivity.nrealPlayFragments[i].realPlayStopAudio();
                        NineScreenActivity.nrealPlayFragments[i].realyPlayStopTalk();
                    }

                    //新选中的窗口正在播放时按保存的设置恢复音频
                    if (NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo()) {
                        // Audio comes back only when the voice map holds 1 for the new slot; an
                        // absent entry or 0 leaves it silent.
                        Integer voiceType = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voiceType != null && voiceType == 1) {
                            //默认播放音频
                            NineScreenActivity.nrealPlayFragments[windowNum].realPlayStartAudio();
                        }
                    }

                }

                //赋值
                    _mainSelectRealPlayFragmentId = windowNum;

                break;
            case R.id.ninecloseVideo://点击关闭视频
                Log.e("Nine2ndFragment","onClick: "+_mainSelectRealPlayFragmentId);
                if (_mainSelectRealPlayFragmentId < 9) {
                    break;
                }
                //点击关闭视频
                int res = NineScreenActivity.nrealPlayFragments[(_mainSelectRealPlayFragmentId)].realStop();

                // On success (0) the slot's map entry and title are cleared, so a later resume
                // will not replay it; on failure both stay.
                if (res == 0) {
                    // Removes by the boxed slot number, the same Integer key that put and get use.
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(Integer.valueOf(_mainSelectRealPlayFragmentId));
                    NineScreenActivity.nrealPlayFragmentTitles[_mainSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }

                break;
        }
    }

    /**
     * 弹出摄像机列表
     */
    private void showChannelList() {
        //点击通道子节点调用
        for (int i = 0; i < 16; i++) {
            // Every entry 0 to 15 is dereferenced, so the first page's slots must be filled too;
            // among playing windows only even-numbered slots get forShowChanListHide.
            if (NineScreenActivity.nrealPlayFragments[i].IsPlayVideo()) {
                if (i % 2 == 0) {
                    NineScreenActivity.nrealPlayFragments[i].forShowChanListHide();
                }
            }
        }// 更新设备列表
        // Passes a newly built status notice with no fields set, then refreshes the list and shows
        // it at this page's root view with no offset.
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }

    /**
     * Dispatches APP messages by code: 17 shows and 18 dismisses the loading dialog, and 4 plays a
     * channel.
     */
    public class MyHandler extends Handler {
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
                case 4://播放视频

                    // msg.obj must be a ChannelBean or null; a null channel is ignored.
                    ChannelBean channelBean = (ChannelBean) msg.obj;
                    if (channelBean != null) {

                        // The display name is looked up once by channel id and becomes the window
                        // title in either branch below.
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());

                        // With a tapped window, the channel is stored, played and titled in slot
                        // ninenumid. With 60, it is stored, played and titled in the current
                        // selection.
                        if(NineScreenActivity.ninenumid!=60){
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(NineScreenActivity.ninenumid,channelBean);
                            //点击的播放路数
                            NineScreenActivity.nrealPlayFragments[NineScreenActivity.ninenumid].realPlay(channelBean,
                                    G.defaultMulitPlay);
                            NineScreenActivity.nrealPlayFragmentTitles[NineScreenActivity.ninenumid].setText(name);
                        }else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_mainSelectRealPlayFragmentId,channelBean);
                            NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlay(channelBean,
                                    G.defaultMulitPlay);
                            NineScreenActivity.nrealPlayFragmentTitles[_mainSelectRealPlayFragmentId].setText(name);

                        }

                    }
                    break;
            }
        }
    }

}
