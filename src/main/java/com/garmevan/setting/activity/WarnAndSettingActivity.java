/*
 * Shows four alarm switches for one device (Alarm or LocalAlarm, Motion, Line and Rect), reads
 * whether each feature is enabled, and writes the user's changes back. G.ISPLAT picks one of two
 * paths. When it is 1, the DeviceBean from the "bean2" extra is queried and updated through NetSdk
 * getConFig/setConFig. Otherwise the DeviceConnect from "beanconnect" is addressed directly over
 * HTTP, posting JSON to /merlin CGI endpoints with a Basic Authorization header. Every network
 * call runs on a new Thread, keeps its raw reply or parsed bean in a field, and reports through
 * integer codes posted to the main-thread handler, which parses IPC beans, sets switches through
 * showState and shows toasts.
 */
package com.garmevan.setting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.garmevan.common.G;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.customview.MyToggleBtn;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.model.AlarmWorksheet;
import com.garmevan.realPlay.model.IntdetectLine;
import com.garmevan.realPlay.model.IntdetectLineWorksheet;
import com.garmevan.realPlay.model.IntdetectRect;
import com.garmevan.realPlay.model.IntdetectRectWorksheet;
import com.garmevan.realPlay.model.LocalAlarm;
import com.garmevan.realPlay.model.MotionDetect;
import com.garmevan.realPlay.model.MotionDetectWorksheet;
import com.garmevan.realPlay.model.NvrAlarmBean;
import com.garmevan.realPlay.model.NvrLineBean;
import com.garmevan.realPlay.model.NvrMotionBean;
import com.garmevan.realPlay.model.NvrRectbean;
import com.garmevan.setting.alarmbean.AlarmBean;
import com.garmevan.setting.alarmbean.LineAlarmBean;
import com.garmevan.setting.alarmbean.MotionAlarmBean;
import com.garmevan.setting.alarmbean.RectAlarmBean;
import com.google.gson.Gson;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

public class WarnAndSettingActivity extends BaseActivity {

    /**
     * Media type for every OkHttp body. This includes the empty bodies of the
     * GetAlarmCfg/GetIntDetectCfg queries, which are also sent as POST.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    static VFMService service = new VFMService();

    /**
     * Device for the G.ISPLAT == 1 path, read from the "bean2" extra and passed on as "bean3" to
     * SettingWarnActivity. Every NetSdk call keys on its getId(), and onCreate starts the platform
     * threads only when it is non-null.
     */
    private DeviceBean device;
    private ToggleButton noCheck;
    private ToggleButton noLocal;
    private ToggleButton noLine;
    private ToggleButton noRect;
    /**
     * Connection record for the direct-HTTP path, from the "beanconnect" extra. Its username,
     * password, IP and port make up the URL and Basic Authorization header of every request. It is
     * only read when G.ISPLAT != 1.
     */
    private DeviceConnect beanconnect;
    /**
     * These four switches are shared by both paths and are bound to the same layout ids by
     * initView and by the HTTP branch of onCreate. Several methods replace their listeners, so the
     * last setOnCheckedChangeListener call decides what a tap does.
     */
    private ToggleButton localWarn;
    private ToggleButton motionWarn;
    private ToggleButton lineWarn;
    private ToggleButton rectWarn;
    private MyToggleBtn outSideWarn;
    private ImageView ibBack;
    private RelativeLayout rlcodeSet;
    ProgressDialog progressDialog;

    private LocalAlarm localAlarmDevice;

    /**
     * Raw reply bodies of the four HTTP config queries, written on worker threads. The handler
     * parses the IPC ones into beans on the main thread. initNotSupport reads a null linestr or
     * rectstr as "not loaded" and locks the matching switch.
     */
    private String alarmstr;
    private String motionalarmstr;
    private String linestr;
    private String rectstr;
    /**
     * IPC-side beans, built on the main thread by handler codes 565, 531, 487 and 445. The HTTP
     * listeners mutate them (Enable, Sector, RectNum, RectInfo) and serialize the whole bean as
     * the POST body. While a bean is still null, toggling its switch changes only the screen.
     */
    AlarmBean alarmBean;
    int enableMotionCu;
    /**
     * LocalAlarm reply text on the platform path. It is fetched once by the probe thread in
     * onCreate and again by initLocal. initNotSupport treats null as "local alarm unavailable".
     */
    String jsonStr;
    String jsonlocalAlarm;
    String strnlj;
    private LocalAlarm localAlarm;
    private Gson gson;
    /**
     * ALMWorksheet config loaded by initLocal after LocalAlarm parses. If it is null, turning
     * local on reports 428 even though the LocalAlarm write before it may already have been
     * accepted.
     */
    AlarmWorksheet alarmWorksheet;
    /**
     * Platform configs parsed by initLine, initRect and initMotion. The platform listeners flip
     * ShowLine, ShowRect or Enable in the first entry and send the whole object back with
     * setConFig.
     */
    IntdetectLine line;
    IntdetectRect rect;
    MotionDetect motion;
    String strMotion;   //移动侦测

    String strLine;  //划线警戒

    String strRect;  //周界警戒
    /**
     * Enable value written into the first LocalAlarm entry before each setConFig. initLocal sets
     * it from the device, then the platform local switch sets it to 1 or 0.
     */
    private int enableLocal = 1;
    int localCount = 0;
    int valid;
    int inset;
    int inset2;
    int inset3;
    int inset4;
    String set1;
    String set2;
    String set3;
    String set4;
    String jsonLine;
    String jsonMotion;
    String lineTimeStr;
    IntdetectLineWorksheet lineWorksheet;
    MotionAlarmBean motionAlarmBean;
    int motionCount = 0;
    int lineCount = 0;
    int rectCount = 0;
    String jsonStr5;
    private int channum;
    LineAlarmBean lineAlarmBean;
    /**
     * Scratch list that receives the rewritten first row of the ALMWorksheet time sector before
     * that row is swapped in. This one field is kept across toggles, while the motion, line and
     * rect equivalents (tm, linetime, recttime) are re-created on each toggle.
     */
    List<List<String>> timeSectorSet = new ArrayList<>();
    List<String> time = new ArrayList<>();
    List<String> tm = new ArrayList<>();
    List<String> linetime = new ArrayList<>();
    List<List<String>> MotimeSector;
    List<List<String>> linetimeSector;
    List<List<String>> timeSector;
    String rectTimeStr;
    IntdetectRectWorksheet rectWorksheet;
    List<List<String>> rectTimeSector;
    String jsonRect;
    List<String> recttime = new ArrayList<>();
    int validRect;
    RectAlarmBean rectAlarmBean;
    int status = 0;
    /**
     * Taken from the "isnvr" extra, default 100. Every HTTP method tests only for 1, which parses
     * into the *AlarmBean types on the main thread. Any other value, including the default, takes
     * the Nvr*Bean branch, which parses on the worker thread.
     */
    private int channumfrom;//0是NVR
    /**
     * True only while showState is inside setChecked. CompoundButton calls its listener
     * synchronously from setChecked, so any listener that starts by returning on this flag skips
     * state that came from the device. Plain setChecked calls leave it false and do reach the
     * listeners, which is how line and rect switch each other off.
     */
    private boolean showingState;
    /**
     * NVR-side beans, parsed directly on the worker thread that fetched them. The same HTTP
     * listeners then read and mutate them on the main thread.
     */
    private NvrLineBean nvrlinebean;
    private NvrRectbean nvrrectbean;
    NvrAlarmBean nvralarmBean;
    NvrMotionBean nvrMotionBean;
    /**
     * Dispatcher for codes posted by worker threads, since views may only be changed on the thread
     * that created them. It is built without a Looper argument, so it uses the Looper of the
     * thread constructing the activity. Codes fall into groups: load outcomes (330, 411, 434,
     * 670), parse requests (565, 531, 487, 445), reported states applied through showState,
     * switches locked off, and write results that toast and, for most failures, put the switch
     * back.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted when getEncodeAbility returns null. initNoview then gives every switch a
                // listener that refuses to stay on.
                case 330:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    initNoview();
                    break;
                // LocalAlarm was readable. Bind the views first, then start the platform loaders
                // and install the NetSdk listeners in initUi.
                case 411:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    initView();
                    initUi();
                    //初始化界面ToggleButton的状态

                    break;
                // Reply was unsupported or unreadable. Show the toast, then lock each switch whose
                // source data is still null.
                case 434:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    initNotSupport();
                    break;
                // The HTTP Alarm config reports Enable 1. showState shows it without sending a
                // write.
                case 407:
                    showState(localWarn, true);
                    break;
                // Parsing here on the main thread makes the bean visible to the listeners that
                // read it. The worker posts 565 before 407, and one Handler delivers messages from
                // one sender thread in send order, so the bean already exists when the switch
                // turns on.
                case 565:
                    alarmBean = gson.fromJson(alarmstr, AlarmBean.class);

                    break;
                case 647:
                    // initLocal found LocalAlarm Enable 1. The switch is set on without the
                    // platform listener writing it back.
                    showState(localWarn, true);

                    break;
                case 657:
                    localWarn.setChecked(false);
                    localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            localWarn.setChecked(false);
                            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));
                        }
                    });
                    break;
                // LocalAlarm parsed with an empty list, or its parse gave null. This is the same
                // lockdown as 434 without the dialog dismissal.
                case 670:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    initNotSupport();
                    break;
                // Both LocalAlarm and ALMWorksheet writes returned 200 while turning local on.
                case 422:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmout));
                    break;
                case 725:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmoutoff));
                    break;
                // Turning local off was rejected. showState puts the switch back on without its
                // listener sending the opposite request.
                case 728:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failoutoff));
                    showState(localWarn, true);
                    break;
                // Turning local on failed at the LocalAlarm step, the worksheet step, or because
                // no worksheet was loaded. The switch goes back off.
                case 428:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failout));
                    showState(localWarn, false);
                    break;
                // HTTP write results from both SetAlarmCfg.cgi and SetIntDetectCfg.cgi: 246 for
                // status 200, 251 for any other status or an IOException. Neither code changes the
                // switch, so after a failure it keeps the user's state.
                case 246:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.picsetOk));
                    break;
                case 251:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.picsetfail));
                    break;
                // Reply 200 to turning line on over HTTP. It reuses the numLine text that 546
                // shows instead of the picsetOk toast.
                case 247:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.numLine));
                    break;
                // Motion was enabled on the platform path and its MTDWorksheet was rewritten
                // successfully.
                case 459:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmotion));
                    break;
                // The worksheet step of turning motion on failed, or the worksheet could not be
                // parsed. The switch goes back off.
                case 465:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failmotion));
                    showState(motionWarn, false);
                    break;
                // The MotionDetect write itself was rejected. The switch goes back off with the
                // not-supported toast.
                case 471:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    showState(motionWarn, false);
                    break;
                case 492:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmotionoff));
                    break;
                // Turning motion off was rejected, so the switch is shown on again.
                case 498:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failmotionoff));
                    showState(motionWarn, true);
                    break;
                // Motion is enabled on the device. 444 comes from the NetSdk loader, 455 from the
                // HTTP loader.
                case 444:
                    showState(motionWarn, true);
                    break;
                case 455:
                    showState(motionWarn, true);
                    break;
                // Locks motion off when the MotionDetect reply is not JSON. Trace of a later tap:
                // the state becomes true and the listener runs, unchecks the switch and toasts.
                // That uncheck calls the listener again with false, and its setChecked(false)
                // changes nothing. CompoundButton only notifies on a real change, so the chain
                // stops there.
                case 457:
                    motionWarn.setChecked(false);
                    motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            motionWarn.setChecked(false);
                            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.noline));
                        }
                    });
                    break;
                // Motion is reported disabled. On an already unchecked switch showState does
                // nothing, because no state change means no callback.
                case 450:
                    showState(motionWarn, false);
                    break;
                // Posted by the platform line listener before it writes. The uncheck bypasses
                // showState, so rectWarn's listener runs with false and starts the thread that
                // sets ShowRect 0. This is how turning line on also turns rect off on the device.
                case 530:
                    rectWarn.setChecked(false);
                    break;
                // 714/720 report turning rect on when rectangles already exist, and 785/791 report
                // the path that had to build one. Both failure codes put rect back off.
                case 714:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRect));
                    break;
                case 720:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRect));
                    showState(rectWarn, false);
                    break;
                case 785:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRect));
                    break;
                case 791:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRect));
                    showState(rectWarn, false);
                    break;
                // 823 confirms ShowRect 0. 829 means the device refused, so rect is shown on
                // again.
                case 823:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRectoff));
                    break;
                case 829:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRectoff));
                    showState(rectWarn, true);
                    break;
                // ShowRect is 1 and the loader saw line unchecked, but initLine runs in parallel
                // and may have turned line on since. Trace with both flags at 1: 293 then 900
                // gives line on, then line off with a toast and rect on. 900 then 293 gives rect
                // on, then 293 sees rect checked and keeps line off. Both orders end with rect on.
                case 900:
                    if (lineWarn.isChecked()) {
                        showState(lineWarn, false);
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    }
                    showState(rectWarn, true);
                    break;
                case 914:
                    rectWarn.setChecked(false);
                    rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            rectWarn.setChecked(false);
                        }
                    });
                    break;
                // The loader already saw line checked. Unlike 900, this case does not check again
                // and always shows line off and rect on.
                case 906:   //划线与周界只能同时开启一个
                    showState(lineWarn, false);
                    showState(rectWarn, true);
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    break;
                // Line is reported enabled over HTTP by either the IPC or the NVR branch. The HTTP
                // load path does not clear rect here, so if both configs report enabled, both
                // switches show on.
                case 490:
                    showState(lineWarn, true);
                    break;
                case 293:
                    // The rect switch may have been set after the worker thread read it; rect wins.
                    if (rectWarn.isChecked()) {
                        showState(lineWarn, false);
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                        break;
                    }
                    showState(lineWarn, true);
                    showState(rectWarn, false);
                    break;
                // Posted by the platform rect listener. This uncheck runs lineWarn's listener with
                // false, which sends ShowLine 0 to the device.
                case 727:
                    lineWarn.setChecked(false);
                    break;
                case 623:   //关闭划线警戒成功
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucLineoff));
                    break;
                // Only a toast. The switch stays off even though the device kept ShowLine on.
                case 630:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failLineoff));
                    break;
                case 307:
                    lineWarn.setChecked(false);
                    lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            lineWarn.setChecked(false);
                        }
                    });
                    break;
                // Parsed on the main thread for the HTTP line listener. The worker posts this
                // before 490, so the bean exists before the switch can show on.
                case 487:
                    lineAlarmBean = gson.fromJson(linestr, LineAlarmBean.class);
                    break;
                case 591:   //开启划线警戒成功
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucLine));
                    break;
                case 598:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failLine));
                    break;
                // Line was turned on while the device reported LineNum 0. The ShowLine write was
                // sent, but its result is not checked before this toast.
                case 546:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.numLine));
                    break;
                // Parsed on the main thread ahead of 533, which the same worker posts after it.
                case 445:
                    rectAlarmBean = gson.fromJson(rectstr, RectAlarmBean.class);
                    break;
                case 533:
                    showState(rectWarn, true);
                    break;
                // Parsed on the main thread ahead of 455, which the same worker posts after it.
                case 531:
                    motionAlarmBean = gson.fromJson(motionalarmstr, MotionAlarmBean.class);
                    break;
                case 299:
                    showState(lineWarn, false);
                    showState(rectWarn, true);
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    break;
            }
        }
    };

    /**
     * Reads the launch extras, wires the settings row, then starts loading along one of the two
     * paths. Both branches create gson before starting any thread, because every parse and
     * serialization below uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_and_setting);
        rlcodeSet = this.findViewById(R.id.codeset);
        Intent intent = getIntent();
        if (G.ISPLAT != 1) {  //不是平台
            beanconnect = (DeviceConnect) intent.getSerializableExtra("beanconnect");
            // A missing extra gives 100 for both values. channum goes into every CGI URL as Ch=,
            // so a missing channel is sent as Ch=100.
            channum = intent.getIntExtra("channum", 100);
            channumfrom = intent.getIntExtra("isnvr", 100);
            Log.e("Lihuan", "onCreate:channumchannum " + channum);
            // Assumes the "beanconnect" extra is present. With it missing, this call throws before
            // the settings row or any switch is wired.
            Log.e("Lihuan", "onCreate:channumchannum " + beanconnect.toString());
        }
        rlcodeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.ISPLAT != 1) {
                    Intent intent = new Intent(getApplicationContext(), SettingWarnActivity.class);
                    intent.putExtra("beanconnect", beanconnect);
                    intent.putExtra("chanum", channum);
                    Log.e("Lihuan", "onClick: channumwarn" + channum);
                    // On the HTTP path the channel is also stored under key "CHN" in the "CHN"
                    // preferences file before SettingWarnActivity starts. commit() writes
                    // synchronously and returns only once the write is done.
                    SharedPreferences sp = getSharedPreferences("CHN", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("CHN", channum);
                    editor.commit();
                    startActivity(intent);
                } else {
                    // The platform path passes the device as "bean3" and the channel as "channum".
                    // This re-reads the launch extra with a default of 0, not 100.
                    Intent intent = new Intent(getApplicationContext(), SettingWarnActivity.class);
                    intent.putExtra("bean3", device);
                    intent.putExtra("channum", getIntent().getIntExtra("channum", 0));
                    startActivity(intent);
                }
            }
        });
        if (G.ISPLAT == 1) {   //是平台
            Intent intent1 = getIntent();
            gson = new Gson();
            device = (DeviceBean) intent1.getSerializableExtra("bean2");
            Log.e("Lihuan", "onCreate:plat " + (device != null ? device.getTitle() : null));
            if (device != null) {
                // Probes the device before building any switch logic. A null encode ability gives
                // 330. Otherwise the LocalAlarm reply chooses between the full NetSdk UI (411) and
                // the unsupported state (434).
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        strnlj = NetSdk.getInstance().getEncodeAbility(device.getId());
                        String st = null;
                        if (strnlj != null) {
                            try {
                                Log.e("Lihuan", "onCreate: ??????" + strnlj);
                                jsonStr = NetSdk.getInstance().getConFig(device.getId(), "LocalAlarm");
                                Log.e("Lihuan", "initLocal:" + jsonStr);
                                if (jsonStr != null) {
                                    // The first three characters tell an XML reply beginning "<?x"
                                    // apart from JSON. A reply shorter than three characters
                                    // throws StringIndexOutOfBoundsException, and the catch below
                                    // turns it into 434.
                                    st = jsonStr.substring(0, 3);
                                }
                                // This check accepts anything that is neither XML nor the literal
                                // text null. initLocal later applies the stricter "{ \"" prefix
                                // test to the same config.
                                if (jsonStr != null && !st.equals("<?x") && !jsonStr.equals("null")) {
                                    handler.sendEmptyMessage(411);
                                } else {
                                    handler.sendEmptyMessage(434);
                                    Log.e("Lihuan", "run:bzc 434 424");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(434);
                            }
                        } else {
                            handler.sendEmptyMessage(330);
                        }
                    }
                }.start();
            } else {
                // Posted from the main thread but still queued, so it is handled after onCreate
                // returns. By then setContentView has run, and initNotSupport can bind the views.
                handler.sendEmptyMessage(434);
                Log.e("Lihuan", "run:bzc 434 444");
            }
        } else {   //不是平台
            // On the HTTP path the views are bound right away because initViewdevice installs the
            // listeners synchronously. The loaders' later showState calls therefore always find
            // listeners in place, and those listeners skip them.
            localWarn = (ToggleButton) findViewById(R.id.warnfrg_outSideWarn);
            motionWarn = (ToggleButton) findViewById(R.id.warnfrg_checking);
            lineWarn = (ToggleButton) findViewById(R.id.warnfrg_line);
            rectWarn = (ToggleButton) findViewById(R.id.warnfrg_perimeter);
            gson = new Gson();
            // The four loaders run in parallel with no order among them. Each one only writes its
            // own fields and posts codes, so their results reach the handler in whatever order the
            // requests finish.
            initAlarm();
            initDeviceMotion();
            initDeviceLine();
            initDeviceRect();
            initViewdevice();
        }
    }


    /**
     * Fetches the Rect config for channum from GetIntDetectCfg.cgi. The IPC branch leaves parsing
     * to the handler (445), and the NVR branch parses into nvrrectbean here. Both post 533 when
     * ParseJsonUtil.getEnable returns 1. An IOException is only logged and leaves rectstr null.
     */
    private void initDeviceRect() {
        //周界警戒
        new Thread() {
            @Override
            public void run() {
                super.run();
                String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                final OkHttpClient client = new OkHttpClient();
                // Android's Base64.DEFAULT ends the encoding with a line break. trim() removes it
                // so the header value is a single line.
                String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                // The whole query is in the URL. The body is empty and exists only because the
                // request is sent as POST.
                RequestBody body = RequestBody.create(JSON, "");
                final Request request = new Request.Builder()
                        .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/GetIntDetectCfg.cgi?Ch=" + channum + "&Type=Rect")
                        .addHeader("Authorization", he)
                        .post(body)
                        .build();
                Response response[] = new Response[1];
                try {
                    response[0] = client.newCall(request).execute();
                    // body().string() reads the whole reply and closes the body. The status code
                    // stays readable afterwards through response[0].code().
                    rectstr = response[0].body().string();
                    if (channumfrom == 1) {//1是IPC
                        // In the IPC branch the enable check runs whatever the status code was.
                        // 445 is posted before 533, so the bean is parsed before the switch shows
                        // on.
                        if (response[0].code() == 200) {
                            handler.sendEmptyMessage(445);
                        }
                        int alarmenable = ParseJsonUtil.getEnable(rectstr);
                        if (alarmenable == 1) {
                            handler.sendEmptyMessage(533);
                        }
                    } else if (response[0].code() == 200 && rectstr != null) {//0是NVR
                        nvrrectbean = gson.fromJson(rectstr, NvrRectbean.class);
                        int alarmenable = ParseJsonUtil.getEnable(rectstr);
                        if (alarmenable == 1) {
                            handler.sendEmptyMessage(533);
                        }
                        Log.e("Lihuan", "run: nvr");
                    }
                    Log.e("Lihuan", "onCreate:baojingshineng " + response[0].code());
                    Log.e("Lihuan", "onCreate:baojingshinengrectstr " + rectstr);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Fetches the Line config with the same authorization and empty-body POST as the Rect loader,
     * but with Type=Line. The IPC branch posts 487 to parse on the main thread. The NVR branch
     * parses into nvrlinebean here and needs status 200. Both post 490 when getEnable returns 1.
     */
    private void initDeviceLine() {
        //划线警戒
        new Thread() {
            @Override
            public void run() {
                super.run();
                String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                final OkHttpClient client = new OkHttpClient();
                String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                RequestBody body = RequestBody.create(JSON, "");
                final Request request = new Request.Builder()
                        .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/GetIntDetectCfg.cgi?Ch=" + channum + "&Type=Line")
                        .addHeader("Authorization", he)
                        .post(body)
                        .build();
                Response response[] = new Response[1];
                try {
                    response[0] = client.newCall(request).execute();
                    linestr = response[0].body().string();
                    if (channumfrom == 1) {//1是IPC
                        if (response[0].code() == 200) {
                            handler.sendEmptyMessage(487);
                        }
                        int alarmenable = ParseJsonUtil.getEnable(linestr);
                        if (alarmenable == 1) {
                            handler.sendEmptyMessage(490);
                        }
                        Log.e("Lihuan", "onCreate:baojingshineng " + response[0].code());
                        Log.e("Lihuan", "onCreate:baojingshinenglinestr " + linestr);
                    } else {//0是NVR
                        Log.e("Lihuan", "onCreate:baojingshinenglinestr " + linestr);
                        if (response[0].code() == 200 && linestr != null) {
                            nvrlinebean = gson.fromJson(linestr, NvrLineBean.class);
                            int alarmenable = ParseJsonUtil.getEnable(linestr);
                            if (alarmenable == 1) {
                                handler.sendEmptyMessage(490);
                            }
                            Log.e("Lihuan", "run: nvr");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Fetches the Motion config from GetAlarmCfg.cgi with Type=Motion. This loader catches every
     * Exception, so a failed NVR parse is only logged. Unlike the other loaders, its NVR branch
     * does not test the status code before parsing.
     */
    private void initDeviceMotion() {
        //移动侦测
        new Thread() {
            @Override
            public void run() {
                super.run();
                String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                final OkHttpClient client = new OkHttpClient();
                String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                RequestBody body = RequestBody.create(JSON, "");
                final Request request = new Request.Builder()
                        .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/GetAlarmCfg.cgi?Ch=" + channum + "&Type=Motion")
                        .addHeader("Authorization", he)
                        .post(body)
                        .build();
                Response response[] = new Response[1];
                try {
                    response[0] = client.newCall(request).execute();
                    motionalarmstr = response[0].body().string();
                    if (channumfrom == 1) {//1是IPC
                        if (response[0].code() == 200) {
                            handler.sendEmptyMessage(531);
                        }
                        int alarmenable = ParseJsonUtil.getEnable(motionalarmstr);
                        if (alarmenable == 1) {
                            handler.sendEmptyMessage(455);
                        }
                        Log.e("Lihuan", "onCreate:baojingshineng " + response[0].code());
                        Log.e("Lihuan", "onCreate:baojingshinengmotionstr " + motionalarmstr);
                    } else {
                        Log.e("Lihuan", "onCreate:baojingshinengmotionstr " + motionalarmstr);
                        if (motionalarmstr != null) {
                            nvrMotionBean = gson.fromJson(motionalarmstr, NvrMotionBean.class);
                            int alarmenable = ParseJsonUtil.getEnable(motionalarmstr);
                            if (alarmenable == 1) {
                                handler.sendEmptyMessage(455);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Fetches the Alarm config from GetAlarmCfg.cgi with Type=Alarm. Here the IPC branch also
     * needs status 200 and a non-null body before posting 565. Enable 1 posts 407 in both
     * branches.
     */
    private void initAlarm() {
        //防区警戒
        new Thread() {
            @Override
            public void run() {
                super.run();
                String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                final OkHttpClient client = new OkHttpClient();
                String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                RequestBody body = RequestBody.create(JSON, "");
                final Request request = new Request.Builder()
                        .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/GetAlarmCfg.cgi?Ch=" + channum + "&Type=Alarm")
                        .addHeader("Authorization", he)
                        .post(body)
                        .build();
                Response response[] = new Response[1];
                try {
                    response[0] = client.newCall(request).execute();
                    alarmstr = response[0].body().string();
                    if (channumfrom == 1) {//1是IPC
                        if (response[0].code() == 200 && alarmstr != null) {
                            handler.sendEmptyMessage(565);
                        }
                        int alarmenable = ParseJsonUtil.getEnable(alarmstr);
                        if (alarmenable == 1) {
                            handler.sendEmptyMessage(407);
                        }
                    } else {

                        Log.e("Lihuan", "onCreate:baojingshinengalarmstr " + alarmstr);
                        if (response[0].code() == 200 && alarmstr != null) {
                            nvralarmBean = gson.fromJson(alarmstr, NvrAlarmBean.class);
                            int alarmenable = ParseJsonUtil.getEnable(alarmstr);
                            if (alarmenable == 1) {
                                handler.sendEmptyMessage(407);
                            }
                        }
                        Log.e("Lihuan", "run: nvr");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * A value of -1 leaves this screen for LoginActivity with the "serverDrops" extra set to "Y".
     * Values 0 and 1 do nothing here beyond what the base class does.
     */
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
                // Starting an activity from the application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
                break;
        }

    }

    /**
     * Used when the encode-ability probe returns null. Each switch gets a listener that unchecks
     * it and shows the not-online toast, so no write can be sent. The back button still finishes
     * the screen.
     */
    private void initNoview() {
        //初始化界面
        noLocal = (ToggleButton) findViewById(R.id.warnfrg_outSideWarn);
        noLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                noLocal.setChecked(false);
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));

            }
        });
        noLine = (ToggleButton) findViewById(R.id.warnfrg_line);
        noLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                noLine.setChecked(false);
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));

            }
        });
        noCheck = (ToggleButton) findViewById(R.id.warnfrg_checking);
        noCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                noCheck.setChecked(false);
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));
            }
        });
        noRect = (ToggleButton) findViewById(R.id.warnfrg_perimeter);
        noRect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                noRect.setChecked(false);
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));
            }
        });

        ibBack = (ImageView) findViewById(R.id.warn_iv_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads INTDETECT_LINE through NetSdk on a worker thread and keeps the parsed object in line
     * for the platform line listener. When ShowLine is 1, it posts 293 or 299 depending on the
     * rect switch. A null reply posts nothing.
     */
    private void initLine() {
        //划线警戒
        new Thread() {
            @Override
            public void run() {
                super.run();
                strLine = NetSdk.getInstance().getConFig(device.getId(), "INTDETECT_LINE");
                if (strLine != null) {
                    Log.e("Lihuan", "run:拌线 " + strLine);
                    // The reply is parsed only when it starts with the three characters {, space
                    // and a double quote. Any other non-null reply counts as unsupported (434).
                    if (strLine.substring(0, 3).equals("{ \"") && !(strLine.equals("null"))) {
                        line = gson.fromJson(strLine, IntdetectLine.class);
                        // Needs a non-empty LineInfo in the first entry. A config with no lines
                        // leaves the switch off even when ShowLine is 1.
                        if (line != null && line.getINTDETECT_LINE() != null && !(line.getINTDETECT_LINE().get(0).getLineInfo().size() <= 0)) {
                            valid = line.getINTDETECT_LINE().get(0).getShowLine();
                            Log.e("Lihuan", "run:banxian  shi  neng " + valid);
                            // rectWarn is read on this worker thread, so the value is whatever the
                            // main thread had applied at that moment. Case 293 checks it again
                            // when the message arrives.
                            if (valid == 1 && !rectWarn.isChecked()) {
                                handler.sendEmptyMessage(293);
                            } else if (valid == 1 && rectWarn.isChecked()) {
                                handler.sendEmptyMessage(299);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(434);
                        Log.e("Lihuan", "run:bzc 434 784");
                    }
                }

            }
        }.start();
    }

    /**
     * Installs the HTTP listeners. Each one skips showState changes, mutates the loaded bean for
     * its feature (the IPC bean when channumfrom is 1, the Nvr bean otherwise), and posts the
     * whole bean on a new thread. Alarm and Motion go to SetAlarmCfg.cgi, Line and Rect to
     * SetIntDetectCfg.cgi.
     */
    private void initViewdevice() {
        localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (showingState) {
                    return;
                }
                localCount = localCount + 1;
                if (localWarn.isChecked()) {
                    if (channumfrom == 1) {//1是IPC
                        if (alarmBean != null) {
                            // get(0) assumes AlarmCfg has at least one entry. Only that first
                            // entry's Enable changes before the full bean is sent again.
                            alarmBean.getAlarmCfg().get(0).setEnable(1);
                            try {
                                // This try only covers creating and starting the thread. Failures
                                // inside run() are handled by the inner try around execute().
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        // Serialized on the worker thread when the request is
                                        // sent, so the body reflects the bean as it is at that
                                        // moment, not when the switch was tapped.
                                        String setalarm = gson.toJson(alarmBean);
                                        Log.e("Lihuan", "run: " + setalarm);
                                        RequestBody body = RequestBody.create(JSON, setalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            // Only the status code is used. Closing releases the
                                            // connection, and code() can still be read afterwards.
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {//0是NVR
                        // The NVR Alarm bean follows the same steps: Enable 1 in its first entry,
                        // then the whole bean goes to SetAlarmCfg.cgi.
                        if (nvralarmBean != null) {
                            nvralarmBean.getAlarmCfg().get(0).setEnable(1);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setalarm = gson.toJson(nvralarmBean);
                                        Log.e("Lihuan", "run: " + setalarm);
                                        RequestBody body = RequestBody.create(JSON, setalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // Turning local off sends the same bean with Enable 0 in its first entry, to
                    // the same endpoint, with the same 246/251 reporting.
                    if (channumfrom == 1) {
                        if (alarmBean != null) {
                            alarmBean.getAlarmCfg().get(0).setEnable(0);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setalarm = gson.toJson(alarmBean);
                                        RequestBody body = RequestBody.create(JSON, setalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (nvralarmBean != null) {
                            nvralarmBean.getAlarmCfg().get(0).setEnable(0);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setalarm = gson.toJson(nvralarmBean);
                                        RequestBody body = RequestBody.create(JSON, setalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            }
        });
        motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (showingState) {
                    return;
                }
                motionCount = motionCount + 1;
                // The listener runs after the state has changed, so isChecked() here always equals
                // b.
                if (motionWarn.isChecked()) {
                    if (channumfrom == 1) {//1是IPC
                        if (motionAlarmBean != null) {
                            motionAlarmBean.getAlarmCfg().get(0).setEnable(1);
                            List<List<String>> list = motionAlarmBean.getAlarmCfg().get(0).getSector();
                            List<List<String>> listset = new ArrayList<>();
                            Log.e("Lihuan", "onCheckedChanged:lists " + list.get(0).get(0));
                            // Reads the first entry of the first sector row. The sector must hold
                            // at least one row with one entry.
                            String timerange = list.get(0).get(0);
                            // Only the first character is tested. A first entry of "0
                            // 00:00:00-24:00:00" triggers the replacement below, and one starting
                            // with "1" keeps the sector as loaded.
                            if (timerange.substring(0, 1).equals("0")) {


                                // The replacement row has six entries, and only the first is
                                // flagged 1. The loop adds this same list object seven times, so
                                // all seven rows share one list, and a change to one row appears
                                // in every row.
                                List<String> listtime = new ArrayList<>();
                                listtime.add("1 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                for (int i = 0; i < 7; i++) {
                                    listset.add(listtime);
                                }
                                motionAlarmBean.getAlarmCfg().get(0).setSector(listset);

                            }


                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setmotionalarm = gson.toJson(motionAlarmBean);
                                        RequestBody body = RequestBody.create(JSON, setmotionalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The NVR Motion bean follows the same steps: Enable 1, replace the sector
                        // when its first entry is flagged 0, then post to SetAlarmCfg.cgi.
                        if (nvrMotionBean != null) {
                            nvrMotionBean.getAlarmCfg().get(0).setEnable(1);
                            List<List<String>> list = nvrMotionBean.getAlarmCfg().get(0).getSector();
                            List<List<String>> listset = new ArrayList<>();
                            Log.e("Lihuan", "onCheckedChanged:lists " + list.get(0).get(0));
                            String timerange = list.get(0).get(0);
                            if (timerange.substring(0, 1).equals("0")) {


                                List<String> listtime = new ArrayList<>();
                                listtime.add("1 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                listtime.add("0 00:00:00-24:00:00");
                                for (int i = 0; i < 7; i++) {
                                    listset.add(listtime);
                                }
                                nvrMotionBean.getAlarmCfg().get(0).setSector(listset);

                            }


                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setmotionalarm = gson.toJson(nvrMotionBean);
                                        RequestBody body = RequestBody.create(JSON, setmotionalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // Turning motion off changes only Enable. The sector, including any
                    // replacement made when it was turned on, is sent back unchanged.
                    if (channumfrom == 1) {//1是IPC
                        if (motionAlarmBean != null) {
                            motionAlarmBean.getAlarmCfg().get(0).setEnable(0);

                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setmotionalarm = gson.toJson(motionAlarmBean);
                                        Log.e("Lihuan", "run:motionstring " + setmotionalarm);
                                        RequestBody body = RequestBody.create(JSON, setmotionalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (nvrMotionBean != null) {
                            nvrMotionBean.getAlarmCfg().get(0).setEnable(0);

                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setmotionalarm = gson.toJson(nvrMotionBean);
                                        Log.e("Lihuan", "run:motionstring " + setmotionalarm);
                                        RequestBody body = RequestBody.create(JSON, setmotionalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetAlarmCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });
        // Handles line, which is exclusive with rect when turned on. Cases by rect and the new
        // line state: rect off and line on writes Enable 1. Rect on and line on refuses. Either
        // rect state with line off writes Enable 0.
        lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (showingState) {
                    return;
                }
                lineCount = lineCount + 1;
                // This case happens when the rect listener itself unchecks line. Rect is already
                // checked by then, so the user is told only one of the two can be active, and the
                // Enable 0 write below still goes out.
                if (rectWarn.isChecked() && !b) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                }
                if (!rectWarn.isChecked() || !b) {
                    if (lineWarn.isChecked()) {
                        if (channumfrom == 1) {//1是IPC
                            if (lineAlarmBean != null) {
                                lineAlarmBean.getAlarmCfg().get(0).setEnable(1);
                                // When turned on over HTTP, the IPC line bean gets RectNum 1 as
                                // well as Enable 1. The NVR line bean gets only Enable.
                                lineAlarmBean.getAlarmCfg().get(0).setRectNum(1);
                                List<List<String>> lists = lineAlarmBean.getAlarmCfg().get(0).getSector();
                                List<List<String>> listset = new ArrayList<>();
                                // Same sector rule as motion: the first entry of the first row
                                // must exist, and a leading 0 causes the replacement below.
                                Log.e("Lihuan", "onCheckedChanged:lists " + lists.get(0).get(0));
                                String timerange = lists.get(0).get(0);
                                if (timerange.substring(0, 1).equals("0")) {


                                    List<String> listtime = new ArrayList<>();
                                    listtime.add("1 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    for (int i = 0; i < 7; i++) {
                                        listset.add(listtime);
                                    }
                                    lineAlarmBean.getAlarmCfg().get(0).setSector(listset);

                                }


                                try {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                            final OkHttpClient client = new OkHttpClient();
                                            String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                            String setlinealarm = gson.toJson(lineAlarmBean);
                                            RequestBody body = RequestBody.create(JSON, setlinealarm);
                                            final Request request = new Request.Builder()
                                                    .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                    .addHeader("Authorization", he)
                                                    .post(body)
                                                    .build();
                                            Response response[] = new Response[1];
                                            try {
                                                response[0] = client.newCall(request).execute();
                                                response[0].close();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(251);
                                                return;
                                            }
                                            Log.e("Lihuan", "run:setlinealarmres " + response[0].code());

                                            if (response[0].code() == 200) {
                                                // A line-on write with status 200 reports 247
                                                // instead of 246.
                                                handler.sendEmptyMessage(247);
                                            } else {
                                                handler.sendEmptyMessage(251);
                                            }

                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The NVR line bean gets Enable 1 and the same sector replacement,
                            // then goes to SetIntDetectCfg.cgi.
                            if (nvrlinebean != null) {
                                nvrlinebean.getAlarmCfg().get(0).setEnable(1);
                                List<List<String>> lists = nvrlinebean.getAlarmCfg().get(0).getSector();
                                List<List<String>> listset = new ArrayList<>();
                                Log.e("Lihuan", "onCheckedChanged:lists " + lists.get(0).get(0));
                                String timerange = lists.get(0).get(0);
                                if (timerange.substring(0, 1).equals("0")) {
                                    List<String> listtime = new ArrayList<>();
                                    listtime.add("1 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    for (int i = 0; i < 7; i++) {
                                        listset.add(listtime);
                                    }
                                    nvrlinebean.getAlarmCfg().get(0).setSector(listset);

                                }

                                try {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                            final OkHttpClient client = new OkHttpClient();
                                            String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                            String setlinealarm = gson.toJson(nvrlinebean);
                                            RequestBody body = RequestBody.create(JSON, setlinealarm);
                                            final Request request = new Request.Builder()
                                                    .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                    .addHeader("Authorization", he)
                                                    .post(body)
                                                    .build();
                                            Response response[] = new Response[1];
                                            try {
                                                response[0] = client.newCall(request).execute();
                                                response[0].close();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(251);
                                                return;
                                            }
                                            Log.e("Lihuan", "run:setlinealarmres " + response[0].code());

                                            if (response[0].code() == 200) {
                                                handler.sendEmptyMessage(247);
                                            } else {
                                                handler.sendEmptyMessage(251);
                                            }

                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        // Turning line off sets Enable 0 on whichever bean matches channumfrom and
                        // reports through 246/251.
                        if (channumfrom == 1) {//1是IPC
                            if (lineAlarmBean != null) {
                                lineAlarmBean.getAlarmCfg().get(0).setEnable(0);
                                try {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                            final OkHttpClient client = new OkHttpClient();
                                            String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                            String setlinealarm = gson.toJson(lineAlarmBean);
                                            RequestBody body = RequestBody.create(JSON, setlinealarm);
                                            final Request request = new Request.Builder()
                                                    .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                    .addHeader("Authorization", he)
                                                    .post(body)
                                                    .build();
                                            Response response[] = new Response[1];
                                            try {
                                                response[0] = client.newCall(request).execute();
                                                response[0].close();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(251);
                                                return;
                                            }
                                            Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                            if (response[0].code() == 200) {
                                                handler.sendEmptyMessage(246);
                                            } else {
                                                handler.sendEmptyMessage(251);
                                            }

                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (nvrlinebean != null) {
                                nvrlinebean.getAlarmCfg().get(0).setEnable(0);
                                try {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                            final OkHttpClient client = new OkHttpClient();
                                            String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                            String setlinealarm = gson.toJson(nvrlinebean);
                                            RequestBody body = RequestBody.create(JSON, setlinealarm);
                                            final Request request = new Request.Builder()
                                                    .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                    .addHeader("Authorization", he)
                                                    .post(body)
                                                    .build();
                                            Response response[] = new Response[1];
                                            try {
                                                response[0] = client.newCall(request).execute();
                                                response[0].close();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(251);
                                                return;
                                            }
                                            Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                            if (response[0].code() == 200) {
                                                handler.sendEmptyMessage(246);
                                            } else {
                                                handler.sendEmptyMessage(251);
                                            }

                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                } else {
                    // The user turned line on while rect was on. showState puts it back off
                    // without re-entering this listener, and nothing is sent.
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    showState(lineWarn, false);
                }

            }
        });
        // Handles rect for the HTTP path. It always clears line first, then enables or disables
        // the rect bean matching channumfrom and posts it to SetIntDetectCfg.cgi.
        rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (showingState) {
                    return;
                }
                rectCount = rectCount + 1;
                // Called without showState. If line was on, the line listener runs now with false,
                // shows the oneLine toast (rect is already checked) and sends Enable 0 for line.
                // If line is already off, nothing happens.
                lineWarn.setChecked(false);
                if (rectWarn.isChecked()) {
                    if (channumfrom == 1) {
                        if (rectAlarmBean != null) {
                            rectAlarmBean.getAlarmCfg().get(0).setEnable(1);
                            // A Rect config with no rectangles gets one built from four corner
                            // beans that use only 0 and 8192 for x and y, and RectNum 1. The
                            // sector is rewritten only in this case. With existing rectangles,
                            // only Enable changes.
                            if (rectAlarmBean.getAlarmCfg().get(0).getRectNum() == 0) {
                                RectAlarmBean.AlarmCfgBean.RectInfoBean.LDBean ldBean = new RectAlarmBean.AlarmCfgBean.RectInfoBean.LDBean();
                                ldBean.setX(0);
                                ldBean.setY(8192);
                                RectAlarmBean.AlarmCfgBean.RectInfoBean.LUBean luBean = new RectAlarmBean.AlarmCfgBean.RectInfoBean.LUBean();
                                luBean.setX(0);
                                luBean.setY(0);
                                RectAlarmBean.AlarmCfgBean.RectInfoBean.RDBean rdBean = new RectAlarmBean.AlarmCfgBean.RectInfoBean.RDBean();
                                rdBean.setX(8192);
                                rdBean.setY(8192);
                                RectAlarmBean.AlarmCfgBean.RectInfoBean.RUBean ruBean = new RectAlarmBean.AlarmCfgBean.RectInfoBean.RUBean();
                                ruBean.setX(8192);
                                ruBean.setY(0);
                                List<RectAlarmBean.AlarmCfgBean.RectInfoBean> list = new ArrayList<>();
                                RectAlarmBean.AlarmCfgBean.RectInfoBean rectInfoBean = new RectAlarmBean.AlarmCfgBean.RectInfoBean();
                                rectInfoBean.setLD(ldBean);
                                rectInfoBean.setLU(luBean);
                                rectInfoBean.setRD(rdBean);
                                rectInfoBean.setRU(ruBean);
                                list.add(rectInfoBean);
                                rectAlarmBean.getAlarmCfg().get(0).setRectInfo(list);
                                rectAlarmBean.getAlarmCfg().get(0).setRectNum(1);
                                List<List<String>> lists = rectAlarmBean.getAlarmCfg().get(0).getSector();
                                List<List<String>> listset = new ArrayList<>();
                                Log.e("Lihuan", "onCheckedChanged:lists " + lists.get(0).get(0));
                                // Same rule as motion: only a first entry flagged 0 is replaced,
                                // by seven rows sharing one six-entry list.
                                if (lists.get(0).get(0).substring(0, 1).equals("0")) {


                                    List<String> listtime = new ArrayList<>();
                                    listtime.add("1 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    listtime.add("0 00:00:00-24:00:00");
                                    for (int i = 0; i < 7; i++) {
                                        listset.add(listtime);
                                    }
                                    rectAlarmBean.getAlarmCfg().get(0).setSector(listset);

                                }
                            }
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setrectalarm = gson.toJson(rectAlarmBean);
                                        RequestBody body = RequestBody.create(JSON, setrectalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setrectalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // The NVR rect bean gets only Enable 1. No rectangle or sector is added
                        // even when it has none.
                        if (nvrrectbean != null) {
                            nvrrectbean.getAlarmCfg().get(0).setEnable(1);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setrectalarm = gson.toJson(nvrrectbean);
                                        RequestBody body = RequestBody.create(JSON, setrectalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setrectalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                } else {
                    // Turning rect off sets Enable 0 on the matching bean and reports through
                    // 246/251.
                    if (channumfrom == 1) {
                        if (rectAlarmBean != null) {
                            rectAlarmBean.getAlarmCfg().get(0).setEnable(0);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setrectalarm = gson.toJson(rectAlarmBean);
                                        RequestBody body = RequestBody.create(JSON, setrectalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (nvrrectbean != null) {
                            nvrrectbean.getAlarmCfg().get(0).setEnable(0);
                            try {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        String piccon = beanconnect.getUsername() + ":" + beanconnect.getPwd();
                                        final OkHttpClient client = new OkHttpClient();
                                        String he = "Basic " + Base64.encodeToString(piccon.getBytes(), Base64.DEFAULT).trim();
                                        String setrectalarm = gson.toJson(nvrrectbean);
                                        RequestBody body = RequestBody.create(JSON, setrectalarm);
                                        final Request request = new Request.Builder()
                                                .url("http://" + beanconnect.getDeviceip() + ":" + beanconnect.getPort() + "/merlin/SetIntDetectCfg.cgi")
                                                .addHeader("Authorization", he)
                                                .post(body)
                                                .build();
                                        Response response[] = new Response[1];
                                        try {
                                            response[0] = client.newCall(request).execute();
                                            response[0].close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(251);
                                            return;
                                        }
                                        Log.e("Lihuan", "run:setmotionalarmres " + response[0].code());

                                        if (response[0].code() == 200) {
                                            handler.sendEmptyMessage(246);
                                        } else {
                                            handler.sendEmptyMessage(251);
                                        }

                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });

        // The back arrow only finishes the activity. Writes already started keep running on their
        // threads.
        ibBack = (ImageView) findViewById(R.id.warn_iv_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Binds the switches and the back arrow with no switch listeners. Called from 411 before
     * initUi, and from initNotSupport before it locks switches.
     */
    private void initView() {


        localWarn = (ToggleButton) findViewById(R.id.warnfrg_outSideWarn);
        motionWarn = (ToggleButton) findViewById(R.id.warnfrg_checking);
        lineWarn = (ToggleButton) findViewById(R.id.warnfrg_line);
        rectWarn = (ToggleButton) findViewById(R.id.warnfrg_perimeter);


        ibBack = (ImageView) findViewById(R.id.warn_iv_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Starts each NetSdk loader just before installing its listener. A loader's result arrives
     * later through the handler and is applied with showState, so the new listeners skip it. A tap
     * before its loader finishes finds the config field null and sends nothing. This catch only
     * covers the wiring, not the threads.
     */
    private void initUi() {

        try {

            initLocal();
            localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (showingState) {
                        return;
                    }
                    // Turning local on: the first LocalAlarm entry gets enableLocal and is sent.
                    // With a null or empty LocalAlarm, the switch is treated as unsupported (434).
                    if (b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                enableLocal = 1;
                                if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {

                                    localAlarm.getLocalAlarm().get(0).setEnable(enableLocal);
                                    String str = gson.toJson(localAlarm);
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    // The worksheet step runs only after LocalAlarm was accepted
                                    // with 200 and initLocal loaded a worksheet. Otherwise 428
                                    // turns the switch back off.
                                    if (res == 200 && alarmWorksheet != null) {
                                        timeSector = alarmWorksheet.getALMWorksheet().get(0).getTimeSector();
                                        String s = timeSector.get(0).get(0);
                                        // The flag is the first character of the first entry of
                                        // row 0, parsed as an integer.
                                        set1 = s.substring(0, 1);
                                        inset = Integer.parseInt(set1);
                                        // A first entry already flagged 1 means the worksheet is
                                        // sent as loaded.
                                        if (inset == 1) {

                                            alarmWorksheet.getALMWorksheet().get(0).setTimeSector(timeSector);
                                            jsonlocalAlarm = gson.toJson(alarmWorksheet);
                                        } else {

                                            // Each entry in row 0 gets its first character
                                            // replaced by 1, so "0 00:00:00-24:00:00" becomes "1
                                            // 00:00:00-24:00:00". The other rows are not changed.
                                            for (int i = 0; i < timeSector.get(0).size(); i++) {
                                                String tt = timeSector.get(0).get(i);
                                                String set = tt.substring(0, 1);
                                                String r = tt.substring(1, tt.length());
                                                String s1 = "1";
                                                tt = s1 + r;
                                                time.add(i, tt);
                                            }
                                            // remove(0) then add(0, ...) swaps row 0 in place and
                                            // leaves the other rows where they were.
                                            timeSector.remove(0);
                                            timeSector.add(0, time);
                                            alarmWorksheet.getALMWorksheet().get(0).setTimeSector(timeSector);
                                            jsonlocalAlarm = gson.toJson(alarmWorksheet);
                                        }
                                        int re = NetSdk.getInstance().setConFig(device.getId(), jsonlocalAlarm);
                                        if (re == 200) {
                                            Log.e("Lihuan", "onCheckedChanged:??????????? " + re);
                                            handler.sendEmptyMessage(422);
                                        } else {
                                            Log.e("Lihuan", "onCheckedChanged:??????????? " + re);
                                            handler.sendEmptyMessage(428);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(428);
                                    }
                                } else {
                                    handler.sendEmptyMessage(434);
                                    Log.e("Lihuan", "run:bzc 434 1844");
                                }

                            }
                        }.

                                start();
                    }
                    // Turning local off writes only LocalAlarm Enable 0 and leaves ALMWorksheet as
                    // it was. With a null or empty LocalAlarm, no message is posted.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                enableLocal = 0;
                                if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {

                                    localAlarm.getLocalAlarm().get(0).setEnable(enableLocal);
                                    String str = gson.toJson(localAlarm);
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (res == 200) {
                                        handler.sendEmptyMessage(725);
                                    } else {
                                        handler.sendEmptyMessage(728);
                                    }
                                }

                            }
                        }.

                                start();
                    }
                }
            });

            // Loads MotionDetect, then installs the motion listener. Turning motion on writes
            // Enable 1. If accepted, it loads MTDWorksheet and flags row 0 as done for local.
            initMotion();
            motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (showingState) {
                        return;
                    }
                    if (b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                enableMotionCu = 1;

                                if (motion != null) {
                                    motion.getMotionDetect().get(0).setEnable(1);
                                    String str = gson.toJson(motion);
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (res == 200) {
                                        String motionstr;
                                        String s;
                                        // Fetched only after the Enable write returned 200. A null
                                        // parse result reports 465 and ends the thread. Otherwise
                                        // the first worksheet entry must have a non-empty time
                                        // sector.
                                        motionstr = NetSdk.getInstance().getConFig(device.getId(), "MTDWorksheet");
                                        MotionDetectWorksheet motionDetectWorksheet = gson.fromJson(motionstr, MotionDetectWorksheet.class);
                                        if (motionDetectWorksheet == null) {
                                            handler.sendEmptyMessage(465);
                                            return;
                                        }
                                        MotimeSector = motionDetectWorksheet.getMTDWorksheet().get(0).getTimeSector();
                                        s = MotimeSector.get(0).get(0);
                                        set4 = s.substring(0, 1);
                                        inset4 = Integer.parseInt(set4);
                                        if (inset4 == 1) {
                                            motionDetectWorksheet.getMTDWorksheet().get(0).setTimeSector(MotimeSector);
                                            jsonMotion = gson.toJson(motionDetectWorksheet);
                                        } else {

                                            // Re-created on each toggle, so the rewritten row
                                            // holds only this reply's entries.
                                            tm = new ArrayList<>();
                                            for (int i = 0; i < MotimeSector.get(0).size(); i++) {
                                                String tt = MotimeSector.get(0).get(i);
                                                String set = tt.substring(0, 1);
                                                String r = tt.substring(1, tt.length());
                                                String s1 = "1";
                                                tt = s1 + r;
                                                tm.add(i, tt);
                                            }
                                            MotimeSector.remove(0);
                                            MotimeSector.add(0, tm);
                                            motionDetectWorksheet.getMTDWorksheet().get(0).setTimeSector(MotimeSector);
                                            jsonMotion = gson.toJson(motionDetectWorksheet);
                                        }

                                        int motionres = NetSdk.getInstance().setConFig(device.getId(), jsonMotion);
                                        if (motionres == 200) {
                                            handler.sendEmptyMessage(459);
                                        } else {
                                            handler.sendEmptyMessage(465);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(471);
                                    }

                                }

                            }
                        }.start();
                    }
                    // Turning motion off writes only Enable 0. With motion null, nothing is sent
                    // and no message is posted.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                if (motion != null) {
                                    motion.getMotionDetect().get(0).setEnable(0);
                                    String str = gson.toJson(motion);
                                    Log.e("Lihuan", "run:onCheckedChanged:motion??????????????? " + device.toString());
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    Log.e("Lihuan", "onCheckedChanged:motion??????????????? " + res);
                                    if (res == 200) {
                                        handler.sendEmptyMessage(492);
                                    } else {
                                        handler.sendEmptyMessage(498);
                                    }
                                }
                            }
                        }.start();
                    }
                }

            });

            // Loads INTDETECT_LINE, then installs the platform line listener. Turning line on
            // always clears rect first. The write then depends on how many lines the device has.
            initLine();
            lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (showingState) {
                        return;
                    }
                    if (b) {
                        new Thread() {


                            @Override
                            public void run() {
                                super.run();
                                // Posted before any write, so rect is unchecked on the main thread
                                // and its own listener sends ShowRect 0 in parallel with this
                                // thread.
                                handler.sendEmptyMessage(530);


                                valid = 1;
                                if (line != null && line.getINTDETECT_LINE().size() > 0) {
                                    int lineNum = line.getINTDETECT_LINE().get(0).getLineNum();
                                    // With no configured lines, ShowLine 1 is still sent. 546 is
                                    // posted whatever setConFig returns.
                                    if (lineNum == 0) {
                                        line.getINTDETECT_LINE().get(0).setShowLine(1);
                                        String str = gson.toJson(line);
                                        NetSdk.getInstance().setConFig(device.getId(), str);
                                        handler.sendEmptyMessage(546);
                                    }

                                    // With lines present, a rejected ShowLine write ends the
                                    // thread with no message, so the switch stays on.
                                    if (lineNum > 0) {
                                        line.getINTDETECT_LINE().get(0).setShowLine(1);
                                        String str = gson.toJson(line);
                                        if (NetSdk.getInstance().setConFig(device.getId(), str) == 200) {
                                            // Loads IntdetectLineWorksheet and flags row 0 the
                                            // same way local does. The first worksheet entry must
                                            // have a non-empty time sector.
                                            lineTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectLineWorksheet");
                                            lineWorksheet = gson.fromJson(lineTimeStr, IntdetectLineWorksheet.class);
                                            linetimeSector = lineWorksheet.getIntdetectLineWorksheet().get(0).getTimeSector();
                                            String s2 = linetimeSector.get(0).get(0);
                                            set2 = s2.substring(0, 1);
                                            inset2 = Integer.parseInt(set2);
                                            if (inset2 == 1) {
                                                lineWorksheet.getIntdetectLineWorksheet().get(0).setTimeSector(linetimeSector);
                                                jsonLine = gson.toJson(lineWorksheet);
                                            } else {
                                                linetime = new ArrayList<>();
                                                for (int i = 0; i < linetimeSector.get(0).size(); i++) {
                                                    String tt = linetimeSector.get(0).get(i);
                                                    String set = tt.substring(0, 1);
                                                    String r = tt.substring(1, tt.length());
                                                    String s = "1";
                                                    tt = s + r;
                                                    linetime.add(i, tt);
                                                }
                                                linetimeSector.remove(0);
                                                linetimeSector.add(0, linetime);
                                                lineWorksheet.getIntdetectLineWorksheet().get(0).setTimeSector(linetimeSector);
                                                jsonLine = gson.toJson(lineWorksheet);
                                            }
                                            int resline = NetSdk.getInstance().setConFig(device.getId(), jsonLine);
                                            if (resline == 200) {
                                                Log.e("Lihuan", "run:resline--> " + resline);
                                                handler.sendEmptyMessage(591);
                                            } else {
                                                handler.sendEmptyMessage(598);
                                            }

                                        }

                                    }

                                }

                            }
                        }.start();
                    }
                    // Turning line off sets ShowLine 0 on the first entry and reports 623 or 630.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Log.e("Lihuan", "onCheckedChanged: 222222222222");
                                valid = 0;
                                if (line != null && line.getINTDETECT_LINE().size() > 0) {
                                    line.getINTDETECT_LINE().get(0).setShowLine(0);
                                    String str = gson.toJson(line);
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (res == 200) {
                                        Log.e("Lihuan", "onCheckedChanged: 关闭line" + res);
                                        handler.sendEmptyMessage(623);
                                    } else {
                                        handler.sendEmptyMessage(630);
                                    }
                                }
                            }
                        }.start();
                    }
                }
            });
            // Loads INTDETECT_RECT, then installs the platform rect listener. Turning rect on
            // always clears line first, then sets ShowRect 1 and updates the rect worksheet.
            initRect();
            rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (showingState) {
                        return;
                    }
                    if (b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();


                                // Posted first so the line listener sends ShowLine 0 while this
                                // thread goes on with rect.
                                handler.sendEmptyMessage(727);


                                validRect = 1;
                                if (rect != null && rect.getINTDETECT_RECT().size() > 0) {
                                    int rectNum = rect.getINTDETECT_RECT().get(0).getRectNum();
                                    // Rectangles already exist, so ShowRect 1 is sent unchanged.
                                    // If it is accepted, the worksheet is updated.
                                    if (rectNum > 0) {
                                        rect.getINTDETECT_RECT().get(0).setShowRect(1);
                                        String strRectSet = gson.toJson(rect);

                                        int resrect = NetSdk.getInstance().setConFig(device.getId(), strRectSet);
                                        if (resrect == 200) {

                                            rectTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectRectWorksheet");
                                            rectWorksheet = gson.fromJson(rectTimeStr, IntdetectRectWorksheet.class);
                                            rectTimeSector = rectWorksheet.getIntdetectRectWorksheet().get(0).getTimeSector();
                                            String s3 = rectTimeSector.get(0).get(0);
                                            set3 = s3.substring(0, 1);
                                            inset3 = Integer.parseInt(set3);
                                            // An already flagged worksheet is sent here and again
                                            // after this if/else. Only the second call's result
                                            // picks the toast.
                                            if (inset3 == 1) {
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            } else {
                                                recttime = new ArrayList<>();
                                                for (int i = 0; i < rectTimeSector.get(0).size(); i++) {
                                                    String tt = rectTimeSector.get(0).get(i);
                                                    String set = tt.substring(0, 1);
                                                    String r = tt.substring(1, tt.length());
                                                    String s = "1";
                                                    tt = s + r;
                                                    recttime.add(i, tt);
                                                }
                                                rectTimeSector.remove(0);
                                                rectTimeSector.add(0, recttime);
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                Log.e("Lihuan", "onCheckedChanged: ttt" + jsonRect);
                                            }
                                            int resrect1 = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            if (resrect1 == 200) {
                                                handler.sendEmptyMessage(714);
                                            } else {
                                                handler.sendEmptyMessage(720);
                                            }
                                        }
                                    } else if (rectNum == 0) {
                                        rect.getINTDETECT_RECT().get(0).setShowRect(1);
                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLDBean ld = new IntdetectRect.
                                                INTDETECTRECTBean.RectInfoBean.PointLDBean();
                                        ld.setX(0);
                                        ld.setY(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointLD(ld);

                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLUBean lu = new IntdetectRect.
                                                INTDETECTRECTBean.RectInfoBean.PointLUBean();
                                        lu.setX(0);
                                        lu.setY(0);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointLU(lu);

                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRDBean rd = new IntdetectRect.
                                                INTDETECTRECTBean.RectInfoBean.PointRDBean();
                                        rd.setX(8192);
                                        rd.setY(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointRD(rd);

                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRUBean ru = new IntdetectRect.
                                                INTDETECTRECTBean.RectInfoBean.PointRUBean();
                                        ru.setY(0);
                                        ru.setX(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointRU(ru);

                                        String strRectSet = gson.toJson(rect);

                                        int resrect = NetSdk.getInstance().setConFig(device.getId(), strRectSet);
                                        if (resrect == 200) {

                                            rectTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectRectWorksheet");
                                            rectWorksheet = gson.fromJson(rectTimeStr, IntdetectRectWorksheet.class);
                                            rectTimeSector = rectWorksheet.getIntdetectRectWorksheet().get(0).getTimeSector();
                                            String s3 = rectTimeSector.get(0).get(0);
                                            set3 = s3.substring(0, 1);
                                            inset3 = Integer.parseInt(set3);
                                            if (inset3 == 1) {
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            } else {
                                                recttime = new ArrayList<>();
                                                for (int i = 0; i < rectTimeSector.get(0).size(); i++) {
                                                    String tt = rectTimeSector.get(0).get(i);
                                                    String set = tt.substring(0, 1);
                                                    String r = tt.substring(1, tt.length());
                                                    String s = "1";
                                                    tt = s + r;
                                                    recttime.add(i, tt);
                                                }
                                                rectTimeSector.remove(0);
                                                rectTimeSector.add(0, recttime);
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                Log.e("Lihuan", "onCheckedChanged: dian" + jsonRect);
                                            }
                                            // Result of the last worksheet write on this path: 785
                                            // or 791, so the rectNum > 0 and rectNum == 0 paths
                                            // can be told apart.
                                            int resrect1 = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            if (resrect1 == 200) {
                                                handler.sendEmptyMessage(785);
                                            } else {
                                                handler.sendEmptyMessage(791);
                                            }
                                        }

                                    }

                                }
                            }
                        }.start();
                    }
                    // Turning rect off sets ShowRect 0 on the first entry and reports 823 or 829.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                validRect = 0;
                                if (rect != null && rect.getINTDETECT_RECT().size() > 0) {
                                    rect.getINTDETECT_RECT().get(0).setShowRect(0);
                                    String str = gson.toJson(rect);
                                    int res = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (res == 200) {
                                        handler.sendEmptyMessage(823);
                                    } else {
                                        handler.sendEmptyMessage(829);
                                    }
                                }

                            }
                        }.start();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads MotionDetect on a worker thread. Enable 1 posts 444, any other value posts 450, and a
     * non-JSON reply posts 457, which locks the switch. A null reply posts nothing and leaves
     * strMotion null for initNotSupport.
     */
    private void initMotion() {
        new Thread() {

            @Override
            public void run() {
                super.run();


                strMotion = NetSdk.getInstance().getConFig(device.getId(), "MotionDetect");
                Log.e("Lihuan", "initMotion: " + strMotion);
                if (strMotion != null) {
                    // Same prefix rule as the other loaders: only a reply starting with {, space
                    // and a double quote is parsed.
                    if (strMotion.substring(0, 3).equals("{ \"") && !(strMotion.equals("null"))) {

                        motion = gson.fromJson(strMotion, MotionDetect.class);
                        int enable = motion.getMotionDetect().get(0).getEnable();
                        if (enable == 1) {
                            handler.sendEmptyMessage(444);
                        } else {
                            handler.sendEmptyMessage(450);

                        }
                    } else {
                        handler.sendEmptyMessage(457);
                    }

                }
            }
        }.

                start();
    }


    /**
     * Loads INTDETECT_RECT. When ShowRect is 1, it posts 900 if line was unchecked at that moment
     * and 906 if it was checked. A non-JSON reply posts 434, and a null reply posts nothing.
     */
    private void initRect() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                strRect = NetSdk.getInstance().getConFig(device.getId(), "INTDETECT_RECT");
                Log.e("Lihuan", "run: zhoujie " + strRect);
                if (strRect != null) {
                    // Taking three characters needs a reply of at least that length. A shorter one
                    // throws on this worker thread before any message is posted.
                    String st = strRect.substring(0, 3);

                    if ((strRect != null) && st.equals("{ \"") && !(strRect.equals("null"))) {
                        rect = gson.fromJson(strRect, IntdetectRect.class);
                        if (rect != null && rect.getINTDETECT_RECT() != null && !(rect.getINTDETECT_RECT().size() <= 0)) {
                            validRect = rect.getINTDETECT_RECT().get(0).getShowRect();
                            Log.e("Lihuan", "run: zhoujie  shi neng" + validRect);
                            if (validRect == 1 && !lineWarn.isChecked()) {
                                handler.sendEmptyMessage(900);
                            } else if (validRect == 1 && lineWarn.isChecked()) {
                                handler.sendEmptyMessage(906);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(434);
                        Log.e("Lihuan", "run:bzc 434 2297");
                    }
                }
            }
        }.

                start();
    }

    /**
     * Loads LocalAlarm and, when it parses, ALMWorksheet. 647 shows local as on, 670 locks it when
     * the list is empty, and 434 covers XML, other non-JSON text and a null reply.
     */
    private void initLocal() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                jsonStr = NetSdk.getInstance().getConFig(device.getId(), "LocalAlarm");
                Log.e("Lihuan", "initLocal:" + jsonStr);
                if (jsonStr != null) {
                    String st = jsonStr.substring(0, 3);
                    Log.e("Lihuan", "initLocal:??? " + st);
                    if (st.equals("{ \"") && !(jsonStr.equals("null"))) {
                        localAlarm = gson.fromJson(jsonStr, LocalAlarm.class);
                        Log.e("Lihuan", "initLocal:" + localAlarm.toString());
                        if (localAlarm != null) {
                            // The worksheet is fetched only after LocalAlarm parses. It can still
                            // be null, which later makes turning local on report 428.
                            jsonStr5 = NetSdk.getInstance().getConFig(device.getId(), "ALMWorksheet");
                            alarmWorksheet = gson.fromJson(jsonStr5, AlarmWorksheet.class);
                            // An empty LocalAlarm list gives 670, which locks the switch. A value
                            // of Enable 0 posts nothing, because the switch already starts
                            // unchecked.
                            if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {

                                enableLocal = localAlarm.getLocalAlarm().get(0).getEnable();
                                Log.e("Lihuan", "initLocal: " + enableLocal);
                                if (enableLocal == 1) {
                                    handler.sendEmptyMessage(647);
                                }

                            } else {
                                handler.sendEmptyMessage(670);
                            }

                        } else {
                            handler.sendEmptyMessage(670);
                        }
                    } else if (st.equals("<?x")) {
                        handler.sendEmptyMessage(434);
                        Log.e("Lihuan", "run:bzc 434 2354");
                    } else {
                        handler.sendEmptyMessage(434);
                        Log.e("Lihuan", "run:bzc 434 2360");
                    }
                } else {
                    handler.sendEmptyMessage(434);
                    Log.e("Lihuan", "run:bzc 434 2366");
                }


            }
        }.

                start();
    }

    /** Shows the state the device reported without the switch's listener writing it back. */
    private void showState(ToggleButton button, boolean checked) {
        showingState = true;
        button.setChecked(checked);
        // Cleared right after setChecked returns. This works because every showState call here
        // runs on the main thread, and the listener fires inside setChecked on that thread.
        showingState = false;
    }

    /**
     * Binds the views again and locks each switch whose source data is still null. A locked
     * switch's listener simply unchecks it, with no toast. The null checks see the fields only at
     * the moment this runs, and switches whose data exists keep the listeners they already have.
     */
    private void initNotSupport() {
        initView();
        // strMotion is set only by initMotion. On the 434 route from onCreate, initUi never ran,
        // so motion is always locked. From initUi it is locked if that loader had not yet stored a
        // reply.
        if (strMotion == null) {
            motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    motionWarn.setChecked(false);

                }
            });
        }
        // linestr and rectstr are assigned only by the HTTP loaders, which run only when G.ISPLAT
        // != 1. On the platform path they stay null, so line and rect are always locked here.
        if (linestr == null) {
            lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    lineWarn.setChecked(false);

                }
            });
        }
        if (rectstr == null) {
            rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    rectWarn.setChecked(false);
                }
            });
        }
        // On the platform path jsonStr is written by the probe in onCreate and again by initLocal.
        // Local is locked only when the latest LocalAlarm fetch returned null.
        if (jsonStr == null) {
            localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    localWarn.setChecked(false);
                }
            });
        }

    }

}
