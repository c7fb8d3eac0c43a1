/*
 * Shows and edits the main-stream encoding settings of one channel. onCreateView starts a
 * background load that takes one of two routes, chosen by G.ISPLAT. When it equals 1, the device
 * ability and current config come through NetSdk using the DeviceBean id. Otherwise they come by
 * posting to the device's /merlin CGI endpoints with a Basic auth header built from the
 * DeviceConnect login. A load that succeeds posts message 142 to the handler, and the handler
 * calls initView on the main thread; each spinner then lists the current value first and the other
 * allowed options after it. Selection listeners copy choices into shared fields, and the OK button
 * re-reads the config, writes those fields into the main stream of entry chanStart, and sends the
 * whole config back.
 */
package com.garmevan.setting.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.garmevan.Bean.EncodeAbilityBean;
import com.garmevan.common.G;
import com.garmevan.common.util.Direction;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.realPlay.model.EncodeAbility;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.setting.alarmbean.EncodeAbilityNVR;
import com.garmevan.setting.model.DeviceEncodeAbility;
import com.google.gson.Gson;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;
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

/**
 * 主码流fragment
 */

public class MainFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Media type for every okhttp request body in this fragment, including the empty bodies posted
     * to the Get CGI calls.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private CheckBox cbAudio;                   //音频开关
    private CheckBox cbVideo;                   //视频开关
    private Spinner spChannels;                 //通道选择Spinner
    private Spinner spResolution;               //分辨率Spinner
    private Spinner spCodingValue;              //编码值Spinner
    private Spinner spCodeControl;              //码控选择Spinner
    private Spinner spCodeStyle;                //编码方式Spinner
    private Spinner spFrameRate;                //帧率Spinner
    private Spinner spFrameSpace;               //帧间隔Spinner
    private Button mainbtnOk;                   //确认按钮

    private List<EncodeAbilityBean> listEncodeAbilityBean;          //设备能力级数据
    private List<EncodeCfg.EncodeCfgBean> encodeCfglist;            //设置配置类对象数据
    private ArrayAdapter channelsAdapter;                           //通道选择Spinner的adpter
    private ArrayAdapter CodeStyleAdapter;                          //编码方式Spinner的adpter
    private ArrayAdapter framerateAdapter;                          //帧率Spinner的adpter
    private ArrayAdapter resolutionAdapter;                         //分辨率Spinner的adpter
    private ArrayAdapter codingValueAdapter;                        //编码值Spinner的adpter
    private ArrayAdapter frameSpaceAdapter;                         //帧间隔Spinner的adpter
    private ArrayAdapter codeControlAdapter;                        //码控选择Spinner的adpter
    private List<String> listResolution;                            //分辨率数据
    private List<String> listCodingValue;                           //编码值数据
    private List<String> listCodeControl;                           //码控选择数据
    private List<String> listFrameSpace;                            //帧间隔数据
    private List<String> listChanneltitles;                         //通道选择数据
    private List<String> listFramerate;                             //帧率数据
    private List<String> listCodeStyle;                             //编码方式数据
    /**
     * Rebuilt from the whole modified EncodeCfg on each OK press, just before it is sent.
     */
    private String setStr = null;                                   //存放封装的json数据
    /**
     * One Gson instance shared by the load threads, the save threads and the channel-change
     * thread.
     */
    Gson gson = new Gson();
    private int first = 0;
    /**
     * Holds the selected resolution as "W*H" text; the resolution listener splits it at the first
     * '*' into w and h.
     */
    private String setresolution;                                   //*----------用来存放设备设置的分辨率
    private String setbirate;                                       //*----------用来存放设置的编码值
    private String setbiratectr;                                    //*----------用来存放设置的码控值
    private String setgop;                                          //*-----------用来存放设置的帧间隔
    private String setfps;                                          //*-----------帧率
    private String setcompression1;                                 //*-----------编码方式
    private String setimagequality;                                 //*-----------画质
    private String setenable;                                       //*视频声音使能
    /**
     * Read from the "devicebean1" argument on the G.ISPLAT == 1 path; its id keys every NetSdk
     * call and its channel list gives both the channel titles and the num passed to getEncodeCfg.
     */
    private DeviceBean bean;
    /**
     * Root view kept so the handler can hand it to initView once data has arrived.
     */
    View Frgview;
    /**
     * Parsed only when the DeviceBean has more than one channel; the fill methods fall back to it
     * when abilityBean is null.
     */
    EncodeAbilityNVR abilityBeannvr;
    /**
     * Current encode config; each fetch replaces it, and every read and write goes through
     * getEncodeCfg().get(chanStart).getMainstream().
     */
    EncodeCfg encodeCfgBean;
    /**
     * Parsed only when the DeviceBean has exactly one channel; the fill methods check it first.
     */
    EncodeAbility abilityBean;
    /**
     * Values sent on save; each is written by its spinner's selection listener and stays 0 until
     * that listener has run.
     */
    private int w, h, fps, gop, bitrate, imagequality;
    /**
     * Bitrate written into the config on save; set by the coding-value listener and by the custom
     * dialog's positive button.
     */
    int code;
    /**
     * Enable values written on save only when the matching G.ISCLICKMAIN flag is not 0;
     * onCheckedChanged keeps them equal to the checkbox state.
     */
    private int videoEnable, audioEnable;
    /**
     * Index into both bean.getChannels() and encodeCfgBean.getEncodeCfg(); it is set only on the
     * G.ISPLAT == 1 path (from arguments and the channel spinner), so on the direct path it stays
     * 0.
     */
    private int chanStart = 0;
    /**
     * Supplies the device ip, port, username and password for the direct HTTP path; read from the
     * "beanconnect" argument.
     */
    DeviceConnect deviceConnect;
    /**
     * Channel number read from the "CHN" preference, default 0; it goes into the ch and chstart
     * query parameters and the channel title.
     */
    int chnnum;
    /**
     * Raw config JSON from NetSdk, or null when that call fails.
     */
    private String jsonStr;
    /**
     * Raw ability JSON from NetSdk; it is cleared before each fetch.
     */
    private String strnlj;
    /**
     * Raw ability body returned by the device's GetEncodeAbility.cgi.
     */
    private String devstrnlj;
    /**
     * Raw config body returned by the device's GetEncodeCfg.cgi, both on load and before each
     * save.
     */
    private String getjsonstr;
    SharedPreferences sp;


    /**
     * Binds the views and returns the root at once, while loading goes on in background threads;
     * the spinners stay empty until message 142 reaches the handler and initView fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Frgview = inflater.inflate(R.layout.fragment_main, container, false);
        spCodeStyle = (Spinner) Frgview.findViewById(R.id.spCodeStyle);
        cbAudio = (CheckBox) Frgview.findViewById(R.id.cb_audio);
        cbVideo = (CheckBox) Frgview.findViewById(R.id.cb_video);
        spResolution = (Spinner) Frgview.findViewById(R.id.main_sp_Resolution);
        spChannels = (Spinner) Frgview.findViewById(R.id.main_sp_channels);
        spCodingValue = (Spinner) Frgview.findViewById(R.id.codingValue);
        spFrameRate = (Spinner) Frgview.findViewById(R.id.sp_framerate);
        spFrameSpace = (Spinner) Frgview.findViewById(R.id.sp_framespace);
        spCodeControl = (Spinner) Frgview.findViewById(R.id.sp_codeControl);
        if (G.ISPLAT == 1) {                                  //判断是否是平台连接

            // In the "registeredinfo" preferences a missing "isPlat" reads as 2, so that case
            // takes the else branch and probes the stored ip.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("registeredinfo", Context.MODE_PRIVATE);
            int isPlat = sharedPreferences.getInt("isPlat", 2);
            String port = sharedPreferences.getString("port", null);
            String ip1 = sharedPreferences.getString("ip", null);

            // isPlat 0 only shows a toast. Any other value, with a stored ip, posts to
            // GetEncodeAbility.cgi for channel 0 and only logs the body and status; nothing from
            // that reply is kept or shown.
            if (isPlat == 0) {
                ToastUtil.showToast(getContext(), "平台");
            } else {
                if (null != ip1) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Response response = null;
                            try {
                                response = NetSdk.getInstance().Rest("http://" + ip1 + ":" + port + "/merlin/GetEncodeAbility.cgi?ch=0", null, "POST");
                                Log.e("EncodeSetting", "run:nlj " + ip1 + "-->" + port+"-->"+response.body().string());
                                Log.e("EncodeSetting", "run: "+response.code() );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
            }

            Log.e("EncodeSetting", "onCreateView: " + Direction.isFirst);
            // The arguments must carry "devicebean1"; a missing "chanStart" reads as 0, which
            // selects the first channel.
            Bundle bundle = getArguments();
            bean = (DeviceBean) bundle.getSerializable("devicebean1");           //获取设备信息
            chanStart = bundle.getInt("chanStart");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Cleared first so that a failed fetch leaves null, which sends message 128.
                    strnlj = null;
                    strnlj = NetSdk.getInstance().getEncodeAbility(bean.getId());
                    Log.e("EncodeSetting", "onCreateView: nengliji" + strnlj);
                    Log.e("EncodeSetting", "onCreateView: nengliji" + bean.getId());
                    if (strnlj != null) {
                        try {
                            if (strnlj != null) {
                                // A single-channel device is parsed into the EncodeAbility shape
                                // and any other into EncodeAbilityNVR; whichever bean is non-null
                                // later decides which ability lists the fill methods read.
                                if (bean.getChannels().size() == 1) {
                                    abilityBean = gson.fromJson(strnlj, EncodeAbility.class);
                                } else {
                                    abilityBeannvr = gson.fromJson(strnlj, EncodeAbilityNVR.class);
                                }
                                // When Gson yields null for both beans, for example from an empty
                                // body, no message is sent and the spinners stay unfilled.
                                if (abilityBean != null || abilityBeannvr != null) {
                                    // Fetches the config for channel index chanStart, passing that
                                    // channel's num as the last argument.
                                    jsonStr = NetSdk.getInstance().getEncodeCfg(bean.getId(), chanStart, bean.getChannels().get(chanStart).getNum());
                                    Log.e("EncodeSetting", "onCreateView: json" + jsonStr);
                                    Log.e("EncodeSetting", "onCreateView: jsonbean" + bean.toString());
                                    if (jsonStr != null) {
                                        encodeCfgBean = gson.fromJson(jsonStr, EncodeCfg.class);
                                        // 142 is 0x8E, which the handler answers by calling
                                        // initView.
                                        handler.sendEmptyMessage(142);
                                    } else {
                                        // 116 is 0x74, which the handler shows as the notsupport
                                        // toast.
                                        handler.sendEmptyMessage(116);
                                    }
                                }
                            } else {
                                handler.sendEmptyMessage(116);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 128 is 0x80, which the handler shows as get_data_error; any parse or
                            // network exception in this block lands here.
                            handler.sendEmptyMessage(128);
                        }
                    } else {
                        handler.sendEmptyMessage(128);
                    }
                }
            }.start();
        } else {

            // Direct-device path: reads its arguments and preferences inside the thread, then does
            // the two requests one after the other, ability first.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bundle bundle = getArguments();
                    deviceConnect = (DeviceConnect) bundle.getSerializable("beanconnect");
                    SharedPreferences sp = getContext().getSharedPreferences("CHN", Context.MODE_PRIVATE);
                    chnnum = sp.getInt("CHN", 0);
                    Log.e("EncodeSetting", "run:chnnum " + chnnum);
                    OkHttpClient client;
                    // Single-element arrays hold the responses so they are reachable from inside
                    // the try block.
                    okhttp3.Response[] response = new okhttp3.Response[1];
                    okhttp3.Response[] responsegetSettig = new okhttp3.Response[1];
                    if (null != deviceConnect) {
                        try {
                            String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
                            client = new OkHttpClient();
                            // Basic auth value is "Basic " plus the Base64 of "username:password";
                            // trim() removes the line break that Base64.DEFAULT adds at the end.
                            String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                            // Empty JSON body, because the CGI endpoints are called with POST even
                            // for reads.
                            RequestBody body = RequestBody.create(JSON, "");
                            Request request = new Request.Builder().url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeAbility.cgi?ch=" + chnnum)
                                    .addHeader("Authorization", he)
                                    .post(body)
                                    .build();
                            response[0] = client.newCall(request).execute();
                            devstrnlj = response[0].body().string();
                            // Only an HTTP 200 with a body goes on; any other status sends 272,
                            // which is 0x110 and is shown as get_data_error.
                            if ((null != devstrnlj) && (response[0].code() == 200)) {
                                Log.e("EncodeSetting", "run:devsstr " + devstrnlj);
                                // devabilityBean is set here, before the config request, so it is
                                // non-null whenever message 142 comes from this path.
                                devabilityBean = gson.fromJson(devstrnlj, DeviceEncodeAbility.class);
                                if (devabilityBean != null) {
                                    Request requestgetsetting = new Request.Builder().
                                            url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeCfg.cgi?chstart=" + chnnum + "&chnum=1")
                                            .addHeader("Authorization", he)
                                            .post(body)
                                            .build();
                                    // The config request uses chstart=chnnum and chnum=1; with
                                    // chanStart fixed at 0 on this path, get(chanStart) reads the
                                    // first entry of the returned list.
                                    responsegetSettig[0] = client.newCall(requestgetsetting).execute();
                                    getjsonstr = responsegetSettig[0].body().string();
                                    // The status of this second response is not checked; a body
                                    // that fails to parse throws into the catch and sends 272.
                                    encodeCfgBean = gson.fromJson(getjsonstr, EncodeCfg.class);
                                    handler.sendEmptyMessage(142);
                                }
                            } else {
                                handler.sendEmptyMessage(272);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(272);
                        }
                    }
                }
            }.start();
        }
        return Frgview;
    }

    /**
     * Ability of the device on the direct path; the direct-path fill methods read its main-stream
     * lists.
     */
    DeviceEncodeAbility devabilityBean;

    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to that
     * thread's looper and handleMessage runs there, where it may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Load threads can finish after the fragment has been detached; returning here keeps
            // getResources and initView from running without a host.
            if (!MainFragment.this.isAdded()) {
                return;
            }
            switch (msg.what) {
                // 0x74 (116): NetSdk returned no config.
                case 0x74:
                    ToastUtil.showToast(MainFragment.this.getContext(), getResources().getString(R.string.notsupport));
                    break;
                // 0x80 (128): the NetSdk ability fetch or parse failed.
                case 0x80:
                    if (MainFragment.this.isAdded()) {
                        ToastUtil.showToast(MainFragment.this.getContext(), getResources().getString(R.string.get_data_error));
                    }
                    break;
                // 0x8E (142): config and ability are ready; rebuilds all spinners and checkboxes
                // from them.
                case 0x8E:
                    initView(Frgview);
                    break;
                // 0xF6 and 0xFB are sent by the save thread for success and failure of the write.
                case 0xF6:
                    ToastUtil.showToast(MainFragment.this.getContext(), getResources().getString(R.string.picsetOk));
                    break;
                case 0xFB:
                    ToastUtil.showToast(MainFragment.this.getContext(), getResources().getString(R.string.picsetfail));
                    break;
                // 0x110 (272): the direct HTTP load failed.
                case 0x110:
                    ToastUtil.showToast(MainFragment.this.getContext(), MainFragment.this.getActivity().getResources().getString(R.string.get_data_error));
                    break;//网络异常
            }
        }
    };

    /**
     * Opened by the coding-value listener when the custom entry is picked; it lets the user type a
     * bitrate that is not in the list.
     */
    private void customDialog(final int position) {
        AlertDialog.Builder customDialog = new AlertDialog.Builder(getContext());
        final View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.jgdialog_custom, null);
        customDialog.setTitle("自定义");
        customDialog.setView(dialogView);
        customDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取EditView中的输入内容
                        EditText edt = (EditText) dialogView
                                .findViewById(R.id.edt_customdialog);
                        // For example "3000" parses to 3000; text that is not an integer selects
                        // index 0 instead, which is the current config bitrate, and code is left
                        // unchanged.
                        String edtText = edt.getText().toString().trim();
                        try {
                            bitrate = Integer.parseInt(edtText);
                        } catch (NumberFormatException e) {
                            spCodingValue.setSelection(0);
                            return;
                        }

                        // Moves the custom entry to the end and places the new value before it.
                        // For example [..., "2048", custom] becomes [..., "2048", "3000", custom];
                        // a value already in the list is added again as a second copy.
                        listCodingValue.remove("自定义");
                        listCodingValue.add(edtText);
                        listCodingValue.add("自定义");
                        codingValueAdapter.notifyDataSetChanged();
                        // size - 2 is the index of the value just added; selecting it fires the
                        // coding-value listener again, which parses "3000" and sets code once
                        // more.
                        spCodingValue.setSelection(listCodingValue.size() - 2);
                        code = bitrate;
                    }
                });
        customDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling selects index 0, so the listener sets code back to the
                        // current config bitrate.
                        spCodingValue.setSelection(0);
                    }
                });
        customDialog.show();
    }

    /**
     * Runs on the main thread after each message 142, including after a channel change. Each fill
     * method reads encodeCfgBean and the ability beans, so they must be loaded first; every call
     * replaces the adapters, the listeners and the OK button's click handler.
     */
    private void initView(View view) {
        initCheckBox(view);                 //初始化复选框
        fillspResolution(view);             //分辨率
        fillspChannels(view);               //通道
        fillspCodingValue(view);            //填充编码值
        fillspFrameRate(view);              //填充帧率
        fillspFrameSpace(view);             //填充帧间隔
        fillspCodeControl(view);            //填充码控选择
        fillspCodeStyle(view);              //编码方式
        mainbtnOk = (Button) view.findViewById(R.id.main_okbtn);
        mainbtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                new Thread() {
                    @Override
                    public void run() {
                        // The save runs off the main thread because it does blocking network
                        // calls; its result comes back to the handler as 0xF6 or 0xFB.
                        super.run();
                        OkHttpClient client;
                        if (G.ISPLAT == 1) {
                            Log.e("EncodeSetting", "onClick:1 " + ParseJsonUtil.getCompression(strnlj));
                            // Re-fetches the config before writing, so the entries of other
                            // channels and the fields not shown here are sent back as the device
                            // currently holds them.
                            jsonStr = NetSdk.getInstance().getEncodeCfg(bean.getId(), chanStart, bean.getChannels().get(chanStart).getNum());

                            if (jsonStr != null) {
                                encodeCfgBean = gson.fromJson(jsonStr, EncodeCfg.class);
                                // Sets only the main stream of entry chanStart; the rest of the
                                // config object is left as fetched.
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)
                                        .getMainstream()//主码流
                                        .getVideo()//视频
                                        .setBitrate(code);
                                // A G.ISCLICKMAINVIDEO of 0 means onCheckedChanged has not run for
                                // this box, so the checkbox is read directly; once it has run,
                                // videoEnable holds the same checked state.
                                if (G.ISCLICKMAINVIDEO == 0) {
                                    if (cbVideo.isChecked()) {
                                        encodeCfgBean.getEncodeCfg()//编码配置
                                                .get(chanStart)//编码配置--》列表
                                                .getMainstream()//主码流
                                                .getVideo()//视频
                                                .setEnable(1);//使能
                                    } else {
                                        encodeCfgBean.getEncodeCfg()//编码配置
                                                .get(chanStart)//编码配置--》列表
                                                .getMainstream()//主码流
                                                .getVideo()//视频
                                                .setEnable(0);//使能
                                    }
                                } else {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getVideo()//视频
                                            .setEnable(videoEnable);//使能
                                }
                                if (G.ISCLICKMAINAUDIO == 0) {
                                    if (cbAudio.isChecked()) {
                                        encodeCfgBean.getEncodeCfg()//编码配置
                                                .get(chanStart)//编码配置--》列表
                                                .getMainstream()//主码流
                                                .getAudio()//音频
                                                .setEnable(1);//使能
                                    } else {
                                        encodeCfgBean.getEncodeCfg()//编码配置
                                                .get(chanStart)//编码配置--》列表
                                                .getMainstream()//主码流
                                                .getAudio()//音频
                                                .setEnable(0);//使能
                                    }
                                } else {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getAudio()//音频
                                            .setEnable(audioEnable);//使能
                                }
                                // The new resolution object gets h first and then w, from the
                                // values set by the resolution listener.
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo() //视频
                                        .setResolution(new EncodeCfg.EncodeCfgBean.MainstreamBean.VideoBeanX.ResolutionBeanX(h, w));//分辨率
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo()
                                        .setFps(fps);//帧率
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo()
                                        .setGop(gop);//帧间隔
                                // The rate-control value is sent as the text picked in the
                                // spinner; it is null if that listener never ran.
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo()
                                        .setBitratectr(setbiratectr);//码控
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo()
                                        .setCompression(setcompression1);//压缩方式
                                // Serializes the whole config object, so the chanStart entry goes
                                // out together with all other entries.
                                setStr = gson.toJson(encodeCfgBean);
                                // A result of 200 sends 0xF6 (picsetOk); any other result sends
                                // 0xFB (picsetfail). When jsonStr is null, nothing is sent at all.
                                int res = NetSdk.getInstance().setEncodeCfg(bean.getId(), setStr);
                                if (res == 200) {
                                    handler.sendEmptyMessage(0xF6);
                                } else {
                                    handler.sendEmptyMessage(0xFB);
                                }
                            }
                        } else {
                            String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
                            client = new OkHttpClient();
                            String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                            //保存前重新读取配置，子码流保存的值不被打开时读到的旧值覆盖
                            try {
                                Response got = client.newCall(new Request.Builder().url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeCfg.cgi?chstart=" + chnnum + "&chnum=1")
                                        .addHeader("Authorization", he)
                                        .post(RequestBody.create(JSON, ""))
                                        .build()).execute();
                                // A status other than 200 closes the response, reports 0xFB and
                                // stops, so no write is attempted with an old config.
                                if (got.code() == 200) {
                                    getjsonstr = got.body().string();
                                } else {
                                    got.close();
                                    handler.sendEmptyMessage(0xFB);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(0xFB);
                                return;
                            }
                            // Parses the freshly read config; chanStart is 0 on this path, which
                            // selects the single entry that chnum=1 returns.
                            encodeCfgBean = gson.fromJson(getjsonstr, EncodeCfg.class);
                            Log.e("EncodeSetting", "run:chanstart720 " + chanStart);
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo()//视频
                                    .setBitrate(code);
                            // Same choice as on the NetSdk path: the checkbox state when the flag
                            // is still 0, otherwise the value stored by onCheckedChanged.
                            if (G.ISCLICKMAINVIDEO == 0) {
                                if (cbVideo.isChecked()) {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getVideo()//视频
                                            .setEnable(1);//使能
                                } else {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getVideo()//视频
                                            .setEnable(0);//使能
                                }
                            } else {
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getVideo()//视频
                                        .setEnable(videoEnable);//使能
                            }
                            if (G.ISCLICKMAINAUDIO == 0) {
                                if (cbAudio.isChecked()) {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getAudio()//音频
                                            .setEnable(1);//使能
                                } else {
                                    encodeCfgBean.getEncodeCfg()//编码配置
                                            .get(chanStart)//编码配置--》列表
                                            .getMainstream()//主码流
                                            .getAudio()//音频
                                            .setEnable(0);//使能
                                }
                            } else {
                                encodeCfgBean.getEncodeCfg()//编码配置
                                        .get(chanStart)//编码配置--》列表
                                        .getMainstream()//主码流
                                        .getAudio()//音频
                                        .setEnable(audioEnable);//使能
                            }
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo() //视频
                                    .setResolution(new EncodeCfg.EncodeCfgBean.MainstreamBean.VideoBeanX.ResolutionBeanX(h, w));//分辨率
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo()
                                    .setFps(fps);//帧率
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo()
                                    .setGop(gop);//帧间隔
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo()
                                    .setBitratectr(setbiratectr);//码控
                            encodeCfgBean.getEncodeCfg()//编码配置
                                    .get(chanStart)//编码配置--》列表
                                    .getMainstream()//主码流
                                    .getVideo()
                                    .setCompression(setcompression1);//压缩方式
                            // The whole entry list is written back in one SetEncodeCfg.cgi call.
                            setStr = gson.toJson(encodeCfgBean);
                            Log.e("EncodeSetting", "run:setstr720 " + setStr);
                            try {
                                RequestBody body = RequestBody.create(JSON, setStr);
                                Request request1 = new Request.Builder().url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/SetEncodeCfg.cgi")
                                        .addHeader("Authorization", he)
                                        .post(body)
                                        .build();
                                Response response1 = client.newCall(request1).execute();
                                Log.e("EncodeSetting", "run:setres " + response1.code());
                                // Closing the response releases the connection; code() still
                                // answers afterwards, because execute() had already read the
                                // status line.
                                response1.close();


                                if (response1.code() == 200) {
                                    handler.sendEmptyMessage(0xF6);
                                } else {
                                    handler.sendEmptyMessage(0xFB);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * 填充通道选择的数据
     *
     * @param view
     */
    private void devfillspChannels(View view) {

        // Direct path: one title only, numbered chnnum + 1; for example chnnum 0 gives the channel
        // label followed by 1. No listener is attached, so the channel cannot be changed here.
        listChanneltitles = new ArrayList<>();
        int chn = chnnum + 1;
        listChanneltitles.add(getResources().getString(R.string.channel) + chn);
        Log.e("EncodeSetting", "fillspChannels: " + listChanneltitles.size());
        channelsAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listChanneltitles);
        channelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChannels.setAdapter(channelsAdapter);
    }

    /**
     * 填充编码方式的数据
     *
     * @param view
     */
    private void fillspCodeStyle(View view) {
        // The current compression goes first, so index 0 matches the device. Each capability that
        // differs from it follows; for example current "H264" with caps ["H264","H265"] gives
        // ["H264","H265"].
        if (G.ISPLAT == 1) {
            listCodeStyle = new ArrayList<>();
            if (null != abilityBean) {
                listCodeStyle.add(encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getCompression());
                for (int i = 0; i < abilityBean.getAbility().getMainstream().getCompressioncap().size(); i++) {
                    if (!(encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getCompression()
                            .equals(abilityBean.getAbility().getMainstream().getCompressioncap().get(i)))) {
                        listCodeStyle.add(abilityBean.getAbility().getMainstream().getCompressioncap().get(i));
                    }
                }
                CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCodeStyle.setAdapter(CodeStyleAdapter);
                spCodeStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // setcompression1 stays null until this listener runs, and the save writes
                        // it as it is.
                        setcompression1 = listCodeStyle.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else if (null != abilityBeannvr) {
                // The NVR ability gives one compression value, so the list is [current, ability
                // value], and it shows the same text twice when the two match.
                listCodeStyle.add(abilityBeannvr.getAbility().getMainstream().getCompression());
                CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCodeStyle.setAdapter(CodeStyleAdapter);
                spCodeStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        setcompression1 = listCodeStyle.get(position);
                        Log.e("EncodeSetting", "onItemSelected: " + setcompression1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } else {
            // Direct path: nothing is built unless the config and its main stream are present.
            if (null != encodeCfgBean) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listCodeStyle = new ArrayList<>();
                    listCodeStyle.add(encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getCompression());
                    if (null != devabilityBean) {
                        // A null or empty compression-capability list adds the ability's single
                        // compression instead; otherwise the capabilities that differ from the
                        // current value are appended.
                        if (devabilityBean.getAbility().getMainstream().getCompressioncap() == null) {
                            listCodeStyle.add(devabilityBean.getAbility().getMainstream().getCompression());
                            CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                            CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spCodeStyle.setAdapter(CodeStyleAdapter);
                        } else {
                            if (devabilityBean.getAbility().getMainstream().getCompressioncap().size() == 0) {
                                listCodeStyle.add(devabilityBean.getAbility().getMainstream().getCompression());
                                CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                                CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spCodeStyle.setAdapter(CodeStyleAdapter);
                            } else {
                                for (int i = 0; i < devabilityBean.getAbility().getMainstream().getCompressioncap().size(); i++) {
                                    if (!(encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getCompression()
                                            .equals(devabilityBean.getAbility().getMainstream().getCompressioncap().get(i)))) {
                                        listCodeStyle.add(devabilityBean.getAbility().getMainstream().getCompressioncap().get(i));
                                    }
                                }
                                CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                                CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spCodeStyle.setAdapter(CodeStyleAdapter);
                            }
                        }
                        // The listener is attached only when devabilityBean is non-null, and that
                        // holds whenever message 142 came from the direct load.
                        spCodeStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                setcompression1 = listCodeStyle.get(position);
                                Log.e("EncodeSetting", "onItemSelected: " + setcompression1);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 填充码控的数据
     *
     * @param view
     */
    private void fillspCodeControl(View view) {
        // Index 0 is the current rate-control mode as text (a null value becomes "null"); then
        // each ability mode not equal to it follows. For example current "CBR" with ["CBR","VBR"]
        // gives ["CBR","VBR"].
        if (G.ISPLAT == 1) {
            listCodeControl = new ArrayList<>();
            listCodeControl.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitratectr());
            String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitratectr();
            if (null != abilityBean) {
                for (int i = 0; i < abilityBean.getAbility().getMainstream().getBitratectr().size(); i++) {
                    String s1 = abilityBean.getAbility().getMainstream().getBitratectr().get(i);
                    if (!s.equals(s1)) {
                        listCodeControl.add(abilityBean.getAbility().getMainstream().getBitratectr().get(i));
                    }
                }
            } else if (null != abilityBeannvr) {
                for (int i = 0; i < abilityBeannvr.getAbility().getMainstream().getBitratectr().size(); i++) {
                    String s1 = abilityBeannvr.getAbility().getMainstream().getBitratectr().get(i);
                    if (!s.equals(s1)) {
                        listCodeControl.add(abilityBeannvr.getAbility().getMainstream().getBitratectr().get(i));
                    }
                }
            }
            codeControlAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeControl);
            codeControlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCodeControl.setAdapter(codeControlAdapter);
            spCodeControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen mode text, which the save writes with setBitratectr.
                    setbiratectr = listCodeControl.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Direct path builds the same list from devabilityBean once the config and its main
            // stream are present.
            if (encodeCfgBean != null) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listCodeControl = new ArrayList<>();
                    listCodeControl.add("" + (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitratectr()));
                    String s = "" + (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitratectr());
                    for (int i = 0; i < devabilityBean.getAbility().getMainstream().getBitratectr().size(); i++) {
                        String s1 = devabilityBean.getAbility().getMainstream().getBitratectr().get(i);
                        if (!s.equals(s1)) {
                            listCodeControl.add(devabilityBean.getAbility().getMainstream().getBitratectr().get(i));
                        }
                    }
                    codeControlAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeControl);
                    codeControlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCodeControl.setAdapter(codeControlAdapter);
                    spCodeControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setbiratectr = listCodeControl.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 填充帧间隔的数据
     *
     * @param view
     */
    private void fillspFrameSpace(View view) {
        // The ability gop is a two-element [min, max] range walked inclusively; the current gop
        // stays first and is skipped in the walk. For example current 50 with [1, 100] gives
        // "50","1".."49","51".."100", which is 100 entries.
        if (G.ISPLAT == 1) {
            listFrameSpace = new ArrayList<>();
            listFrameSpace.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getGop());
            String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getGop();
            if (null != abilityBean) {
                // The Integer loop variable is unboxed for each comparison and increment; if
                // get(0) is above get(1), only the current value is listed.
                for (Integer i = abilityBean.getAbility().getMainstream().getGop().get(0); i <= abilityBean.getAbility().getMainstream().getGop().get(1); i++) {
                    String s1 = "" + i;
                    if (!s.equals(s1)) {
                        listFrameSpace.add("" + i);
                    }
                }
            } else if (null != abilityBeannvr) {
                for (Integer i = abilityBeannvr.getAbility().getMainstream().getGop().get(0); i <= abilityBeannvr.getAbility().getMainstream().getGop().get(1); i++) {
                    String s1 = "" + i;
                    if (!s.equals(s1)) {
                        listFrameSpace.add("" + i);
                    }
                }
            }
            frameSpaceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFrameSpace);
            frameSpaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFrameSpace.setAdapter(frameSpaceAdapter);
            spFrameSpace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The text is parsed back into gop, which the save writes with setGop.
                    setgop = listFrameSpace.get(position);
                    gop = Integer.parseInt(setgop);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {

            // Direct path: same range expansion, using devabilityBean's gop range.
            if (encodeCfgBean != null) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listFrameSpace = new ArrayList<>();
                    listFrameSpace.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getGop());
                    String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getGop();
                    for (Integer i = devabilityBean.getAbility().getMainstream().getGop().get(0); i <= devabilityBean.getAbility().getMainstream().getGop().get(1); i++) {
                        String s1 = "" + i;
                        if (!s.equals(s1)) {
                            listFrameSpace.add("" + i);
                        }
                    }
                    frameSpaceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFrameSpace);
                    frameSpaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spFrameSpace.setAdapter(frameSpaceAdapter);
                    spFrameSpace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setgop = listFrameSpace.get(position);
                            gop = Integer.parseInt(setgop);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 填充帧率的数据
     *
     * @param view
     */
    private void fillspFrameRate(View view) {
        // Same pattern for frame rate: the current fps first, then every value from the ability's
        // fps[0] to fps[1] except the current one. For example 25 with [1, 30] gives
        // "25","1".."24","26".."30", which is 30 entries.
        if (G.ISPLAT == 1) {
            listFramerate = new ArrayList<>();
            listFramerate.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getFps());
            String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getFps();
            if (null != abilityBean) {
                for (Integer i = abilityBean.getAbility().getMainstream().getFps().get(0); i <= abilityBean.getAbility().getMainstream().getFps().get(1); i++) {
                    String s1 = "" + i;
                    if (!s.equals(s1)) {
                        listFramerate.add("" + i);
                    }
                }
            } else if (null != abilityBeannvr) {
                for (Integer i = abilityBeannvr.getAbility().getMainstream().getFps().get(0); i <= abilityBeannvr.getAbility().getMainstream().getFps().get(1); i++) {
                    String s1 = "" + i;
                    if (!s.equals(s1)) {
                        listFramerate.add("" + i);
                    }
                }
            }
            framerateAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFramerate);
            framerateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFrameRate.setAdapter(framerateAdapter);
            spFrameRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setfps = listFramerate.get(position);
                    // The text is parsed into fps, which the save writes with setFps.
                    fps = Integer.parseInt(setfps);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Direct path: same range expansion over devabilityBean's fps range.
            if (encodeCfgBean != null) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listFramerate = new ArrayList<>();
                    listFramerate.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getFps());
                    String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getFps();
                    for (Integer i = devabilityBean.getAbility().getMainstream().getFps().get(0); i <= devabilityBean.getAbility().getMainstream().getFps().get(1); i++) {
                        String s1 = "" + i;
                        if (!s.equals(s1)) {
                            listFramerate.add("" + i);
                        }
                    }
                    framerateAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFramerate);
                    framerateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spFrameRate.setAdapter(framerateAdapter);
                    spFrameRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setfps = listFramerate.get(position);
                            fps = Integer.parseInt(setfps);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 填充视频编码值大小的数据
     *
     * @param view
     */
    private void fillspCodingValue(View view) {
        // Builds 23 entries: the current bitrate, 21 fixed values from 50 to 2048, and the custom
        // entry that opens customDialog.
        if (G.ISPLAT == 1) {
            listCodingValue = new ArrayList<>();
            listCodingValue.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitrate());
            listCodingValue.add("50");
            listCodingValue.add("64");
            listCodingValue.add("80");
            listCodingValue.add("96");
            listCodingValue.add("128");
            listCodingValue.add("160");
            listCodingValue.add("192");
            listCodingValue.add("224");
            listCodingValue.add("256");
            listCodingValue.add("320");
            listCodingValue.add("384");
            listCodingValue.add("448");
            listCodingValue.add("512");
            listCodingValue.add("640");
            listCodingValue.add("768");
            listCodingValue.add("896");
            listCodingValue.add("1024");
            listCodingValue.add("1280");
            listCodingValue.add("1536");
            listCodingValue.add("1792");
            listCodingValue.add("2048");
            listCodingValue.add("自定义");
            String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitrate();
            Log.e("EncodeSetting", "fillspCodingValue:zidingyi " + s);
            // contains and remove run repeatedly, and each remove drops the first match, so every
            // copy of the current value goes and it is then added once at index 0. For example
            // "512" ends up only at the front, and the fixed "512" further down is gone.
            for (int i = 1; i < listCodingValue.size(); i++) {
                if (listCodingValue.contains(s)) {
                    listCodingValue.remove(s);
                }
            }
            listCodingValue.add(0, s);
            codingValueAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodingValue);
            codingValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCodingValue.setAdapter(codingValueAdapter);
            spCodingValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the custom entry opens the dialog; any other entry is parsed into
                    // bitrate and copied into code for the save.
                    setbirate = listCodingValue.get(position);
                    if ("自定义".equals(setbirate)) {
                        customDialog(position);
                    } else {
                        bitrate = Integer.parseInt(setbirate);
                        Log.e("EncodeSetting", "onItemSelected: 锟斤拷锟斤拷值" + bitrate);
                        code = bitrate;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Direct path list: the current bitrate, then the ability's first bitrate (or "60"
            // when the device gives none), then 19 fixed values from 80 to 2048. There is no
            // custom entry, so customDialog cannot be reached here.
            if (null != encodeCfgBean) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listCodingValue = new ArrayList<>();
                    listCodingValue.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitrate());
                    if (devabilityBean.getAbility().getMainstream().getBitrate() != null) {
                        listCodingValue.add("" + String.valueOf(devabilityBean.getAbility().getMainstream().getBitrate().get(0)));
                    } else {
                        listCodingValue.add("60");
                    }
                    listCodingValue.add("80");
                    listCodingValue.add("96");
                    listCodingValue.add("128");
                    listCodingValue.add("160");
                    listCodingValue.add("192");
                    listCodingValue.add("224");
                    listCodingValue.add("256");
                    listCodingValue.add("320");
                    listCodingValue.add("384");
                    listCodingValue.add("448");
                    listCodingValue.add("512");
                    listCodingValue.add("640");
                    listCodingValue.add("768");
                    listCodingValue.add("896");
                    listCodingValue.add("1024");
                    listCodingValue.add("1280");
                    listCodingValue.add("1536");
                    listCodingValue.add("1792");
                    listCodingValue.add("2048");
                    String s = "" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getBitrate();
                    Log.e("EncodeSetting", "fillspCodingValue:zidingyi " + s);
                    // Same dedupe as on the other path: all copies of the current value are
                    // removed and one is put back at index 0.
                    for (int i = 1; i < listCodingValue.size(); i++) {
                        if (listCodingValue.contains(s)) {
                            listCodingValue.remove(s);
                        }
                    }
                    listCodingValue.add(0, s);
                    codingValueAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodingValue);
                    codingValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCodingValue.setAdapter(codingValueAdapter);
                    spCodingValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Parses the chosen text into bitrate and code; the custom branch is
                            // kept, but this list never holds that entry.
                            setbirate = listCodingValue.get(position);
                            if ("自定义".equals(setbirate)) {
                                customDialog(position);
                            } else {
                                bitrate = Integer.parseInt(setbirate);
                                Log.e("EncodeSetting", "onItemSelected: 锟斤拷锟斤拷值" + bitrate);
                                code = bitrate;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 1,对声音视频开关进行初始化（包括是否选中）
     * 2,对声音视频有变化后，给相应的变量赋值，之后封装实用
     *
     * @param view
     */
    private void initCheckBox(View view) {
        // The listener is registered before setChecked, so when the config's enable value differs
        // from the box's current state, onCheckedChanged runs, sets the matching G.ISCLICKMAIN
        // flag to 1 and stores the enable value.
        if (G.ISPLAT == 1) {
            cbAudio.setOnCheckedChangeListener(this);
            cbVideo.setOnCheckedChangeListener(this);
            int check = encodeCfgBean
                    .getEncodeCfg()//编码配置
                    .get(chanStart)//编码配置--》列表
                    .getMainstream()//主码流
                    .getAudio()//音频
                    .getEnable();//使能
            // An enable value of 1 checks the box; any other value unchecks it.
            if (check == 1) {
                cbAudio.setChecked(true);
            } else {
                cbAudio.setChecked(false);
            }
            int checkv = encodeCfgBean
                    .getEncodeCfg()//编码配置
                    .get(chanStart)//编码配置--》列表
                    .getMainstream()//主码流
                    .getVideo()//视频
                    .getEnable();//使能
            if (checkv == 1) {
                cbVideo.setChecked(true);
            } else {
                cbVideo.setChecked(false);
            }
        } else {

            cbAudio.setOnCheckedChangeListener(this);
            cbVideo.setOnCheckedChangeListener(this);
            // Direct path does the same, but only when the config and its main stream are present.
            if (null != encodeCfgBean) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    int check = encodeCfgBean
                            .getEncodeCfg()//编码配置
                            .get(chanStart)//编码配置--》列表
                            .getMainstream()//主码流
                            .getAudio()//音频
                            .getEnable();//使能
                    if (check == 1) {
                        cbAudio.setChecked(true);
                    } else {
                        cbAudio.setChecked(false);
                    }
                    int checkv = encodeCfgBean
                            .getEncodeCfg()//编码配置
                            .get(chanStart)//编码配置--》列表
                            .getMainstream()//主码流
                            .getVideo()//视频
                            .getEnable();//使能
                    if (checkv == 1) {
                        cbVideo.setChecked(true);
                    } else {
                        cbVideo.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * 填充通道选择的数据
     *
     * @param view
     */
    private void fillspChannels(final View view) {
        // Titles come from the DeviceBean channels in list order, so a spinner position equals the
        // chanStart index.
        if (G.ISPLAT == 1) {
            List<ChannelBean> listChannels = bean.getChannels();
            listChanneltitles = new ArrayList<String>();
            for (int i = 0; i < listChannels.size(); i++) {
                listChanneltitles.add(listChannels.get(i).getTitle() + "");
            }
            channelsAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listChanneltitles);
            channelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spChannels.setAdapter(channelsAdapter);
            // Preselects the channel that the arguments asked for before the listener is attached.
            spChannels.setSelection(chanStart);
            spChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {
                    // Picking the channel already shown does no fetch. Another position updates
                    // chanStart, fetches that channel's config and sends 142, which rebuilds every
                    // spinner through initView, or 116 when the fetch fails; the ability data
                    // loaded at creation is reused.
                    if (position != chanStart) {
                        chanStart = position;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                jsonStr = NetSdk.getInstance().getEncodeCfg(bean.getId(), chanStart, bean.getChannels().get(chanStart).getNum());
                                if (jsonStr != null) {
                                    encodeCfgBean = gson.fromJson(jsonStr, EncodeCfg.class);
                                    handler.sendEmptyMessage(142);
                                } else {
                                    handler.sendEmptyMessage(116);
                                }
                            }
                        }.start();
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("chanStart", chanStart);
                    JgSecFragment jgSecFragment = new JgSecFragment();
                    jgSecFragment.setArguments(bundle1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // The direct path shows only the single chnnum channel.
            devfillspChannels(view);
        }
    }

    /**
     * 填充分辨率的数据
     *
     * @param view
     */
    private void fillspResolution(View view) {
//解析分辨率
        if (G.ISPLAT == 1) {
            // Resolutions are shown as "W*H"; the current one comes first, and each ability
            // resolution with different text follows.
            listResolution = new ArrayList<>();
            String s1 = encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getResolution().getW()
                    + "*" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getResolution().getH();
            Log.e("EncodeSetting", "fillspResolution:s1s1 " + s1);
            listResolution.add(s1);
            if (null != abilityBean) {
                for (int i = 0; i < abilityBean.getAbility().getMainstream().getResolution().size(); i++) {
                    String s = abilityBean.getAbility().getMainstream().getResolution().get(i).getW()
                            + "*" + abilityBean.getAbility().getMainstream().getResolution().get(i).getH();
                    if (!s.equals(s1)) {
                        listResolution.add(s);
                    }
                }
            } else {
                // When abilityBean is null, the NVR ability's resolution list is used.
                for (int i = 0; i < abilityBeannvr.getAbility().getMainstream().getResolution().size(); i++) {
                    String s = abilityBeannvr.getAbility().getMainstream().getResolution().get(i).getW()
                            + "*" + abilityBeannvr.getAbility().getMainstream().getResolution().get(i).getH();
                    if (!s.equals(s1)) {
                        listResolution.add(s);
                    }
                }
            }
            resolutionAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listResolution);
            resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spResolution.setAdapter(resolutionAdapter);
            spResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setresolution = listResolution.get(position);
                    // Splits at the first '*'; for example "1920*1080" gives w = 1920 and h =
                    // 1080.
                    String setw = setresolution.substring(0, setresolution.indexOf("*"));
                    String seth = setresolution.substring(setresolution.indexOf("*") + 1);
                    w = Integer.parseInt(setw);
                    h = Integer.parseInt(seth);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            // Direct path: builds the same list from devabilityBean once the config and its main
            // stream are present.
            if (encodeCfgBean != null) {
                if (encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream() != null) {
                    listResolution = new ArrayList<>();
                    String s1 = encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getResolution().getW()
                            + "*" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getResolution().getH();
                    listResolution.add(s1);
                    for (int i = 0; i < devabilityBean.getAbility().getMainstream().getResolution().size(); i++) {
                        String s = devabilityBean.getAbility().getMainstream().getResolution().get(i).getW()
                                + "*" + devabilityBean.getAbility().getMainstream().getResolution().get(i).getH();
                        if (!(s1.equals(s))) {
                            listResolution.add(s);
                        }
                    }
                    Log.e("EncodeSetting", "fillspResolution: " + listResolution.get(0));

                    resolutionAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listResolution);
                    resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spResolution.setAdapter(resolutionAdapter);
                    // The adapter has just been built from the complete list; this call only asks
                    // the spinner to redraw.
                    resolutionAdapter.notifyDataSetChanged();
                    spResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setresolution = listResolution.get(position);
                            String setw = setresolution.substring(0, setresolution.indexOf("*"));
                            String seth = setresolution.substring(setresolution.indexOf("*") + 1);
                            w = Integer.parseInt(setw);
                            h = Integer.parseInt(seth);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                }
            }
        }

    }

    /**
     * Runs for user taps and also for setChecked changes made in initCheckBox. The flag for the
     * box is set to 1, so from then on the save writes videoEnable or audioEnable instead of
     * reading the box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_video:
                // Once set, this flag is not reset in this class, so later saves keep using
                // videoEnable.
                G.ISCLICKMAINVIDEO = 1;
                if (G.ISPLAT == 1) {
                    // videoEnable becomes 1 when the box is checked and 0 when it is not; the log
                    // prints the enable value currently held in the config.
                    if (cbVideo.isChecked()) {
                        videoEnable = 1;
                        Log.e("EncodeSetting", "onCheckedChanged: 锟斤拷频+cb" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getEnable() + "--->" + videoEnable);
                    }
                    if (!cbVideo.isChecked()) {
                        videoEnable = 0;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getEnable());
                    }
                } else {
                    if (cbVideo.isChecked()) {
                        videoEnable = 1;
                        Log.e("EncodeSetting", "onCheckedChanged: 锟斤拷频+cb" + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getEnable() + "--->" + videoEnable);
                    }
                    if (!cbVideo.isChecked()) {
                        videoEnable = 0;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getVideo().getEnable());
                    }
                }
                break;
            case R.id.cb_audio:
                // Same as for video: the flag is set and audioEnable follows the checked state.
                G.ISCLICKMAINAUDIO = 1;
                if (G.ISPLAT == 1) {
                    if (cbAudio.isChecked()) {
                        audioEnable = 1;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getAudio().getEnable());
                    }
                    if (!cbAudio.isChecked()) {
                        audioEnable = 0;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getAudio().getEnable());
                    }
                } else {
                    if (cbAudio.isChecked()) {
                        audioEnable = 1;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getAudio().getEnable());
                    }
                    if (!cbAudio.isChecked()) {
                        audioEnable = 0;
                        Log.e("EncodeSetting", "onCheckedChanged: " + encodeCfgBean.getEncodeCfg().get(chanStart).getMainstream().getAudio().getEnable());
                    }
                }
                break;
        }
    }
}
