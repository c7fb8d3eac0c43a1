/*
 * Hosts one live video pane inside a RealPlayFragment and drives it from two swipeable button
 * pages, a channel picker, a camera picture-settings popup and pan-tilt-zoom controls. A chosen
 * channel reaches MyHandler as message 4 with a ChannelBean; the handler stores it in
 * RuntimeDataCenter and starts PlayVideoAsyncTask, which asks the fragment to play and then
 * refreshes the sound, stream, record and talk icons through updateButtonStatic. Touches on the
 * video surface become PTZ moves or zoom steps, and a quick double tap opens the layout popup;
 * flings on the other views switch the ViewFlipper pages. Picture settings are fetched from the
 * device on a worker thread with NetSdk, edited through five seek bars and written back on OK.
 * Preset and camera operations are sent as JSON to REST endpoints built from the server address
 * saved in the "userinfo" preferences.
 */
package com.garmevan.realPlay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.V_Setting;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.Direction;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.Utils.ScreenUtils;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.garmevan.realPlay.model.CameraEffect;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pl.wheelview.WheelView;
import com.platform.net.DmsLogic;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import util.DataCenter;
import util.ScreenSwitchUtils;
import util.ToastUtil;

import vfm.views.R;

/**
 * Implements click, touch, gesture and seek-bar callbacks itself, so one onClick switch on the
 * view id and one onTouch serve the buttons wired in onStart, addView1 and addView2, the picture
 * popup's two buttons and its five seek bars.
 */
public class OneScreenActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener {
    private TextView _realPlayFragmentTitle;
    private Activity activity;
    /**
     * Static, so it outlives this activity object; each onCreate overwrites it with a new fragment
     * through initFragment, and onStop, onDestroy and every button handler act on whichever
     * fragment was installed last.
     */
    public static RealPlayFragment _realPlayFragment;
    private ImageButton _palySound;
    private ImageButton _mainAndSubStream;
    private ImageButton _realPlayRecord;
    private ImageButton _realPlayTalk;
    private ChannelPopupWindow _chnList;
    /**
     * Anonymous MyHandler: super.handleMessage runs first, so message 4 (a ChannelBean to play) is
     * handled by the base class, and this override adds the toast and popup cases. onStart
     * registers it with APP under this layout's id, which is where PlayVideoAsyncTask sends
     * messages 17 and 18.
     */
    private MyHandler _hander = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent by the picture-setting thread when neither RuntimeDataCenter nor this
            // activity's channelBean holds a channel.
            if (msg.what == 166) {
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.AddFirst));
            }
            // Sent by onConfigurationChanged when the screen turns to landscape while no video
            // plays; it is received and nothing is done.
            if (msg.what == 262) {
            }
            // Sent once a CameraEffect reply parsed to an object and did not start with '<'. The
            // popup is rebuilt first so that initPopView copies the freshly parsed values into new
            // seek bars before the window is shown below the picSetting button.
            if (msg.what == 556) {
                initPopupWindow();
                if (cameraEffect != null && cameraEffect.getCameraEffect() != null && cameraEffect.getCameraEffect().size() > 0 && cameraEffect.getCameraEffect().get(0) != null) {
                    window.showAsDropDown(picSetting);
                } else if (cameraEffect.equals("null") || cameraEffect == null) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                }
            }
            // Sent when the reply parsed to null or its first character is '<', so the device is
            // treated as having no picture settings.
            if (msg.what == 567) {
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
            }
        }
    };
    /**
     * Last camera-effect config parsed from the device. It is written on the picture-setting
     * worker thread and read on the main thread; the seek bars edit its first CameraEffectBean,
     * and pop_ok_btn serializes the whole object back with Gson.
     */
    CameraEffect cameraEffect;
    private List<CameraEffect.CameraEffectBean> cameraeffectBeanList;
    private ChannelBean channelBean;
    private Gson gson;
    private Button okBtn;
    String step;
    SharedPreferences spf;
    private ImageButton picSetting;
    private GoogleApiClient client;
    MyScreenPopupWindow popupWindow;
    /**
     * JSON most recently sent with setConFig, either the serialized cameraEffect from OK or the
     * fixed all-50 text from reset.
     */
    private String jsonCamereEffect;
    private SeekBar lightSeekbar;
    private SeekBar contrastSeekBar;
    private SeekBar colorSeekBar;
    private TextView tvLight;
    private TextView tvColor;
    private TextView tvContrast;
    int prog;
    int prog2;
    int prog3;
    int prog4;
    int prog5;

    /**
     * Status returned by the last setConFig call; only the reset button compares it, and it counts
     * 200 as success.
     */
    private int re;
    /**
     * Camera id minus its last two characters, set by the picSetting thread and reused by OK and
     * reset, so those two buttons address the device whose settings were last fetched.
     */
    private String deviceId;
    private ProgressDialog progressDialog;
    private Button btnReset;
    private RelativeLayout _rlLayout;
    private SeekBar saturabilitySeekbar;
    private SeekBar sharpnessSeekbar;
    private TextView tvSaturability;
    private TextView tvSharpness;
    private PopupWindow window;
    private VFMDialogActivity mydialog;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Index of the visible flipper page, 0 or 1; onFling keeps it within that range and passes it
     * to setImage.
     */
    int i = 0;
    /**
     * Screen height in pixels from onCreate, used as the y offset when the layout popup is shown.
     */
    private int height;
    private MainPopupWindow _mainPopupWindow;

    private ScreenSwitchUtils instance;


    /**
     * Window number from the launching intent, 6 when absent; MyHandler only writes the play map
     * for values other than 6, and both full-screen paths forward it to OneScreenHeigthActivity.
     */
    public static int num;


    /**
     * Navigation bar height, added to the bottom offset of every PTZ sub-popup and to the height
     * of the preset popup so they clear the system bar.
     */
    static int heightS;
    /**
     * Installs the fragment, measures the screen, builds the popups and binds the views. init must
     * follow setContentView because it looks views up in that layout. initPopupWindow runs here
     * while cameraEffect is still null, so its seek-bar fill-in throws inside its own try and the
     * bars stay unbound until a 556 message rebuilds the popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        new VFMService();
        setContentView(R.layout.activity_one_screen);
        DisplayMetrics metric = new DisplayMetrics();
        // The fragment is created with the current window id from RuntimeDataCenter.
        initFragment();
        heightS = ScreenUtils.getNavigationBarHeight(getApplicationContext());
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        this.height = metric.heightPixels;
        // Layout popup spans the full screen width with a height of 200; fourScreen shows it.
        popupWindow = new MyScreenPopupWindow(this, width, 200, 1);

        Display display = getWindowManager().getDefaultDisplay();
        display.getHeight();
        Log.e("OneScreenTrace", "onCreate:gaodu " + heightS);


        // Falls back to 6 when the intent carries no "num" extra.
        num = getIntent().getIntExtra("num", 6);
        Log.e("OneScreenTrace", "onCreate:\u5168\u951f\u65a4\u62f7numid " + num);
        Log.d("ScreenWatch", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + this.getClass().getName());
        gson = new Gson();
        initPopupWindow();
        // Two slots holding the uptimes of the last two taps on the video surface, both 0 at
        // first; onClick shifts them on every tap to detect a double tap.
        mHits = new long[2];
        // Started in onStart and stopped in onStop, so it is only active while the activity is
        // visible.
        instance = ScreenSwitchUtils.init(getApplicationContext());
        mydialog = new VFMDialogActivity(OneScreenActivity.this, R.style.dialog);

        init();
        // onStart replaces this with the popup from VFMService; onClick creates a new one again if
        // that yields null.
        if (_chnList == null) {
            _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
        }
        _mainPopupWindow = new MainPopupWindow(this,getWidth(), getHeight(),getApplicationContext());
        // The "config" preferences receive the last value of each seek bar from onProgressChanged.
        spf = getSharedPreferences("config", Context.MODE_PRIVATE);
        // App Indexing client; it is connected and the view action started in onStart, then the
        // action ended and the client disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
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
                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                intent.putExtra("serverDrops", "Y");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (_realPlayFragment.IsPlayVideo()) {
                        Intent intent = new Intent(getApplicationContext(), OneScreenHeigthActivity.class);
                        intent.putExtra("num", num);
                        ChannelBean channelBean = _realPlayFragment.GetChannelBean();
                        intent.putExtra("channel", channelBean);
                        intent.putExtra("from", "platform");
                        startActivity(intent);
                    } else {
                        _hander.sendEmptyMessage(262);
                    }
                }
            }.start();
        }
    }

    /**
     * Binds the title and control views, then inflates the two button pages into the flipper.
     * addView1 and addView2 reassign _palySound, _mainAndSubStream, _realPlayRecord and
     * _realPlayTalk to the buttons inside those pages, so updateButtonStatic changes the flipper
     * copies rather than the views found here first.
     */
    private void init() {

        _realPlayFragmentTitle = (TextView) findViewById(R.id.realPlayFragmentTitle);
        _rlLayout = (RelativeLayout)findViewById(R.id.rl_layout);
        _palySound = (ImageButton) findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) findViewById(R.id.mainAndSubStream);
        _realPlayRecord = (ImageButton) findViewById(R.id.realPlayRecord);
        _realPlayTalk = (ImageButton) findViewById(R.id.realPlayTalk);
        // One indicator image per flipper page; setImage marks the one matching the page shown.
        iamges[0] = ((ImageView) OneScreenActivity.this.findViewById(R.id.imageview1));
        iamges[1] = ((ImageView) OneScreenActivity.this.findViewById(R.id.imageview2));
        pic_ll = (LinearLayout) findViewById(R.id.ll_icon);
        // Uses this activity as the listener; it is fed from onTouch for every view except the
        // video surface and from onTouchEvent, and only onFling acts.
        detector = new GestureDetector(this);

        flipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
        flipper.addView(addView1());
        flipper.addView(addView2());
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        instance.stop();
        client.disconnect();
        if (_realPlayFragment.isAdded()) {
            _realPlayFragment.realStop();
        }

        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
        // Pairs with the registerReceiver call in onResume.
        if (broadcastReceiverUserPresent != null)
            unregisterReceiver(broadcastReceiverUserPresent);

    }

    /**
     * Reacts to the resume_platform_video broadcast that another screen sends from its own onStop:
     * it shows the name of the channel kept in RuntimeDataCenter as the title and plays it again.
     * It is registered only between onResume and onStop, and with no stored channel it does
     * nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.garmevan.resume_platform_video")) {
                if (RuntimeDataCenter.instance().getChannelBean() != null) {
                    String name = DataCenter.instance().getNameByChannelid(RuntimeDataCenter.instance().getChannelBean().getId());
                    _realPlayFragmentTitle.setText(name);
                    new PlayVideoAsyncTask().execute(RuntimeDataCenter.instance().getChannelBean());
                }
            }
        }
    };

    /**
     * Set when the screen turns off or system dialogs close; the next onResume then replays the
     * stored channel once and clears the flag.
     */
    private boolean needResumeVideo = false;
    private BroadcastReceiver broadcastReceiverUserPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                needResumeVideo = true;
            }
        }
    };

    @Override
    protected void onStart() {
        instance.start(this);
        activity = this;
        // Replaces the popup built in onCreate; it may be null, in which case onClick builds one
        // on demand.
        _chnList = VFMService.getChannelPopupWindow();
        int ids[] = {R.id.gotoFullScree, R.id.showMain};
        APP.RegHandler(R.layout.activity_one_screen, _hander);
        for (int i = 0; i < ids.length; i++)
            findViewById(ids[i]).setOnClickListener(this);

        findViewById(R.id.realPlayFragment).setOnTouchListener(this);
        findViewById(R.id.realPlayFragment).setOnClickListener(this);
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }


    @Override
    protected void onResume() {
        // Registered here and unregistered in onStop, so broadcasts arriving while the activity is
        // stopped are not seen.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.garmevan.resume_platform_video"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(broadcastReceiverUserPresent, intentFilter);
        // Replays once after a screen-off or close-system-dialogs event, using the channel kept in
        // RuntimeDataCenter; with no stored channel only the flag is cleared.
        if (needResumeVideo) {
            needResumeVideo = false;
            Log.d("ScreenWatch", "\u9423\u5c84\u6f70\u93ad\u3220\ue632\u951b\u5c84\u6e36\u7455\u4f7d\u569c\u741b\u5c7e\u4eee\u6fb6\u5d88\ue74b\u68f0\u621e\u6437\u6d63\ufffd");
            if (RuntimeDataCenter.instance().getChannelBean() != null) {
                String name = DataCenter.instance().getNameByChannelid(RuntimeDataCenter.instance().getChannelBean().getId());
                _realPlayFragmentTitle.setText(name);
                new PlayVideoAsyncTask().execute(RuntimeDataCenter.instance().getChannelBean());
            }
        }


        super.onResume();
    }

    /**
     * Creates a RealPlayFragment for the current window id and puts it in the realPlayFragment
     * container with replace, which removes any fragment already there before adding the new one.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        _realPlayFragment = new RealPlayFragment(this, RuntimeDataCenter.instance().getWinId().intValue());
        transaction.replace(R.id.realPlayFragment, _realPlayFragment);
        transaction.commit();
    }



    /**
     * Starts playback of one channel. doInBackground returns 0 when a ChannelBean was passed and
     * -1 otherwise; onPostExecute runs on the main thread, shows a toast for -1 and refreshes the
     * icons in both cases.
     */
    class PlayVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(ChannelBean... params) {
            // Message 17 goes to the handler registered under this layout id before playing;
            // message 18 follows in onPostExecute, so the two bracket each attempt.
            APP.SendMessage(R.layout.activity_one_screen, 17, 0);
            int result = -1;
            if (params != null & params.length > 0) {
                result = 0;
                channelBean = params[0];
                // Plays with G.defaultSinglePlay and then marks the main stream, so the stream
                // icon shows main after a new channel starts.
                _realPlayFragment.tryPlay(channelBean, G.defaultSinglePlay);
                _realPlayFragment.setPlayMainStream(true);
                // Observable.empty completes at once; subscribeOn with the main-thread scheduler
                // makes that completion, and so updateButtonStatic, run on the UI thread instead
                // of this worker thread.
                Observable.empty().subscribeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        updateButtonStatic(_realPlayFragment);
                    }
                }).subscribe();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            APP.SendMessage(R.layout.activity_one_screen, 18, 0);
            switch (result) {
                case -1:
                    Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error),
                            Toast.LENGTH_SHORT).show();
                    break;
            }

            updateButtonStatic(_realPlayFragment);
            super.onPostExecute(result);
        }
    }

    /**
     * Base handler for channel selection: message 4 carries a ChannelBean in obj. A non-null bean
     * becomes the current channel in RuntimeDataCenter, starts PlayVideoAsyncTask and sets the
     * title. For a window number other than 6 it is also stored in the runtime play map under that
     * number; a null bean changes nothing.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    channelBean = (ChannelBean) msg.obj;
                    if (channelBean != null) {
                        RuntimeDataCenter.instance().setChannelBean(channelBean);
                        new PlayVideoAsyncTask().execute(channelBean);
                        String name = DataCenter.instance().getNameByChannelid(channelBean.getId());
                        _realPlayFragmentTitle.setText(name);
                        if (num != 6) {
                            RuntimeDataCenter.instance().getRunTimePalyMap().put(num, channelBean);
                            Log.e("OneScreenTrace", "handleMessage: \u951f\u65a4\u62f7\u951f\u8282\u7334\u62f7---->" + num);
                            _realPlayFragmentTitle.setText(name);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the main popup at offset 0,0 from getView().
            case R.id.showMain:
                _mainPopupWindow.show(getView(),0,0);
                break;
            // Same check as the landscape switch in onConfigurationChanged, run on a new thread:
            // it goes full screen with the playing channel, otherwise it shows a toast asking to
            // open a video first.
            case R.id.gotoFullScree:
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (_realPlayFragment.IsPlayVideo()) {
                            Intent intent = new Intent(getApplicationContext(), OneScreenHeigthActivity.class);
                            intent.putExtra("num", num);
                            ChannelBean channelBean = _realPlayFragment.GetChannelBean();
                            intent.putExtra("channel", channelBean);
                            intent.putExtra("from", "platform");
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(activity, VFMAndroidUtils.getStringById(activity, R.string.open_voide_first));
                        }
                    }
                }.start();

                break;
            // The stored channel is cleared only when realStop returns 0, but the play-map entry
            // for the current window id is always set to null and the title reset, so the map no
            // longer lists the window even if stopping failed.
            case R.id.closeVideo:
                int res = _realPlayFragment.realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().setChannelBean(null);
                    _realPlayFragmentTitle.setText(R.string.onclickAddDevice);
                }

                RuntimeDataCenter.instance().getRunTimePalyMap().put(RuntimeDataCenter.instance().getWinId(), null);
                _realPlayFragmentTitle.setText(R.string.onclickAddDevice);
                updateButtonStatic(_realPlayFragment);
                break;
            // Reuses the shared channel popup, or builds one if onStart left it null.
            case R.id.channelList:
                Log.e("OneScreenTrace", "onClick: 222");
                if (_chnList != null) {
                    _chnList.show(getView(), 0, 0);
                } else {
                    _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
                    _chnList.show(getView(), 0, 0);
                }

                break;
            // Acts only while video plays. An active talk session is stopped first, so audio and
            // talk never run together, and then audio is toggled.
            case R.id.palySound:
                if (_realPlayFragment.IsPlayVideo()) {
                    if (_realPlayFragment.IsTalk()) {
                        _realPlayFragment.realyPlayStopTalk();
                    }
                    if (_realPlayFragment.IsAudio()) {
                        _realPlayFragment.realPlayStopAudio();
                    } else {
                        _realPlayFragment.realPlayStartAudio();
                    }
                    updateButtonStatic(_realPlayFragment);
                }
                break;
            // Switches streams only when G.allowSwitchStream is set, passing the current
            // RuntimeDataCenter.videoStrategy; updateButtonStatic then shows main or sub.
            case R.id.mainAndSubStream:
                if (G.allowSwitchStream) {
                    _realPlayFragment.realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                    updateButtonStatic(_realPlayFragment);
                }
                break;
            // With nothing playing, a tap on the video area opens the channel list and stops
            // there; double-tap detection only applies while video plays.
            case R.id.realPlayFragment:
                if (!_realPlayFragment.IsPlayVideo()) {
                    if (_chnList != null) {
                        _chnList.show(getView(), 0, 0);
                    } else {
                        _chnList = new ChannelPopupWindow(this, getWidth(), getHeight());
                        _chnList.show(getView(), 0, 0);
                    }
                    break;
                }
                // a second tap within 500 ms opens the screen layout popup
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // Example: taps at 10000 and 10300 ms leave mHits {10000, 10300}; 10000 >= 10300 -
                // 500, so fourScreen is clicked. A later lone tap at 12000 leaves mHits[0] =
                // 10300, which is below 11500, so nothing opens.
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    findViewById(R.id.fourScreen).performClick();
                }
                break;
            // Shows the layout popup anchored to the close button with the screen height as y
            // offset.
            case R.id.fourScreen:
                popupWindow.showPopupWindow(findViewById(R.id.closeVideo), 0, height);
                break;
            // Shows a toast only when the snapshot call returns a non-blank string.
            case R.id.realPlayCutPic:
                String resStr = _realPlayFragment.realPlaySnap();
                if (resStr != null && resStr.trim().length() > 0) {
                    Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles recording; only a start attempt can return a message to show, and the record
            // icon is refreshed either way.
            case R.id.realPlayRecord:
                if (_realPlayFragment.IsRecordVideo()) {
                    _realPlayFragment.realPlayerStopRecord();
                } else {
                    resStr = _realPlayFragment.realPlayerStartRecord();
                    if (resStr != null && resStr.trim().length() > 0) {
                        Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();
                    }
                }
                updateButtonStatic(_realPlayFragment);
                break;

            // Mirror of palySound: audio is stopped before talk is toggled, but without a
            // playing-video check.
            case R.id.realPlayTalk:
                if (_realPlayFragment.IsAudio()) {
                    _realPlayFragment.realPlayStopAudio();
                }
                if (_realPlayFragment.IsTalk()) {
                    _realPlayFragment.realyPlayStopTalk();

                } else {
                    _realPlayFragment.realyPlayStartTalk();

                }
                updateButtonStatic(_realPlayFragment);
                Log.e("OneScreenTrace", "onClick: duijiangzoubuzou ");
                break;
            // Fetches the device's picture settings on a new thread and passes the outcome back
            // through _hander as 556, 567 or 166, since the popup itself must be built and shown
            // on the main thread.
            case R.id.picSetting:
                try {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String jsonStr3;
                            String s;
                            // Prefers the channel in RuntimeDataCenter and falls back to this
                            // activity's last played channelBean.
                            if (RuntimeDataCenter.instance().getChannelBean() != null) {
                                s = RuntimeDataCenter.instance().getChannelBean().getCameraid();
                                // Removes the last two characters of the camera id: "ABCDEF01"
                                // gives "ABCDEF". An id shorter than two characters throws here,
                                // which the catch below does not cover because it is outside that
                                // try.
                                deviceId = s.substring(0, s.length() - 2);
                                Log.e("OneScreenTrace", "run:jsonStr3devid-- " + deviceId);
                                if (deviceId != null) {
                                    try {
                                        jsonStr3 = NetSdk.getInstance().getConFig(deviceId, "CameraEffect");
                                        Log.e("OneScreenTrace", "run:jsonStr3-- " + jsonStr3);
                                        cameraEffect = gson.fromJson(jsonStr3, CameraEffect.class);
                                        // A null reply makes Gson return null, so the check fails
                                        // on the first condition and sends 567 without reaching
                                        // substring.
                                        if (cameraEffect != null && !jsonStr3.substring(0, 1).equals("<")) {
                                            _hander.sendEmptyMessage(556);
                                        } else {
                                            _hander.sendEmptyMessage(567);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else if (channelBean != null) {
                                s = channelBean.getCameraid();
                                deviceId = s.substring(0, s.length() - 2);
                                Log.e("OneScreenTrace", "run:jsonStr3devid-- " + deviceId);
                                if (deviceId != null) {
                                    try {
                                        jsonStr3 = NetSdk.getInstance().getConFig(deviceId, "CameraEffect");
                                        Log.e("OneScreenTrace", "run:jsonStr3-- " + jsonStr3);
                                        cameraEffect = gson.fromJson(jsonStr3, CameraEffect.class);
                                        if (cameraEffect != null && !jsonStr3.substring(0, 1).equals("<")) {
                                            _hander.sendEmptyMessage(556);
                                        } else {
                                            _hander.sendEmptyMessage(567);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                _hander.sendEmptyMessage(166);
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Serializes the edited cameraEffect with Gson and writes it to the device fetched
            // last. The window closes whatever status setConFig returns.
            case R.id.pop_ok_btn:
                jsonCamereEffect = gson.toJson(cameraEffect);
                re = NetSdk.getInstance().setConFig(deviceId, jsonCamereEffect);
                Log.e("OneScreenTrace", "onClick: ???????123" + jsonCamereEffect);
                window.dismiss();
                break;
            // Sets all five bars and labels to 50. Where a bar has its listener and its value
            // changes, setProgress calls onProgressChanged, which also writes 50 into cameraEffect
            // and the preferences. A fixed JSON with two entries of 50 is then sent, and status
            // 200 shows the success toast.
            case R.id.pop_resetting_btn:
                lightSeekbar.setProgress(50);
                tvLight.setText("50");
                colorSeekBar.setProgress(50);
                tvColor.setText("50");
                contrastSeekBar.setProgress(50);
                tvContrast.setText("50");
                saturabilitySeekbar.setProgress(50);
                tvSaturability.setText("50");
                sharpnessSeekbar.setProgress(50);
                tvSharpness.setText("50");
                jsonCamereEffect = "{ \"CameraEffect\" : [ { \"contrast\" :50, \"hue\" : 50, \"luminance\" :50, \"saturation\" : 50, \"sharpness\" :50 }, { \"contrast\" :50, \"hue\" : 50, \"luminance\" : 50, \"saturation\" :50, \"sharpness\" :50} ], \"result\" : { \"message\" : \"OK\", \"num\" : 200 } }";
                re = NetSdk.getInstance().setConFig(deviceId, jsonCamereEffect);
                Log.e("OneScreenTrace", "realPlay: ==//  " + jsonCamereEffect);
                if (re == 200) {
                    ToastUtil.showToast(this, getResources().getString(R.string.picsetOk));
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.picsetfail));
                }
                break;
        }
    }

    /**
     * Each bar updates its label, the matching field of the first CameraEffectBean and its own key
     * in "config", committed at once. fromUser is not checked, so changes made by reset are stored
     * too. The keys are case-sensitive; sharpness uses "tvSharpness" while the others are all
     * lower case.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences.Editor ed;
        ed = spf.edit();
        switch (seekBar.getId()) {
            case R.id.pop_light_seekbar:
                tvLight.setText(progress + "");
                cameraEffect.getCameraEffect().get(0).setLuminance(progress);
                ed.putInt("tvlight", progress);
                ed.commit();
                break;
            case R.id.pop_Contrast_seekbar:
                tvContrast.setText(progress + "");
                cameraEffect.getCameraEffect().get(0).setContrast(progress);
                ed.putInt("tvcontrast", progress);
                ed.commit();
                break;
            case R.id.pop_color_seekbar:
                tvColor.setText(progress + "");
                cameraEffect.getCameraEffect().get(0).setHue(progress);
                ed.putInt("tvcolor", progress);
                ed.commit();
                break;
            case R.id.pop_saturability_seekbar:
                tvSaturability.setText(progress + "");
                cameraEffect.getCameraEffect().get(0).setSaturation(progress);
                ed.putInt("tvsaturability", progress);
                ed.commit();
                break;
            case R.id.pop_sharpness_seekbar:
                tvSharpness.setText(progress + "");
                cameraEffect.getCameraEffect().get(0).setSharpness(progress);
                ed.putInt("tvSharpness", progress);
                ed.commit();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a new but equal App Indexing VIEW action on each call, used for the start in onStart
     * and the end in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("OneScreen Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Builds a new focusable popup half the screen wide and two thirds of it tall, then binds its
     * views. With integer division a height of 1000 gives 1000 / 3 * 2 = 666. It runs in onCreate
     * and again for every 556 message, so each showing gets fresh seek bars loaded from the
     * current cameraEffect.
     */
    private void initPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.picture_setting, null);
        window = new PopupWindow(popupView, getWidth() / 2, getHeight() / 3 * 2);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        window.update();
        initPopView(popupView);
    }

    /**
     * Each bar's progress is set before its listener is attached, so loading the values does not
     * write them back through onProgressChanged. If cameraEffect is null or has no first entry,
     * the try stops at the first bar, and none of the bars gets a listener or a label value. The
     * reset and OK buttons are wired after the try, so they are always bound.
     */
    private void initPopView(View popupView) {
        lightSeekbar = (SeekBar) popupView.findViewById(R.id.pop_light_seekbar);
        contrastSeekBar = (SeekBar) popupView.findViewById(R.id.pop_Contrast_seekbar);
        colorSeekBar = (SeekBar) popupView.findViewById(R.id.pop_color_seekbar);
        saturabilitySeekbar = (SeekBar) popupView.findViewById(R.id.pop_saturability_seekbar);
        sharpnessSeekbar = (SeekBar) popupView.findViewById(R.id.pop_sharpness_seekbar);
        tvContrast = (TextView) popupView.findViewById(R.id.pop_tv_Contrast);
        tvSaturability = (TextView) popupView.findViewById(R.id.pop_tv_saturability);
        tvColor = (TextView) popupView.findViewById(R.id.pop_tv_color);
        tvSharpness = (TextView) popupView.findViewById(R.id.pop_tv_sharpness);
        tvLight = (TextView) popupView.findViewById(R.id.pop_tv_light);
        try {
            lightSeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getLuminance());
            lightSeekbar.setOnSeekBarChangeListener(this);
            contrastSeekBar.setProgress(cameraEffect.getCameraEffect().get(0).getContrast());
            contrastSeekBar.setOnSeekBarChangeListener(this);
            colorSeekBar.setProgress(cameraEffect.getCameraEffect().get(0).getHue());
            colorSeekBar.setOnSeekBarChangeListener(this);
            saturabilitySeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getSaturation());
            saturabilitySeekbar.setOnSeekBarChangeListener(this);
            sharpnessSeekbar.setProgress(cameraEffect.getCameraEffect().get(0).getSharpness());
            sharpnessSeekbar.setOnSeekBarChangeListener(this);

            tvLight.setText(cameraEffect.getCameraEffect().get(0).getLuminance() + "");
            tvContrast.setText(cameraEffect.getCameraEffect().get(0).getContrast() + "");
            tvColor.setText(cameraEffect.getCameraEffect().get(0).getHue() + "");
            tvSaturability.setText(cameraEffect.getCameraEffect().get(0).getSaturation() + "");
            tvSharpness.setText(cameraEffect.getCameraEffect().get(0).getSharpness() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnReset = (Button) popupView.findViewById(R.id.pop_resetting_btn);
        btnReset.setOnClickListener(this);
        okBtn = (Button) popupView.findViewById(R.id.pop_ok_btn);
        okBtn.setOnClickListener(this);

    }


    /**
     * Does nothing while the fragment is detached. Otherwise it sets four icons from the
     * fragment's state: main or sub stream, audio on or off, recording on or off and talk on or
     * off, using the _1 images for active states and the _0 images for inactive ones.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment) {
        if (realPlayFragment.isAdded()) {
            if (realPlayFragment.IsPlayMainStream()) {
                Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _mainAndSubStream.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _mainAndSubStream.setImageDrawable(drawable);
            }

            if (realPlayFragment.IsAudio()) {
                Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _palySound.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _palySound.setImageDrawable(drawable);
            }

            if (realPlayFragment.IsRecordVideo()) {
                Drawable drawable = getResources().getDrawable(R.drawable.real_play_record_1);
                _realPlayRecord.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.real_play_record_0);
                _realPlayRecord.setImageDrawable(drawable);
            }

            if (realPlayFragment.IsTalk()) {
                Drawable drawable = getResources().getDrawable(R.drawable.talking_1);
                _realPlayTalk.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.talking_0);
                _realPlayTalk.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Start time and point of the current touch on the video surface; onTouch records them on
     * ACTION_DOWN.
     */
    private long sT;
    private float sX = 0;
    private float sY = 0;
    /**
     * Finger distance from the previous two-finger move; 0 means no earlier sample, so the first
     * move only records a baseline.
     */
    private float sDist = 0;
    /**
     * PTZ step sent with every move, reread from the "STEP" preferences (default 1) on each touch;
     * the step popup keeps it between 1 and 8.
     */
    int tvtextStep;
    TextView tvStep;
    /**
     * Digits chosen on the three preset wheels; they are static, so they persist across popups and
     * activity objects.
     */
    private static int one;
    private static int two;
    private static int three;
    /**
     * Preset number from the last add; actionyuzhidian and deleteyuzhidian reuse it, so before any
     * add they send 0.
     */
    private static int yuzhidian;
    private CheckBox cbfocal;
    CheckBox cbstep;
    CheckBox cbjujiao;
    CheckBox cbguangquan;
    private CheckBox cbyuzhidian;
    /**
     * Holds whichever popup was created last: the PTZ tool bar or one of its sub-popups. Each show
     * method replaces it, and the dismiss listeners read it.
     */
    PopupWindow mpopup;
    private ViewFlipper flipper;
    private View _bottom1;
    private LinearLayout _bottom2;
    private LinearLayout pic_ll;
    /**
     * Filled in onCreate, before any tap can read it.
     */
    private long[] mHits;
    private CheckBox checkSetStep;
    int stepInt;
    int spStep = 1;

    WheelView numberPickerone;
    WheelView numberPickertwo;
    WheelView numberPickerthree;


    /**
     * On the video surface while video plays: ACTION_DOWN records the start point, ACTION_UP turns
     * the start-to-end movement into a PTZ direction, and a two-finger ACTION_MOVE compares the
     * finger spread with the previous sample to send zoom steps. Touches on any other view go to
     * the gesture detector so that flings switch pages.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isOntouch = false;
        int inPointCount;
        if (v.getId() == R.id.realPlayFragment) {
            if (_realPlayFragment.IsPlayVideo()) {
                SharedPreferences sp;
                // Rereading on every event means a step saved by the step popup applies from the
                // next touch on.
                sp = getSharedPreferences("STEP", MODE_PRIVATE);
                tvtextStep = sp.getInt("step", 1);
                Log.e("OneScreenTrace", "showstepPopupWindow:cnm " + tvtextStep);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        sX = event.getX();
                        sY = event.getY();
                        sT = System.currentTimeMillis();
                        inPointCount = event.getPointerCount();

                        // Clearing the baseline makes the first two-finger move only measure a
                        // distance instead of sending a zoom.
                        sDist = 0.0f;
                        break;


                    case MotionEvent.ACTION_UP:
                        MotionEvent endEvent = event;
                        Direction direction = Direction.calDirection(sX, sY, endEvent
                                .getX(), endEvent.getY());
                        Integer resDirection = -1;

                        // map the swipe direction onto one of the four PTZ moves
                        switch (direction.getDirection()) {
                            // Codes 1, 5 and 7 all send 1, codes 2, 6 and 8 send 2, and 3 and 4
                            // pass through unchanged; any other code leaves -1, and that is still
                            // passed to realyPlayPtz.
                            case 1:
                            case 5:
                            case 7:

                                resDirection = 1;
                                break;
                            case 2:
                            case 6:
                            case 8:
                                resDirection = 2;

                                break;
                            case 3:
                                resDirection = 3;
                                break;
                            case 4:
                                resDirection = 4;
                                break;
                            default:
                                break;
                        }

                        Log.v("resDirection",
                                resDirection.toString() + "  " + V_Setting.GetPtzStep());
                        // Sent on every finger lift with the current step.
                        _realPlayFragment.realyPlayPtz(resDirection,
                                tvtextStep);
                        Log.e("OneScreenTrace", "onTou111 " +tvtextStep);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() == 2) {

                            float x1 = event.getX(0);
                            float y1 = event.getY(0);
                            float x2 = event.getX(1);
                            float y2 = event.getY(1);
                            // Example: fingers at (0,0) and (300,400) are 500 apart. After a
                            // previous sample of 480 the scale is +20, which sends PTZ 9 and
                            // camera operation (1,1); after 520 the scale is -20, which sends 10
                            // and (1,2); an equal distance sends nothing.
                            float distance = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
                            if (sDist != 0) {
                                float scale = distance - sDist;
                                if (scale > 0) {
                                    _realPlayFragment.realyPlayPtz(9, tvtextStep);
                                    Log.e("OneScreenTrace", "onTou111 " + spStep);
                                    _realPlayFragment.realyPlayOperationCamera(1, 1);

                                } else if (scale < 0) {

                                    _realPlayFragment.realyPlayPtz(10, tvtextStep);
                                    Log.e("OneScreenTrace", "onTouch:222 " + spStep);
                                    _realPlayFragment.realyPlayOperationCamera(1, 2);

                                }
                            }
                            // Each sample becomes the new baseline, so every move event is
                            // compared with the one just before it, not with where the gesture
                            // began.
                            sDist = distance;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        System.out.println("ACTION_CANCEL");
                        break;
                }
            }
        } else {
            detector.onTouchEvent(event);
        }
        // Never consumed, so the video surface's click still counts the taps of a double tap.
        return isOntouch;
    }


    /**
     * These gesture callbacks do nothing and return false, which leaves onFling as the only
     * gesture this activity acts on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    /**
     * First flipper page: close, layout, channel list, sound and stream buttons. Each gets both a
     * click and a touch listener, so a swipe that starts on a button still reaches the gesture
     * detector through onTouch, and since onTouch returns false the tap still clicks.
     */
    private View addView1() {

        View view = (View) LayoutInflater.from(this).inflate(R.layout.activity_one_screen_button_list1, null);
        _palySound = (ImageButton) view.findViewById(R.id.palySound);
        _mainAndSubStream = (ImageButton) view.findViewById(R.id.mainAndSubStream);
        _bottom1 = (View) view.findViewById(R.id.layOutBottom1);
        view.findViewById(R.id.closeVideo).setOnClickListener(this);
        view.findViewById(R.id.closeVideo).setOnTouchListener(this);
        view.findViewById(R.id.fourScreen).setOnClickListener(this);
        view.findViewById(R.id.fourScreen).setOnTouchListener(this);
        view.findViewById(R.id.channelList).setOnClickListener(this);
        view.findViewById(R.id.channelList).setOnTouchListener(this);

        _palySound.setOnClickListener(this);
        _palySound.setOnTouchListener(this);
        _mainAndSubStream.setOnClickListener(this);
        _mainAndSubStream.setOnTouchListener(this);

        return view;
    }

    /**
     * Second flipper page: record, snapshot, the PTZ tool-bar toggle, talk and picture settings;
     * picSetting gets only a click listener.
     */
    private View addView2() {

        View view = (View) LayoutInflater.from(this).inflate(R.layout.activity_one_screen_button_list2, null);
        _bottom2 = (LinearLayout) view.findViewById(R.id.layOutBottom2);
        _realPlayRecord = (ImageButton) view.findViewById(R.id.realPlayRecord);
        _realPlayTalk = (ImageButton) view.findViewById(R.id.realPlayTalk);

        _realPlayRecord.setOnClickListener(this);
        _realPlayRecord.setOnTouchListener(this);

        view.findViewById(R.id.realPlayCutPic).setOnClickListener(this);
        view.findViewById(R.id.realPlayCutPic).setOnTouchListener(this);

        checkSetStep = (CheckBox) view.findViewById(R.id.oneScreen_Show);
        // Checking shows the PTZ tool bar above the second page. Unchecking dismisses whatever
        // mpopup holds at that moment, which is a sub-popup if one was opened after the bar.
        checkSetStep.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    checkSetStep.setBackgroundResource(R.drawable.game_controller1);
                    showPopupWindow(findViewById(R.id.layOutBottom2));

                } else {
                    checkSetStep.setBackgroundResource(R.drawable.game_controller);
                    mpopup.dismiss();

                }
            }

        });
        _realPlayTalk.setOnClickListener(this);
        _realPlayTalk.setOnTouchListener(this);
        picSetting = (ImageButton) view.findViewById(R.id.picSetting);
        picSetting.setOnClickListener(this);

        return view;
    }

    /**
     * Shows the PTZ tool bar centred above v. measure(0, 0) gives the content's natural size: with
     * v at x=100 and 400 wide and content 300 wide, x = 100 + 200 - 150 = 150, and y is v's top
     * minus the content height.
     */
    private void showPopupWindow(View v) {
        int start[] = new int[2];
        View popupView = getLayoutInflater().inflate(R.layout.firstlevel_setlayout, null);
        mpopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                100, true);

        mpopup.setTouchable(true);
        popupView.measure(0, 0);

        int popupwidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();

        cbfocal = (CheckBox) popupView.findViewById(R.id.setfocal);
        // Each of the five checkboxes opens its own sub-popup over ll_test when checked;
        // unchecking only swaps the icon, and the sub-popup's dismiss listener unchecks the box.
        cbfocal.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbfocal.setBackgroundResource(R.drawable.big_selected);
                    showfocalPopupWindow(findViewById(R.id.ll_test));

                } else {
                    cbfocal.setBackgroundResource(R.drawable.big);

                }
            }

        });
        cbstep = (CheckBox) popupView.findViewById(R.id.setstep);
        cbstep.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbstep.setBackgroundResource(R.drawable.scale6_selected);
                    showstepPopupWindow(findViewById(R.id.ll_test));

                } else {
                    cbstep.setBackgroundResource(R.drawable.scale6);

                }
            }

        });
        cbjujiao = (CheckBox) popupView.findViewById(R.id.setbianbei);
        cbjujiao.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbjujiao.setBackgroundResource(R.drawable.far_selected);
                    showbianbeiPopupWindow(findViewById(R.id.ll_test));

                } else {
                    cbjujiao.setBackgroundResource(R.drawable.far);

                }
            }

        });

        cbguangquan = (CheckBox) popupView.findViewById(R.id.setguangquan);
        cbguangquan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbguangquan.setBackgroundResource(R.drawable.aperture_big_selected);
                    showguangquanPopupWindow(findViewById(R.id.ll_test));

                } else {
                    cbguangquan.setBackgroundResource(R.drawable.aperture_big);

                }

            }

        });
        cbyuzhidian = (CheckBox) popupView.findViewById(R.id.setyuzhidian);
        cbyuzhidian.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cbyuzhidian.setBackgroundResource(R.drawable.flag25_selected);
                    showyuzhidianPopupWindow(findViewById(R.id.ll_test));

                } else {
                    cbyuzhidian.setBackgroundResource(R.drawable.flag25);

                }
            }

        });
        // Outside touches dismiss the bar, and its dismiss listener then unchecks the page's
        // toggle.
        mpopup.setOutsideTouchable(true);

        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupView.measure(0, 0);
        v.getLocationOnScreen(start);
        mpopup.showAtLocation(v, Gravity.NO_GRAVITY,
                start[0] + v.getWidth() / 2 - popupwidth / 2,
                start[1] - popupHeight);

        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopup.isShowing()) {
                    checkSetStep.setChecked(false);
                }
            }
        });
    }


    /**
     * Two buttons send camera operation 3 with type 1 or 2 through Actionptz. Each press starts a
     * new thread, because Actionptz waits for a REST response and Android does not allow network
     * calls on the main thread.
     */
    private void showguangquanPopupWindow(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.guangquan_layout, null);
        mpopup = new PopupWindow(popupView, 300,
                100, true);
        mpopup.setTouchable(true);
        mpopup.setOutsideTouchable(true);

        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Measured from the bottom, the offset is the height of the toggle plus the second button
        // page plus the navigation bar; for example 60 + 120 + 96 = 276 px places the popup just
        // above those controls.
        mpopup.showAtLocation(v, Gravity.BOTTOM,
                0, findViewById(R.id.oneScreen_Show).getHeight() + findViewById(R.id.layOutBottom2).getHeight() + heightS);

        popupView.findViewById(R.id.bigguangquan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Actionptz(channelBean, 3, 1);
                    }
                }.start();
            }
        });
        popupView.findViewById(R.id.smallguangquan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Actionptz(channelBean, 3, 2);
                    }
                }.start();
            }
        });
        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopup.isShowing()) {
                    cbguangquan.setChecked(false);
                }
            }
        });
    }


    /**
     * Same layout as the aperture popup: near sends operation 2 with type 2, far sends operation 2
     * with type 1, each on a new thread.
     */
    private void showbianbeiPopupWindow(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.bianbei_layout, null);
        mpopup = new PopupWindow(popupView, 300,
                100, true);
        mpopup.setTouchable(true);
        mpopup.setOutsideTouchable(true);
        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        mpopup.showAtLocation(v, Gravity.BOTTOM,
                0, findViewById(R.id.oneScreen_Show).getHeight() + findViewById(R.id.layOutBottom2).getHeight() + heightS);
        popupView.findViewById(R.id.near).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Actionptz(channelBean, 2, 2);
                    }
                }.start();
            }
        });
        popupView.findViewById(R.id.far).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Actionptz(channelBean, 2, 1);
                    }
                }.start();
            }
        });
        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopup.isShowing()) {
                    cbjujiao.setChecked(false);
                }
            }
        });
    }


    /**
     * The first wheel offers 0 to 2 and the other two 0 to 9, so presets from 0 to 299 can be
     * entered. The wheels are the hundreds, tens and units digits.
     */
    private void showyuzhidianPopupWindow(View v) {
        List<String> listone = new ArrayList<String>();
        for (int i1 = 0; i1 < 3; i1++) {
            listone.add(i1 + "");
        }
        List<String> listtwo = new ArrayList<String>();
        for (int i1 = 0; i1 < 10; i1++) {
            listtwo.add(i1 + "");
        }

        View popupView = getLayoutInflater().inflate(R.layout.yuzhidian_layout, null);
        numberPickerone = (WheelView) popupView.findViewById(R.id.one);

        numberPickerone.setData((ArrayList) listone);
        Log.e("OneScreenTrace", "showyuzhidianPopupWindow: onese" + numberPickerone.getSelectedText());
        numberPickerone.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Records each wheel's index when scrolling ends; the add button reads all three
                // wheels again anyway.
                one = numberPickerone.getSelected();
                Log.e("OneScreenTrace", "endSelect:one " + one);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        numberPickertwo = (WheelView) popupView.findViewById(R.id.two);
        numberPickertwo.setData((ArrayList) listtwo);

        Log.e("OneScreenTrace", "showyuzhidianPopupWindow:two " + two);
        numberPickertwo.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                two = numberPickertwo.getSelected();

            }

            @Override
            public void selecting(int id, String text) {

            }
        });


        numberPickerthree = (WheelView) popupView.findViewById(R.id.three);
        numberPickerthree.setData((ArrayList) listtwo);
        // The units wheel starts at index 1, while the other two keep the wheel's own default.
        numberPickerthree.setDefault(1);
        Log.e("OneScreenTrace", "showyuzhidianPopupWindow: three" + three);
        numberPickerthree.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                three = numberPickerthree.getSelected();

            }

            @Override
            public void selecting(int id, String text) {

            }
        });



        // Taller than the other sub-popups and closed only by code or back, since outside touches
        // are disabled.
        mpopup = new PopupWindow(popupView, 500,
                heightS + 400, true);

        mpopup.setTouchable(true);
        mpopup.setOutsideTouchable(false);

        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mpopup.showAtLocation(v, Gravity.BOTTOM,
                0, findViewById(R.id.oneScreen_Show).getHeight() + findViewById(R.id.layOutBottom2).getHeight() + heightS);
        // Runs the stored preset (type 1) on a new thread using yuzhidian from the last add.
        popupView.findViewById(R.id.actionyuzhidian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ActionYuzhidianSetptz(channelBean, yuzhidian, 1);

                    }
                }.start();

            }
        });

        // Builds the preset number from the three wheels on a new thread and stores it (type 2).
        popupView.findViewById(R.id.addyuzhidian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        one = numberPickerone.getSelected();
                        two = numberPickertwo.getSelected();
                        three = numberPickerthree.getSelected();
                        // the three wheels are the hundreds, tens and units digits of the preset number
                        int oneu = one * 100;
                        int twou = two * 10;
                        // Example: wheels at 2, 5 and 7 give 200 + 50 + 7 = 257.
                        yuzhidian = oneu + twou + three;
                        ActionYuzhidianSetptz(channelBean, yuzhidian, 2);


                    }
                }.start();
            }
        });

        // Deletes the preset (type 3) numbered by the last add, not by the wheels' current
        // positions.
        popupView.findViewById(R.id.deleteyuzhidian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ActionYuzhidianSetptz(channelBean, yuzhidian, 3);

                    }
                }.start();

            }
        });

        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopup.isShowing()) {
                    cbyuzhidian.setChecked(false);
                }
            }
        });
    }

    /**
     * Sends one preset request for the channel to setPrePoint on the server address saved in
     * "userinfo", with the port defaulting to 8080. A null channel returns at once. The channel
     * number is the title's text after its first two characters, minus one: "ab12" gives "12",
     * then 11. A remainder that is not a number throws NumberFormatException, which is not caught
     * here.
     */
    private void ActionYuzhidianSetptz(ChannelBean deviceConnect, int presetid, int type) {

        if (deviceConnect == null) {
            return;
        }
        String s = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
        SharedPreferences sp;
        sp = getSharedPreferences("STEP", MODE_PRIVATE);

        int stepone = sp.getInt("step", 1);

        Log.e("OneScreenTrace", "ActionYuzhidianSetptz:title " + deviceConnect.getTitle());
        String num = deviceConnect.getTitle();
        String channelnum = num.substring(2, num.length());
        int chan = Integer.parseInt(channelnum);
        int channum = chan - 1;

        Log.e("OneScreenTrace", "ActionYuzhidianSetptz: " + deviceConnect.toString());
        String jsonyyzd;

        // All values are sent as JSON strings, and filename is always "1".
        jsonyyzd = "{" +

                "  \"devid\": \"" + deviceConnect.getCameraid() +
                "\",  \"channelno\": \"" + channum +
                "\",  \"point\": \"" + presetid +
                "\",  \"filename\": \"1\",  \"type\": \"" + type + "\"}";
        try {
            SharedPreferences sp1;
            sp1 = getSharedPreferences("userinfo", MODE_PRIVATE);
            String ip = sp1.getString("ip", "");
            int port1 = sp1.getInt("port", 8080);

            // An IOException from the call is printed and the method returns; no result reaches
            // the user.
            Response res = NetSdk.getInstance().Rest("http://" + ip + ":" + port1 + "/api/v1/monitor/setPrePoint", jsonyyzd, "POST");
            Log.e("OneScreenTrace", "ActionYuzhidianSetptz:pingtai " + res.toString());
            // Closing the OkHttp Response releases its body and connection.
            res.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }



    }

    /**
     * Sends one camera operation to cameraOperation on the saved server. The channel number is
     * derived as in ActionYuzhidianSetptz, and the id is the first 13 characters of the camera id,
     * which throws if the id is shorter. Here type is written as a bare JSON number, while the
     * other fields are strings.
     */
    private void Actionptz(ChannelBean deviceConnect, int opt, int type) {

        // no channel played here yet: nothing to control
        if (deviceConnect == null) {
            return;
        }
        String s = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
        SharedPreferences sp;
        sp = getSharedPreferences("STEP", MODE_PRIVATE);
        int stepone = sp.getInt("step", 1);
        String num = deviceConnect.getTitle();
        String channelnum = num.substring(2, num.length());
        int chan = Integer.parseInt(channelnum);
        int channum = chan - 1;
        String id = deviceConnect.getCameraid().substring(0, 13);
        String jsonyyzd;
        jsonyyzd = "{ "
                + "\"channelno\": \"" + channum + "\","
                + "\"id\": \"" + id + "\","
                + "\"operation\": \"" + opt + "\","
                + "   \"type\": " + type
                + "  }";
        Log.e("OneScreenTrace", "Actionptz: " + jsonyyzd);
        try {
            SharedPreferences sp2;
            sp2 = getSharedPreferences("userinfo", MODE_PRIVATE);
            String ip = sp2.getString("ip", "");
            int port1 = sp2.getInt("port", 8080);

            Response res = NetSdk.getInstance().Rest("http://" + ip + ":" + port1 + "/api/v1/monitor/cameraOperation", jsonyyzd, "POST");
            Log.e("OneScreenTrace", "ActionYuzhidianSetptz:pingtai " + res.toString());
            res.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }


    /**
     * Unlike the other sub-popups, these buttons call the fragment directly on the main thread,
     * with the same camera operations (1,1) and (1,2) that the two-finger zoom sends.
     */
    private void showfocalPopupWindow(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.focal_layout, null);
        mpopup = new PopupWindow(popupView, 300,
                100, true);
        mpopup.setTouchable(true);
        mpopup.setOutsideTouchable(true);
        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mpopup.showAtLocation(v, Gravity.BOTTOM,
                0, findViewById(R.id.oneScreen_Show).getHeight() + findViewById(R.id.layOutBottom2).getHeight() + heightS);
        popupView.findViewById(R.id.bigfocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _realPlayFragment.realyPlayOperationCamera(1, 1);

            }
        });
        popupView.findViewById(R.id.smallfocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _realPlayFragment.realyPlayOperationCamera(1, 2);
            }
        });
        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mpopup.isShowing()) {
                    cbfocal.setChecked(false);
                }
            }
        });
    }

    /**
     * Shows the current PTZ step, lets the user move it between 1 and 8 (at 8 a further increase
     * stays 8), and saves it to "STEP" when the popup closes; onTouch reads it back on its next
     * event.
     */
    private void showstepPopupWindow(View v) {
        SharedPreferences sp;
        sp = getSharedPreferences("STEP", MODE_PRIVATE);
        tvtextStep = sp.getInt("step", 1);
        Log.e("OneScreenTrace", "showstepPopupWindow:cnm " + tvtextStep);
        View popupView = getLayoutInflater().inflate(R.layout.step_layout, null);
        mpopup = new PopupWindow(popupView, 300,
                100, true);
        mpopup.setTouchable(true);
        mpopup.setOutsideTouchable(true);
        mpopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mpopup.showAtLocation(v, Gravity.BOTTOM,
                0, findViewById(R.id.oneScreen_Show).getHeight() + findViewById(R.id.layOutBottom2).getHeight() + heightS);
        Log.e("OneScreenTrace", "showstepPopupWindow: " + heightS);
        tvStep = (TextView) popupView.findViewById(R.id.step_tv);
        tvStep.setText(tvtextStep + "");

        popupView.findViewById(R.id.bigstep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tvtextStep < 8) {
                    tvtextStep = tvtextStep + 1;

                    step = tvtextStep + "";
                    tvStep.setText(step);
                } else {
                    tvtextStep = 8;
                    step = tvtextStep + "";
                    tvStep.setText(step);
                }

            }
        });
        popupView.findViewById(R.id.smallstep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvtextStep > 1) {
                    tvtextStep = tvtextStep - 1;
                    step = tvtextStep + "";
                    tvStep.setText(step);
                } else {
                    tvtextStep = 1;
                    step = "1";
                    tvStep.setText(step);
                }

            }
        });
        mpopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // step stays null until a plus or minus press, so closing the popup without a
                // press writes nothing new; commit saves synchronously.
                if (!mpopup.isShowing()) {
                    cbstep.setChecked(false);
                    SharedPreferences sp;
                    sp = getSharedPreferences("STEP", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();


                    if (step != null)
                        editor.putInt("step", Integer.parseInt(step));
                    editor.commit();


                }
            }
        });
    }

    /**
     * Touches no view consumed reach the gesture detector here, so flings over empty areas also
     * switch pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }


    private GestureDetector detector;
    ImageView[] iamges = new ImageView[2];

    /**
     * A horizontal drag of more than 120 px switches pages: e1.x=500 and e2.x=300 give 200, which
     * moves to page 1, and the reverse returns to page 0. At either end the page stays put, but
     * the fling is still reported as handled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean ret = false;
        if (e1.getX() - e2.getX() > 120) {

            if (i < 1) {
                i++;
                setImage(i);
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_out));
                flipper.showNext();
            }

            ret = true;

        } else if (e1.getX() - e2.getX() < -120) {
            if (i > 0) {
                i--;
                setImage(i);
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_out));
                flipper.showPrevious();
            }

            ret = true;
        }


        return ret;
    }


    /**
     * Shows the "da" image for the current page and the "xiao" image for the other, so exactly one
     * indicator is highlighted.
     */
    void setImage(int i) {
        for (int j = 0; j < 2; j++) {
            if (j != i) {
                iamges[j].setImageResource(R.drawable.xiao);
            } else {
                iamges[j].setImageResource(R.drawable.da);
            }
        }
    }


    /**
     * realStop runs sixteen times on the static fragment, which is whichever fragment the latest
     * onCreate installed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (int i1 = 0; i1 < 16; i1++) {
            _realPlayFragment.realStop();
        }
    }


}
