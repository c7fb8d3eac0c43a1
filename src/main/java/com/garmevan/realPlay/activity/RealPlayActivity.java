/*
 * Hosts the live-view screen: a pager of four fragment pages, each able to pause and resume its
 * own video, plus two bottom-bar buttons and two popup windows. The pager is built once, on the
 * main thread, when onStart's background thread posts message 112 to the handler. After that, each
 * page change pauses the page being left and resumes the page being entered. Lifecycle callbacks
 * keep playback in step: onStop pauses the current page, a screen-off or system-dialog broadcast
 * sets a flag that makes the next onResume resume it, and onDestroy stops any of the sixteen
 * static play fragments still playing. A confirmed back press exits through SysApplication.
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
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.NoScrollViewpager;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.garmevan.realPlay.zxingcode.Sao1SaoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * Implements OnClickListener itself; init() points the two bottom-bar views at this class's
 * onClick.
 */
public class RealPlayActivity extends BaseActivity implements View.OnClickListener, Serializable {

    /**
     * Static, so every instance shares it; onClick passes it to the scan activity as the
     * "Username" extra.
     */
    public static String Username;
    public static int _selectRealPlayFragmentId;
    private int fullScreenId = -1;

    /**
     * Sixteen static slots shared across instances; onDestroy walks all of them.
     */
    public static RealPlayFragment[] realPlayFragments = new RealPlayFragment[16];
    public static TextView[] realPlayFragmentTitles = new TextView[16];
    private ChannelPopupWindow _chnList;
    private ImageButton _mainAndSubStream;
    private ImageButton _palySound;
    private LinearLayout linearLayout;
    private View rl_layout;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int height;
    private MyScreenPopupWindow popupWindow;
    private Activity activity;
    /**
     * Positions in this list match pager positions 0 to 3, which is how currentIndex and
     * getCurrentItem find the page to pause or resume.
     */
    List<Fragment> list = new ArrayList<>();
    private MainPopupWindow _mainPopupWindow;
    private NoScrollViewpager noscrollviewViewpager;
    /**
     * Position of the page shown before a change. onPageSelected only receives the new position,
     * so this field is what lets it pause the page being left.
     */
    private int currentIndex = 0;
    public static int numid;
    private ProgressDialog progress;
    /**
     * Created with no looper argument while the activity is constructed, so it runs on the main
     * thread, where the pager is built and the progress dialog dismissed. Message 112 builds the
     * pager, 1 dismisses the progress dialog, and 2 and 3 dismiss it after a failure or a success
     * toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112: {
                    FragmentManager fm = getSupportFragmentManager();
                    // A fresh list replaces the field, so later lookups by position use these four
                    // instances.
                    list = new ArrayList<Fragment>();

                    list.add(new Four1stFragment());
                    list.add(new Four2ndFragment());
                    list.add(new Four3rdFragment());
                    list.add(new Four4thFragment());
                    // Falls back to 60 when the starting intent has no "num" extra. Set before the
                    // pages are attached, since their onResume reads it.
                    numid = getIntent().getIntExtra("num", 60);
                    noscrollviewViewpager = (NoScrollViewpager) findViewById(R.id.nineNoscrollViewpager);
                    // The adapter gets the support fragment manager and this same list, so pager
                    // positions 0 to 3 map to these four pages.
                    noscrollviewViewpager.setAdapter(new myFragmentPagerAdapter(fm, list));
                    noscrollviewViewpager.setCurrentItem(0);
                    // Reset together with setCurrentItem(0) so the first page change pauses page
                    // 0.
                    currentIndex = 0;
                    noscrollviewViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Pauses the page being left before currentIndex moves. For example,
                            // swiping from 0 to 2 pauses the Four1stFragment and then resumes the
                            // Four3rdFragment.
                            Fragment oldFragment = list.get(currentIndex);
                            if (oldFragment instanceof Four1stFragment) {
                                Four1stFragment oldFrag = (Four1stFragment) oldFragment;
                                oldFrag.tryPauseVideo();
                            } else if (oldFragment instanceof Four2ndFragment) {
                                Four2ndFragment oldFrag = (Four2ndFragment) oldFragment;
                                oldFrag.tryPauseVideo();
                            } else if (oldFragment instanceof Four3rdFragment) {
                                Four3rdFragment oldFrag = (Four3rdFragment) oldFragment;
                                oldFrag.tryPauseVideo();
                            } else if (oldFragment instanceof Four4thFragment) {
                                Four4thFragment oldFrag = (Four4thFragment) oldFragment;
                                oldFrag.tryPauseVideo();
                            }
                            // Updated before the resume so that onStop and the next page change
                            // act on the page now shown.
                            currentIndex = position;
                            Fragment newFragment = list.get(currentIndex);
                            if (newFragment instanceof Four1stFragment) {
                                Four1stFragment oldFrag = (Four1stFragment) newFragment;
                                oldFrag.tryResumeVideo();
                            } else if (newFragment instanceof Four2ndFragment) {
                                Four2ndFragment oldFrag = (Four2ndFragment) newFragment;
                                oldFrag.tryResumeVideo();
                            } else if (newFragment instanceof Four3rdFragment) {
                                Four3rdFragment oldFrag = (Four3rdFragment) newFragment;
                                oldFrag.tryResumeVideo();
                            } else if (newFragment instanceof Four4thFragment) {
                                Four4thFragment oldFrag = (Four4thFragment) newFragment;
                                oldFrag.tryResumeVideo();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    Log.e("Lihuan", "onCreate: numidnumid" + numid);
                    break;
                }
                case 1: {
                    progress.dismiss();

                    break;
                }
                case 2: {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.loginfail));
                    progress.dismiss();
                    break;
                }
                case 3: {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.loginscu));
                    progress.dismiss();
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Set by the screen-off or system-dialog receiver, then read and cleared by onResume.
     */
    private boolean needResumeVideo = false;
    private ScreenSwitchUtils instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with SysApplication, whose exit() is called when the back-press dialog is
        // confirmed.
        SysApplication.getInstance().addActivity(this);
        Log.e("Lihuan", "onCreate:cpuabi " + Build.CPU_ABI);
        setContentView(R.layout.activity_real_play);
        linearLayout = (LinearLayout) findViewById(R.id.layOutBottom);
        _palySound = (ImageButton) findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
        rl_layout = findViewById(R.id.rl_layout);


        // The screen-switch helper is initialised with the application context and started after
        // the click wiring. onStop stops it and onRestart starts it again.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        init();
        instance.start(this);

        activity = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onStop, so the resume broadcast reaches this
        // activity only between those two callbacks.
        LocalBroadcastManager.getInstance(getBaseContext())
                .registerReceiver(broadcastReceiver,
                        new IntentFilter("com.garmevan.resume_platform_video"));

        // Screen-off and system-dialog broadcasts only set needResumeVideo; the resume itself
        // happens below, on a later onResume.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiverUserPresent, filter);

        // The flag is cleared first so that one screen-off leads to one resume. The page is found
        // through the pager's current item, not through currentIndex.
        if (needResumeVideo) {
            needResumeVideo = false;
            Log.d("Joker", "\u9423\u5c84\u6f70\u93ad\u3220\ue632\u951b\u5c84\u6e36\u7455\u4f7d\u569c\u741b\u5c7e\u4eee\u6fb6\u5d88\ue74b\u68f0\u621e\u6437\u6d63\ufffd");
            /**
             * 锁屏后恢复当前页的播放
             */
            Fragment tempFragment = list.get(noscrollviewViewpager.getCurrentItem());
            if (tempFragment instanceof Four1stFragment) {
                Four1stFragment oldFrag = (Four1stFragment) tempFragment;
                oldFrag.tryResumeVideo();
            } else if (tempFragment instanceof Four2ndFragment) {
                Four2ndFragment oldFrag = (Four2ndFragment) tempFragment;
                oldFrag.tryResumeVideo();
            } else if (tempFragment instanceof Four3rdFragment) {
                Four3rdFragment oldFrag = (Four3rdFragment) tempFragment;
                oldFrag.tryResumeVideo();
            } else if (tempFragment instanceof Four4thFragment) {
                Four4thFragment oldFrag = (Four4thFragment) tempFragment;
                oldFrag.tryResumeVideo();
            }
        }
    }

    /**
     * 网络连接状态发生变化时调用此方法
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only -1 acts: it opens LoginActivity with serverDrops set to "Y", while 1 and 0 do
        // nothing here. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
        // application context, not through an activity.
        if (netMobile == 1) {
        } else if (netMobile == 0) {
        } else if (netMobile == -1) {
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }

    /**
     * Both listed views use this activity's onClick. Adding a button means adding its id here and
     * a matching case there.
     */
    public void init() {
        int[] lsnID = {R.id.showMain, R.id.gotoFullScree};
        for (int i = 0; i < lsnID.length; i++) {
            findViewById(lsnID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the screen-switch helper again, since onStop stopped it.
        instance.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The thread only posts message 112, so the pager is built later on the main thread
        // through the handler, after onStart returns. It is built on the first onStart only.
        if (noscrollviewViewpager == null) new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessage(112);
            }
        }.start();

        Log.e("Lihuan", "onStart: " + ChangePlatformActivity.IsPlat);
        // When IsPlat is 0, a new channel popup is built on each onStart. The main popup is
        // rebuilt on each onStart regardless. Both use the current getWidth and getHeight.
        if (ChangePlatformActivity.IsPlat == 0) {
            if (_chnList == null) {
                _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
            } else {
                _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
            }
        }
        _mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the screen-switch helper rather than from newConfig. The
        // rl_layout block shows only in portrait and is removed from layout otherwise.
        if (instance.isPortrait()) {
            rl_layout.setVisibility(View.VISIBLE);
        } else {
            rl_layout.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resumes whichever page the pager currently shows, whatever page was last paused.
            if (intent.getAction().equals("com.garmevan.resume_platform_video")) {
                Fragment tempFragment = list.get(noscrollviewViewpager.getCurrentItem());
                if (tempFragment instanceof Four1stFragment) {
                    Four1stFragment oldFrag = (Four1stFragment) tempFragment;
                    oldFrag.tryResumeVideo();
                } else if (tempFragment instanceof Four2ndFragment) {
                    Four2ndFragment oldFrag = (Four2ndFragment) tempFragment;
                    oldFrag.tryResumeVideo();
                } else if (tempFragment instanceof Four3rdFragment) {
                    Four3rdFragment oldFrag = (Four3rdFragment) tempFragment;
                    oldFrag.tryResumeVideo();
                } else if (tempFragment instanceof Four4thFragment) {
                    Four4thFragment oldFrag = (Four4thFragment) tempFragment;
                    oldFrag.tryResumeVideo();
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The local receiver is removed before the resume broadcast below is sent. That broadcast
        // is therefore not delivered back to this activity, only to other receivers registered for
        // the action.
        instance.stop();
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);

        Fragment oldFragment = list.get(currentIndex);  //如果在播放视频时的activity退出了，暂停视频
        // isAdded is checked so that a page not attached to the fragment manager is not asked to
        // pause.
        if (oldFragment.isAdded()) {
            if (oldFragment instanceof Four1stFragment) {
                Four1stFragment oldFrag = (Four1stFragment) oldFragment;
                oldFrag.tryPauseVideo();
            } else if (oldFragment instanceof Four2ndFragment) {
                Four2ndFragment oldFrag = (Four2ndFragment) oldFragment;
                oldFrag.tryPauseVideo();
            } else if (oldFragment instanceof Four3rdFragment) {
                Four3rdFragment oldFrag = (Four3rdFragment) oldFragment;
                oldFrag.tryPauseVideo();
            } else if (oldFragment instanceof Four4thFragment) {
                Four4thFragment oldFrag = (Four4thFragment) oldFragment;
                oldFrag.tryPauseVideo();
            }
        }
        /**
         * 发送广播恢复播放
         */
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));

        //取消监听手机锁屏
        if (broadcastReceiverUserPresent != null) {
            unregisterReceiver(broadcastReceiverUserPresent);
        }
    }

    //锁屏或关闭系统对话框时，标记需要恢复播放
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                    || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only sets the flag; the resume waits for onResume so it does not run while the
                // screen is off.
                needResumeVideo = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops each non-null slot whose IsPlayVideo reports true, and skips empty slots.
        for (int i = 0; i < realPlayFragments.length; ++i) {
            if (realPlayFragments[i] != null) {
                if (realPlayFragments[i].IsPlayVideo()) {
                    realPlayFragments[i].realStop();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showMain: {
                showMainList();
                break;
            }
            case R.id.gotoFullScree: {
                if (ChangePlatformActivity.IsPlat == 0) {
                    // Mode 0 is private. The ip defaults to an empty string and the port to 8080
                    // when they are not stored.
                    SharedPreferences sp = getSharedPreferences("userinfo", 0);
                    String ip1 = sp.getString("ip", "");
                    int port1 = sp.getInt("port", 8080);
                    Intent intent = new Intent(this, Sao1SaoActivity.class);
                    intent.putExtra("Username", Username);
                    intent.putExtra("ip", ip1);
                    intent.putExtra("port", port1);
                    startActivity(intent);
                } else {
                    // When IsPlat is not 0, only a toast is shown and no activity starts.
                    ToastUtil.showToast(getApplicationContext(), "\u7487\u950b\u574a\u9354\u72ba\ue195\u6fb6\ufffd");
                }
                break;
            }
            default:
                break;
        }
    }

    private void showMainList() {
        // Anchored at getView() with zero x and y offsets.
        _mainPopupWindow.show(getView(), 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key-down and takes the user to the home screen, leaving
        // this activity in its task rather than finishing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到系统桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Exits only after the user confirms; cancel just dismisses the dialog and leaves the
        // screen as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.info)
                .setMessage(R.string.yesOrNoExitPlatform)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SysApplication.getInstance().exit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
