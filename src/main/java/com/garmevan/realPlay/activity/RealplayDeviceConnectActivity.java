/*
 * Shows four device fragments as pages of a pager and keeps video playing only on the page in
 * view. onCreate builds the pages and opens the page given by the 1-based "index" extra; with
 * "firstIn" it also resumes that page after one second. Each page change pauses the old page and
 * resumes the new one after a one-second timer. The fields currentIndex, needResumeVideo and
 * resumeSubscription carry play state between the page listener, the two receivers, onResume and
 * onStop. onStop pauses the current page and writes the runtime play and voice maps as JSON to the
 * "play_list" preferences.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.Bean.TempVoice;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.NoScrollViewpager;
import com.garmevan.realPlay.activity.devicefragment.FourDevice1stFragment;
import com.garmevan.realPlay.activity.devicefragment.FourDevice2ndFragment;
import com.garmevan.realPlay.activity.devicefragment.FourDevice3rdFragment;
import com.garmevan.realPlay.activity.devicefragment.FourDevice4thFragment;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import util.JsonUtils;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * 4画面
 */
public class RealplayDeviceConnectActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * These arrays are static with 16 slots each, so every instance shares them and they outlive
     * this activity; only their sizes are set here.
     */
    public static RealPlayFragment[] realPlayFragmentsdev = new RealPlayFragment[16];
    public static TextView[] realPlayFragmentTitles = new TextView[16];
    public static TextView[] tvRecover = new TextView[16];
    public static int _selectRealPlayFragmentId;
    public static int numid;
    SharedPreferences.Editor editor;
    private MainPopupWindow _mainPopupWindow;
    int height;
    private LinearLayout linearLayout;
    private ImageButton _palySound;
    private ImageButton _mainAndSubStream;
    private View rl_layout;
    private NoScrollViewpager noscrollviewViewpager;
    List<Fragment> list = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Position in list of the page treated as playing. onPageSelected reads it as the previous
     * page before overwriting it, and onResume and onStop act on it.
     */
    private int currentIndex = 0;
    /**
     * Raised when the screen turns off, when system dialogs close, or when onStop cancels a
     * pending resume timer. onResume clears it and resumes the current page once.
     */
    private boolean needResumeVideo = false;
    /**
     * Holds only the most recent page-change resume timer, so onStop can cancel that timer if it
     * has not fired yet.
     */
    private Subscription resumeSubscription;

    /**
     * Registered with LocalBroadcastManager from onResume until onStop. On the resume action it
     * calls tryResumeVideo on whichever page the pager currently shows, choosing the call by the
     * fragment's concrete class.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Joker", "4画面收到广播" + intent.getAction());
            if (intent.getAction().equals("com.garmevan.resume_device_video")) {
                Fragment fragment = list.get(noscrollviewViewpager.getCurrentItem());
                if (fragment instanceof FourDevice1stFragment) {
                    ((FourDevice1stFragment) fragment).tryResumeVideo();
                } else if (fragment instanceof FourDevice2ndFragment) {
                    ((FourDevice2ndFragment) fragment).tryResumeVideo();
                } else if (fragment instanceof FourDevice3rdFragment) {
                    ((FourDevice3rdFragment) fragment).tryResumeVideo();
                } else if (fragment instanceof FourDevice4thFragment) {
                    ((FourDevice4thFragment) fragment).tryResumeVideo();
                }
            }
        }
    };

    /**
     * Registered as a system receiver in onResume and unregistered in onStop. It only raises
     * needResumeVideo and plays or pauses nothing itself.
     */
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 按了home键，表面被保存运行了
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                    || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                needResumeVideo = true;
            }
        }
    };

    private Activity activity;
    private ChannelDevicePop _chnList;
    private int fullScreenId = -1;
    private ProgressDialog progress;
    /**
     * Created during construction, so it handles messages on the main thread. Codes 2 and 3 show
     * the login-failed or login-succeeded toast, and codes 1 to 3 each dismiss progress.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progress.dismiss();
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.loginfail));
                    progress.dismiss();
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.loginscu));
                    progress.dismiss();
                    break;
            }
        }
    };
    public static String Username;
    private ScreenSwitchUtils instance;
    private MyDeviceScreenPopupWindow popupWindow;
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Joker生命周期", "4画面 onCreate");
        super.onCreate(savedInstanceState);
        //加入到程序退出集合里面
        SysApplication.getInstance().addActivity(this);
        Log.e("Lihuan", "onCreate:cpuabi " + Build.CPU_ABI);
        setContentView(R.layout.activity_realplay_device_connect);
        linearLayout = (LinearLayout) findViewById(R.id.layOutBottom);
        _palySound = (ImageButton) findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
        rl_layout = findViewById(R.id.rl_layout);
        // The ScreenSwitchUtils instance is created from the application context before the
        // listeners are set, and started in onStart.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        init();
        activity = this;
        // The "index" extra is 1-based and defaults to 1. initFragment turns it into a page
        // position, so it must be read before initFragment runs; values 1 to 4 map to the four
        // pages.
        index = getIntent().getIntExtra("index", 1);
        initFragment();
        // With "firstIn" set, the starting page is resumed once, one second later. The timer emits
        // on RxJava's computation scheduler by default, and this subscription is not kept in
        // resumeSubscription, so onStop does not cancel it.
        if(getIntent().getBooleanExtra("firstIn", false)){
            Observable.timer(1, TimeUnit.SECONDS).doOnNext(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Fragment fragment = list.get(noscrollviewViewpager.getCurrentItem());
                    if (fragment instanceof FourDevice1stFragment) {
                        ((FourDevice1stFragment) fragment).tryResumeVideo();
                    } else if (fragment instanceof FourDevice2ndFragment) {
                        ((FourDevice2ndFragment) fragment).tryResumeVideo();
                    } else if (fragment instanceof FourDevice3rdFragment) {
                        ((FourDevice3rdFragment) fragment).tryResumeVideo();
                    } else if (fragment instanceof FourDevice4thFragment) {
                        ((FourDevice4thFragment) fragment).tryResumeVideo();
                    }
                }
            }).subscribe();
        }
    }

    /**
     * Builds the four pages in a fixed order, so list position p holds page p+1 and matches the
     * pager position.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        list.add(new FourDevice1stFragment());
        list.add(new FourDevice2ndFragment());
        list.add(new FourDevice3rdFragment());
        list.add(new FourDevice4thFragment());
        noscrollviewViewpager = (NoScrollViewpager) findViewById(R.id.nineNoscrollViewpager);
        myFragmentPagerAdapter adapter = new myFragmentPagerAdapter(fm, list);
        noscrollviewViewpager.setAdapter(adapter);
        // Example: index 3 opens the third page at position 2. currentIndex is set to match, so
        // the first page change pauses that page.
        noscrollviewViewpager.setCurrentItem(index - 1);
        currentIndex = index - 1;
        // numid is a static read from the "num" extra, defaulting to 60; here it is only logged.
        numid = getIntent().getIntExtra("num", 60);
        Log.e("Lihuan", "onCreate: numidnumid" + numid);
        noscrollviewViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Joker", "通过滑动界面尝试关闭上一个界面的播放");
                // currentIndex still holds the page being left, so this pauses that page before
                // the field moves to position. Swapping these two steps would pause the new page
                // instead.
                Fragment lastFragment = list.get(currentIndex);
                if (lastFragment instanceof FourDevice1stFragment) {
                    ((FourDevice1stFragment) lastFragment).tryPauseVideo();
                } else if (lastFragment instanceof FourDevice2ndFragment) {
                    ((FourDevice2ndFragment) lastFragment).tryPauseVideo();
                } else if (lastFragment instanceof FourDevice3rdFragment) {
                    ((FourDevice3rdFragment) lastFragment).tryPauseVideo();
                } else if (lastFragment instanceof FourDevice4thFragment) {
                    ((FourDevice4thFragment) lastFragment).tryPauseVideo();
                }
                Log.d("Joker", "通过滑动界面尝试恢复");
                currentIndex = position;
                // The resume runs one second after the page change and reads currentIndex when it
                // fires. After two quick swipes, both timers therefore resume the latest page, and
                // only the newest timer is kept in resumeSubscription.
                resumeSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS).doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Fragment fragment = list.get(currentIndex);
                        if (fragment instanceof FourDevice1stFragment) {
                            ((FourDevice1stFragment) fragment).tryResumeVideo();
                        } else if (fragment instanceof FourDevice2ndFragment) {
                            ((FourDevice2ndFragment) fragment).tryResumeVideo();
                        } else if (fragment instanceof FourDevice3rdFragment) {
                            ((FourDevice3rdFragment) fragment).tryResumeVideo();
                        } else if (fragment instanceof FourDevice4thFragment) {
                            ((FourDevice4thFragment) fragment).tryResumeVideo();
                        }
                    }
                }).subscribe();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Receivers registered here are unregistered in onStop, so each registration is paired across
     * every resume and stop cycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.garmevan.resume_device_video"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiverUserPresent, intentFilter);

        // The flag is cleared before resuming, so a later onResume with no new trigger does not
        // resume again.
        if (needResumeVideo) {
            needResumeVideo = false;
            Log.d("Joker", "界面恢复，需要自行恢复视频操作");
            Fragment fragment = list.get(currentIndex);
            if (fragment instanceof FourDevice1stFragment) {
                ((FourDevice1stFragment) fragment).tryResumeVideo();
            } else if (fragment instanceof FourDevice2ndFragment) {
                ((FourDevice2ndFragment) fragment).tryResumeVideo();
            } else if (fragment instanceof FourDevice3rdFragment) {
                ((FourDevice3rdFragment) fragment).tryResumeVideo();
            } else if (fragment instanceof FourDevice4thFragment) {
                ((FourDevice4thFragment) fragment).tryResumeVideo();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change locks the activity back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // 网络类型：-1 表示无网络，跳回登录界面
        if (netMobile == -1) {
            Intent intent1 = new Intent(this.getBaseContext(), LoginActivity.class);
            intent1.putExtra("serverDrops", "Y");
            // The intent is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed for the launch. "serverDrops" set to "Y" is passed
            // on to LoginActivity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent1);
        }
    }

    // 监听事件
    public void init() {
        // Each id in lsnID gets this activity as its click listener, which routes taps to onClick;
        // only the main menu button is listed.
        int lsnID[] = {R.id.showMain};
        for (int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ScreenSwitchUtils is started with this activity on every onStart and stopped at the end
        // of onStop.
        instance.start(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessage(112);
            }
        }.start();
        Log.e("Lihuan", "onStart: " + ChangePlatformActivity.IsPlat);
        // The main popup is rebuilt on every onStart from getWidth and getHeight; showMainList
        // uses the copy built by the latest onStart.
        _mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        // A pending page-change resume is cancelled here and needResumeVideo is raised, so the
        // resume happens in onResume rather than while the activity is stopped.
        if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
            resumeSubscription.unsubscribe();
            needResumeVideo = true;
        }
        // Pauses the page in view as the activity leaves the screen, the same pause a page change
        // applies to the page being left.
        Fragment lastFragment = list.get(currentIndex);
        if (lastFragment instanceof FourDevice1stFragment) {
            ((FourDevice1stFragment) lastFragment).tryPauseVideo();
        } else if (lastFragment instanceof FourDevice2ndFragment) {
            ((FourDevice2ndFragment) lastFragment).tryPauseVideo();
        } else if (lastFragment instanceof FourDevice3rdFragment) {
            ((FourDevice3rdFragment) lastFragment).tryPauseVideo();
        } else if (lastFragment instanceof FourDevice4thFragment) {
            ((FourDevice4thFragment) lastFragment).tryPauseVideo();
        }

        // Sent after this activity's own receiver is unregistered, so only other registered
        // receivers of the resume action get it.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_device_video"));
        if (broadcastReceiverUserPresent != null) {
            unregisterReceiver(broadcastReceiverUserPresent);
        }
        //保存当前的播放列表
        Map<Integer, ChannelBean> runtimePlayMap = RuntimeDataCenter.instance().getRunTimePalyMap();
        // Only the channel values are stored, without their integer keys.
        String listContentStr = JsonUtils.objectToJson(runtimePlayMap.values());
        Map<Integer, Integer> runtimeVoiceMap = RuntimeDataCenter.instance().getRealVoiceMap();
        List<TempVoice> tempVoices = new ArrayList<>();
        // Each voice map entry becomes a TempVoice of its key and value, so the list can be
        // written as JSON.
        for (Integer i : runtimeVoiceMap.keySet()) {
            TempVoice tempVoice = new TempVoice(i, runtimeVoiceMap.get(i));
            tempVoices.add(tempVoice);
        }
        String voiceSrtr = JsonUtils.objectToJson(tempVoices);
        SharedPreferences sp = getSharedPreferences("play_list", MODE_PRIVATE);
        // Each apply commits its own edit in memory at once and writes it to disk in the
        // background.
        sp.edit().putString("play", listContentStr).apply();
        sp.edit().putString("voice", voiceSrtr).apply();
        super.onStop();
        // Pairs with instance.start(this) in onStart and runs after super.onStop.
        instance.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 弹出主菜单
            case R.id.showMain:
                showMainList();
                break;
        }
    }

    /**
     * Shows the popup built in onStart, anchored at getView with zero offsets.
     */
    private void showMainList() {
        _mainPopupWindow.show(getView(), 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key launches the home screen instead of finishing, so this activity stays
            // in its task with its pages. Returning true consumes the key, and other keys get the
            // default handling.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    /**
     * Asks for confirmation first. Confirm calls SysApplication's exit, to which onCreate added
     * this activity; cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.info)
                .setMessage(R.string.yesOrNoExitPlatform).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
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
}
