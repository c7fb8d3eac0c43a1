/*
 * Drives a live-video screen with four playback windows (RealPlayFragment) and keeps track of
 * which window is selected. onCreate builds the windows and registers MyHandler with APP under
 * this layout id, so a channel picked elsewhere arrives as message 4 and is stored per window in
 * RuntimeDataCenter's play map. The selected index lives in the static _selectRealPlayFragmentId,
 * alongside numid, which comes from the launching intent (60 means no window given) and is read by
 * onResume, onClick and MyHandler. onStop stops every window and broadcasts a resume action. A
 * screen-off event sets needResumeVideo, so the next onResume starts ResumeVideoAsyncTask, which
 * replays the stored channels. onStart runs a background REST call and reports its outcome to the
 * main-thread handler, which closes the loading dialog.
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
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.util.Direction;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.garmevan.realPlay.zxingcode.Sao1SaoActivity;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.DataCenter;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * Each window index 0 to 3 is used the same way in the fragment array, the title array, the
 * RuntimeDataCenter play and voice maps, and the realPlayFragment1..4 containers.
 */
public class FirstTimeRealPlayActivity extends BaseActivity {

    /**
     * Sizes both arrays and bounds every window loop; onResume also clamps numid against it.
     */
    public static final int MAX_WINDOW_NUM = 4;
    /**
     * Filled in initFragment; entry i is shown in container realPlayFragment(i+1).
     */
    private RealPlayFragment realPlayFragments[] = new RealPlayFragment[MAX_WINDOW_NUM];
    private TextView realPlayFragmentTitles[] = new TextView[MAX_WINDOW_NUM];

    private int fullScreenId = -1;

    private ChannelPopupWindow _chnList;
    private MainPopupWindow _mainPopupWindow;
    /**
     * Registered with APP under the activity's layout id, so other screens reach it with message 4
     * (add channel) and 17/18 (show/hide the loading dialog).
     */
    private MyHandler _hander = new MyHandler();
    private ImageButton _palySound;
    private ImageButton _mainAndSubStream;
    public static String Username;
    private Activity activity;
    /**
     * Window index taken from the intent extra "num", defaulting to 60, which the code treats as
     * "no window given". A tap on a window overwrites it with 0 to 3.
     */
    public static int numid;
    private MyScreenPopupWindow popupWindow;
    /**
     * Screen height in pixels, used as the y offset when the screen popup is shown for message
     * 349.
     */
    int height;

    private ProgressDialog progress;
    /**
     * Set by broadcastReceiverUserPresent on screen-off or close-system-dialogs and consumed once
     * in onResume.
     */
    private boolean needResumeVideo = false;
    SharedPreferences.Editor editor;
    private VFMDialogActivity mydialog;
    private ScreenSwitchUtils instance;
    private View rl_layout;
    /**
     * Media type for the empty POST body sent in onCreate's encode-ability request.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private LinearLayout linearLayout;
    SharedPreferences sharedPreferences;

    /**
     * Created while the activity is constructed, so it runs on the main thread; background threads
     * post here to touch views. Codes 1 to 3 close the progress dialog, and 2 and 3 also show a
     * failure or success toast.
     */
    private Handler handler = new Handler() {
        @Override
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
                // Sent by the oneScreen thread only after it has stored the window id and channel
                // in RuntimeDataCenter, so the popup opens with that data in place.
                case 349:
                    popupWindow.showPopupWindow(findViewById(R.id.closeVideo), 0, height);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so the selection is shared with the instance fields and survives across instances;
     * every button acts on this window.
     */
    public static int _selectRealPlayFragmentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets SysApplication.exit(), called from the back-press dialog, close
        // this activity too.
        SysApplication.getInstance().addActivity(this);
        Log.e("Lihuan", "onCreate:cpuabi " + Build.CPU_ABI);
        setContentView(R.layout.activity_first_time_real_play);
        linearLayout = (LinearLayout) findViewById(R.id.layOutBottom);
        SharedPreferences registeredinfo = getSharedPreferences("registeredinfo", MODE_PRIVATE);
        registeredinfo.getInt("isPlat", 2);
        final String port = registeredinfo.getString("web", null);
        final String ip1 = registeredinfo.getString("ip", null);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        String name = sp.getString("name", null);
        String pwd = sp.getString("pwd", null);
        // Builds the "name:pwd" pair for HTTP Basic auth; only the password is trimmed.
        final String namepwd = name + ":" + pwd.trim();
        // Without a saved ip, no request is made.
        if(ip1!=null)
        {
            // OkHttp's execute() blocks, and Android does not allow network calls on the main
            // thread, so the request runs on its own thread. Its result is only logged.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        OkHttpClient client = new OkHttpClient();
                        // Base64.DEFAULT ends its output with a newline, which trim() removes so
                        // the header value stays on one line.
                        String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                        RequestBody body = RequestBody.create(JSON, "");
                        Request request = new Request.Builder()
                                .url("http://" + ip1 + ":80/merlin/GetEncodeAbility.cgi?ch=0")
                                .addHeader("Authorization", he)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();
                        Log.e("Lihuan", "run: " + response.code());
                        Log.e("Lihuan", "run:nlj " + ip1 +"-->" + port +"-->"+ response.body().string());
                    } catch (IOException e) {
                        // A failed request is only printed; the screen setup continues.
                        e.printStackTrace();
                    }

                }
            }.start();
        }

        Log.e("Lihuan", "onCreate: " + Direction.isRest);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        popupWindow = new MyScreenPopupWindow(this, width, 200, 4);
        // With no "num" extra, numid becomes 60, so onResume selects window 0.
        numid = this.getIntent().getIntExtra("num", 60);
        Log.e("Lihuan", "onCreate: numidnumid" + numid);
        //加载环形进度条
        mydialog = new VFMDialogActivity(this, R.style.dialog);
        //注册消息处理，接收其它界面发来的消息
        APP.RegHandler(R.layout.activity_first_time_real_play, _hander);
        _palySound = (ImageButton)findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton)findViewById(R.id.mainAndSubStream);
        rl_layout = findViewById(R.id.rl_layout);

        // The same orientation helper is started below, restarted in onRestart, stopped in onStop
        // and queried in onConfigurationChanged.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        realPlayFragmentTitles[0] = (TextView)findViewById(R.id.realPlayFragmentTitle1);
        realPlayFragmentTitles[1] = (TextView)findViewById(R.id.realPlayFragmentTitle2);
        realPlayFragmentTitles[2] = (TextView)findViewById(R.id.realPlayFragmentTitle3);
        realPlayFragmentTitles[3] = (TextView)findViewById(R.id.realPlayFragmentTitle4);
        // Must run after setContentView, because it looks up the views that get this activity as
        // their click listener.
        init();
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.loading));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // Not cancelable; the onStart thread closes it after about one second, and the handler's 1
        // to 3 messages close it again.
        progress.show();
        instance.start(this);

        // Set before initFragment because each RealPlayFragment is built with this reference; it
        // would be null otherwise.
        activity = this;
        //初始化窗口布局容器
        initFragment();

        // Both branches build a fresh channel popup sized from BaseActivity's getWidth/getHeight.
        if(_chnList == null) {
            _chnList = new ChannelPopupWindow(this, this.getWidth(), this.getHeight());
        }
        else
        {
            _chnList = new ChannelPopupWindow(this, this.getWidth(), this.getHeight());
        }

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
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
     * Sends clicks on the toolbar buttons and on the four window containers to onClick.
     */
    public void init() {
        findViewById(R.id.showMain).setOnClickListener(this);
        findViewById(R.id.gotoFullScree).setOnClickListener(this);
        findViewById(R.id.closeVideo).setOnClickListener(this);
        findViewById(R.id.oneScreen).setOnClickListener(this);
        findViewById(R.id.channelList).setOnClickListener(this);
        findViewById(R.id.palySound).setOnClickListener(this);
        findViewById(R.id.mainAndSubStream).setOnClickListener(this);
        findViewById(R.id.realPlayFragment1).setOnClickListener(this);
        findViewById(R.id.realPlayFragment2).setOnClickListener(this);
        findViewById(R.id.realPlayFragment3).setOnClickListener(this);
        findViewById(R.id.realPlayFragment4).setOnClickListener(this);
    }

    /**
     * Places window i in container i+1 within one transaction. commit() is applied later, not at
     * once.
     */
    private void initFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        realPlayFragments[0] = new RealPlayFragment(activity, 0);
        realPlayFragments[1] = new RealPlayFragment(activity, 1);
        realPlayFragments[2] = new RealPlayFragment(activity, 2);
        realPlayFragments[3] = new RealPlayFragment(activity, 3);
        transaction.replace(R.id.realPlayFragment1, realPlayFragments[0]);
        transaction.replace(R.id.realPlayFragment2, realPlayFragments[1]);
        transaction.replace(R.id.realPlayFragment3, realPlayFragments[2]);
        transaction.replace(R.id.realPlayFragment4, realPlayFragments[3]);
        transaction.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        instance.start(this);
    }

    @Override
    protected void onStart() {
        // Builds a new main popup on each start.
        super.onStart();
        _mainPopupWindow = new MainPopupWindow(this,this.getWidth(), this.getHeight(),getApplicationContext());
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    progress.dismiss();
                    Message msg = new Message();
                    SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                    String ip = sp.getString("ip", "");
                    int port = sp.getInt("port", 0);
                    Log.e("Lihuan", "run:sp " + port);
                    // Kept in a static field so the gotoFullScree click can pass it to the scan
                    // screen.
                    Username = sp.getString("username", "");
                    SharedPreferences sp1 = getSharedPreferences("ID", MODE_PRIVATE);
                    String s = sp1.getString("id", "");
                    NetSdk _sdk = NetSdk.getInstance();
                    if (Direction.isRest == 1) {
                        Response response = _sdk.Rest("http://" + ip + ":" + port + "/api/v1/monitor/pushChannel?channelid=" + s + "&deviceType=3", "", "POST");
                        Log.e("Lihuan", "run:\u9427\u60e7\u5bb3\u6d5c\ufffd " + port);
                        int code = response.code();
                        // Closes the response once the code has been read, which releases the
                        // connection.
                        response.close();
                        // A 200 sends 3 (success toast); any other code, non-REST mode or an
                        // exception sends 2 (failure toast).
                        if (code == 200) {
                            msg.what = 3;
                        }
                        if (code != 200) {
                            msg.what = 2;
                        }
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        // Clamps the selection to a valid index; for example numid 60 gives window 0, and numid 2
        // gives window 2.
        _selectRealPlayFragmentId = (numid >= 0 && numid < MAX_WINDOW_NUM) ? numid : 0;
        if(_chnList != null) {
            _chnList.UpdateDevList();
        }
        // 60 selects window 0 and 0 to 3 select that window. Any other value selects no window,
        // although the selected id was clamped to 0 above.
        if (numid != 60) {
            if (numid == 0) {
                realPlayFragments[0].SetSelected(true);
            } else if (numid == 1) {
                realPlayFragments[1].SetSelected(true);
            } else if (numid == 2) {
                realPlayFragments[2].SetSelected(true);
            } else if (numid == 3) {
                realPlayFragments[3].SetSelected(true);
            }
        } else {
            realPlayFragments[0].SetSelected(true);
        }
        // Both receivers are registered here and unregistered in onStop, so each
        // register/unregister pair stays balanced across resume and stop.
        LocalBroadcastManager.getInstance(this.getBaseContext()).
                registerReceiver(broadcastReceiver, new IntentFilter("com.garmevan.resume_platform_video"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiverUserPresent, intentFilter);
        // The flag is cleared before the task starts, so one screen-off leads to one replay.
        if (needResumeVideo) {
            needResumeVideo = false;
            Log.d("Joker", "\u9423\u5c84\u6f70\u93ad\u3220\ue632\u951b\u5c84\u6e36\u7455\u4f7d\u569c\u741b\u5c7e\u4eee\u6fb6\u5d88\ue74b\u68f0\u621e\u6437\u6d63\ufffd");
            //重新播放各窗口的视频
            ChannelBean channelBean = null;
            // A null bean sends doInBackground down its replay-every-window branch.
            new FirstTimeRealPlayActivity.ResumeVideoAsyncTask().execute(channelBean);
        }
        super.onResume();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows rl_layout; landscape hides it so the video gets the space.
        if (instance.isPortrait()) {
            rl_layout.setVisibility(View.VISIBLE);
        } else {
            rl_layout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        // Stops in this order: local receiver removed, orientation helper stopped, all four
        // windows stopped, resume action broadcast, then system receiver removed.
        LocalBroadcastManager.getInstance(this.getBaseContext()).
                unregisterReceiver(broadcastReceiver);
        if(_chnList != null) {
            _chnList.UpdateDevList();
        }
        instance.stop();
        for (int i = 0; i < realPlayFragments.length; i++) {
            // The stored channels stay in RuntimeDataCenter's play map, so a later resume can
            // replay them.
            realPlayFragments[i].realStop();
        }
        // Sent after every window has been stopped; receivers registered for this action treat it
        // as a request to replay.
        LocalBroadcastManager.getInstance(this.getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));

        if (broadcastReceiverUserPresent != null) {
            unregisterReceiver(broadcastReceiverUserPresent);
        }

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int windowNum = 0;
        switch (v.getId()) {
            case R.id.showMain:
                showMainList();
                break;
            case R.id.gotoFullScree:
                // Opens the scan screen with the saved ip and port; the port defaults to 8080
                // here, against 0 in onStart.
                SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                String ip1 = sp.getString("ip", "");
                int port1 = sp.getInt("port", 8080);
                Intent intent = new Intent(this, Sao1SaoActivity.class);
                intent.putExtra("Username", Username);
                intent.putExtra("ip", ip1);
                intent.putExtra("port", port1);
                startActivity(intent);
                break;
            case R.id.realPlayFragment1:
            case R.id.realPlayFragment2:
            case R.id.realPlayFragment3:
            case R.id.realPlayFragment4:
                //修改视频window的选中状态
                switch (v.getId()) {
                    case R.id.realPlayFragment1:
                        windowNum = 0;
                        numid = 0;
                        break;
                    case R.id.realPlayFragment2:
                        windowNum = 1;
                        numid = 1;
                        break;
                    case R.id.realPlayFragment3:
                        windowNum = 2;
                        numid = 2;
                        break;
                    case R.id.realPlayFragment4:
                        windowNum = 3;
                        numid = 3;
                        break;
                }
                // After the mapping above numid is 0 to 3, so the tapped window is cleared first
                // and then set again below.
                if (numid != 60) {
                    realPlayFragments[numid].SetSelected(false);
                } else {
                    realPlayFragments[_selectRealPlayFragmentId].SetSelected(false);
                }
                // Exactly one window ends up selected; for example windowNum 2 sets fragment 2 to
                // true and 0, 1 and 3 to false.
                if (windowNum == 0) {
                    realPlayFragments[windowNum].SetSelected(true);
                    realPlayFragments[1].SetSelected(false);
                    realPlayFragments[2].SetSelected(false);
                    realPlayFragments[3].SetSelected(false);
                }
                if (windowNum == 1) {
                    realPlayFragments[windowNum].SetSelected(true);
                    realPlayFragments[0].SetSelected(false);
                    realPlayFragments[2].SetSelected(false);
                    realPlayFragments[3].SetSelected(false);
                }
                if (windowNum == 2) {
                    realPlayFragments[windowNum].SetSelected(true);
                    realPlayFragments[1].SetSelected(false);
                    realPlayFragments[0].SetSelected(false);
                    realPlayFragments[3].SetSelected(false);
                }
                if (windowNum == 3) {
                    realPlayFragments[windowNum].SetSelected(true);
                    realPlayFragments[1].SetSelected(false);
                    realPlayFragments[2].SetSelected(false);
                    realPlayFragments[0].SetSelected(false);
                }
                //判断当前视频窗口是否播放了视频
                if (!realPlayFragments[windowNum].IsPlayVideo() && _selectRealPlayFragmentId == windowNum) {
                    showChannelList();
                }

                // Changing window stops audio and talk in all four windows, then turns audio back
                // on in the new one only if it is playing and its voice-map entry is 1.
                if (_selectRealPlayFragmentId != windowNum) {
                    //切换窗口时，停止所有窗口的语音播放和对讲
                    int i = 0;
                    for (i = 0; i < MAX_WINDOW_NUM; i++) {
                        realPlayFragments[i].realPlayStopAudio();
                        realPlayFragments[i].realyPlayStopTalk();
                    }

                    if (realPlayFragments[windowNum].IsPlayVideo()) {
                        Integer currVol = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if(currVol != null && currVol == 1) {
                            realPlayFragments[windowNum].realPlayStartAudio();
                        }
                    }
                }

                // Updated last, because the checks above compare against the previous selection.
                _selectRealPlayFragmentId = windowNum;
                break;
            case R.id.closeVideo:
                // A return of 0 means the stop succeeded; only then is the channel removed from
                // the play map, so a resume will not replay it, and the title reset.
                int res = realPlayFragments[_selectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_selectRealPlayFragmentId);
                    realPlayFragmentTitles[_selectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;

            case R.id.oneScreen:
                // Prefers numid over the selected id when choosing which window and channel to
                // hand to the screen popup, then asks the main handler (349) to show it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (numid != 60) {
                            RuntimeDataCenter.instance().setWinId(numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_selectRealPlayFragmentId);
                        }
                        if (numid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(numid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_selectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            case R.id.channelList:
                // Refreshes the device list before showChannelList refreshes it again and shows
                // it.
                _chnList.UpdateDevList();
                showChannelList();
                break;
            case R.id.palySound:
                // Toggles sound only on a playing window. The 0/1 voice-map entry is written only
                // when the start or stop call returns 0, and it is read again when switching
                // windows.
                if (realPlayFragments[_selectRealPlayFragmentId].IsPlayVideo()) {
                    if (realPlayFragments[_selectRealPlayFragmentId].IsAudio()) {
                        res = realPlayFragments[_selectRealPlayFragmentId].realPlayStopAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 0);
                        }
                    } else {
                        //关闭其它窗口的语言播放功能
                        int i = 0;
                        // Stops audio in every other playing window first, so at most one window
                        // plays sound at a time.
                        for (i = 0; i < MAX_WINDOW_NUM; i++) {
                            if (realPlayFragments[i].IsPlayVideo() && realPlayFragments[i].IsAudio()) {
                                realPlayFragments[i].realPlayStopAudio();
                            }
                        }
                        res = realPlayFragments[_selectRealPlayFragmentId].realPlayStartAudio();
                        if (res == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_selectRealPlayFragmentId, 1);
                        }
                    }
                }
                break;
            case R.id.mainAndSubStream:
                //切换到主辅码流
                if (G.allowSwitchStream && realPlayFragments[_selectRealPlayFragmentId].IsPlayVideo()) {
                    realPlayFragments[_selectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);

                }

                break;
            default:
                break;
        }
        updateButtonStatic(realPlayFragments[_selectRealPlayFragmentId], _selectRealPlayFragmentId);

    }

    private void showChannelList() {
        // Playing windows at even indexes (0 and 2) get forShowChanListHide before the popup
        // covers the screen.
        for (int i = 0; i < realPlayFragments.length; i++) {
            if (realPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                realPlayFragments[i].forShowChanListHide();
            }
        }

        // Pushes a blank status notice into DataCenter and refreshes the list before showing it at
        // offset 0,0 of the activity view.
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());

        _chnList.UpdateDevList();
        _chnList.show(this.getView(), 0, 0);
    }

    private void showMainList() {
        // Applies the same even-index hide step as showChannelList before opening the main popup.
        for (int i = 0; i < realPlayFragments.length; i++) {
            if (realPlayFragments[i].IsPlayVideo() && i % 2 == 0) {
                realPlayFragments[i].forShowChanListHide();
            }
        }
        _mainPopupWindow.show(this.getView(), 0, 0);
    }

    /**
     * Redraws the stream and sound icons from the given window, but only when that window is the
     * selected one; other windows are ignored.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {
        //_selectRealPlayFragmentId 当前选择的播放窗口ID

        if (_selectRealPlayFragmentId == windNumb) {
            Drawable d;
            if (realPlayFragment.IsPlayMainStream()) {
                d = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(d);
            } else {
                d = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(d);
            }
            if (realPlayFragment.IsAudio()) {
                d = getResources().getDrawable(R.drawable.paly_sound_1);
                _palySound.setImageDrawable(d);
            } else {
                d = getResources().getDrawable(R.drawable.paly_sound_0);
                _palySound.setImageDrawable(d);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing; returning true marks the key
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键回到桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.info)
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
                })
                .create();
        dialog.show();
    }

    /**
     * On the resume action, starts a replay of every window from the play map (null bean).
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.garmevan.resume_platform_video")) {
                //恢复各窗口的视频播放
                ChannelBean channelBean = null;
                new FirstTimeRealPlayActivity.ResumeVideoAsyncTask().execute(channelBean);
            }
        }
    };

    /**
     * Screen-off and close-system-dialogs (for example a home-key press) only set a flag; the
     * replay waits for onResume.
     */
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))) {//屏幕灭屏广播
                //标记回到界面时需要恢复播放
                needResumeVideo = true;

            }
        }
    };
    /**
     * doInBackground asks the registered handler to show the loading dialog (17) and replays the
     * channels; onPostExecute hides the dialog (18), sets titles and refreshes icons. It returns 0
     * when at least one argument is given and -1 when none is.
     */
    class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            APP.SendMessage(R.layout.activity_first_time_real_play, 17, 0);
            if ((params != null) & (params.length > 0)) {
                // Only a null first argument replays windows; tryPlay runs for each index that has
                // a stored channel. A non-null argument returns 0 without playing anything.
                if(params[0] ==null)
                {
                    for (int i = 0; i< realPlayFragments.length;i++){
                        ChannelBean channelBean =RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        Log.e("Lihuan", "doInBackground:map "+RuntimeDataCenter.instance().getRunTimePalyMap().get(i) );
                        if(channelBean != null) {
                            realPlayFragments[i].tryPlay(channelBean, G.defaultMulitPlay);
                            Log.e("Lihuan", "doInBackground:???beanCameraId+---> " + channelBean.getCameraid());
                        }
                    }
                }

                return 0;
            } else
                return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_first_time_real_play, 18, 0);

            // Refreshes the icons at once; case 0 below repeats this for the selected window after
            // setting the titles.
            updateButtonStatic(realPlayFragments[_selectRealPlayFragmentId], _selectRealPlayFragmentId);
            switch (result) {
                case -1:
                    // Reached only when the task was started with no arguments.
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    for (int i = 0; i < realPlayFragments.length; i++) {
                        ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                        if (channelBean != null) {
                            // Titles come from DataCenter's name for each stored channel id;
                            // windows without a channel keep their current title.
                            String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                            realPlayFragmentTitles[i].setText(name);
                            if (i == _selectRealPlayFragmentId) {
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
     * Handles messages other screens send through APP under this layout id: 17 and 18 show and
     * hide the loading dialog, and 4 adds a channel.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //从其它activity中通过消息通讯实现:回调中加载快传动画
                case 17:
                    mydialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    mydialog.dismissDialog();
                    break;
                //添加通道到窗口
                case 4:
                    // With numid 0 to 3, the channel is stored under that index, played and
                    // titled; for example numid 2 plays in window 2. With numid 60, it is stored
                    // and titled under the selected window but realPlay is not called.
                    ChannelBean channelBean = (ChannelBean) msg.obj;

                    if (channelBean != null) {
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                        if(numid != 60) {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(numid, channelBean);
                            Log.e("Lihuan", "handleMessage: \u7ed0\u6940\u5f5b\u9359\ufffd---->" + numid);
                            realPlayFragments[numid].realPlay(channelBean, G.defaultMulitPlay);
                            realPlayFragmentTitles[numid].setText(name);
                        }
                        else {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(_selectRealPlayFragmentId, channelBean);
                            Log.e("Lihuan", "handleMessage: \u7ed0\u6940\u5f5b\u9359\ufffd---->" + _selectRealPlayFragmentId);
                            realPlayFragmentTitles[_selectRealPlayFragmentId].setText(name);
                        }
                    }
                    break;
            }
        }


    }


}
