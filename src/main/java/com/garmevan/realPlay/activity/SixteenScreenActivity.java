/*
 * Shows up to sixteen live-video windows, each a RealPlayFragment in its own layout container with
 * a title bar, plus one row of control buttons that act on whichever window is selected. Taps
 * arrive in onClick, which moves the selection, turns sound off on other windows before turning it
 * on in one, and stops or switches the selected stream. It also opens the channel, main and
 * single-screen popups. Channels reach the activity as ChannelBean objects in message 4 of
 * MyHandler and are recorded per window in RuntimeDataCenter's play map, next to a voice map
 * holding each window's sound choice as 0 or 1. onStop stops every attached window but leaves the
 * play map in place. That lets myAsyncTask replay the recorded channels when the resume broadcast
 * arrives, or when onResume finds the screen went off or system dialogs were closed meanwhile.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.garmevan.realPlay.zxingcode.Sao1SaoActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import util.DataCenter;

import vfm.views.R;

/**
 * Window index i, from 0 to 15, ties together realPlayFragments[i], realPlayFragmentTitles[i], the
 * layout containers SixtnrealPlayFragment(i+1) and SixtnrealPlayFragmentTitle(i+1), and key i of
 * the play and voice maps. Changing the window count means changing every hand-written list and
 * every literal 16 below together.
 */
public class SixteenScreenActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Filled once by initFragment and never replaced, so after onCreate every entry is non-null
     * for the rest of the activity's life; each fragment is built knowing its own window index.
     */
    private RealPlayFragment[] realPlayFragments = new RealPlayFragment[16];
    /**
     * Title shown above each window: the channel name while a channel is assigned, the
     * onclickAddDevice string after a stop.
     */
    private TextView[] realPlayFragmentTitles = new TextView[16];
    private MainPopupWindow _mainPopupWindow;//普通栏popWindow
    /**
     * Index of the window last tapped. Only a window tap writes it, so until the first tap it
     * keeps its default 0; fragmentSelect and the tap logic in onClick read it.
     */
    private int windownum;  //窗口号
    private int Sixtnheight;
    private MyScreenPopupWindow popupWindow;
    /**
     * Starts as the "num" intent extra (0 when absent) and afterwards follows every window tap, so
     * after the first tap it equals windownum. While it holds 60, onClick and MyHandler target
     * _SixtnselectRealPlayFragmentId instead, and onResume highlights window 0.
     */
    private int Sixtnnumid;
    private ImageButton SixtnmainAndSubStream;
    private ImageButton SixtnpalySound;
    private ChannelPopupWindow _chnList;
    /**
     * The last selected window, 0..15, starting at the highlighted "num" window. The play map and voice map are keyed by
     * these same window numbers.
     */
    private int _SixtnselectRealPlayFragmentId;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs on the UI thread; onCreate registers it with APP under the
     * layout id activity_sixteen_screen.
     */
    private MyHandler _hander = new MyHandler();
    /**
     * Set by broadcastReceiverUserPresent and consumed, once, by the next onResume.
     */
    private boolean needResumeVideo = false;
    /**
     * Loading dialog that MyHandler shows on message 17 and dismisses on message 18; myAsyncTask
     * sends both.
     */
    private VFMDialogActivity mydialog;
    /**
     * The handler is registered with APP before any replay can post to it. initView then binds
     * titles and listeners, and initFragment fills the containers. client is built last, and
     * onStart, which runs after onCreate, connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixteen_screen);
        mydialog= new VFMDialogActivity(this,R.style.dialog);
        APP.RegHandler(R.layout.activity_sixteen_screen, _hander);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        Sixtnheight = metric.heightPixels;
        // The single-screen popup spans the full screen width; Sixtnheight is kept because the
        // SixtnoneScreen case passes it as the y offset when this popup is shown.
        popupWindow = new MyScreenPopupWindow(this, width, 200,16);
        Sixtnnumid = getIntent().getIntExtra("num", 0);
        // Example: num=5 gives selection 5, num=60 gives selection 0, and a missing extra gives 0.
        _SixtnselectRealPlayFragmentId = Sixtnnumid != 60 ? Sixtnnumid : 0;

        // Whichever branch runs, a fresh ChannelPopupWindow sized to the whole default display
        // replaces _chnList.
        if(_chnList == null){
            _chnList = new ChannelPopupWindow(this,getWidth(),getHeight());
        }else {
            _chnList = new ChannelPopupWindow(this,getWidth(),getHeight());
        }
        initView();
        initFragment();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Caches the two buttons whose icons updateButtonStatic swaps and fills the title array in
     * window order. It then makes this activity the click listener for seven control buttons and
     * all sixteen window containers, so every tap on them ends up in onClick.
     */
    private void initView(){
        SixtnmainAndSubStream= (ImageButton) findViewById(R.id.SixtnmainAndSubStream);
        SixtnpalySound= (ImageButton) findViewById(R.id.SixtnpalySound);
        realPlayFragmentTitles[0] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle1);
        realPlayFragmentTitles[1] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle2);
        realPlayFragmentTitles[2] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle3);
        realPlayFragmentTitles[3] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle4);
        realPlayFragmentTitles[4] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle5);
        realPlayFragmentTitles[5] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle6);
        realPlayFragmentTitles[6] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle7);
        realPlayFragmentTitles[7] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle8);
        realPlayFragmentTitles[8] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle9);
        realPlayFragmentTitles[9] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle10);
        realPlayFragmentTitles[10] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle11);
        realPlayFragmentTitles[11] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle12);
        realPlayFragmentTitles[12] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle13);
        realPlayFragmentTitles[13] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle14);
        realPlayFragmentTitles[14] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle15);
        realPlayFragmentTitles[15] = (TextView) findViewById(R.id.SixtnrealPlayFragmentTitle16);
        // Seven control buttons first, then the sixteen window containers; onClick tells them
        // apart by view id, so the order inside this array does not matter.
        int lsnID[] = new int[] {
                R.id.SixtnshowMain,
                R.id.SixtngotoFullScree,
                R.id.SixtncloseVideo,
                R.id.SixtnoneScreen,
                R.id.SixtnchannelList,
                R.id.SixtnpalySound,
                R.id.SixtnmainAndSubStream,
                R.id.SixtnrealPlayFragment1,
                R.id.SixtnrealPlayFragment2,
                R.id.SixtnrealPlayFragment3,
                R.id.SixtnrealPlayFragment4,
                R.id.SixtnrealPlayFragment5,
                R.id.SixtnrealPlayFragment6,
                R.id.SixtnrealPlayFragment7,
                R.id.SixtnrealPlayFragment8,
                R.id.SixtnrealPlayFragment9,
                R.id.SixtnrealPlayFragment10,
                R.id.SixtnrealPlayFragment11,
                R.id.SixtnrealPlayFragment12,
                R.id.SixtnrealPlayFragment13,
                R.id.SixtnrealPlayFragment14,
                R.id.SixtnrealPlayFragment15,
                R.id.SixtnrealPlayFragment16
        };
        for(int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    /**
     * Creates one RealPlayFragment per window, each told its index, and puts fragment i into
     * container SixtnrealPlayFragment(i+1) in a single transaction. commit() schedules the work
     * rather than running it at once, so code that must touch only attached fragments checks
     * isAdded(), as updateButtonStatic and onStop do.
     */
    private void initFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        realPlayFragments[0] = new RealPlayFragment(this,0);
        realPlayFragments[1] = new RealPlayFragment(this,1);
        realPlayFragments[2] = new RealPlayFragment(this,2);
        realPlayFragments[3] = new RealPlayFragment(this,3);
        realPlayFragments[4] = new RealPlayFragment(this,4);
        realPlayFragments[5] = new RealPlayFragment(this,5);
        realPlayFragments[6] = new RealPlayFragment(this,6);
        realPlayFragments[7] = new RealPlayFragment(this,7);
        realPlayFragments[8] = new RealPlayFragment(this,8);
        realPlayFragments[9] = new RealPlayFragment(this,9);
        realPlayFragments[10] = new RealPlayFragment(this,10);
        realPlayFragments[11] = new RealPlayFragment(this,11);
        realPlayFragments[12] = new RealPlayFragment(this,12);
        realPlayFragments[13] = new RealPlayFragment(this,13);
        realPlayFragments[14] = new RealPlayFragment(this,14);
        realPlayFragments[15] = new RealPlayFragment(this,15);
        // Container n holds window n-1; the one commit below adds all sixteen together.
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
        transaction.commit();
    }
    /**
     * Refreshes the device list, restores the highlight and registers both receivers. It also
     * replays the saved channels if the screen went off or system dialogs were closed since the
     * last resume. Both receivers are registered here and unregistered in onStop, so they listen
     * only in between.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (_chnList != null)
            _chnList.UpdateDevList();
        // This restores the highlight of the last tapped window. Sixtnnumid starts at the window
        // passed in "num" (0 without it), which is highlighted on the first resume. Only that
        // window is set; the others keep their state, and a value outside 0..15 other than 60
        // selects nothing.
        if(Sixtnnumid != 60){
            if(Sixtnnumid == 0){
                realPlayFragments[0].SetSelected(true);
            }else if(Sixtnnumid == 1){
                realPlayFragments[1].SetSelected(true);
            }else if(Sixtnnumid == 2){
                realPlayFragments[2].SetSelected(true);
            }else if(Sixtnnumid == 3){
                realPlayFragments[3].SetSelected(true);
            }else if(Sixtnnumid == 4){
                realPlayFragments[4].SetSelected(true);
            }else if(Sixtnnumid == 5){
                realPlayFragments[5].SetSelected(true);
            }else if(Sixtnnumid == 6){
                realPlayFragments[6].SetSelected(true);
            }else if(Sixtnnumid == 7){
                realPlayFragments[7].SetSelected(true);
            }else if(Sixtnnumid == 8){
                realPlayFragments[8].SetSelected(true);
            }else if(Sixtnnumid == 9){
                realPlayFragments[9].SetSelected(true);
            }else if(Sixtnnumid == 10){
                realPlayFragments[10].SetSelected(true);
            }else if(Sixtnnumid == 11){
                realPlayFragments[11].SetSelected(true);
            }else if(Sixtnnumid == 12){
                realPlayFragments[12].SetSelected(true);
            }else if(Sixtnnumid == 13){
                realPlayFragments[13].SetSelected(true);
            }else if(Sixtnnumid == 14){
                realPlayFragments[14].SetSelected(true);
            }else if(Sixtnnumid == 15){
                realPlayFragments[15].SetSelected(true);
            }
        }else{
            // With 60, window 0 is highlighted, matching the starting selection chosen in
            // onCreate.
            realPlayFragments[0].SetSelected(true);
        }
        // Local broadcast only: the same action that onStop sends after stopping its windows, and
        // which here starts a replay through myAsyncTask.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.garmevan.resume_platform_video"));
        // These are system broadcasts, so the platform registerReceiver is used instead of
        // LocalBroadcastManager; they only set needResumeVideo, and the replay itself happens in
        // the block below on the next resume.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//按下home键
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        registerReceiver(broadcastReceiverUserPresent, intentFilter);
        // Example: the screen turns off while this screen is shown, so the flag is set and onStop
        // stops every attached window. On return this block clears the flag and replays each
        // window still present in the play map.
        if(needResumeVideo){
            needResumeVideo = false;
            Log.d("Joker", "界面恢复，需要自行恢复视频操作");
            // The cast passes one null element rather than a null array, which is what
            // doInBackground reads as the request to replay every window.
            new myAsyncTask().execute((ChannelBean) null);
        }
    }
    /**
     * Connects the indexing client and starts indexing. A new MainPopupWindow is built on every
     * start, and showMainList relies on onStart having run at least once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        client.connect();
        _mainPopupWindow = new MainPopupWindow(this,getWidth(),getHeight(),getApplicationContext());
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Full default-display height in pixels, read fresh on each call; used with getWidth to size
     * the channel and main popups.
     */
    @Override
    public int getHeight() {
        WindowManager winManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getHeight();
    }
    /**
     * Default-display width in pixels, read fresh on each call and paired with getHeight when
     * sizing popups.
     */
    @Override
    public int getWidth() {
        WindowManager winManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    /**
     * Returns the content root of this window, the anchor over which the channel and main popups
     * are shown at offset 0,0.
     */
    @Override
    public View getView() {
        return this.getWindow().getDecorView().findViewById(android.R.id.content);
    }


    /**
     * Calls forShowChanListHide only on playing windows with an even index, so with windows 2 and
     * 3 playing only window 2 is told. It then shows the main popup over the content view.
     */
    private void showMainList() {
        for (int i = 0; i < realPlayFragments.length; i++) {
            if (realPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                realPlayFragments[i].forShowChanListHide();
            }
        }
        _mainPopupWindow.show(getView(),0,0);
    }


    /**
     * Handles all twenty-three registered views. A window tap moves the selection and the sound.
     * The other buttons act on the window in _SixtnselectRealPlayFragmentId, except
     * SixtnoneScreen, which reads Sixtnnumid first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.SixtnshowMain:
                showMainList();
                break;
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
                // Maps each container id to its zero-based window: SixtnrealPlayFragment1 is
                // window 0 and SixtnrealPlayFragment16 is window 15. Both fields get the same
                // value, so after this switch Sixtnnumid is never 60.
                switch (v.getId()) {
                    case R.id.SixtnrealPlayFragment1:
                        windownum=0;
                        Sixtnnumid=0;
                        break;
                    case R.id.SixtnrealPlayFragment2:
                        windownum=1;
                        Sixtnnumid=1;
                        break;
                    case R.id.SixtnrealPlayFragment3:
                        windownum=2;
                        Sixtnnumid=2;
                        break;
                    case R.id.SixtnrealPlayFragment4:
                        windownum=3;
                        Sixtnnumid=3;
                        break;
                    case R.id.SixtnrealPlayFragment5:
                        windownum=4;
                        Sixtnnumid=4;
                        break;
                    case R.id.SixtnrealPlayFragment6:
                        windownum=5;
                        Sixtnnumid=5;
                        break;
                    case R.id.SixtnrealPlayFragment7:
                        windownum=6;
                        Sixtnnumid=6;
                        break;
                    case R.id.SixtnrealPlayFragment8:
                        windownum=7;
                        Sixtnnumid=7;
                        break;
                    case R.id.SixtnrealPlayFragment9:
                        windownum=8;
                        Sixtnnumid=8;
                        break;
                    case R.id.SixtnrealPlayFragment10:
                        windownum=9;
                        Sixtnnumid=9;
                        break;
                    case R.id.SixtnrealPlayFragment11:
                        windownum=10;
                        Sixtnnumid=10;
                        break;
                    case R.id.SixtnrealPlayFragment12:
                        windownum=11;
                        Sixtnnumid=11;
                        break;
                    case R.id.SixtnrealPlayFragment13:
                        windownum=12;
                        Sixtnnumid=12;
                        break;
                    case R.id.SixtnrealPlayFragment14:
                        windownum=13;
                        Sixtnnumid=13;
                        break;
                    case R.id.SixtnrealPlayFragment15:
                        windownum=14;
                        Sixtnnumid=14;
                        break;
                    case R.id.SixtnrealPlayFragment16:
                        windownum=15;
                        Sixtnnumid=15;
                        break;
                }

                // With Sixtnnumid just set to the tapped window, the first branch always runs
                // here; it clears the tapped window, and fragmentSelect then highlights it and
                // clears the other fifteen.
                if(Sixtnnumid != 60){
                    realPlayFragments[Sixtnnumid].SetSelected(false);
                }else {
                    realPlayFragments[_SixtnselectRealPlayFragmentId].SetSelected(false);
                }
                fragmentSelect();
                //播放窗口
                if (!realPlayFragments[windownum].IsPlayVideo()) { //该窗口是否已经播放视频
                    // An empty window opens the channel list only on a second tap. Tapping empty
                    // window 5 while window 2 is selected just selects window 5, and tapping it
                    // again opens the list.
                    if (_SixtnselectRealPlayFragmentId == windownum) //选中当前窗口
                        showChannelList();
                }
                // Moving to another window silences audio and talk on all sixteen. Sound comes
                // back on in the new window only if it is playing and its voice-map entry is 1.
                // Tapping the already selected window changes no sound.
                if (_SixtnselectRealPlayFragmentId != windownum) {
                    for (int i = 0; i < 16; i++)
                    {
                        realPlayFragments[i].realPlayStopAudio(); //所有选中的音频关闭
                        realPlayFragments[i].realyPlayStopTalk(); //所有正在进行的语音也要关闭
                    }

                    //已经播放那个窗口的视频
                    if (realPlayFragments[windownum].IsPlayVideo()) {
                        // The null check keeps a window with no voice-map entry from being
                        // unboxed, and only an explicit 1 restarts audio.
                        Integer b = RuntimeDataCenter.instance().getRealVoiceMap().get(windownum);
                        if (b != null && b == 1)
                            realPlayFragments[windownum].realPlayStartAudio();
                    }
                }

                // Recorded last, because the comparisons above need the previous selection.
                _SixtnselectRealPlayFragmentId = windownum;
                break;
            case R.id.SixtncloseVideo:
                // realStop's result decides the bookkeeping: only 0 removes the window from the
                // play map and resets its title. A window whose stop returns anything else stays
                // in the map and is played again by the next myAsyncTask replay.
                int res = realPlayFragments[_SixtnselectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_SixtnselectRealPlayFragmentId);
                    realPlayFragmentTitles[_SixtnselectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.SixtnoneScreen:
                // Either branch names the selected window, because Sixtnnumid equals the selection
                // except while it is 60, and then the selection itself is used.
                if(Sixtnnumid!=60){
                    RuntimeDataCenter.instance().setWinId(Sixtnnumid);
                }else {
                    RuntimeDataCenter.instance().setWinId(_SixtnselectRealPlayFragmentId);
                }
                if(Sixtnnumid!=60){
                    // Stores that window's play-map entry as the current channel bean, next to the
                    // window id set above, before the popup is shown.
                    RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(Sixtnnumid));
                }else {
                    RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_SixtnselectRealPlayFragmentId));
                }
                // Shown against its own button, with the y offset equal to the full screen height
                // taken in onCreate.
                popupWindow.showPopupWindow(findViewById(R.id.SixtnoneScreen), 0, Sixtnheight);
                break;
            case R.id.SixtnchannelList:
                // The device list is refreshed here and again inside showChannelList.
                _chnList.UpdateDevList();
                showChannelList();
                break;
            case R.id.SixtnpalySound:
                // Only a playing selected window toggles; for any other window the tap does
                // nothing and the icons stay as they are.
                if (realPlayFragments[_SixtnselectRealPlayFragmentId].IsPlayVideo()) {
                    // Switching off: the voice map is set to 0 only when realPlayStopAudio returns
                    // 0, so a failed stop leaves the recorded choice unchanged.
                    if (realPlayFragments[_SixtnselectRealPlayFragmentId].IsAudio()) {
                        res = realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0)
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_SixtnselectRealPlayFragmentId, 0);
                    } else {
                        //为了只能听到一路声音，其余窗口声音关闭
                        for (int i = 0; i < 16; i++){
                            // Every other playing window with sound on is silenced first, without
                            // touching its voice-map entry. Example: window 4 has sound and the
                            // sound button is pressed on window 9, so window 4 stops and window 9
                            // starts. The map gets 9 set to 1 while window 4's entry keeps
                            // whatever it held, so selecting window 4 again restores its sound if
                            // that was 1.
                            if (realPlayFragments[i].IsPlayVideo() && realPlayFragments[i].IsAudio()){
                                realPlayFragments[i].realPlayStopAudio();
                            }
                        }

                        // The voice map gets 1 only when the start returns 0.
                        res = realPlayFragments[_SixtnselectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0)
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_SixtnselectRealPlayFragmentId, 1);
                    }

                    // Redraws both icons from what the fragment now reports, whatever the result
                    // codes above were.
                    updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
                }
                break;
            case R.id.SixtnmainAndSubStream:
                if(G.allowSwitchStream){    //判断系统是否允许主子码流切换
                    // Nothing happens unless switching is allowed and the selected window is
                    // playing. The fragment is then given RuntimeDataCenter.videoStrategy, and its
                    // stream icon is redrawn afterwards.
                    if(realPlayFragments[_SixtnselectRealPlayFragmentId].IsPlayVideo())
                    {
                        realPlayFragments[_SixtnselectRealPlayFragmentId].
                                realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);

                        updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId],
                                _SixtnselectRealPlayFragmentId);
                    }
                }
                break;
            case R.id.SixtngotoFullScree:
                // Despite the button id, this starts Sao1SaoActivity, passing the user name held
                // in RealPlayActivity.Username and the server address from the "userinfo"
                // preferences. Without saved values the extras are an empty ip and port 8080.
                SharedPreferences sp = getSharedPreferences("userinfo", 0);
                String ip1 = sp.getString("ip", "");
                int port1 = sp.getInt("port", 8080);
                Intent intent=new Intent(this, Sao1SaoActivity.class);
                intent.putExtra("Username",RealPlayActivity.Username);
                intent.putExtra("ip", ip1);
                intent.putExtra("port", port1);
                startActivity(intent);
            break;
        }
    }
    /**
     * Highlights window windownum and clears the other fifteen. Each of the sixteen blocks lists
     * every index except its own, so a value outside 0..15 changes nothing. Example: windownum 3
     * sets fragment 3 and clears 0 to 2 and 4 to 15.
     */
    private void fragmentSelect(){
        if(windownum==0){   //选中当前窗口，其余窗口均不被选中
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
        }
        if(windownum==1){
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
        }
        if(windownum==3){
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
        }
        if(windownum==4){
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
        }
        if(windownum==5){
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
        }
        if(windownum==6){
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
        }
        if(windownum==7){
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
        }
        if(windownum==8){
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
        }
        if(windownum==9){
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
        }
        if(windownum==10){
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
        }
        if(windownum==11){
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
        }
        if(windownum==12){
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
        }
        if(windownum==13){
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
        }
        if(windownum==14){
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
        }
        if(windownum==15){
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
     * Built at the end of onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    /**
     * Builds a new view action, marked completed, that names this page; onStart hands one to
     * AppIndexApi.start and onStop builds an equal one for AppIndexApi.end.
     */
    public Action getIndexApiAction() {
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
     * Undoes what onStart and onResume set up, then stops the windows. The play map is not touched
     * here, so the assigned channels survive for a later replay.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
        // The local receiver is removed before the broadcast below is sent, so this activity does
        // not react to its own resume broadcast; any other receiver registered for that action in
        // the process does get it.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        // Only fragments already attached by the committed transaction are stopped and retitled,
        // and the result of realStop is not checked here.
        for(int i = 0; i < realPlayFragments.length; i++){
            if(realPlayFragments[i].isAdded()){
                realPlayFragments[i].realStop();
                realPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
            }
        }
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
        if (broadcastReceiverUserPresent != null)
            unregisterReceiver(broadcastReceiverUserPresent);
    }

    /**
     * Same even-index hide step as showMainList. A newly constructed CUDeviceStatusNotify is then
     * passed to DataCenter.updateDeviceStatic, and the device list is refreshed before the popup
     * opens over the content view.
     */
    private void showChannelList() {
        for (int i = 0; i < realPlayFragments.length; i++) {
            if (realPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                realPlayFragments[i].forShowChanListHide();
            }
        }
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }





    /**
     * Replays saved channels. doInBackground posts message 17, starts a separate thread that does
     * the plays, and returns without waiting. onPostExecute then posts message 18 and updates
     * titles and icons from the play map on the UI thread.
     */
    class myAsyncTask extends AsyncTask<ChannelBean, Integer, Integer>{

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            // Message 17 goes through APP under the same layout id used in APP.RegHandler, and
            // MyHandler shows the loading dialog for it.
            APP.SendMessage(R.layout.activity_sixteen_screen, 17, 0);
            int res = -1;
            // Example: execute((ChannelBean) null) gives params = {null}; params is non-null and
            // has length 1, so isok is true and the null first element selects the replay-all
            // branch.
            boolean isok = (params==null) ? false : true;
            isok &= (params.length>0);
            if (isok) {

                // 参数为空时，按保存的通道重新播放所有窗口
                if (params[0] == null) {
                    // The plays run on a new thread, so the loading dialog can close and
                    // onPostExecute can set titles before every realPlay call has returned.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            int i;
                            for (i = 0; i < 16; i++) {
                                // Windows with no channel in the play map are skipped. Every other
                                // window is played with G.defaultMulitPlay, the same setting
                                // MyHandler uses for a single channel.
                                ChannelBean cameraBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                                Log.e("Lihuan","doInBackground:map "+RuntimeDataCenter.instance().getRunTimePalyMap().get(i));
                                if (cameraBean != null) {
                                    realPlayFragments[i].realPlay(cameraBean, G.defaultMulitPlay);
                                    Log.e("Lihuan","doInBackground:???beanCameraId+---> "+cameraBean.getCameraid());
                                }
                            }


                        }
                    }.start();
                }
                // -1 is left only when params is empty, and onPostExecute turns it into the
                // open_video_error toast.
                res = 0;

            }
            return res;
        }

        /**
         * Runs on the UI thread once the plays have been started, not finished: message 18
         * dismisses the dialog, then the selected window's icons are redrawn.
         */
        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_sixteen_screen, 18, 0);
            updateButtonStatic(realPlayFragments[_SixtnselectRealPlayFragmentId], _SixtnselectRealPlayFragmentId);
            // On 0, each window with a saved channel gets the name DataCenter returns for that
            // channel id, and titles of windows without an entry keep their current text.
            switch (result) {
                case -1:
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Reads the play map while the replay thread may still be calling realPlay for
                    // the same windows; only titles and icons are changed here.
                    for (int i = 0; i < 16; i++) {
                        ChannelBean cameraBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (cameraBean != null) {
                            String name = DataCenter.instance().getNameByChannelid(cameraBean.getId());
                            realPlayFragmentTitles[i].setText(name);
                            if (i == _SixtnselectRealPlayFragmentId) {
                                updateButtonStatic(realPlayFragments[i], i);
                            }

                        }
                    }

                    break;
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Receives messages posted under this activity's layout id. What 4 carries is a ChannelBean to
     * play, 17 and 18 show and hide the loading dialog, and any other code is ignored.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 4:
                    // A null obj is ignored.
                    ChannelBean cameraBean = (ChannelBean) msg.obj;
                    if (cameraBean != null) {
                        String name = DataCenter.instance().getNameByChannelid(cameraBean.getId());
                        // The target is Sixtnnumid unless it is 60, otherwise the selection. The
                        // channel is written to the play map before realPlay is called, so a later
                        // replay also restores it whatever this call does.
                        if(Sixtnnumid!=60){
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(Sixtnnumid,cameraBean);
                            Log.e("Lihuan","handleMessage: 窗口号---->"+Sixtnnumid);
                            realPlayFragments[Sixtnnumid].realPlay(cameraBean, G.defaultMulitPlay);
                            realPlayFragmentTitles[Sixtnnumid].setText(name);
                        }else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_SixtnselectRealPlayFragmentId, cameraBean);
                            Log.e("Lihuan","handleMessage: 窗口号---->"+_SixtnselectRealPlayFragmentId);
                            realPlayFragments[_SixtnselectRealPlayFragmentId].realPlay(cameraBean, G.defaultMulitPlay);
                            realPlayFragmentTitles[_SixtnselectRealPlayFragmentId].setText(name);
                        }
                    }
                    break;
                case 17:
                    mydialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    mydialog.dismissDialog();
                    break;

            }
        }
    }

    /**
     * Redraws the stream and sound icons from frag's own state, but only when frag is attached and
     * windNumb is the selected window. Example: while window 2 is selected, a call for window 5
     * returns without effect.
     */
    private void updateButtonStatic(RealPlayFragment frag, int windNumb) {
        // 屏幕视频发生改变，更新码流和声音按钮状态
        if(frag.isAdded() && _SixtnselectRealPlayFragmentId == windNumb) {
            Drawable drawable;
            // The stream icon follows IsPlayMainStream and the sound icon follows IsAudio, so both
            // show what the fragment reports rather than what was last requested.
            if (frag.IsPlayMainStream()) {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                SixtnmainAndSubStream.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                SixtnmainAndSubStream.setImageDrawable(drawable);
            }
            if (frag.IsAudio()) {
                drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                SixtnpalySound.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                SixtnpalySound.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Listens only between onResume and onStop; on the resume action it starts a replay of every
     * saved channel.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.garmevan.resume_platform_video")) {
                new myAsyncTask().execute((ChannelBean) null);
            }
        }
    };


    /**
     * Only records that the user left this screen; the replay waits until onResume, where the flag
     * is cleared.
     */
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {//锁屏或按下Home键后，回到界面时需要恢复视频
                needResumeVideo = true;
            }
        }
    };

    /**
     * Stops all sixteen windows after super.onDestroy, without the isAdded test that onStop
     * applies.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i<16; i++) {
            realPlayFragments[i].realStop();
        }
    }
}
