/*
 * Runs a sixteen-window live video screen in which each of 16 RealPlayFragment instances sits in
 * its own container with a title TextView, and the index of the last tapped window picks which one
 * the toolbar buttons act on. Which channel plays in which window is kept in RuntimeDataCenter's
 * play map keyed by window index, and a parallel voice map records whether sound was turned on
 * there. A device chosen elsewhere arrives as message 4 in MyHandler, which stores it under the
 * current window and starts DialogAskTask to play it. ResumeVideoAsyncTask replays every stored
 * window, either on the local resume broadcast or in onResume after the screen went off. onStop
 * stops all windows and writes both maps as JSON to shared preferences.
 */
package com.garmevan.realPlay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.Bean.TempVoice;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.DataCenter;
import util.JsonUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * Every button and window container registered in initView routes its clicks to onClick here, so a
 * new control needs both a listener entry there and a case in the switch.
 */
public class SixteenDeviceActivity extends BaseActivity implements View.OnClickListener{
    //16分屏页面
    private RealPlayFragment [] realPlayFragments=new RealPlayFragment[16];
    /**
     * Index i matches realPlayFragments[i]; the text is either the channel label or the add-device
     * prompt string restored when a window stops.
     */
    private TextView[] realPlayFragmentTitles=new TextView[16];

    /**
     * Starts at 0, so before any tap the toolbar buttons act on the first window; onClick updates
     * it only after comparing it with the newly tapped index.
     */
    private int _SixtnselectRealPlayFragmentId;//当前播放控件的 窗口 Id
    private VFMDialogActivity mydialog;
    /**
     * Registered in onCreate under the layout id so that the background tasks can post
     * loading-dialog and device messages to the UI thread.
     */
    private MyHandler _hander=new MyHandler();
    private GoogleApiClient client;
    private MainPopupWindow _mainPopupWindow;

    //私有求获0 1 2 3 4 5 6... 根据ID
    private  int  windownum;
    private MyDeviceScreenPopupWindow popupWindow;
    /**
     * Sixtnheight is the display height taken in onCreate and used as the y offset for the
     * one-screen popup; Sixtnnumid is set together with windownum on each window tap and is the
     * window MyHandler and DialogAskTask target.
     */
    private int Sixtnheight,Sixtnnumid;//点击单屏时传入页面的数值
    private ChannelDevicePop _chnList;

    private ImageButton SixtnmainAndSubStream,SixtnpalySound;
    /**
     * Set by the system receiver when the screen turns off or system dialogs close, and consumed
     * once in onResume to replay the stored windows.
     */
    private boolean needResumeVideo = false;

    /**
     * Receives the local resume broadcast while registered (from onResume to onStop) and replays
     * every window in the play map through ResumeVideoAsyncTask.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Joker", "16?????????" + intent.getAction());
            if (intent.getAction().equals("com.garmevan.resume_device_video")) {
                // 界面恢复时，需要重新刷新视频恢复视频操作
                logindeviceRecover(null);
            }
        }
    };

    /**
     * Does not resume anything itself; it only marks that playback must be rebuilt, because
     * onResume is the point where the activity is visible again.
     */
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                needResumeVideo = true;
            }
        }
    };

    /**
     * 手势控件事件
     */
    GestureDetector gestureDetector = new GestureDetector(getBaseContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
        // Double tap opens the stored channel of window windownum full screen; windownum is the
        // index set by the most recent window click handled in onClick, not derived from the
        // MotionEvent.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The receiving screen reads the window id and channel from RuntimeDataCenter rather
            // than from extras, so both are written before the activity starts.
            Intent intent=new Intent();
            RuntimeDataCenter.instance().setWinId(windownum);
            // If that window has no entry in the play map, get returns null and null is what the
            // single-screen page receives.
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windownum));
            intent.putExtra("page",3);
            intent.putExtra("index",1);
            // This screen finishes on leaving, so its onStop runs and stops all 16 windows and
            // saves the maps before the single-screen page takes over.
            intent.setClass(getBaseContext(),OneScreenDeviceActivity.class);startActivity(intent);finish();
            return super.onDoubleTap(e);
        }
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    });
    /**
     * Setup order matters: the layout must be set before findViewById in initView, the handler
     * must be registered before any task posts messages, and the fragments are created last so
     * their containers already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Joker????????", "16???? onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixteen_device);
        mydialog=new VFMDialogActivity(SixteenDeviceActivity.this,R.style.dialog);
        // Registration is keyed by the layout id; myAsyncTask posts its show and dismiss messages
        // 17 and 18 under the same id.
        APP.RegHandler(R.layout.activity_sixteen_device, _hander);

        loginService=new LoginService();
        // 获得窗口宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 获得窗口宽度
        int width = metric.widthPixels;
        // Kept only to position the one-screen popup; width is local because the other popups read
        // getWidth and getHeight directly.
        Sixtnheight=metric.heightPixels;
        popupWindow=new MyDeviceScreenPopupWindow(SixteenDeviceActivity.this,width,200,16);
        //显示列表
        _chnList = new ChannelDevicePop(SixteenDeviceActivity.this, getWidth(), getHeight());
        // The main popup and the channel list both cover the whole display, and both are shown
        // anchored to getView at offset 0,0.
        _mainPopupWindow = new MainPopupWindow(SixteenDeviceActivity.this, getWidth(),getHeight(),getApplicationContext());

        // initView hooks listeners onto the container views and initFragment then fills those same
        // containers, so the click and touch listeners stay on the containers and are not lost
        // when fragments are placed.
        initView();
        initFragment();
        // The App Indexing client is connected here and the view action started at once; onDestroy
        // ends the same action and disconnects.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Looks up the two toggle buttons and the 16 titles, then attaches click and touch listeners
     * to all window containers and toolbar controls.
     */
    private void initView() {
        SixtnmainAndSubStream = (ImageButton) findViewById(R.id.SixtnmainAndSubStream);
        SixtnpalySound = (ImageButton) findViewById(R.id.SixtnpalySound);

        // The title array index is the window index minus one in the resource name, for example
        // index 4 is SixtnrealPlayFragmentTitle5.
        realPlayFragmentTitles[0]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle1);
        realPlayFragmentTitles[1]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle2);
        realPlayFragmentTitles[2]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle3);
        realPlayFragmentTitles[3]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle4);
        realPlayFragmentTitles[4]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle5);
        realPlayFragmentTitles[5]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle6);
        realPlayFragmentTitles[6]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle7);
        realPlayFragmentTitles[7]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle8);
        realPlayFragmentTitles[8]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle9);
        realPlayFragmentTitles[9]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle10);
        realPlayFragmentTitles[10]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle11);
        realPlayFragmentTitles[11]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle12);
        realPlayFragmentTitles[12]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle13);
        realPlayFragmentTitles[13]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle14);
        realPlayFragmentTitles[14]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle15);
        realPlayFragmentTitles[15]= (TextView)findViewById(R.id.SixtnrealPlayFragmentTitle16);
        // Six toolbar controls followed by the 16 window containers; each gets this activity as
        // click listener, so onClick must handle every id listed.
        int lsnID[] = {
                R.id.SixtnshowMain, R.id.SixtncloseVideo, R.id.SixtnoneScreen, R.id.SixtnchannelList, R.id.SixtnpalySound, R.id.SixtnmainAndSubStream,
                R.id.SixtnrealPlayFragment1, R.id.SixtnrealPlayFragment2, R.id.SixtnrealPlayFragment3, R.id.SixtnrealPlayFragment4,
                R.id.SixtnrealPlayFragment5, R.id.SixtnrealPlayFragment6, R.id.SixtnrealPlayFragment7, R.id.SixtnrealPlayFragment8,
                R.id.SixtnrealPlayFragment9, R.id.SixtnrealPlayFragment10, R.id.SixtnrealPlayFragment11, R.id.SixtnrealPlayFragment12,
                R.id.SixtnrealPlayFragment13, R.id.SixtnrealPlayFragment14, R.id.SixtnrealPlayFragment15, R.id.SixtnrealPlayFragment16

        };
        // findViewById returns null for an id absent from the layout, and this loop would then
        // fail on setOnClickListener, so the list must match the layout.
        for (int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
        /**
         * 手势事件
         */
        int frgID[]={
                R.id.SixtnrealPlayFragment1,R.id.SixtnrealPlayFragment2,R.id.SixtnrealPlayFragment3,R.id.SixtnrealPlayFragment4,
                R.id.SixtnrealPlayFragment5,R.id.SixtnrealPlayFragment6,R.id.SixtnrealPlayFragment7,R.id.SixtnrealPlayFragment8,
                R.id.SixtnrealPlayFragment9,R.id.SixtnrealPlayFragment10,R.id.SixtnrealPlayFragment11,R.id.SixtnrealPlayFragment12,
                R.id.SixtnrealPlayFragment13,R.id.SixtnrealPlayFragment14,R.id.SixtnrealPlayFragment15,R.id.SixtnrealPlayFragment16
        };
        // Only the 16 window containers feed the gesture detector; toolbar buttons are not checked
        // for double taps.
        for(int i=0;i<frgID.length;i++){
            findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When this returns true Android skips the view's own touch handling, which
                    // also skips its click listener, so the detector's result decides whether
                    // onClick still fires for that touch.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }
    /**
     * Creates one RealPlayFragment per window, each told its index, and places all 16 in one
     * transaction.
     */
    private  void initFragment(){

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The second argument is the window index, which must equal the array slot and the
        // container order below.
        realPlayFragments[0] = new RealPlayFragment(SixteenDeviceActivity.this,0);
        realPlayFragments[1] = new RealPlayFragment(SixteenDeviceActivity.this,1);
        realPlayFragments[2] = new RealPlayFragment(SixteenDeviceActivity.this,2);
        realPlayFragments[3] = new RealPlayFragment(SixteenDeviceActivity.this,3);
        realPlayFragments[4] = new RealPlayFragment(SixteenDeviceActivity.this,4);
        realPlayFragments[5] = new RealPlayFragment(SixteenDeviceActivity.this,5);
        realPlayFragments[6] = new RealPlayFragment(SixteenDeviceActivity.this,6);
        realPlayFragments[7] = new RealPlayFragment(SixteenDeviceActivity.this,7);
        realPlayFragments[8] = new RealPlayFragment(SixteenDeviceActivity.this,8);
        realPlayFragments[9] = new RealPlayFragment(SixteenDeviceActivity.this,9);
        realPlayFragments[10] = new RealPlayFragment(SixteenDeviceActivity.this,10);
        realPlayFragments[11] = new RealPlayFragment(SixteenDeviceActivity.this,11);
        realPlayFragments[12] = new RealPlayFragment(SixteenDeviceActivity.this,12);
        realPlayFragments[13] = new RealPlayFragment(SixteenDeviceActivity.this,13);
        realPlayFragments[14] = new RealPlayFragment(SixteenDeviceActivity.this,14);
        realPlayFragments[15] = new RealPlayFragment(SixteenDeviceActivity.this,15);

        // replace rather than add, so a container that already holds a fragment ends up with only
        // the new one.
        transaction.replace(R.id.SixtnrealPlayFragment1, realPlayFragments[0]);
        transaction.replace(R.id.SixtnrealPlayFragment2, realPlayFragments[1]);
        transaction.replace(R.id.SixtnrealPlayFragment3, realPlayFragments[2]);
        transaction.replace(R.id.SixtnrealPlayFragment4, realPlayFragments[3]);
        transaction.replace(R.id.SixtnrealPlayFragment5, realPlayFragments[4]);
        transaction.replace(R.id.SixtnrealPlayFragment6, realPlayFragments[5]);
        transaction.replace(R.id.SixtnrealPlayFragment7, realPlayFragments[6]);
        transaction.replace(R.id.SixtnrealPlayFragment8, realPlayFragments[7]);
        transaction.replace(R.id.SixtnrealPlayFragment9, realPlayFragments[8]);
        transaction.replace(R.id.SixtnrealPlayFragment10, realPlayFragments[9]);
        transaction.replace(R.id.SixtnrealPlayFragment11, realPlayFragments[10]);
        transaction.replace(R.id.SixtnrealPlayFragment12, realPlayFragments[11]);
        transaction.replace(R.id.SixtnrealPlayFragment13, realPlayFragments[12]);
        transaction.replace(R.id.SixtnrealPlayFragment14, realPlayFragments[13]);
        transaction.replace(R.id.SixtnrealPlayFragment15, realPlayFragments[14]);
        transaction.replace(R.id.SixtnrealPlayFragment16, realPlayFragments[15]);

        // A single commit applies all 16 placements together; the fragments are not attached to
        // the view until the transaction runs.
        transaction.commit();//提交更改
    }

    /**
     * Both receivers are registered here and unregistered in onStop, keeping them active only
     * while this screen is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Local registration only receives broadcasts sent through LocalBroadcastManager inside
        // this app.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(
                broadcastReceiver, new IntentFilter("com.garmevan.resume_device_video"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen off and close-system-dialogs are system broadcasts, so this one uses the normal
        // context registration.
        registerReceiver(broadcastReceiverUserPresent, intentFilter);

        if (needResumeVideo) {
            // Cleared before replaying so that one screen-off event causes a single resume, even
            // if onResume runs again later.
            needResumeVideo = false;
            Log.d("Joker", "界面恢复，需要自行恢复视频操作");
            logindeviceRecover(null);
        }
    }
    /**
     * Both sizes come from the default display and are the width and height handed to the
     * full-screen popups in onCreate.
     */
    @Override
    public int getHeight() {
        WindowManager winManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getHeight();
    }
    @Override
    public int getWidth() {
        WindowManager winManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }
    /**
     * The content root is the anchor used for every popup shown at offset 0,0.
     */
    @Override
    public View getView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }
    /**
     * 处理菜单按住后的操作
     */
    private void showMainList() {
        // Calls forShowChanListHide only on playing windows with an even index, that is 0, 2, 4 up
        // to 14, before the main menu popup opens.
        for (int i = 0; i < realPlayFragments.length; i++) {
            if(realPlayFragments[i].IsPlayVideo()&& (i%2==0)) {
                realPlayFragments[i].forShowChanListHide();
            }
        }
        _mainPopupWindow.show(getView(), 0, 0);
    }
    /**
     * One handler for all toolbar buttons and window taps; the window branch updates the selection
     * fields that every other branch then reads.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.SixtnshowMain:
                showMainList();
                break;
            // All 16 window containers share this branch; the inner switch maps the container id
            // to its index 0 to 15.
            case R.id.SixtnrealPlayFragment1:
            case R.id.SixtnrealPlayFragment2:
            case R.id.SixtnrealPlayFragment3:
            case R.id.SixtnrealPlayFragment4:
            case R.id.SixtnrealPlayFragment5:
            case R.id.SixtnrealPlayFragment6:
            case R.id.SixtnrealPlayFragment7:
            case R.id.SixtnrealPlayFragment8:
            case R.id.SixtnrealPlayFragment9:
            case R.id.SixtnrealPlayFragment10:
            case R.id.SixtnrealPlayFragment11:
            case R.id.SixtnrealPlayFragment12:
            case R.id.SixtnrealPlayFragment13:
            case R.id.SixtnrealPlayFragment14:
            case R.id.SixtnrealPlayFragment15:
            case R.id.SixtnrealPlayFragment16:
                // windownum and Sixtnnumid always receive the same value here, so after any window
                // tap both name the tapped window.
                switch (v.getId()) {
                    case R.id.SixtnrealPlayFragment1:
                        windownum = 0;Sixtnnumid=0;
                        break;
                    case R.id.SixtnrealPlayFragment2:
                        windownum = 1; Sixtnnumid=1;
                        break;
                    case R.id.SixtnrealPlayFragment3:
                        windownum = 2;Sixtnnumid=2;
                        break;
                    case R.id.SixtnrealPlayFragment4:
                        windownum = 3;Sixtnnumid=3;
                        break;
                    case R.id.SixtnrealPlayFragment5:
                        windownum = 4;Sixtnnumid=4;
                        break;
                    case R.id.SixtnrealPlayFragment6:
                        windownum = 5;Sixtnnumid=5;
                        break;
                    case R.id.SixtnrealPlayFragment7:
                        windownum = 6;Sixtnnumid=6;
                        break;
                    case R.id.SixtnrealPlayFragment8:
                        windownum = 7; Sixtnnumid=7;
                        break;
                    case R.id.SixtnrealPlayFragment9:
                        windownum = 8; Sixtnnumid=8;
                        break;
                    case R.id.SixtnrealPlayFragment10:
                        windownum = 9; Sixtnnumid=9;
                        break;
                    case R.id.SixtnrealPlayFragment11:
                        windownum = 10;Sixtnnumid=10;
                        break;
                    case R.id.SixtnrealPlayFragment12:
                        windownum = 11; Sixtnnumid=11;
                        break;
                    case R.id.SixtnrealPlayFragment13:
                        windownum = 12;Sixtnnumid=12;
                        break;
                    case R.id.SixtnrealPlayFragment14:
                        windownum = 13; Sixtnnumid=13;
                        break;
                    case R.id.SixtnrealPlayFragment15:
                        windownum = 14;Sixtnnumid=14;
                        break;
                    case R.id.SixtnrealPlayFragment16:
                        windownum = 15; Sixtnnumid=15;
                        break;
                }
                //选中的取消
                if(Sixtnnumid!=60) {
                    // Sixtnnumid was just set to the tapped index, so this clears the tapped
                    // window before fragmentSelect marks it selected again and clears the others.
                    realPlayFragments[Sixtnnumid].SetSelected(false);
                }else {
                    realPlayFragments[_SixtnselectRealPlayFragmentId].SetSelected(false);
                }
                //选中效果
                fragmentSelect();
                //对于未播放的可以点击添加通道
                if (!realPlayFragments[windownum].IsPlayVideo()&&_SixtnselectRealPlayFragmentId == windownum) {
                    // Opens the channel list only on a second tap on an empty window: tapping
                    // empty window 3 while window 0 is selected only selects it, and tapping
                    // window 3 again, with _SixtnselectRealPlayFragmentId now 3, shows the list.
                    _chnList.show(getView(), 0, 0);
                }
                //选择窗口
                if (_SixtnselectRealPlayFragmentId != windownum ) {
                    // Changing windows silences audio and talk on all 16, so at most the newly
                    // chosen window can play sound afterwards.
                    for (int i=0;i<16;i++) {
                        realPlayFragments[i].realPlayStopAudio();//停止 播放声音
                        realPlayFragments[i].realyPlayStopTalk();
                    }
                    // Sound is restored only if this window is playing and the voice map holds 1
                    // for it, the value the sound button stores after a successful start.
                    if(realPlayFragments[windownum].IsPlayVideo()) {
                        // A window never toggled has no voice entry, and the null check treats
                        // that as sound off.
                        Integer voiceType =RuntimeDataCenter.instance().getRealVoiceMap().get(windownum);
                        if (voiceType!=null&&voiceType==1) {
                            realPlayFragments[windownum].realPlayStartAudio();
                        }
                    }
                }
                // The stored selection is updated only after the comparisons above, because they
                // need the previous value.
                _SixtnselectRealPlayFragmentId = windownum;
                G.WINDOW_NUM= windownum;
                // Refreshes the stream and sound icons for the new selection.
                updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
                break;
            // Stops only the selected window; the play map entry and title are cleared only when
            // realStop returns 0, so a failed stop leaves both as they were.
            case R.id.SixtncloseVideo:
                // 停止该窗口视频
                int res = realPlayFragments[_SixtnselectRealPlayFragmentId].realStop();
                Log.e("Lihuan", "onClick:pausea " + res);
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_SixtnselectRealPlayFragmentId);
                    realPlayFragmentTitles[_SixtnselectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;

            // Prepares the shared window id and channel for the single-screen popup; for an empty
            // window the channel passed is null from the map.
            case R.id.SixtnoneScreen://全窗口按钮
                if (Sixtnnumid!=60) {
                    RuntimeDataCenter.instance().setWinId(Sixtnnumid);
                }else {
                    RuntimeDataCenter.instance().setWinId(_SixtnselectRealPlayFragmentId);
                }
                //把通道的数据传递到全窗口页面
                if (Sixtnnumid!=60){
                    RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(Sixtnnumid));
                }else {
                    RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_SixtnselectRealPlayFragmentId));
                }
                // The popup is anchored to the button with a y offset equal to the display height.
                popupWindow.showPopupWindow(findViewById(R.id.SixtnoneScreen),0,Sixtnheight);
                break;
            // Shows the channel list without the per-window checks of a tap, so a channel can be
            // picked even when the selected window is already playing.
            case R.id.SixtnchannelList :
                _chnList.show(getView(), 0, 0);
                break;
            // Toggles sound on the selected window only if it plays video; otherwise the tap does
            // nothing, including no icon refresh.
            case R.id.SixtnpalySound:
                if(realPlayFragments[_SixtnselectRealPlayFragmentId].IsPlayVideo()) {
                    // Turning sound off writes 0 to the voice map only when the stop returns 0, so
                    // a failed stop keeps the old flag.
                    if (realPlayFragments[_SixtnselectRealPlayFragmentId].IsAudio()) {
                        res = realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_SixtnselectRealPlayFragmentId, 0);
                        }
                    } else {
                        // Before turning sound on here, every other window that plays and has
                        // sound is stopped, keeping at most one audible window.
                        for (int i = 0; i < 16; i++) {
                            if (realPlayFragments[i].IsPlayVideo() && realPlayFragments[i].IsAudio())
                                realPlayFragments[i].realPlayStopAudio();
                        }
                        // 1 is recorded only on a successful start; this is the flag a later
                        // window tap checks to restore sound.
                        res = realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_SixtnselectRealPlayFragmentId, 1);
                        }
                    }
                    // Icons are redrawn from the fragment's own state, so they show the real
                    // result even when start or stop failed.
                    updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
                }
                break;
            // Both paths only act on a playing window and pass RuntimeDataCenter.videoStrategy to
            // the fragment, which picks the stream; the icon is then refreshed from
            // IsPlayMainStream.
            case R.id.SixtnmainAndSubStream:
                //切换主子码流
                if(G.allowSwitchStream) {
                    // The switch goes through this screen's fragment; with G.ISPLAT 0 the channel
                    // stored for the window is passed as well.
                    if (G.ISPLAT==1) {
                        if(realPlayFragments[_SixtnselectRealPlayFragmentId].IsPlayVideo()) {
                            realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
                        }
                    } else {
                        if(realPlayFragments[_SixtnselectRealPlayFragmentId].IsPlayVideo()) {
                            // The channel is read from the play map under the selected index, so
                            // for a window that plays without a map entry the fragment receives
                            // null.
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(_SixtnselectRealPlayFragmentId);
                            realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice(channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
                        }
                    }
                }
                break;
        }

    }
    /**
     * 被选中窗口效果
     */
    private  void fragmentSelect(){
        // Each branch selects window windownum and clears the other 15; since windownum is set
        // only to 0 to 15 by onClick, exactly one branch runs on each tap.
        if(windownum==0){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==1){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }
        if(windownum==2){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        } if(windownum==3){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==4){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==5){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==6){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==7){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==8){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==9){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==10){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==11){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==12){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==13){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==14){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
            realPlayFragments[15].SetSelected(false);
        }if(windownum==15){
            realPlayFragments[windownum].SetSelected(true);
            realPlayFragments[1].SetSelected(false);
            realPlayFragments[2].SetSelected(false);
            realPlayFragments[3].SetSelected(false);
            realPlayFragments[4].SetSelected(false);
            realPlayFragments[5].SetSelected(false);
            realPlayFragments[6].SetSelected(false);
            realPlayFragments[7].SetSelected(false);
            realPlayFragments[8].SetSelected(false);
            realPlayFragments[9].SetSelected(false);
            realPlayFragments[10].SetSelected(false);
            realPlayFragments[11].SetSelected(false);
            realPlayFragments[12].SetSelected(false);
            realPlayFragments[13].SetSelected(false);
            realPlayFragments[14].SetSelected(false);
            realPlayFragments[0].SetSelected(false);
        }
    }
    /**
     * App Indexing 的页面动作
     */
    public Action getIndexApiAction() {
        // Builds the view action passed to AppIndexApi.start in onCreate and AppIndexApi.end in
        // onDestroy; both calls build a fresh action from the same values.
        Thing object = new Thing.Builder()
                .setName("SixteenScreen Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * 视频页面点击暂停时的操作
     */
    @Override
    protected void onPause() {
        // Only the screen popup is closed here; video keeps running until onStop, so a brief pause
        // such as a dialog does not stop the windows.
        Log.d("Joker????????", "9???? onPause");
        super.onPause();
        // 关闭popupWindow
        if (popupWindow != null) {
            // The null check is kept because onPause can be reached even if onCreate did not reach
            // the popup's creation.
            popupWindow.hidePopupWindow();
        }
    }

    /**
     * 未播放视频前点击跳转去登录
     */
    Long idplay;
    /**
     * ip is the address of the device last received in message 4 and is the key used to read its
     * saved credentials; user holds the raw JSON string read under it.
     */
    String ip,user;
    /**
     * Filled by parsing user with Gson in message 4 and passed on to logindevice.
     */
    private UserBean userBean;
    /**
     * Created in onCreate and not read by the methods of this class.
     */
    private LoginService loginService;
    ChannelBean channelBean;
    /**
     * The device from the latest message 4; DialogAskTask copies it when constructed, so a later
     * message overwrites this field without affecting a task already running.
     */
    ChannelBean deviceConnect;
    VideoBean videoBean;
    /**
     * Copied into the placeholder ChannelBean that DialogAskTask builds; no method of this class
     * assigns it, so it keeps the int default.
     */
    int windowNum;
    /**
     * execute returns immediately, so the returned idplay is not the result of this task. The
     * replay finishes later in ResumeVideoAsyncTask.
     */
    private Long logindeviceRecover(UserBean userBean) {
        // Starts a replay of every window in the play map; each call creates a new task because an
        // AsyncTask instance can be executed only once.
        ResumeVideoAsyncTask dialogAskTask = new ResumeVideoAsyncTask();
        // Called with null from both resume paths; because the argument's static type is UserBean,
        // Java wraps it as a one-element array holding null, so the task sees a non-null params of
        // length 1 and does run the replay.
        dialogAskTask.execute(userBean);
        return idplay;
    }

    /**
     * Runs DialogAskTask for the device just stored by message 4; the task reads its target from
     * fields copied at construction, not from userBean.
     */
    private Long logindevice(UserBean userBean) {
        DialogAskTask dialogAskTask = new DialogAskTask();
        dialogAskTask.execute(userBean);
        return idplay;
    }

    /**
     * Counter for getdeId, starting at 1.
     */
    int sum = 1;
    /**
     * Increments sum and returns the new value as a Long: the first call returns 2, the next 3,
     * and so on.
     */
    private Long getdeId() {
        sum =sum+1;
        String s = sum+"".trim();
        Long id = Long.valueOf(s);
        return id;
    }
    /**
     * 通道列表
     */
    private void showChannelList() {
        // Same even-index hiding as showMainList, then refreshes device status with an empty
        // notify and reloads the device list before showing it.
        for (int i = 0; i < realPlayFragments.length; i++) {
            if(realPlayFragments[i].IsPlayVideo()&& (i%2==0)) {
                realPlayFragments[i].forShowChanListHide();
            }
        }
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }
    /**
     * 把数据缓存到本地
     */
    @Override
    protected void onStop() {
        // Unregistered first, so the resume broadcast sent further down is not received by this
        // activity itself.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);

        // Stops playback in all 16 windows and resets every title, but the play and voice maps are
        // left intact so they can be saved below and replayed later.
        for (int i = 0; i < realPlayFragments.length; i++) {
            realPlayFragments[i].realStop();
            realPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
        }
        // 解绑广播
        if (broadcastReceiverUserPresent != null) {
            unregisterReceiver(broadcastReceiverUserPresent);
        }
        // Sent after this activity's receiver is gone, so only other registered receivers react to
        // it.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_device_video"));

        //获得RuntimeDataCenter数据
        Map<Integer, ChannelBean> runtimePlayMap = RuntimeDataCenter.instance().getRunTimePalyMap();
        // Only the map's values are serialized, so the window keys are not part of the play
        // string; the voice list below keeps each key inside its TempVoice.
        String runtimeJson = JsonUtils.objectToJson(runtimePlayMap.values());
        //获得RuntimeDataCenter声音数据
        Map<Integer, Integer> runtimeVoiceMap = RuntimeDataCenter.instance().getRealVoiceMap();
        List<TempVoice> tempVoices = new ArrayList<>();
        // Each voice map entry becomes a TempVoice of window index and flag, for example window 2
        // with sound on becomes TempVoice(2, 1).
        for (Integer integer : runtimeVoiceMap.keySet()) {
            tempVoices.add(new TempVoice(integer,runtimeVoiceMap.get(integer)));
        }
        String voiceJson = JsonUtils.objectToJson(tempVoices);
        // Both strings go to the play_list preferences; each apply commits its own editor
        // asynchronously, and a second save replaces the previous values under the same keys.
        SharedPreferences sp = getSharedPreferences("play_list", Context.MODE_PRIVATE);
        sp.edit().putString("play",runtimeJson).apply();
        sp.edit().putString("voice",voiceJson).apply();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("Joker????????", "16???? onDestroy");
        // Ends the action started in onCreate before disconnecting the client it was sent through.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
        super.onDestroy();
    }

    /**
     * Redraws the stream and sound icons only when windNumb is the selected window, so a
     * background task finishing for another window leaves the toolbar unchanged.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        if (realPlayFragment != null) {
            // The icons are shared by all windows, so they may only ever reflect the selected one.
            if (_SixtnselectRealPlayFragmentId == windNumb) {

                if (realPlayFragment.IsPlayMainStream()) {                                  //是否播放主码流标记
                    Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                    SixtnmainAndSubStream.setImageDrawable(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                    SixtnmainAndSubStream.setImageDrawable(drawable);
                }
                if (realPlayFragment.IsAudio()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                    SixtnpalySound.setImageDrawable(drawable);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                    SixtnpalySound.setImageDrawable(drawable);
                }
            }
        }
    }
    /**
     * 打开所有窗口视频的异步任务
     */
    class myAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {


        /**
         * Opens all windows: with a null bean it starts a thread that plays each window present in
         * the play map, showing the loading dialog at the start and dismissing it in
         * onPostExecute.
         */
        @Override
        protected Integer doInBackground(ChannelBean... params) {

            // Message 17 is posted under the same layout id the activity's handler was registered
            // with, and that handler shows the loading dialog for it.
            APP.SendMessage(R.layout.activity_sixteen_device, 17,0);

            boolean result = false;
            int res = -1;
            // True only if at least one argument was passed; with no arguments res stays -1 and
            // onPostExecute shows the open-error toast.
            result=(params!=null?true:false)&(params.length<=0?false:true);
            if(result){
                ChannelBean xmChannelBean = params[0];
                if (xmChannelBean==null){

                    // The extra thread is not joined, so doInBackground returns at once and
                    // onPostExecute runs while the windows may still be starting.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            for (int i=0;i<16;i++){
                                ChannelBean beanCameraId = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                                Log.e("Lihuan", "doInBackground:map "+ RuntimeDataCenter.instance().getRunTimePalyMap().get(i));
                                if (beanCameraId!=null) {
                                    // Each stored channel is played in the window matching its map
                                    // key, using the shared video strategy; empty windows are
                                    // skipped.
                                    realPlayFragments[i].realPlay(beanCameraId, RuntimeDataCenter.videoStrategy);
                                    Log.e("Lihuan", "doInBackground:???beanCameraId+---> " + beanCameraId.getCameraid());
                                }
                            }
                        }
                    }.start();
                }
                // Set to 0 whenever an argument was passed, whether or not any window was found or
                // started, so success here does not mean playback began.
                res = 0;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer res) {
            // Message 18 tells the handler to dismiss the loading dialog opened by message 17.
            APP.SendMessage(R.layout.activity_sixteen_device, 18,0);
            updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
            // -1 means no arguments were passed; 0 refreshes titles of every window with a stored
            // channel, and any other value does nothing.
            switch (res) {
                case -1:
                    Toast.makeText(activity,VFMAndroidUtils.getStringById(activity, R.string.open_video_error),Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // For example, if windows 0 and 5 have channels, both titles become the
                    // DataCenter name for their channel id and the icons refresh only if one of
                    // them is selected.
                    for (int i=0;i<16;i++){
                        ChannelBean b = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (b!= null) {
                            // Titles here use the DataCenter name for the channel id.
                            // ResumeVideoAsyncTask builds them from name and title instead.
                            String name = DataCenter.instance().getNameByChannelid(b.getId());
                            realPlayFragmentTitles[i].setText(name);

                            if (i==_SixtnselectRealPlayFragmentId){
                                updateButtonStatic(realPlayFragments[i], i);
                            }
                        }
                    }
                    break;
            }
            super.onPostExecute(res);
        }
    }
    /**
     * 处理加载对话框和设备连接消息的Handler
     */
    public class MyHandler extends Handler {

        /**
         * Runs on the UI thread: 17 and 18 open and close the loading dialog, and 4 delivers a
         * chosen device for the window named by Sixtnnumid.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The string passed is the loading message shown while windows open.
                case 17:
                    mydialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    mydialog.dismissDialog();
                    break;
                // The device is bound to Sixtnnumid, the last tapped window, so the channel list
                // must be opened after a tap for the device to land in the intended window.
                case 4:
                    deviceConnect = (ChannelBean) msg.obj;
                    ip =deviceConnect.getIp();

                    // The bean carries its window number so it can be matched to its window after
                    // it is saved and reloaded.
                    deviceConnect.setNum(Sixtnnumid);
                    realPlayFragmentTitles[Sixtnnumid].setText(deviceConnect.getName()+"_"+deviceConnect.getTitle());
                    RuntimeDataCenter.instance().setWinId(Sixtnnumid);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);

                    // Replaces any previous channel under this window; this entry is what later
                    // resumes, the close button and onStop use.
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(Sixtnnumid, deviceConnect);
                    Log.e("Lihuan", "handleMessage:put "+Sixtnnumid);

                    // Credentials saved per device are kept as JSON in the device preferences
                    // keyed by IP; with no entry the default empty string is what gets parsed.
                    SharedPreferences sp  = getSharedPreferences("device", Context.MODE_PRIVATE);
                    user = sp.getString(ip,"");
                    Log.e("Lihuan", "onItemClick: "+user);
                    // A parse failure is printed and logindevice is skipped, so the device is
                    // stored and titled but no playback task starts.
                    try {
                        Gson gson=new Gson();
                        userBean= gson.fromJson(user, UserBean.class);
                        logindevice(userBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Replays every window in the play map through tryPlayDevice off the UI thread, then rewrites
     * the titles on the UI thread.
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(UserBean... params) {
            int res  =-10004;
            boolean result = false;
            // With the null argument used by logindeviceRecover this is true, because params is a
            // one-element array.
            result=(params!=null?true:false)& (params.length<=0?false:true);

            if(result){
                try {
                    // The catch is outside the loop, so an exception from one window stops the
                    // remaining windows from being tried.
                    for (int i=0;i<16;i++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean!=null) {
                            // Each channel is played in the fragment at its map key, while the
                            // bean's own window number and IP are passed along to the fragment.
                            realPlayFragments[i].tryPlayDevice(channelBean.getWindownum(), channelBean, G.defaultMulitPlay, channelBean.getIp(), SixteenDeviceActivity.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return res;
        }



        @Override
        protected void onPostExecute(Integer res) {
            // Titles are set as name_title for every stored channel regardless of the result,
            // since the result value is not changed by doInBackground.
            super.onPostExecute(res);
            for (int i=0;i<16;i++) {
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                if (channelBean!=null) {
                    realPlayFragmentTitles[i].setText(channelBean.getName() + "_" + channelBean.getTitle());
                }
            }
        }
    }
    /**
     * Plays the device from the latest message 4 in the window it was chosen for, then shows a
     * success or failure toast.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        /**
         * Field initializers run when the task is constructed on the UI thread, so these copies
         * are fixed before doInBackground starts on a worker thread.
         */
        private final ChannelBean device = deviceConnect;
        private final int winId = Sixtnnumid;

        @Override
        protected Integer doInBackground(UserBean... params) {
            // The new bean only carries windowNum; realPlayDevice gets the selected device's IP.
            ChannelBean newchannelBean = new ChannelBean();
            newchannelBean.setNum(windowNum);
            // Kept as the result whenever the call below throws, so an exception ends in the
            // failure toast.
            int res  =-10004;

                try {
                    // A fresh VideoBean and an empty OrgBean replace the previous shared values
                    // before the device list is updated and the device is played.
                    videoBean =new VideoBean();
                    OrgBean neworgBean = new OrgBean();
                    DataCenter.instance().setOrgBean(neworgBean);
                    VFMService.updateDevice();
                    // The device and window are taken when the task is created, so a later tap
                    // does not change where this device plays.
                    res =  realPlayFragments[winId].realPlayDevice(device.getWindownum(),device, G.defaultMulitPlay, device.getIp(),SixteenDeviceActivity.this.getApplicationContext(),winId);
                } catch (Exception e) {
                    // Errors are printed only; the result stays at its initial value and
                    // onPostExecute reports failure.
                    e.printStackTrace();
                }

            return res;
        }


        @Override
        protected void onPostExecute(Integer res) {
            super.onPostExecute(res);
            // Only a result of 0 counts as success; any other value, including the initial one,
            // shows the failure toast.
            if(res==0){
                ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.sucdeviceAdd));

            }else {
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.faildeviceAdd));
            }
        }
    }

}
