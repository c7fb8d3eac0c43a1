/*
 * Runs a two-page live-video screen: a pager holds two playback fragments, and the activity pauses
 * video on the page being left and resumes it on the page being shown. Resumes come from a swipe,
 * from onResume after the screen went off or system dialogs closed, and from a local
 * "com.garmevan.resume_device_video" broadcast. currentIndex tracks the active page; onCreate sets
 * it from the "index" extra and onPageSelected updates it. onStop pauses that page, unregisters
 * both receivers and saves the runtime play and voice maps as JSON in the "play_list" preferences.
 * Losing the network sends the user to LoginActivity.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmevan.Bean.TempVoice;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.util.Direction;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.NoScrollViewpager;
import com.garmevan.realPlay.activity.devicefragment.NineDevice1stFragment;
import com.garmevan.realPlay.activity.devicefragment.NineDevice2ndFragment;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import util.DataCenter;
import util.JsonUtils;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * 用来表示实时播放的9画面
 */
public class NineDeviceActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Sixteen public static slots; this activity only reads them, in showMainList and
     * showChannelList, which call IsPlayVideo on every slot, so each slot must hold a fragment
     * before either runs.
     */
    public static RealPlayFragment nrealPlayFragmentsdev[] = new RealPlayFragment[16];
    public static TextView nrealPlayFragmentTitles[] = new TextView[16];
    /**
     * Set from the "num" extra in onCreate, falling back to 60 when the extra is absent.
     */
    public static int ninenumid;
    private ImageButton _palySound;
    public static int _selectRealPlayFragmentId;
    private ImageButton _mainAndSubStream;
    private Activity activity;
    private MainPopupWindow _mainPopupWindow;
    private ScreenSwitchUtils instance;
    private ChannelDevicePop _chnList;

    private NoScrollViewpager noscrollviewViewpager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int height;
    public static String Username;
    private int fullScreenId = -1;
    /**
     * One-based page number from the "index" extra; onCreate subtracts one to get the pager
     * position, so 1 selects the first fragment and 2 the second.
     */
    private int index = 1;
    /**
     * Set by broadcastReceiverUserPresent and consumed once in onResume, which clears it before
     * resuming so a later onResume does not resume again.
     */
    private boolean needResumeVideo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Log.e("Arden", "onCreate:cpuabi " + Build.CPU_ABI);

        setContentView(R.layout.activity_nine_device);


        Log.e("Arden", "onCreate: "+ Direction.isRest);
        Intent intent = getIntent();
        ninenumid = intent.getIntExtra("num", 60);
        index = intent.getIntExtra("index",1);


        FragmentManager fm = getSupportFragmentManager();
        // Order matters: position 0 is NineDevice1stFragment and position 1 is
        // NineDevice2ndFragment, and both currentIndex and the pager's current item are used as
        // indexes into this list.
        list = new ArrayList<>();
        list.add(new NineDevice1stFragment());
        list.add(new NineDevice2ndFragment());

        noscrollviewViewpager = (NoScrollViewpager) findViewById(R.id.nineNoscrollViewpager);
        myFragmentPagerAdapter adapter = new myFragmentPagerAdapter(fm, list);
        noscrollviewViewpager.setAdapter(adapter);
        // With index 2 the pager opens on item 1, the second fragment. currentIndex is set to
        // match so the first onPageSelected pauses the page actually shown; with two entries,
        // index must be 1 or 2.
        noscrollviewViewpager.setCurrentItem(index  - 1);
        currentIndex = index  - 1;


        _palySound = (ImageButton) findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);



        // Screen-orientation switching is started in onStart and stopped in onStop.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        init();
        activity = this;
        // Built with the screen width and height; showChannelList shows it and onStop refreshes
        // its device list.
        if (_chnList == null) {
            _chnList = new ChannelDevicePop(this,getWidth(),getHeight());
        } else {
            _chnList = new ChannelDevicePop(this,getWidth(),getHeight());
        }

        noscrollviewViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Morrow","通过滑动界面尝试关闭上一个界面的播放");
                // currentIndex still holds the page being left, because it is only overwritten
                // further down.
                Fragment lastFragment = list.get(currentIndex);
                if(lastFragment instanceof NineDevice1stFragment){
                    ((NineDevice1stFragment) lastFragment).tryPauseVideo();
                }else if(lastFragment instanceof  NineDevice2ndFragment){
                    ((NineDevice2ndFragment) lastFragment).tryPauseVideo();
                }

                Log.d("Morrow","通过滑动界面尝试恢复");
                currentIndex = position;
                // Pause the page being left before currentIndex is overwritten, since it still
                // points at that page. The resume runs 500 ms later and reads currentIndex when
                // the timer fires, so a quick second swipe resumes only the latest page. The resume
                // itself runs on the main thread.
                Observable.timer(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Fragment fragment = list.get(currentIndex);
                        if(fragment instanceof NineDevice1stFragment){
                            ((NineDevice1stFragment) fragment).tryResumeVideo();
                        }else if (fragment instanceof  NineDevice2ndFragment){
                            ((NineDevice2ndFragment) fragment).tryResumeVideo();
                        }
                    }
                }).subscribe();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // 1 means Wi-Fi, 0 mobile data and -1 no network; only -1 acts, opening LoginActivity with
        // "serverDrops" set to "Y".
        if (netMobile == 1) {//wifi

        } else if (netMobile == 0) {//moblie

        } else if (netMobile == -1) {//无网络
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            // Needed because the activity is started through the application context, not through
            // this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }


    public void init() {
        // Only the showMain view gets this activity as its click listener; add IDs here to route
        // more views to onClick.
        int[] lsnID = {R.id.showMain};
        for (int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        Log.d("Morrow", "9画面生命周期 Activity onStart");
        super.onStart();
        // Paired with instance.stop() in onStop, so orientation switching runs only while the
        // activity is visible.
        instance.start(this);
        // Rebuilt on every onStart, so showMainList always uses a popup created with the current
        // width and height.
        _mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
        // A background thread waits one second and then reads the saved login details from the
        // "userinfo" preferences. Of the values read, only the username is kept, in the static
        // Username field, which is an empty string when nothing was saved.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    SharedPreferences sp = NineDeviceActivity.this
                            .getSharedPreferences("userinfo",
                                    MODE_PRIVATE);
                    String listenerIp = sp.getString("ip", "");
                    int listenerPort = sp.getInt("port", 0);

                    Log.e("Arden", "run:sp " + listenerPort);

                    Username = sp.getString("username", "");
                    SharedPreferences Userid = getSharedPreferences("ID", MODE_PRIVATE);
                    String id = Userid.getString("id", "");
                    NetSdk netSdk_login = NetSdk.getInstance();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Message what 2 shows the login-failure toast and 3 shows the login-success toast; other
     * values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ToastUtil.showToast(NineDeviceActivity.this.getApplicationContext(), getResources().getString(R.string.loginfail));
                    break;
                case 3:
                    ToastUtil.showToast(NineDeviceActivity.this.getApplicationContext(), getResources().getString(R.string.loginscu));
                    break;

            }
        }

    };
    List<Fragment> list = new ArrayList<>();
    private int currentIndex = 0;

    @Override
    protected void onResume() {
        Log.d("Morrow", "9画面生命周期 Activity onResume");
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        // Registered here and unregistered in onStop, so resume broadcasts are handled only
        // between those two callbacks.
        localBroadcastManager.registerReceiver(broadcastReceiver,new IntentFilter("com.garmevan.resume_device_video"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Listens for the screen turning off and for system dialogs closing; either one marks the
        // video for resumption when the activity comes back.
        registerReceiver(broadcastReceiverUserPresent,intentFilter);

        // Resumes only when the receiver saw one of those events, then reads currentIndex to pick
        // the page.
        if(needResumeVideo){
            needResumeVideo = false;
            Log.d("Morrow","界面恢复，需要自行恢复视频操作");
            Fragment fragment = list.get(currentIndex);
            if(fragment instanceof NineDevice1stFragment){
                ((NineDevice1stFragment) fragment).tryResumeVideo();
            }else if (fragment instanceof  NineDevice2ndFragment){
                ((NineDevice2ndFragment) fragment).tryResumeVideo();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (_chnList != null) {
            // Refreshes the channel popup's device list each time the activity stops.
            _chnList.UpdateDevList();
        }
        instance.stop();

        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        // Pauses the visible page so playback does not go on while the activity is stopped.
        Fragment lastFragment = list.get(currentIndex);
        if(lastFragment instanceof NineDevice1stFragment){
            ((NineDevice1stFragment) lastFragment).tryPauseVideo();
        }else if(lastFragment instanceof  NineDevice2ndFragment){
            ((NineDevice2ndFragment) lastFragment).tryPauseVideo();
        }

        if(broadcastReceiverUserPresent != null){
            unregisterReceiver(broadcastReceiverUserPresent);
        }
        Log.d("RealplayDeviceConnectAc", "9画面发送恢复广播");
        // Sent after this activity has unregistered its own local receiver, so only other
        // registered listeners receive it.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_device_video"));

        // 将当前正在播放的摄像头保存下来
        Map<Integer, ChannelBean> runtimePlayMap = RuntimeDataCenter.instance().getRunTimePalyMap();
        // Only the map's values are serialized, so the JSON is a list of ChannelBean objects
        // without their integer keys.
        String runtimeJson = JsonUtils.objectToJson(runtimePlayMap.values());
        Map<Integer, Integer> runtimeVoiceMap = RuntimeDataCenter.instance().getRealVoiceMap();
        // The voice map is turned into a list of TempVoice(key, value) pairs before serializing;
        // for example, a map {3=1} becomes one TempVoice(3, 1).
        Iterator<Integer> iterator = runtimeVoiceMap.keySet().iterator();
        List<TempVoice> tempVoices = new ArrayList<>();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            tempVoices.add(new TempVoice(key, runtimeVoiceMap.get(key)));
        }
        String voiceJson = JsonUtils.objectToJson(tempVoices);
        SharedPreferences sp = getSharedPreferences("play_list", MODE_PRIVATE);
        // Two separate edits, each applied asynchronously, write the "play" and "voice" keys of
        // "play_list".
        sp.edit().putString("play", runtimeJson).apply();
        sp.edit().putString("voice", voiceJson).apply();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.showMain:
                showMainList();
                break;
            default:
                break;
        }
    }

    private void showChannelList() {

        // Only even slots (0, 2, ..., 14) that report IsPlayVideo get forShowChanListHide; odd
        // slots are skipped even while playing.
        for (int i = 0; i < nrealPlayFragmentsdev.length; i++) {
            if (nrealPlayFragmentsdev[i].IsPlayVideo() && i % 2 == 0) {
                nrealPlayFragmentsdev[i].forShowChanListHide();
            }
        }
        // The device status is updated with a new, empty notify object, then the popup's device
        // list is reloaded and the popup is shown at offset 0,0.
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }

    private void showMainList() {
        // Uses the same even-slot loop as showChannelList before showing the main popup at offset
        // 0,0.
        for (int i = 0; i < nrealPlayFragmentsdev.length; i++) {
            if (nrealPlayFragmentsdev[i].IsPlayVideo() && i % 2 == 0) {
                nrealPlayFragmentsdev[i].forShowChanListHide();
            }
        }
        _mainPopupWindow.show(getView(), 0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Key code 4 is the back key; this opens the home screen and returns true, so the key is
        // consumed here and not passed to the superclass.
        if (keyCode == 4) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Confirm calls SysApplication.getInstance().exit(); Cancel only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.info)
                .setMessage(R.string.yesOrNoExitPlatform)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SysApplication.getInstance().exit();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    // 收到恢复广播时恢复当前页的视频播放
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Morrow","9画面收到广播"+intent.getAction());
            if(intent.getAction().equals("com.garmevan.resume_device_video")){
                // Uses the pager's current item instead of currentIndex; the two agree once
                // onPageSelected has run.
                Fragment fragment = list.get(noscrollviewViewpager.getCurrentItem());
                if(fragment instanceof  NineDevice1stFragment){
                    ((NineDevice1stFragment) fragment).tryResumeVideo();
                }else if (fragment instanceof NineDevice2ndFragment) {
                    ((NineDevice2ndFragment) fragment).tryResumeVideo();
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            // Both actions set the same flag; onResume checks it and resumes the current page.
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)||
                    intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                needResumeVideo = true;
            }
        }
    };
}
