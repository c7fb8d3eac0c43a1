/*
 * Shows and changes four alarm settings of one device as toggle switches: local alarm, motion
 * detection, line crossing and rectangle detection. onCreate takes the device from the intent and,
 * on a worker thread, probes its encode ability and LocalAlarm config. It then posts one code to
 * the handler, which either locks every switch off or binds the views and runs initUi. initUi
 * starts one fetch thread per setting and attaches a listener to each switch; each listener writes
 * config through NetSdk on its own thread and reports the outcome by message code, which the
 * handler turns into toasts and switch changes. Config models and scratch lists are fields shared
 * by the fetch threads and the listener threads.
 */
package com.garmevan.setting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.customview.MyToggleBtn;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.model.AlarmWorksheet;
import com.garmevan.realPlay.model.IntdetectLine;
import com.garmevan.realPlay.model.IntdetectLineWorksheet;
import com.garmevan.realPlay.model.IntdetectRect;
import com.garmevan.realPlay.model.IntdetectRectWorksheet;
import com.garmevan.realPlay.model.LocalAlarm;
import com.garmevan.realPlay.model.MotionDetect;
import com.garmevan.realPlay.model.MotionDetectWorksheet;
import com.google.gson.Gson;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import vfm.views.R;

/**
 * Every NetSdk call here runs on a worker thread. Views are changed only from handler cases, while
 * initLine and initRect read isChecked from their worker threads.
 */
public class WarnActivity extends BaseActivity {
    static VFMService service = new VFMService();
    /**
     * Enable value that the motion-on listener writes into the first MotionDetect entry, always 1
     * there; the motion-off listener writes 0 directly instead of using this field.
     */
    int enableMotionCu;
    AlarmWorksheet alarmWorksheet;
    int status = 2;
    private Gson gson;
    private DeviceBean device;
    /**
     * Parsed MotionDetect reply set by initMotion's thread; it stays null until that fetch parses,
     * and both motion listener threads test it before writing.
     */
    MotionDetect motion;
    /**
     * Time-sector rows of the fetched MTDWorksheet; only row 0 is rewritten before the worksheet
     * is sent back.
     */
    List<List<String>> MotimeSector;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity, the main thread, and each case below may touch views. Worker
     * threads only post codes through sendEmptyMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by initLine when the device reports the line enabled but the rect switch
                // was already checked: line is shown off and rect on, since only one of the two is
                // allowed.
                case 299:
                    showState(lineWarn, false);
                    showState(rectWarn, true);
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    break;

                // Posted by initLine when the device reports the line enabled and the rect switch
                // read unchecked on the worker thread.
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

                case 307:
                    lineWarn.setChecked(false);
                    lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            lineWarn.setChecked(false);
                        }
                    });
                    break;

                // Posted by initLine when the first INTDETECT_LINE entry holds no line info; the
                // switch keeps its layout state.
                case 322:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    break;

                // Posted by onCreate when getEncodeAbility returned null. initNoview binds the
                // switches into separate fields and makes each one snap back off with a not-online
                // toast.
                case 330: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    initNoview();
                    break;
                }
                // Posted by onCreate, each init fetch and some listener threads when a reply is
                // missing or not in the expected form. initNotSupport rebinds the views, so it
                // works even when this arrives before initView ran, and it replaces any listeners
                // initUi attached.
                case 434://do not support
                {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    initNotSupport();
                    break;

                }
                // initView must run before initUi: initUi's listeners and fetch threads
                // dereference the switch fields, and initLine and initRect read their checked
                // states.
                case 411: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    initView();
                    initUi();
                    break;
                }
                // Enabling the local alarm or its worksheet failed, so the switch is turned back off.
                case 428:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failout));
                    showState(localWarn, false);
                    break;
                // Both the LocalAlarm enable write and the ALMWorksheet write returned 200.
                case 422:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmout));
                    break;
                // Outcome of the local-off listener's single write, which leaves the worksheet
                // untouched.
                case 725:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmoutoff));
                    break;
                // Posted first by the rect-on thread. setChecked is used here, not showState, so
                // the line listener does run and writes showLine 0 to the device, keeping line and
                // rect from both being on.
                case 727:
                    lineWarn.setChecked(false);
                    break;
                // The disable write failed, so the switch is put back on through showState, which
                // keeps the listener from writing again.
                case 728:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failoutoff));
                    showState(localWarn, true);
                    break;
                // initMotion result: the first MotionDetect entry has enable 1; shown without a
                // write.
                case 444:
                    showState(motionWarn, true);
                    break;
                // initMotion result for any enable value other than 1.
                case 450:
                    showState(motionWarn, false);
                    break;
                case 459:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmotion));
                    break;
                // The MTDWorksheet reply parsed to null or its write did not return 200, so the
                // switch is shown off again.
                case 465:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failmotion));
                    showState(motionWarn, false);
                    break;
                // The motion enable write did not return 200.
                case 471:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    showState(motionWarn, false);
                    break;
                case 492:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucmotionoff));
                    break;
                case 498:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failmotionoff));
                    showState(motionWarn, true);
                    break;
                // Posted by initRect when the rect is enabled and the line switch read unchecked.
                // The line is checked again here because it may have turned on between that read
                // and this message.
                case 900:
                    if (lineWarn.isChecked()) {
                        showState(lineWarn, false);
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    }
                    showState(rectWarn, true);
                    break;
                // Posted first by the line-on thread; setChecked runs the rect listener, which
                // writes showRect 0 to the device.
                case 530:
                    rectWarn.setChecked(false);
                    break;
                case 714:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRect));
                    break;
                // The rect worksheet write failed on the path where the device already had
                // rectangles.
                case 720:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRect));
                    showState(rectWarn, false);
                    break;
                case 823:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRectoff));
                    break;
                case 829:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRectoff));
                    showState(rectWarn, true);
                    break;
                // The line-on thread found lineNum 0: showLine is still written, but only this
                // toast follows, whatever that write returned, and no worksheet step runs.
                case 546:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.numLine));
                    break;
                case 591:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucLine));
                    break;
                // Line failures only toast; unlike the rect and motion cases, the line switch
                // keeps the state the user gave it.
                case 598:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failLine));
                    break;
                case 623:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucLineoff));
                    break;

                case 630:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failLineoff));
                    break;
                // initLocal found the local alarm enabled on the device; showState keeps the
                // listener from sending it back.
                case 647:
                    showState(localWarn, true);
                    break;

                // Posted by initLocal when the LocalAlarm reply parsed to null or to an empty
                // list.
                case 670:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    initNotSupport();
                    break;

                // Posted by initRect when the rect is enabled while the line switch read checked:
                // rect wins and line is shown off.
                case 906:

                    showState(lineWarn, false);

                    showState(rectWarn, true);
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.oneLine));
                    break;
                case 914:
                    rectWarn.setChecked(false);
                    rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            rectWarn.setChecked(false);
                        }
                    });
                    break;

                // Posted by the rect-on thread when the rect model is null or has no entries.
                case 801:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notsupport));
                    showState(rectWarn, false);
                    break;

                // Success of the rect-on path that first wrote a default full-frame rectangle.
                case 785:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sucRect));
                    break;

                case 791:
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRect));
                    showState(rectWarn, false);
                    break;

                // Posted by initMotion when the reply does not begin with the expected prefix. The
                // switch is locked off: each later toggle to on is reset and toasts. Setting false
                // on a switch that is already off does not call the listener again, so this does
                // not loop.
                case 457:
                    motionWarn.setChecked(false);
                    motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            motionWarn.setChecked(false);
                            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.noline));
                        }
                    });
                    break;
                case 657:
                    localWarn.setChecked(false);
                    localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            localWarn.setChecked(false);
                            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.notonline));
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Leading digit of the first ALMWorksheet time string; 1 means the worksheet is sent back
     * unchanged.
     */
    int inset;
    private ImageView ibBack;
    private ToggleButton localWarn;
    private MyToggleBtn outSideWarn;
    private ToggleButton motionWarn;
    private ToggleButton lineWarn;
    private ToggleButton rectWarn;
    private ToggleButton noLocal;
    private ToggleButton noLine;
    private ToggleButton noCheck;
    private ToggleButton noRect;
    /**
     * Shown and non-cancelable from onCreate; only the 330, 434 and 411 cases dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * jsonStr holds the LocalAlarm reply and is written by both the onCreate probe thread and
     * initLocal; jsonStr5 holds the ALMWorksheet reply.
     */
    String jsonStr, jsonStr5, jsonlocalAlarm, jsonLine, jsonRect;
    private LocalAlarm localAlarm;
    String set1, set2, set3, set4;
    /**
     * Leading digits parsed from the first time string of the motion, line and rect worksheets,
     * read the same way as inset.
     */
    int inset4, inset2, inset3;
    String strLine, strMotion, strRect;
    /**
     * Row-0 replacement built by the local-on listener, one rewritten string per time string.
     */
    List<String> time = new ArrayList<>();
    List<String> tm = new ArrayList<>();

    IntdetectRectWorksheet rectWorksheet;
    List<List<String>> timeSector, linetimeSector, rectTimeSector;
    IntdetectRect rect;
    /**
     * showRect value read by initRect and written by the rect listeners, 1 on and 0 off.
     */
    int validRect;
    List<List<String>> timeSectorSet = new ArrayList<>();
    IntdetectLineWorksheet lineWorksheet;
    List<String> linetime = new ArrayList<>();
    List<String> recttime = new ArrayList<>();
    /**
     * showLine value read by initLine and written by the line listeners.
     */
    int valid;
    /**
     * Overwritten from the device by initLocal and set to 1 or 0 by the local listeners before
     * writing.
     */
    private int enableLocal = 1;
    IntdetectLine line;
    String lineTimeStr, rectTimeStr;
    String strnlj;
    /**
     * True only inside showState, on the main thread; each initUi listener returns at once while
     * it is set.
     */
    private boolean showingState;

    /**
     * onCreate starts loading and lets the probe thread choose the screen state through the
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn);
        // The dialog cannot be dismissed by the user, so it blocks the switches until one of the
        // three setup codes arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.Warnloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Intent intent = getIntent();
//        get the bean
        gson = new Gson();
        // The device comes from the "bean" extra; without it no probe runs and the screen goes
        // straight to the unsupported state.
        device = (DeviceBean) intent.getSerializableExtra("bean");
        Log.e("Lihuan", "onCreate: " + (device != null ? device.getTitle() : null));
        if (device != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Only the nullness of the encode-ability reply is used: null leads to 330,
                    // and any other value goes on to the LocalAlarm probe.
                    strnlj = NetSdk.getInstance().getEncodeAbility(device.getId());
                    if (strnlj != null) {
                        try {
                            Log.e("Lihuan", "onCreate: ??????" + strnlj);
                            // st stays empty when jsonStr is null. A reply shorter than three
                            // characters makes substring throw; the catch then posts 434. Example:
                            // "null" gives 434, a reply starting with "<?x" gives 434, and
                            // anything else, even one not starting with "{ \"", gives 411.
                            String st = "";
                            jsonStr = NetSdk.getInstance().getConFig(device.getId(), "LocalAlarm");
                            Log.e("Lihuan", "initLocal:" + jsonStr);
                            if (jsonStr != null) {
                                st = jsonStr.substring(0, 3);
                            }
                            if (jsonStr != null && !st.equals("<?x") && !jsonStr.equals("null")) {
                                handler.sendEmptyMessage(411);
                            } else {
                                handler.sendEmptyMessage(434);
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
            handler.sendEmptyMessage(434);
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);

        // Only -1 acts: it opens LoginActivity with "serverDrops" set to "Y".
        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context
        // rather than this activity.
        if (netMobile == 1 || netMobile == 0) {
        } else if (netMobile == -1) {
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }

    /**
     * Binds the same four switch IDs as initView into the no* fields, so the initUi fields stay
     * null on this path. Each switch is locked off with a not-online toast; only the back button
     * works normally.
     */
    private void initNoview() {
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
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads INTDETECT_LINE on a worker thread and reports by code: 434 for a null reply or one
     * that does not start with "{ \"", 322 for empty line info, and 293 or 299 when showLine is 1.
     * When showLine is not 1 nothing is posted and the switch keeps its layout state.
     */
    private void initLine() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                strLine = NetSdk.getInstance().getConFig(device.getId(), "INTDETECT_LINE");
                if(strLine != null){
                    Log.e("Lihuan", "run:拌线 " + strLine);
                     // The prefix test also rejects the literal reply "null", since its first
                     // three characters are "nul".
                     if (!strLine.substring(0, 3).equals("{ \"") || strLine.equals("null")) {
                    handler.sendEmptyMessage(434);
                     }else{
                line = gson.fromJson(strLine, IntdetectLine.class);
                // get(0) assumes the INTDETECT_LINE list has at least one entry; only the line
                // info inside it is checked for size.
                if (line != null && line.getINTDETECT_LINE().get(0).getLineInfo().size() > 0) {
                    valid = line.getINTDETECT_LINE().get(0).getShowLine();
                    Log.e("Lihuan", "run:banxian  shi  neng " + valid);
                    // rectWarn is read here off the main thread, so the 293 case checks the rect
                    // switch again before applying.
                    if (valid == 1 && !rectWarn.isChecked()) {
                        handler.sendEmptyMessage(293);
                    } else if (valid == 1 && rectWarn.isChecked()) {
                        handler.sendEmptyMessage(299);
                    }
                } else {
                    handler.sendEmptyMessage(322);
                }
                }
                }
             else {
                    handler.sendEmptyMessage(434);
            }


            }
        }.start();
    }

    /**
     * Binds the four switches and the back button into the fields that initUi and initNotSupport
     * use; both call it or rely on it first.
     */
    private void initView() {
        localWarn = (ToggleButton) findViewById(R.id.warnfrg_outSideWarn);
        motionWarn = (ToggleButton) findViewById(R.id.warnfrg_checking);
        lineWarn = (ToggleButton) findViewById(R.id.warnfrg_line);
        rectWarn = (ToggleButton) findViewById(R.id.warnfrg_perimeter);
        ibBack = (ImageView) findViewById(R.id.warn_iv_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //    ...view layout onCheckedChangeListener...
    private void initUi() {
        try {
            initLocal();
            // This listener is attached right after initLocal starts its fetch thread. The fetch
            // result (message 647) is shown through showState, so it writes nothing back.
            localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (showingState) {
                        return;
                    }
                    // NetSdk calls block, so each switch change runs on a new thread; two quick
                    // toggles can run two threads at once on the same model fields.
                    if (b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                enableLocal = 1;
                                if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {
                                    localAlarm.getLocalAlarm().get(0).setEnable(enableLocal);
                                    String str = gson.toJson(localAlarm);
                                    int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (enableresult == 200 && alarmWorksheet != null) {
                                        // This step runs only after the enable write returned 200.
                                        // It uses the alarmWorksheet loaded by initLocal; without
                                        // one the switch is turned back off (428).
                                        timeSector = alarmWorksheet.getALMWorksheet().get(0).getTimeSector();
                                        // Worked example: a first string beginning "0" gives inset
                                        // 0, and each string in row 0 is rebuilt as "1" plus its
                                        // remaining characters. A first character that is not a
                                        // digit makes parseInt throw on this thread, and no code
                                        // is posted.
                                        String s1 = timeSector.get(0).get(0);
                                        set1 = s1.substring(0, 1);
                                        inset = Integer.parseInt(set1);
                                        if (inset == 1) {

                                            alarmWorksheet.getALMWorksheet().get(0).setTimeSector(timeSector);
                                            jsonlocalAlarm = gson.toJson(alarmWorksheet);
                                        } else {
                                            // Only row 0 is rewritten; every other row of the time
                                            // sector is sent back as fetched.
                                            for (int i = 0; i < timeSector.get(0).size(); i++) {
                                                String s = timeSector.get(0).get(i);
                                                String set = s.substring(0, 1);
                                                String setlast = s.substring(1, s.length());
                                                s = "1" + setlast;
                                                time.add(i, s);
                                            }
                                            // Row 0 is replaced in the same list, so the worksheet
                                            // object keeps the rewritten row for later writes too.
                                            timeSector.remove(0);
                                            timeSector.add(0, time);
                                            alarmWorksheet.getALMWorksheet().get(0).setTimeSector(timeSector);
                                            jsonlocalAlarm = gson.toJson(alarmWorksheet);
                                        }
                                        int res = NetSdk.getInstance().setConFig(device.getId(), jsonlocalAlarm);
                                        if (res == 200) {
                                            Log.e("Lihuan", "onCheckedChanged:??????????? " + res);
                                            handler.sendEmptyMessage(422);
                                        } else {
                                            Log.e("Lihuan", "onCheckedChanged:??????????? " + res);

                                            handler.sendEmptyMessage(428);
                                        }


                                    } else {
                                        handler.sendEmptyMessage(428);
                                    }
                                } else {
                                    // localAlarm stays null or empty when initLocal's fetch or parse did
                                    // not succeed. The switch change cannot be applied, and the
                                    // unsupported state is posted.
                                    handler.sendEmptyMessage(434);

                                }
                            }
                        }.start();
                    }
                    // Turning off sends only the enable change; the worksheet is left as it is.
                    // With no LocalAlarm loaded nothing is posted, and the switch stays off.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                enableLocal = 0;
                                if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {
                                    localAlarm.getLocalAlarm().get(0).setEnable(enableLocal);
                                    String str = gson.toJson(localAlarm);
                                    int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (enableresult == 200) {
                                        handler.sendEmptyMessage(725);
                                    } else {
                                        handler.sendEmptyMessage(728);

                                    }

                                }
                            }
                        }.start();
                    }
                }
            });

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
                                // get(0) assumes the MotionDetect list is non-empty; initMotion
                                // already read that entry when it parsed the model.
                                enableMotionCu = 1;
                                if (motion != null) {
                                    motion.getMotionDetect().get(0).setEnable(enableMotionCu);
                                    String str = gson.toJson(motion);
                                    int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (enableresult == 200) {
                                        // The worksheet is fetched fresh on every enable rather
                                        // than kept from an earlier fetch.
                                        String strmtdWorksheet = NetSdk.getInstance().getConFig(device.getId(), "MTDWorksheet");
                                        MotionDetectWorksheet motionDetectWorksheet = gson.fromJson(strmtdWorksheet, MotionDetectWorksheet.class);
                                        // Gson returns null for a null reply, so a failed fetch
                                        // leads here and the switch is shown off.
                                        if (motionDetectWorksheet == null) {
                                            handler.sendEmptyMessage(465);
                                            return;
                                        }
                                        MotimeSector = motionDetectWorksheet.getMTDWorksheet().get(0).getTimeSector();
                                        String s1 = MotimeSector.get(0).get(0);
                                        set4 = s1.substring(0, 1);
                                        inset4 = Integer.parseInt(set4);
                                        if (inset4 == 1) {
                                            motionDetectWorksheet.getMTDWorksheet().get(0).setTimeSector(MotimeSector);
                                            jsonMotion = gson.toJson(motionDetectWorksheet);
                                        } else {
                                            // tm is made new on each enable so row 0 never carries
                                            // strings from an earlier toggle.
                                            tm = new ArrayList<>();
                                            for (int i = 0; i < MotimeSector.get(0).size(); i++) {
                                                String s = MotimeSector.get(0).get(i);
                                                String set = s.substring(0, 1);
                                                String setlast = s.substring(1, s.length());
                                                s = "1" + setlast;
                                                tm.add(i, s);
                                            }
                                            MotimeSector.remove(0);
                                            MotimeSector.add(0, tm);
                                            motionDetectWorksheet.getMTDWorksheet().get(0).setTimeSector(MotimeSector);
                                            jsonMotion = gson.toJson(motionDetectWorksheet);
                                        }
                                        int resMotion = NetSdk.getInstance().setConFig(device.getId(), jsonMotion);
                                        if (resMotion == 200) {
                                            handler.sendEmptyMessage(459);
                                        } else {
                                            handler.sendEmptyMessage(465);
                                        }

                                    } else {
                                        handler.sendEmptyMessage(471);
                                    }
                                } else {

                                    handler.sendEmptyMessage(434);
                                }

                            }
                        }.start();
                    }
                    // The disable writes enable 0 only; a missing model posts 434, which locks
                    // every switch.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                if (motion != null) {
                                    motion.getMotionDetect().get(0).setEnable(0);
                                    String str = gson.toJson(motion);
                                    int resMotion = NetSdk.getInstance().setConFig(device.getId(), str);
                                    Log.e("Lihuan", "onCheckedChanged:motion??????????????? " + resMotion);

                                    if (resMotion == 200) {
                                        handler.sendEmptyMessage(492);
                                    } else {

                                        handler.sendEmptyMessage(498);
                                    }
                                } else {

                                    handler.sendEmptyMessage(434);
                                }
                            }
                        }.start();
                    }
                }
            });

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
                                // Posted before any write, so the rect disable begins on the main
                                // thread while this thread is still writing the line config.
                                handler.sendEmptyMessage(530);
                                valid = 1;
                                if (line != null && line.getINTDETECT_LINE().size() > 0) {
                                    int lineNum = line.getINTDETECT_LINE().get(0).getLineNum();
                                    // lineNum 0 means the device has no line drawn: showLine is
                                    // written but no worksheet step runs and the result is not
                                    // checked.
                                    if (lineNum == 0) {
                                        line.getINTDETECT_LINE().get(0).setShowLine(valid);
                                        String str = gson.toJson(line);
                                        int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                        handler.sendEmptyMessage(546);
                                    }
                                    if (lineNum > 0) {
                                        line.getINTDETECT_LINE().get(0).setShowLine(valid);
                                        String str = gson.toJson(line);
                                        int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                        if (enableresult == 200) {
                                            // Fetched only after the showLine write returned 200;
                                            // a failed write posts nothing.
                                            lineTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectLineWorksheet");
                                            lineWorksheet = gson.fromJson(lineTimeStr, IntdetectLineWorksheet.class);
                                            linetimeSector = lineWorksheet.getIntdetectLineWorksheet().get(0).getTimeSector();
                                            String s2 = linetimeSector.get(0).get(0);
                                            set2 = s2.substring(0, 1);
                                            inset2 = Integer.parseInt(set2);
                                            // Same leading-digit rule as the local worksheet: 1
                                            // sends it unchanged, otherwise every string in row 0
                                            // gets a leading "1".
                                            if (inset2 == 1) {

                                                lineWorksheet.getIntdetectLineWorksheet().get(0).setTimeSector(linetimeSector);
                                                jsonLine = gson.toJson(lineWorksheet);
                                            } else {
                                                linetime = new ArrayList<>();
                                                for (int i = 0; i < linetimeSector.get(0).size(); i++) {
                                                    String s = linetimeSector.get(0).get(i);
                                                    String set = s.substring(0, 1);
                                                    String setlast = s.substring(1, s.length());
                                                    s = "1" + setlast;
                                                    linetime.add(i, s);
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
                    // Writes showLine 0 only; nothing is posted when the line model was never
                    // loaded.
                    if (!b) {
                        Log.e("Lihuan", "onCheckedChanged: 222222222222");
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                valid = 0;
                                if (line != null && line.getINTDETECT_LINE().size() > 0) {
                                    line.getINTDETECT_LINE().get(0).setShowLine(valid);
                                    String str = gson.toJson(line);
                                    int resline = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (resline == 200) {
                                        Log.e("Lihuan", "onCheckedChanged: 关闭line" + resline);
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
            initRect();
            /*rect*/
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
                                // Unchecks the line switch through its listener, which writes
                                // showLine 0, before the rect is enabled.
                                handler.sendEmptyMessage(727);
                                validRect = 1;

                                if (rect != null && rect.getINTDETECT_RECT().size() > 0) {
                                    // rectNum above 0 keeps the device's own rectangle and only
                                    // sets showRect; 0 first installs a default rectangle.
                                    int rectNum = rect.getINTDETECT_RECT().get(0).getRectNum();/*rectNumber*/
                                    if (rectNum > 0) {
                                        rect.getINTDETECT_RECT().get(0).setShowRect(validRect);
                                        String strRectSet = gson.toJson(rect);
                                        int resRect = NetSdk.getInstance().setConFig(device.getId(), strRectSet);
                                        if (resRect == 200) {
                                            // Fetched only when the showRect write returned 200;
                                            // otherwise this thread ends without posting.
                                            rectTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectRectWorksheet");
                                            rectWorksheet = gson.fromJson(rectTimeStr, IntdetectRectWorksheet.class);
                                            rectTimeSector = rectWorksheet.getIntdetectRectWorksheet().get(0).getTimeSector();
                                            String s3 = rectTimeSector.get(0).get(0);
                                            set3 = s3.substring(0, 1);
                                            inset3 = Integer.parseInt(set3);
                                            if (inset3 == 1) {
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                int resrect = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            } else {
                                                recttime = new ArrayList<>();
                                                for (int i = 0; i < rectTimeSector.get(0).size(); i++) {
                                                    String s = rectTimeSector.get(0).get(i);
                                                    String set = s.substring(0, 1);
                                                    String setlast = s.substring(1, s.length());
                                                    s = "1" + setlast;
                                                    recttime.add(i, s);
                                                }
                                                rectTimeSector.remove(0);
                                                rectTimeSector.add(0, recttime);
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                Log.e("Lihuan", "onCheckedChanged: ttt" + jsonRect);
                                            }
                                            int res0 = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            if (res0 == 200) {
                                                handler.sendEmptyMessage(714);
                                            } else {
                                                handler.sendEmptyMessage(720);
                                            }
                                        }
                                    } else if (rectNum == 0) {
                                        rect.getINTDETECT_RECT().get(0).setShowRect(validRect);
                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLDBean ld = new IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLDBean();
                                        ld.setX(0);
                                        ld.setY(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointLD(ld);
                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLUBean lu = new IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointLUBean();
                                        lu.setX(0);
                                        lu.setY(0);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointLU(lu);
                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRDBean rd = new IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRDBean();
                                        rd.setX(8192);
                                        rd.setY(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointRD(rd);
                                        IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRUBean ru = new IntdetectRect.INTDETECTRECTBean.RectInfoBean.PointRUBean();
                                        ru.setY(0);
                                        ru.setX(8192);
                                        rect.getINTDETECT_RECT().get(0).getRectInfo().get(0).setPointRU(ru);
                                        String strRectSet = gson.toJson(rect);
                                        int resRect = NetSdk.getInstance().setConFig(device.getId(), strRectSet);
                                        if (resRect == 200) {
                                            rectTimeStr = NetSdk.getInstance().getConFig(device.getId(), "IntdetectRectWorksheet");
                                            rectWorksheet = gson.fromJson(rectTimeStr, IntdetectRectWorksheet.class);
                                            rectTimeSector = rectWorksheet.getIntdetectRectWorksheet().get(0).getTimeSector();
                                            String s3 = rectTimeSector.get(0).get(0);
                                            set3 = s3.substring(0, 1);
                                            inset3 = Integer.parseInt(set3);
                                            if (inset3 == 1) {
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                int resrect = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            } else {
                                                recttime = new ArrayList<>();
                                                for (int i = 0; i < rectTimeSector.get(0).size(); i++) {
                                                    String s = rectTimeSector.get(0).get(i);
                                                    String set = s.substring(0, 1);
                                                    String setlast = s.substring(1, s.length());
                                                    s = "1" + setlast;
                                                    recttime.add(i, s);
                                                }
                                                rectTimeSector.remove(0);
                                                rectTimeSector.add(0, recttime);
                                                rectWorksheet.getIntdetectRectWorksheet().get(0).setTimeSector(rectTimeSector);
                                                jsonRect = gson.toJson(rectWorksheet);
                                                Log.e("Lihuan", "onCheckedChanged: dian" + jsonRect);

                                            }
                                            int res0 = NetSdk.getInstance().setConFig(device.getId(), jsonRect);
                                            if (res0 == 200) {
                                                handler.sendEmptyMessage(785);
                                            } else {
                                                handler.sendEmptyMessage(791);
                                            }
                                        }
                                    }

                                } else
                                    handler.sendEmptyMessage(801);

                            }
                        }.start();
                    }
                    // Writes showRect 0 only; nothing is posted when no rect model was loaded.
                    if (!b) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                validRect = 0;
                                if (rect != null && rect.getINTDETECT_RECT().size() > 0) {
                                    rect.getINTDETECT_RECT().get(0).setShowRect(validRect);
                                    String str = gson.toJson(rect);
                                    int enableresult = NetSdk.getInstance().setConFig(device.getId(), str);
                                    if (enableresult == 200) {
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
     * Motion worksheet JSON built by the motion-on listener just before it is written.
     */
    String jsonMotion;

    /**
     * Reads MotionDetect on a worker thread: 434 for a null reply, 457 for a reply without the "{
     * \"" prefix, otherwise 444 or 450 from the first entry's enable value.
     */
    private void initMotion() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                strMotion = NetSdk.getInstance().getConFig(device.getId(), "MotionDetect");
                Log.e("Lihuan", "initMotion: "+strMotion);
                if(strMotion != null){
                    if (!strMotion.substring(0, 3).equals("{ \"") || strMotion.equals("null")) {
                    handler.sendEmptyMessage(457);
                   }else{
                motion = gson.fromJson(strMotion, MotionDetect.class);
                if (motion.getMotionDetect().get(0).getEnable() == 1) {
                    handler.sendEmptyMessage(444);
                } else {
                    handler.sendEmptyMessage(450);
                }
                  }
                }else {
                    handler.sendEmptyMessage(434);
                }
            }
        }.start();
    }

    /**
     * Reads INTDETECT_RECT on a worker thread: 434 for a null reply or a bad prefix, 900 or 906
     * when showRect is 1. A showRect of 0 or an empty list posts nothing, so the switch keeps its
     * layout state.
     */
    private void initRect() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                strRect = NetSdk.getInstance().getConFig(device.getId(), "INTDETECT_RECT");
                Log.e("Lihuan", "run: zhoujie " + strRect);
                if(strRect != null){
                    String st = strRect.substring(0, 3);
                    if (strRect != null && st.equals("{ \"") && !strRect.equals("null")) {
                    rect = gson.fromJson(strRect, IntdetectRect.class);
                    if (rect != null && rect.getINTDETECT_RECT().size() > 0) {
                        validRect = rect.getINTDETECT_RECT().get(0).getShowRect();
                        Log.e("Lihuan", "run: zhoujie  shi neng" + validRect);
                        // lineWarn is read off the main thread; the 900 case checks the line
                        // switch again on the main thread.
                        if (validRect == 1 && !lineWarn.isChecked()) {
                            handler.sendEmptyMessage(900);
                        } else if (validRect == 1 && lineWarn.isChecked()) {
                            handler.sendEmptyMessage(906);
                        }

                    }
                } else {
                    handler.sendEmptyMessage(434);
                }
                 } else {
                    handler.sendEmptyMessage(434);
                }
            }
        }.start();
    }

    /**
     * Fetches LocalAlarm again and, once it parses, ALMWorksheet, storing both models for the
     * local listeners. Only enable 1 posts a message (647); other enable values leave the switch
     * unchanged, and a missing or badly prefixed reply posts 434.
     */
    private void initLocal() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                jsonStr = NetSdk.getInstance().getConFig(device.getId(), "LocalAlarm");/*get LocalAlarm */
                Log.e("Lihuan", "initLocal:" + jsonStr);
                if (jsonStr != null) {
                    String st = jsonStr.substring(0, 3);
                    Log.e("Lihuan", "initLocal:??? " + st);
                    if (st.equals("{ \"") && !jsonStr.equals("null")) {
                        localAlarm = gson.fromJson(jsonStr, LocalAlarm.class);
                        Log.e("Lihuan", "initLocal:" + localAlarm.toString());
                        if (localAlarm != null) {
                            {
                                jsonStr5 = NetSdk.getInstance().getConFig(device.getId(), "ALMWorksheet");/*getALMWorksheet*/
                                // A null ALMWorksheet reply leaves alarmWorksheet null; the
                                // local-on listener then posts 428 after the enable write.
                                alarmWorksheet = gson.fromJson(jsonStr5, AlarmWorksheet.class);
                                if (localAlarm != null && localAlarm.getLocalAlarm().size() > 0) {
                                    enableLocal = localAlarm.getLocalAlarm().get(0).getEnable();
                                    Log.e("Lihuan", "initLocal: " + enableLocal);
                                    if (enableLocal == 1) {
                                        handler.sendEmptyMessage(647);
                                    }
                                } else {
                                    handler.sendEmptyMessage(670);
                                }
                            }

                        } else {
                            handler.sendEmptyMessage(670);

                        }
                    } else if (st.equals("<?x")){
                        handler.sendEmptyMessage(434);
                    }else
                        handler.sendEmptyMessage(434);


                } else {
                    handler.sendEmptyMessage(434);
                }


            }
        }.start();

    }

    /** Shows the state the device reported without the switch's listener writing it back. */
    private void showState(ToggleButton button, boolean checked) {
        // setChecked calls the listener synchronously on this same main thread, so the flag is set
        // for exactly that call; every caller is a handler case.
        showingState = true;
        button.setChecked(checked);
        showingState = false;
    }

    /**
     * Calls initView first because this state can arrive before 411 ever bound the fields. Each
     * switch is given a listener that resets it to off, with no toast; switches keep their current
     * display until next changed.
     */
    private void initNotSupport() {
        initView();
        localWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                localWarn.setChecked(false);

            }
        });
        motionWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                motionWarn.setChecked(false);
            }
        });
        lineWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                lineWarn.setChecked(false);
            }
        });
        rectWarn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rectWarn.setChecked(false);
            }
        });
    }

}
