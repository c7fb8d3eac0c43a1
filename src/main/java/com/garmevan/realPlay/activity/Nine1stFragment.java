/*
 * Runs a three-by-three live-video grid. It creates nine RealPlayFragment children, publishes them
 * and their title views through the static arrays NineScreenActivity.nrealPlayFragments and
 * nrealPlayFragmentTitles, and sends toolbar clicks to whichever window is selected. The selected
 * slot is kept in _mainSelectRealPlayFragmentId and mirrored into the static
 * NineScreenActivity.ninenumid, where the value 60 makes the code fall back to
 * _mainSelectRealPlayFragmentId. Channels arrive as message 4 on a handler registered with APP
 * under the activity_nine_screen layout id, and each is cached by slot in RuntimeDataCenter's play
 * map. That cache is what resuming replays and what closing a window clears. onCreateView runs
 * initFragment before initView, and initView attaches the click listeners, so every click handler
 * finds the static arrays already filled.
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

/**
 * The fragment is its own click listener: initView attaches it to all fourteen ids, which are five
 * toolbar buttons and nine grid containers.
 */
public class Nine1stFragment extends Fragment implements View.OnClickListener {
    /**
     * Counter advanced only by getDevId. Starting at 1, the first call returns 2.
     */
    int sum = 1;
    /**
     * Slot 0 to 8 of the grid cell clicked last. onClick compares it with
     * _mainSelectRealPlayFragmentId to detect a window change before overwriting that field.
     */
    private int windowNum;
    /**
     * Slot that the stream, sound and close buttons act on. Every use indexes the nine-entry
     * static arrays, so it has to stay within 0 to 8.
     */
    private int _mainSelectRealPlayFragmentId;
    /**
     * Registered with APP under the activity_nine_screen layout id in onCreateView.
     * ResumeVideoAsyncTask sends its 17 and 18 messages under the same key.
     */
    private MyHandler _handler = new MyHandler();
    /**
     * Built in onCreateView only when getActivity() is non-null, using the screen width, 200 and
     * 9. Message 349 on handler shows it.
     */
    private MyScreenPopupWindow popupWindow;
    /**
     * Case 17 of MyHandler shows it with the loading text, and case 18 dismisses it.
     */
    private VFMDialogActivity myDialog;
    private LoginService loginService = null;
    Long idPlay;
    private ImageButton _mainAndSubStream, _playSound;
    /**
     * A fresh one is built on every onCreateView. It is refreshed with UpdateDevList before each
     * show, and tryPauseVideo hides it if it is showing.
     */
    private ChannelPopupWindow _chnList;//右侧通道列表
    /**
     * Created in a field initializer, so it handles messages on the thread that built the
     * fragment. Case 4 assigns a channel to a slot, and 17 and 18 bracket the loading dialog
     * around ResumeVideoAsyncTask.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    // msg.obj has to be a ChannelBean or null, and a null object is ignored.
                    ChannelBean channelBean = (ChannelBean) msg.obj;
                    if (channelBean != null) {
                        // The name is looked up once, before the branch, so both paths write the
                        // same title text.
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                        // When ninenumid is 60, the channel is cached, played and titled under
                        // _mainSelectRealPlayFragmentId. Any other value is used directly as the
                        // slot index, and that slot plays the channel.
                        if (NineScreenActivity.ninenumid!=60){
                            // Caching before playing lets ResumeVideoAsyncTask replay and retitle
                            // this slot later. The put replaces any channel held for the slot
                            // before.
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(NineScreenActivity.ninenumid, channelBean);
                            NineScreenActivity.nrealPlayFragments[NineScreenActivity.ninenumid].realPlay(channelBean, G.defaultMulitPlay);
                            NineScreenActivity.nrealPlayFragmentTitles[NineScreenActivity.ninenumid].setText(name);//设置画面时，显示设备名
                        }else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_mainSelectRealPlayFragmentId, channelBean);
                            Log.e("Nine1st", "handleMessage:cunde " + _mainSelectRealPlayFragmentId );
                            NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlay(channelBean, G.defaultMulitPlay);
                            NineScreenActivity.nrealPlayFragmentTitles[_mainSelectRealPlayFragmentId].setText(name);//设置画面时，显示设备名
                        }
                    }
                    break;
                case 17:
                    // Shown while ResumeVideoAsyncTask replays cached channels.
                    myDialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    myDialog.dismissDialog();
                    break;
            }
        }
    }
    /**
     * Captured in onCreateView. When it is null there, width and height stay 0 and popupWindow is
     * never built.
     */
    FragmentActivity activity;
    VideoBean videoBean;
    UserBean userBean;
    /**
     * Screen size in pixels from the default display. height also serves as the vertical offset of
     * the popup shown by message 349.
     */
    int width;
    int height;
    /**
     * Handler on the fragment's creating thread. The nineoneScreen worker thread hands the popup
     * display back to it as message 349, because views are touched only on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 349:
                    // Anchors the popup at the close button, offset 0 across and one full screen
                    // height down.
                    popupWindow.showPopupWindow(view.findViewById(R.id.ninecloseVideo),    0,    height);
                    break;
                case 0:
                default:
                    break;

            }
        }
    };
    /**
     * Root of fragment_nine_main. initView and message 349 look up their child views in it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_nine_main, container, false);
        loginService = new LoginService();
        activity = getActivity();
        DisplayMetrics metric = new DisplayMetrics();
        if (activity != null) {
            // Screen metrics are read only when the fragment is attached to an activity.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels; // 屏幕宽度（像素）
            height = metric.heightPixels; // 屏幕高度（像素）
            popupWindow = new MyScreenPopupWindow(activity, width, 200,9);
        }
        // Fills nrealPlayFragments, which every click handler indexes, and may start a resume that
        // was requested earlier. It therefore runs before initView attaches any listener.
        initFragment();
        APP.RegHandler(R.layout.activity_nine_screen, _handler);
        myDialog = new VFMDialogActivity(activity, R.style.dialog);
        // Binds the nine titles and the two toggle buttons, then registers this fragment for all
        // fourteen click ids.
        initView(view);
        // Both branches build a fresh ChannelPopupWindow sized to the screen, so each new view
        // gets its own list.
        if (_chnList == null) {
            _chnList = new ChannelPopupWindow(activity, width, height);
        } else {
            _chnList = new ChannelPopupWindow(activity,width,height);
        }
        return view;
    }

    @Override
    public void onResume() {
        // After each resume, the stream, sound and close buttons act on the highlighted window
        // ninenumid when it is 0 to 8, else on window 0, until another window is clicked.
        _mainSelectRealPlayFragmentId = (NineScreenActivity.ninenumid >= 0 && NineScreenActivity.ninenumid <= 8) ? NineScreenActivity.ninenumid : 0;
        if (_chnList != null) {
            // The list is refreshed on every resume as well as before each show.
            _chnList.UpdateDevList();
        }
        // Values 0 to 8 highlight that slot, as the window clicks set them. 60 leaves the
        // highlight unchanged.
        if (NineScreenActivity.ninenumid!=60) {
            if (NineScreenActivity.ninenumid==0){
                NineScreenActivity.nrealPlayFragments[0].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==1){
                NineScreenActivity.nrealPlayFragments[1].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==2){
                NineScreenActivity.nrealPlayFragments[2].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==3){
                NineScreenActivity.nrealPlayFragments[3].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==4){
                NineScreenActivity.nrealPlayFragments[4].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==5){
                NineScreenActivity.nrealPlayFragments[5].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==6){
                NineScreenActivity.nrealPlayFragments[6].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==7){
                NineScreenActivity.nrealPlayFragments[7].SetSelected(true);
            }else if (NineScreenActivity.ninenumid==8){
                NineScreenActivity.nrealPlayFragments[8].SetSelected(true);
            }

        }
        // Message 21 goes under the same key MyHandler was registered with. MyHandler's own switch
        // has no branch for 21.
        APP.SendMessage(R.layout.activity_nine_screen, 21, 0);
        super.onResume();
    }


    /**
     * Stops each window that is added and playing and resets its title. The RuntimeDataCenter play
     * map is left untouched, so tryResumeVideo can later replay the same channels. A null array or
     * null slot entry is skipped.
     */
    public void tryPauseVideo() {
        for (int i = 0; i < 9; i++) {
            if (NineScreenActivity.nrealPlayFragments == null || NineScreenActivity.nrealPlayFragments[i] == null) {
                continue;
            }
            if (NineScreenActivity.nrealPlayFragments[i].isAdded() && NineScreenActivity.nrealPlayFragments[i].IsPlayVideo()) {
                NineScreenActivity.nrealPlayFragments[i].realStop();
                NineScreenActivity.nrealPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
                onDetach();
            }
        }
        // Hides the channel list only if it is currently showing.
        if (_chnList != null && _chnList.isShow()) {
            _chnList.hide();
        }
    }

    /**
     * Turned on by initFragment once the nine windows are committed. tryResumeVideo reads it to
     * decide whether to run now or defer.
     */
    private boolean fragmentIsReady = false;
    /**
     * Remembers a resume requested before initFragment ran. initFragment runs the deferred resume
     * and clears the flag.
     */
    private boolean isNeedPlay = false;

    /**
     * Passes a single null ChannelBean, which doInBackground reads as a request to restore every
     * slot from the cache. Before the windows exist, the request is deferred through isNeedPlay
     * instead of being dropped.
     */
    public void tryResumeVideo() {
        if (fragmentIsReady) {
            ChannelBean channelBean = null;
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
        } else {
            isNeedPlay = true;
        }
    }

    /**
     * Advances sum and returns it as a Long parsed from its decimal string. With sum at 1, calls
     * yield 2, then 3, and so on.
     */
    private Long getDevId(){
        sum++;
        String s = sum+"";
        String trim = s.trim();
        Long aLong = Long.valueOf(trim);
        return aLong;
    }

    /**
     * Redraws the stream and sound icons from one window's state. It acts only when that window is
     * added and windNumb is the selected slot, and does nothing for any other slot, so callers may
     * pass any window.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {

        if (realPlayFragment.isAdded()&& _mainSelectRealPlayFragmentId==windNumb){
            Drawable drawable= null;
            // The main stream and the sub stream each have their own icon on the stream button.
            if (realPlayFragment.IsPlayMainStream()) {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(drawable);
            }
            // paly_sound_1 marks audio on for the selected window, and paly_sound_0 marks it off.
            if (realPlayFragment.IsAudio()) {
                drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _playSound.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _playSound.setImageDrawable(drawable);
            }
        }
    }
    //初始化标题栏
    private void initView(View view) {
        // Title i pairs with container ninerealPlayFragment(i+1), which holds slot i in
        // initFragment, so slot indexes line up across both static arrays.
        NineScreenActivity.nrealPlayFragmentTitles[0] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle1);
        NineScreenActivity.nrealPlayFragmentTitles[1] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle2);
        NineScreenActivity.nrealPlayFragmentTitles[2] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle3);
        NineScreenActivity.nrealPlayFragmentTitles[3] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle4);
        NineScreenActivity.nrealPlayFragmentTitles[4] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle5);
        NineScreenActivity.nrealPlayFragmentTitles[5] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle6);
        NineScreenActivity.nrealPlayFragmentTitles[6] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle7);
        NineScreenActivity.nrealPlayFragmentTitles[7] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle8);
        NineScreenActivity.nrealPlayFragmentTitles[8] = (TextView)view.findViewById(R.id.ninerealPlayFragmentTitle9);
        _mainAndSubStream = (ImageButton) view.findViewById(R.id.ninemainAndSubStream);
        _playSound = (ImageButton) view.findViewById(R.id.ninepalySound);
        // Five toolbar buttons followed by the nine grid containers. Each id has to exist in the
        // layout, since findViewById's result is used without a null check.
        int lsnID[] = {R.id.ninecloseVideo,
                R.id.nineoneScreen,
                R.id.ninechannelList,
                R.id.ninepalySound,
                R.id.ninemainAndSubStream,
                R.id.ninerealPlayFragment1,
                R.id.ninerealPlayFragment2,
                R.id.ninerealPlayFragment3,
                R.id.ninerealPlayFragment4,
                R.id.ninerealPlayFragment5,
                R.id.ninerealPlayFragment6,
                R.id.ninerealPlayFragment7,
                R.id.ninerealPlayFragment8,
                R.id.ninerealPlayFragment9,

        };
        for (int i = 0; i < lsnID.length; i++) {
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    private void initFragment() {
        // Uses the child fragment manager, so the nine windows are managed as children of this
        // fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each RealPlayFragment receives its slot index, matching its position in the static
        // array.
        NineScreenActivity.nrealPlayFragments[0] = new RealPlayFragment(activity, 0);
        NineScreenActivity.nrealPlayFragments[1] = new RealPlayFragment(activity,1);
        NineScreenActivity.nrealPlayFragments[2] = new RealPlayFragment(activity,2);
        NineScreenActivity.nrealPlayFragments[3] = new RealPlayFragment(activity,3);
        NineScreenActivity.nrealPlayFragments[4] = new RealPlayFragment(activity,4);
        NineScreenActivity.nrealPlayFragments[5] = new RealPlayFragment(activity,5);
        NineScreenActivity.nrealPlayFragments[6] = new RealPlayFragment(activity,6);
        NineScreenActivity.nrealPlayFragments[7] = new RealPlayFragment(activity,7);
        NineScreenActivity.nrealPlayFragments[8] = new RealPlayFragment(activity,8);

        // Container n holds slot n-1; for example, ninerealPlayFragment1 holds slot 0 and
        // ninerealPlayFragment9 holds slot 8.
        transaction.replace(R.id.ninerealPlayFragment1, NineScreenActivity.nrealPlayFragments[0]);
        transaction.replace(R.id.ninerealPlayFragment2, NineScreenActivity.nrealPlayFragments[1]);
        transaction.replace(R.id.ninerealPlayFragment3, NineScreenActivity.nrealPlayFragments[2]);
        transaction.replace(R.id.ninerealPlayFragment4, NineScreenActivity.nrealPlayFragments[3]);
        transaction.replace(R.id.ninerealPlayFragment5, NineScreenActivity.nrealPlayFragments[4]);
        transaction.replace(R.id.ninerealPlayFragment6, NineScreenActivity.nrealPlayFragments[5]);
        transaction.replace(R.id.ninerealPlayFragment7, NineScreenActivity.nrealPlayFragments[6]);
        transaction.replace(R.id.ninerealPlayFragment8, NineScreenActivity.nrealPlayFragments[7]);
        transaction.replace(R.id.ninerealPlayFragment9, NineScreenActivity.nrealPlayFragments[8]);
        // commit schedules the transaction rather than running it at once. The windows may
        // therefore not be added yet when fragmentIsReady turns true, and isAdded checks in
        // tryPauseVideo and updateButtonStatic cover that gap.
        transaction.commit();
        fragmentIsReady = true;
        // Replays a resume that tryResumeVideo asked for before the windows existed, then clears
        // the flag so it runs only once.
        if (isNeedPlay) {
            ChannelBean channelBean = null;
            new ResumeVideoAsyncTask().execute(new ChannelBean[]{channelBean});
            isNeedPlay = false;
        }
    }
    /**
     * *
     * 异步任务
     */
    class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(ChannelBean... params) {
            int ret = -1;
            // Posted as a message rather than shown directly, because doInBackground runs on a
            // worker thread.
            APP.SendMessage(R.layout.activity_nine_screen, 17, 0);//显示对话框
            // ret stays -1 only for an empty argument array, and that result leads to the
            // open_video_error toast.
            if ((params != null) & (params.length > 0)) {
                // The do-while(false) runs its body exactly once.
                do {
                    // A null first element means restore from the cache. A non-null element plays
                    // nothing here and still yields 0.
                    if (params[0] == null) {// 从视频缓存数据中恢复视频
                        ChannelBean channelBean = null;
                        // Scans slots 0 to 8 in order, skips empty ones and calls tryPlay for each
                        // cached channel in its own window.
                        for (int i = 0; i < 9; i++) {//按顺序查找，是否有缓存的视频信息
                            channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                            if (channelBean != null) {
                                NineScreenActivity.nrealPlayFragments[i].tryPlay(channelBean, G.defaultMulitPlay);
                            }
                        }
                    }
                    ret = 0;
                } while (false);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_nine_screen, 18, 0);//关闭对话框
            // Icons for the selected slot are refreshed here even if no cached channel is found
            // below.
            updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId],_mainSelectRealPlayFragmentId);
            switch (result) {
                case 0:
                    ChannelBean channelBean = null;
                    // Writes a title for each cached key and refreshes the icons again when the
                    // key is the selected slot.
                    for (int i = 0; i < 16; i++) {
                        channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean != null) {
                            String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                            NineScreenActivity.nrealPlayFragmentTitles[i].setText(name);
                            if (i == _mainSelectRealPlayFragmentId) {
                                updateButtonStatic(NineScreenActivity.nrealPlayFragments[i],i);
                            }
                        }
                    }
                    break;
                case -1:
                    // Reached only through the -1 result, that is, an empty argument array.
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Toolbar cases act on _mainSelectRealPlayFragmentId, and the nine grid cases change it.
        switch (v.getId()) {
            case R.id.nineoneScreen:
                // On a new thread, records the single-window id and its cached channel in
                // RuntimeDataCenter, then posts 349. The channel stored is null when that slot has
                // nothing cached.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (NineScreenActivity.ninenumid!=60) {
                            RuntimeDataCenter.instance().setWinId(NineScreenActivity.ninenumid); //一个窗口
                        }else {
                            RuntimeDataCenter.instance().setWinId(_mainSelectRealPlayFragmentId); //一个窗口
                        }
                        if (NineScreenActivity.ninenumid!=60){
                            ChannelBean chn = RuntimeDataCenter.instance().getRunTimePalyMap().get(NineScreenActivity.ninenumid);//全屏照样是获取runtime数据
                            RuntimeDataCenter.instance().setChannelBean(chn);
                        }else {
                            ChannelBean chn = RuntimeDataCenter.instance().getRunTimePalyMap().get(_mainSelectRealPlayFragmentId);//全屏照样是获取runtime数据
                            RuntimeDataCenter.instance().setChannelBean(chn);
                        }

                        // The popup is shown by handler on its own thread, not on this worker
                        // thread.
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            case R.id.ninechannelList:
                // The list is refreshed before it is shown.
                _chnList.UpdateDevList();
                _chnList.show(getView(), 0, 0);
                break;
            case R.id.ninepalySound: {//打开/关闭监控声音
                Log.e("Nine1st", "onClick: 点了");
                // When the selected window is not playing, the sound button does nothing.
                if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsAudio()) {
                        // Only a result of 0 updates the voice map, so a failed stop leaves the
                        // stored entry as it was.
                        int res = NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 0);
                        }
                    } else {
                        //停止其它播放声音的通道
                        for (int i = 0; i < 9; i++) {
                            if (NineScreenActivity.nrealPlayFragments[i].IsPlayVideo()&&NineScreenActivity.nrealPlayFragments[i].IsAudio()) {
                                NineScreenActivity.nrealPlayFragments[i].realPlayStopAudio();
                            }
                        }
                        // After the loop no other window plays sound, so at most one slot is
                        // audible. The voice map gets 1 only if starting succeeds, and that 1
                        // later lets a window switch turn this slot's sound back on.
                        int res = NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_mainSelectRealPlayFragmentId, 1);
                        }
                    }
                    updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId],_mainSelectRealPlayFragmentId);
                }
            }
            break;
            case R.id.ninemainAndSubStream:
                // Switching needs both the global flag and a playing selected window.
                // RuntimeDataCenter.videoStrategy is passed through unchanged, and the icons are
                // redrawn afterwards.
                if (G.allowSwitchStream) {
                    if (NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].IsPlayVideo()) {
                        NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                        updateButtonStatic(NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId],_mainSelectRealPlayFragmentId);
                    }
                }
                break;
            case R.id.ninerealPlayFragment1:
            case R.id.ninerealPlayFragment2:
            case R.id.ninerealPlayFragment3:
            case R.id.ninerealPlayFragment4:
            case R.id.ninerealPlayFragment5:
            case R.id.ninerealPlayFragment6:
            case R.id.ninerealPlayFragment7:
            case R.id.ninerealPlayFragment8:
            case R.id.ninerealPlayFragment9:
                // Maps containers 1 to 9 to slots 0 to 8 and records the slot both in windowNum
                // and in the static ninenumid.
                switch (v.getId()) {
                    case R.id.ninerealPlayFragment1:
                        windowNum = 0;
                        NineScreenActivity.ninenumid=0;
                        break;
                    case R.id.ninerealPlayFragment2:
                        windowNum = 1;
                        NineScreenActivity.ninenumid=1;
                        break;
                    case R.id.ninerealPlayFragment3:
                        windowNum = 2;
                        NineScreenActivity. ninenumid=2;
                        break;
                    case R.id.ninerealPlayFragment4:
                        windowNum = 3;
                        NineScreenActivity.ninenumid=3;
                        break;
                    case R.id.ninerealPlayFragment5:
                        windowNum = 4;
                        NineScreenActivity. ninenumid=4;
                        break;
                    case R.id.ninerealPlayFragment6:
                        windowNum = 5;
                        NineScreenActivity.ninenumid=5;
                        break;
                    case R.id.ninerealPlayFragment7:
                        windowNum = 6;
                        NineScreenActivity.ninenumid=6;
                        break;
                    case R.id.ninerealPlayFragment8:
                        windowNum = 7;
                        NineScreenActivity.ninenumid=7;
                        break;
                    case R.id.ninerealPlayFragment9:
                        windowNum = 8;
                        NineScreenActivity.ninenumid=8;
                        break;
                }
                // After the switch above, ninenumid holds 0 to 8, so this clears the clicked slot.
                // The block below then selects that slot again and clears the other eight.
                if (NineScreenActivity.ninenumid!=60){
                    NineScreenActivity.nrealPlayFragments[NineScreenActivity.ninenumid].SetSelected(false);
                }else {
                    NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].SetSelected(false);
                }
                // Exactly one window ends up selected. For windowNum 4, slot 4 becomes true and
                // slots 0 to 3 and 5 to 8 become false.
                if (windowNum==0){
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==1){
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==2){
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==3){
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==4){
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==5){
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==6){
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==7){
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(false);
                }
                if (windowNum==8){
                    NineScreenActivity.nrealPlayFragments[8].SetSelected(true);
                    NineScreenActivity.nrealPlayFragments[1].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[2].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[0].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[4].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[5].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[6].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[7].SetSelected(false);
                    NineScreenActivity.nrealPlayFragments[3].SetSelected(false);
                }


                Log.e("Nine1st", "onClick:windowNum " + windowNum);

                Log.e("Nine1st", "onClick:windowNum " + NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo());

                // A second click on an empty, already selected window opens the channel list. With
                // slot 3 selected, clicking empty slot 5 only selects it, and clicking 5 again
                // opens the list.
                if (!NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo() && _mainSelectRealPlayFragmentId == windowNum) {
                    showChannelList();
                }

                // On a real window change, sound and talk stop in all nine windows. The new
                // window's sound restarts only if it is playing and its voice-map entry is 1.
                if (_mainSelectRealPlayFragmentId != windowNum) {
                    //窗口切换声音和对讲就得关闭
                    for (int i = 0; i < 9; i++) {
                        NineScreenActivity.nrealPlayFragments[i].realPlayStopAudio();
                        NineScreenActivity.nrealPlayFragments[i].realyPlayStopTalk();
                    }

                    if (NineScreenActivity.nrealPlayFragments[windowNum].IsPlayVideo()) {
                        Integer voiceType = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (voiceType != null && voiceType == 1) {
                            NineScreenActivity.nrealPlayFragments[windowNum].realPlayStartAudio();
                        }
                    }
                }

                // Updated last, because the checks above compare the old selection with windowNum.
                _mainSelectRealPlayFragmentId = windowNum;

                break;
            case R.id.ninecloseVideo: {
                Log.e("Nine1st", "onClick: " + _mainSelectRealPlayFragmentId );
                // Only a successful stop removes the cache entry and resets the title. A failed
                // stop keeps the slot cached, so a later resume replays it.
                int res = NineScreenActivity.nrealPlayFragments[_mainSelectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_mainSelectRealPlayFragmentId);//移除运行时的视频缓存
                    NineScreenActivity.nrealPlayFragmentTitles[_mainSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
            }
            break;
        }
    }

    /**
     * 分屏切换时，如果视频未打开，那么打开通道选择窗口
     */
    private void showChannelList() {
        // Calls forShowChanListHide on each playing window at an even index, then refreshes the
        // device data and shows the list over this fragment's view.
        for (int i = 0; i < 16; i++) {
            if (NineScreenActivity.nrealPlayFragments[i].IsPlayVideo()&& (i % 2) == 0) {
                NineScreenActivity.nrealPlayFragments[i].forShowChanListHide();
            }
        }

        // A freshly built CUDeviceStatusNotify is handed to DataCenter before the list is
        // refreshed.
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();//弹出通道列表时更新列表
        _chnList.show(getView(), 0, 0);
    }
}
