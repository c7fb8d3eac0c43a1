/*
 * Hosts a two-page fragment pager and tries to keep video running only on the visible page: on a
 * page change it pauses the page being left and, 500 ms later, resumes whichever page is then
 * current. Static arrays of sixteen play fragments and titles, plus the selected slot id,
 * ninenumid and Username, are public static state that other classes can read. The screen-rotation
 * helper and the broadcast receivers are started or registered as the screen becomes visible and
 * stopped or unregistered in onStop. A screen-off or close-system-dialogs event sets a flag so the
 * next onResume restarts the current page's video. Two buttons open the main popup menu or start
 * the scan activity, and a network state of -1 sends the user back to login.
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

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.util.Direction;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.NoScrollViewpager;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.garmevan.realPlay.zxingcode.Sao1SaoActivity;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import util.DataCenter;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

public class NineScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sixteen play slots shared through static fields; onDestroy and the popup methods loop over
     * all sixteen and call methods on each slot, so every entry must be filled before they run.
     */
    public static RealPlayFragment[] nrealPlayFragments = new RealPlayFragment[16];
    public static TextView[] nrealPlayFragmentTitles = new TextView[16];

    /**
     * Taken from the "num" intent extra in onCreate, or 60 when that extra is absent.
     */
    public static int ninenumid;

    private ChannelPopupWindow _chnList;
    private MainPopupWindow _mainPopupWindow;

    private NoScrollViewpager noscrollviewViewpager;
    private ImageButton _palySound;
    private ImageButton _mainAndSubStream;

    public static String Username;

    private Activity activity;
    public static int _selectRealPlayFragmentId = 0;
    private int fullScreenId = -1;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    int height;

    private LinearLayout linearLayout;

    private ProgressDialog progress;
    /**
     * Each of the three handled message codes dismisses the progress dialog; code 2 also shows the
     * login-failure toast and code 3 the login-success toast. Any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progress.dismiss();
                    break;
                case 2:
                    ToastUtil.showToast(getApplicationContext(),
                            getResources().getString(R.string.loginfail));
                    progress.dismiss();
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(),
                            getResources().getString(R.string.loginscu));
                    progress.dismiss();
                    break;
            }
        }

    };

    private View rl_layout;


    private ScreenSwitchUtils instance;


    private MyScreenPopupWindow popupWindow;


    /**
     * Pager pages in display order: index 0 is a Nine1stFragment and index 1 a Nine2ndFragment.
     * The pager listener, onResume, onStop and the local receiver all index into this list.
     */
    List<Fragment> list;
    /**
     * The page whose video was last started; onPageSelected reads it to know which page to pause
     * before overwriting it with the new position.
     */
    private int currentIndex = 0;

    /**
     * Set by broadcastReceiverUserPresent when the screen turns off or system dialogs close, and
     * cleared in onResume once that resume has been done.
     */
    private boolean needResumeVideo = false;//是否需要恢复视频播放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Log.e("Lihuan", "onCreate:cpuabi " + Build.CPU_ABI);
        setContentView(R.layout.activity_nine_screen);
        linearLayout = (LinearLayout) findViewById(R.id.layOutBottom);
        Log.e("Lihuan", "onCreate: " + Direction.isRest);
        FragmentManager fm = getSupportFragmentManager();
        list = new ArrayList<Fragment>();
        list.add(new Nine1stFragment());
        list.add(new Nine2ndFragment());
        noscrollviewViewpager = (NoScrollViewpager) findViewById(R.id.nineNoscrollViewpager);
        myFragmentPagerAdapter adapter = new myFragmentPagerAdapter(fm, list);

        noscrollviewViewpager.setAdapter(adapter);
        noscrollviewViewpager.setCurrentItem(0);
        currentIndex = 0;

        noscrollviewViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Example: swiping from page 0 to page 1 pauses the Nine1stFragment, sets currentIndex
            // to 1, and 500 ms later calls tryResumeVideo on the Nine2ndFragment.
            @Override
            public void onPageSelected(int position) {
                // 先暂停上一页的视频
                Fragment lastFragment = list.get(currentIndex);
                if (lastFragment instanceof Nine1stFragment) {
                    ((Nine1stFragment) lastFragment).tryPauseVideo();
                } else if (lastFragment instanceof Nine2ndFragment) {
                    ((Nine2ndFragment) lastFragment).tryPauseVideo();
                }
                Log.d("Joker", "通过滑动界面尝试恢复");
                currentIndex = position;
                //需要延时一下
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Fragment fragment = list.get(currentIndex);

                        if (fragment instanceof Nine1stFragment) {
                            ((Nine1stFragment) fragment).tryResumeVideo();
                        } else if (fragment instanceof Nine2ndFragment) {
                            ((Nine2ndFragment) fragment).tryResumeVideo();
                        }

                    }
                }).subscribe();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ninenumid = getIntent().getIntExtra("num", 60);
        _palySound = (ImageButton) findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
        rl_layout = findViewById(R.id.rl_layout);
        // The helper is created before init and started once the click listeners are set; it is
        // stopped in onStop and started again in onRestart, so it runs only while the activity is
        // in the foreground.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        init();
        instance.start(this);
        activity = this;
        if (_chnList == null)
        {
            _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
        } else {
            _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The local receiver is registered here and unregistered in onStop, so resume broadcasts
        // reach this activity only while it is in the foreground.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.garmevan.resume_platform_video"));
        //注册之后需要进入后台，才进行恢复视频，防止重操作
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiverUserPresent, intentFilter);
        // The flag is cleared before resuming, so one screen-off or close-dialogs event leads to
        // at most one automatic resume.
        if (needResumeVideo) {
            needResumeVideo = false;
            Log.d("Joker", "界面恢复，需要自行恢复视频操作");
            //需要获取当前的item
            Fragment fragment = list.get(noscrollviewViewpager.getCurrentItem());
            if (fragment instanceof Nine1stFragment) {
                ((Nine1stFragment) fragment).tryResumeVideo();
            } else if (fragment instanceof Nine2ndFragment) {
                ((Nine2ndFragment) fragment).tryResumeVideo();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);

        switch (netMobile) {
            case 1:

                break;

            case 0:

                break;

            case -1:

                Intent cn = new Intent(getBaseContext(), LoginActivity.class);
                cn.putExtra("serverDrops", "Y");
                // The login activity is started from the application context rather than from this
                // activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
                // from a non-activity context.
                cn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(cn);

                break;

            default:
                break;
        }
    }

    /**
     * Sets this activity as the click listener for the two buttons handled in onClick; it has to
     * run after setContentView, because findViewById returns views from that layout.
     */
    public void init() {
        int[] lsnID = {R.id.showMain, R.id.gotoFullScree};
        for (int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        instance.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
        // Waits one second off the main thread, then reads the saved login values; only Username
        // is stored in a field, and onClick later forwards it to the scan activity.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    if (progress != null) {
                        progress.dismiss();
                    }
                    android.os.Message message = new android.os.Message();
                    SharedPreferences sp = getSharedPreferences("userinfo",
                            MODE_PRIVATE);
                    String ip = sp.getString("ip", "");
                    int port = sp.getInt("port", 0);
                    Log.e("Lihuan", "run:sp " + port);
                    Username = sp.getString("username", "");
                    sp = getSharedPreferences("ID", MODE_PRIVATE);
                    String ID = sp.getString("id", "");
                    NetSdk net = NetSdk.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        }.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (_chnList != null) {
            _chnList.UpdateDevList();
        }
        instance.stop();
        // The local receiver is removed before the resume broadcast below is sent, so this
        // activity's own receiver does not react to that broadcast.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        Fragment lastFragment = list.get(currentIndex);
        // isAdded guards against calling into a page fragment that is not attached to the activity
        // at this point.
        if (lastFragment.isAdded()) {
            if (lastFragment instanceof Nine1stFragment) {
                ((Nine1stFragment) lastFragment).tryPauseVideo();
            } else if (lastFragment instanceof Nine2ndFragment) {
                ((Nine2ndFragment) lastFragment).tryPauseVideo();
            }
        }
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
        if (broadcastReceiverUserPresent != null) {
            unregisterReceiver(broadcastReceiverUserPresent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showMain://一级菜单
                showMainList();
                break;
            case R.id.gotoFullScree:
                SharedPreferences sp = getSharedPreferences("userinfo",
                        MODE_PRIVATE);
                String ip = sp.getString("ip", "");
                // The port defaults to 8080 when no port was saved, while the background read in
                // onStart falls back to 0.
                int port = sp.getInt("port", 8080);
                Intent intent = new Intent(this, Sao1SaoActivity.class);
                intent.putExtra("Username", Username);
                intent.putExtra("ip", ip);
                intent.putExtra("port", port);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {


        super.onDestroy();

        for (int i = 0; i < 16; i++)
            nrealPlayFragments[i].realStop();

    }


    /**
     * For each even slot (0, 2, 4 … 14) that is playing video, calls forShowChanListHide before
     * the channel popup opens; odd slots are skipped.
     */
    private void showChannelList() {
        //特殊处理，如果当前已经打开了多个之前的话需暂定
        for (int i = 0; i < nrealPlayFragments.length; i++) {
            if (nrealPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                nrealPlayFragments[i].forShowChanListHide();
            }
        }
        // Device status in DataCenter is refreshed with an empty notify object before the popup's
        // device list is rebuilt and shown at offset (0, 0).
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }

    /**
     * Uses the same even-slot handling as showChannelList, then shows the main popup menu created
     * in onStart.
     */
    private void showMainList() {
        //特殊处理，如果当前已经打开了多个之前的话需暂定
        for (int i = 0; i < nrealPlayFragments.length; i++) {
            if (nrealPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                nrealPlayFragments[i].forShowChanListHide();
            }
        }
        _mainPopupWindow.show(getView(), 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key launches the home screen and returns true, so the activity stays alive in
        // the background instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Confirming the dialog calls the application's exit; cancelling only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.info)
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

    /**
     * Registered in onResume for both actions and unregistered in onStop; it only sets the flag,
     * and the video is resumed later in onResume.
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
     * Resumes the video on the page the pager is showing now, rather than the page stored in
     * currentIndex.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.garmevan.resume_platform_video")) {
                //需要获取当前的item
                Fragment fragment = list.get(noscrollviewViewpager.getCurrentItem());
                if (fragment instanceof Nine1stFragment) {
                    ((Nine1stFragment) fragment).tryResumeVideo();
                } else if (fragment instanceof Nine2ndFragment) {
                    ((Nine2ndFragment) fragment).tryResumeVideo();
                }
            }
        }
    };


}
