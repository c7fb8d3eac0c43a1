/*
 * Loads, shows and saves the ExtStream1 encoding settings of one device channel: resolution,
 * bitrate, frame rate, frame interval, bitrate control mode, compression, and audio and video
 * enable. When G.ISPLAT is 1 the capability and current configuration come from NetSdk; otherwise
 * they come from the device's own CGI endpoints, posted through OkHttp with Basic authentication.
 * Loading runs on a background thread, parses the JSON with Gson into the ability beans and
 * encodeCfgBean, then posts message 99 so the Handler builds every widget on the Handler's thread.
 * Each spinner listener stores its choice in a field. The OK button's thread re-reads the
 * configuration, overlays those fields, sends it back and posts 203 or 209.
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

import com.garmevan.common.G;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.realPlay.model.EncodeAbility;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.setting.alarmbean.EncodeAbilityNVR;
import com.garmevan.setting.model.DeviceEncodeAbility;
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

import util.ToastUtil;

import vfm.views.R;

/**
 * The two AdapterView callbacks at the bottom of the class are empty; each spinner gets its own
 * anonymous listener instead. The CompoundButton callback serves both checkboxes.
 */
public class JgSecFragment extends Fragment  implements AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Media type used for every POST body here, including the empty bodies of the read requests.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private Spinner secspResolution;
    private Spinner spCodingValue;
    private Spinner spFrameRate;
    private Spinner spFrameSpace;
    private Spinner spCodeControl;
    private Spinner spCodeStyle;
    private ArrayAdapter secresolutionAdapter;
    private ArrayAdapter codingValueAdapter;
    private ArrayAdapter framerateAdapter;
    private ArrayAdapter frameSpaceAdapter;
    private ArrayAdapter codeControlAdapter;
    private ArrayAdapter CodeStyleAdapter;
    /**
     * Each list backs one spinner, so a listener's position is also the list index. Each fill
     * method puts the saved value at index 0, which makes the spinner open on it.
     */
    private List<String> list, listCodingValue, listFramerate, listFrameSpace, listCodeControl, listCodeStyle;
    private Button btnOk;
    private CheckBox seccbAudio,seccbVideo;
    /**
     * Text form of each spinner choice. Only setbiratectr and setcompression are sent as text; the
     * others are parsed into the int fields below.
     */
    private String setimagequality, setresolution, setbirate, setfps, setgop, setbiratectr, setcompression, setenable;
    View view;
    private int imagequality;//图片质量
    private int fps;
    private int bitrate;
    private int gop;
    /**
     * Set by the resolution listener from the "W*H" text of the chosen entry.
     */
    private int w, h;//分辨率
    private int enable;
    Gson gson;
    private DeviceBean bean;
    /**
     * Index into bean's channel list and into the list returned by getEncodeCfg(). The
     * non-platform path never assigns it, so it stays 0 there, which matches its requests for one
     * channel (chnum=1).
     */
    private int chanStart = 0;
    /**
     * Latest configuration read from the device or platform. The fill methods read it, and the OK
     * thread replaces it with a fresh copy before editing it.
     */
    EncodeCfg encodeCfgBean;
    /**
     * On the platform path the load sets abilityBean for a one-channel device and abilityBeannvr
     * otherwise. The fill methods test abilityBean first.
     */
    EncodeAbility abilityBean;
    EncodeAbilityNVR abilityBeannvr;
    private String setStr = null;
    /**
     * Checkbox states recorded by onCheckedChanged. The OK thread uses them once the matching G
     * flag is 1.
     */
    private int audioEnable;
    private int videoEnable;
    private String getjsonstr;
    private String jsonStr;
    private String strnlj;
    private String devstrnlj;
    DeviceConnect deviceConnect;
    DeviceEncodeAbility devabilityBean;
    /**
     * Channel number read from the "CHN" preferences (default 0). It is sent in the CGI query
     * strings of the non-platform path.
     */
    int chnnum;
    SharedPreferences sp;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * widget work posted from the worker threads runs there. Each what code is handled below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can arrive after the fragment has left its activity. getResources() and
            // getContext() need a host, so such messages are dropped.
            if (!JgSecFragment.this.isAdded()) {
                return;
            }
            switch (msg.what) {
                // 115 is posted when loading fails, either because the ability read returned null
                // or because parsing or a request threw.
                case 115:
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.get_data_error));

                    break;
                // 99 is posted once encodeCfgBean and an ability bean are set, so initView can
                // fill every widget from them.
                case 99:
                    initView(view);
                    break;
                case 101:
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.notsupport));
                    break;
                // 203 and 209 report whether the save returned status 200.
                case 203:
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.picsetOk));
                    break;
                case 209:
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.picsetfail));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is shown at once. Its widgets are filled only when message 99 arrives.
        view = inflater.inflate(R.layout.fragment_second, container, false);
        gson = new Gson();

        // The same G.ISPLAT test appears in every fill method and in the OK handler. Each path
        // reads only the beans its own load sets, so the flag has to keep its value from load to
        // save.
        if (G.ISPLAT == 1) {

            Bundle bundle = getArguments();
            // Arguments must carry "devicebean1" and "chanStart"; a missing bundle throws here on
            // the main thread.
            bean = (DeviceBean) bundle.getSerializable("devicebean1");
            chanStart = bundle.getInt("chanStart");
            strnlj = null;
            // This try only covers creating and starting the thread. Failures inside run() are
            // caught inside it and reported as 115.
            try {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Blocking SDK call, which is why it runs off the main thread.
                        strnlj = NetSdk.getInstance().getEncodeAbility(bean.getId());
                        if (strnlj != null) {
                            Log.e("Lihuan", "onCreate: ??????" + strnlj);
                            try {

                                if (strnlj != null) {

                                    // The channel count picks the bean type: exactly one channel
                                    // parses as EncodeAbility, and any other count parses as
                                    // EncodeAbilityNVR.
                                    if (bean.getChannels().size()==1) {
                                        abilityBean = gson.fromJson(strnlj, EncodeAbility.class);

                                    }else{
                                        abilityBeannvr = gson.fromJson(strnlj, EncodeAbilityNVR.class);

                                    }
                                    // Reads the configuration starting at chanStart, passing that
                                    // channel's getNum() as the third argument.
                                    jsonStr = NetSdk.getInstance().getEncodeCfg(bean.getId(), chanStart, bean.getChannels().get(chanStart).getNum());
                                    // When the configuration read returns null, no message is
                                    // posted, so the screen stays unfilled and no toast is shown.
                                    if (jsonStr != null) {
                                        encodeCfgBean = gson.fromJson(jsonStr, EncodeCfg.class);
                                        handler.sendEmptyMessage(99);
                                    }

                                } else {
                                    handler.sendEmptyMessage(101);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(115);
                            }


                        } else {
                            handler.sendEmptyMessage(115);

                        }
                    }
                }.start();
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // On the non-platform path the arguments, the preferences and both HTTP reads are all
            // handled on the worker thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bundle bundle = getArguments();
                    deviceConnect = (DeviceConnect) bundle.getSerializable("beanconnect");
                    SharedPreferences sp = getContext().getSharedPreferences("CHN", Context.MODE_PRIVATE);
                    chnnum = sp.getInt("CHN", 0);

                    // Without a "beanconnect" argument nothing is requested and no message is
                    // posted.
                    if (deviceConnect != null) {

                        final Response res[]=new Response[1];
                        final Response responsegetSettig[]=new Response[1];
                        {
                            try {
                                // Basic authentication over "username:password". For example,
                                // "user:pass" encodes to "dXNlcjpwYXNz". Base64.DEFAULT ends its
                                // output with a line break, and trim() removes it so the header
                                // value stays valid.
                                String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
                                // 使用okhttp 访问网络 post的请求方式
                                OkHttpClient client = new OkHttpClient();


                                //补鉴权认证
                                String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                                // The CGI reads are POSTs with an empty JSON body; the channel
                                // travels in the query string.
                                RequestBody body = RequestBody.create(JSON, "");
                                Request request = new Request.Builder()
                                        .url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeAbility.cgi?ch=" + chnnum)
                                        .addHeader("Authorization",he)
                                        .post(body)
                                        .build();
                                // execute() blocks until the device answers or OkHttp times out.
                                res[0] = client.newCall(request).execute();

                                //获取到的json数据
                                devstrnlj = res[0].body().string();
                                // The ability is parsed only on status 200. Any other status ends
                                // the thread with no message, so the screen stays empty.
                                if (devstrnlj != null &&res[0].code()==200) {
                                    // Gson returns null for an empty body, which this check
                                    // catches before the second request.
                                    devabilityBean = gson.fromJson(devstrnlj, DeviceEncodeAbility.class);
                                    if (devabilityBean != null) {

                                        // 使用okhttp 访问网络 post的请求方式
                                        String he1 = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                                        RequestBody body1 = RequestBody.create(JSON, "");
                                        // Asks for one channel's configuration (chnum=1) starting
                                        // at chnnum, so the parsed list holds that channel at
                                        // index 0, which is chanStart here.
                                        Request requestgetsetting = new Request.Builder()
                                                .url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeCfg.cgi?chstart="+chnnum+"&chnum=1")
                                                .addHeader("Authorization",he1)
                                                .post(body1)
                                                .build();
                                        responsegetSettig[0] = client.newCall(requestgetsetting).execute();
                                        //获取到的json数据
                                        getjsonstr = responsegetSettig[0].body().string();
                                        // This response's status is not checked. Malformed text
                                        // throws into the catch below and is reported as 115.
                                        encodeCfgBean = gson.fromJson(getjsonstr, EncodeCfg.class);
                                        handler.sendEmptyMessage(99);

                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(115);
                            }
                            Log.e("Lihuan", "onCreateView:res " + res);

                        }
                    }
                }
            }.start();
        }
        return view;
    }
    //自定义码流值对话框
    private void customDialog(final int position) {
        android.support.v7.app.AlertDialog.Builder customDialog = new android.support.v7.app.AlertDialog.Builder(getContext());
        // Inflated without a parent because the dialog builder attaches the view itself.
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.jgdialog_custom, null);
        customDialog.setTitle("自定义码流值");
        customDialog.setView(dialogView);
        customDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText edt = (EditText) dialogView.findViewById(R.id.edt_customdialog);
                String edtText = edt.getText().toString().trim();
                try {
                    // Empty text, non-digits or a value outside the int range throw here. The list
                    // is then left unchanged and the selection goes back to the saved value.
                    bitrate = Integer.parseInt(edtText);
                } catch (NumberFormatException e) {
                    spCodingValue.setSelection(0);
                    return;
                }
                // Removing the label and adding it again keeps "自定义" last. For example, with 22
                // entries and input "700", the list becomes [..., "2048", "700", "自定义"].
                listCodingValue.remove("自定义");
                listCodingValue.add(edtText);
                listCodingValue.add("自定义");
                codingValueAdapter.notifyDataSetChanged();
                // size()-2 is the entry just added; in the example above that is position 21.
                // Selecting it fires the listener again with "700", which parses into bitrate.
                spCodingValue.setSelection(listCodingValue.size() - 2);


            }
        });
        customDialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spCodingValue.setSelection(0);
            }
        });
        customDialog.show();
    }

    /**
     * Runs on the Handler's thread after message 99. Every fill method reads encodeCfgBean and the
     * ability beans, so it must not run before the load has set them.
     */
    private void initView(View view) {

        fillCheckBox(view);
        fillspResolution(view);//填充分辨率
        fillspCode(view);//码流值

        fillspFrameRate(view);//帧率
        fillspframeSpace(view);
        fillspCodeControl(view);
        fillspCodeStyle(view);
        //ok按钮
        btnOk = (Button) view.findViewById(R.id.sec_okbtn);
        // Each click starts a new thread, and several quick clicks start several threads that
        // share encodeCfgBean and setStr.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (G.ISPLAT == 1) {

                            // The configuration is read again just before saving. Only ExtStream1
                            // of entry chanStart is then changed, so other entries and fields keep
                            // the platform's current values.
                            jsonStr = NetSdk.getInstance().getEncodeCfg(bean.getId(), chanStart, bean.getChannels().get(chanStart).getNum());
                            // If the read returns null, nothing is sent and no toast is shown.
                            if (jsonStr != null) {

                                encodeCfgBean = gson.fromJson(jsonStr, EncodeCfg.class);
                                // These values come from fields set by the spinner listeners. A
                                // spinner also reports its initial position 0 after layout, so an
                                // untouched spinner supplies its saved value. A spinner that never
                                // got an adapter leaves its field at 0 or null.
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setBitrate(bitrate);//码流值
                                // A G flag of 0 means onCheckedChanged has not run for this box,
                                // so the checkbox itself is read. Once the flag is 1, the value
                                // recorded by the listener is used.
                                if (G.ISCLICKSECVIDEO == 0) {
                                    if (seccbVideo.isChecked()) {
                                        encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(1);
                                    } else {
                                        encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(0);
                                    }
                                } else {
                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(videoEnable);
                                }
                                if (G.ISCLICKSECAUDIO == 0) {
                                    if (seccbAudio.isChecked()) {

                                        encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(1);
                                    } else {
                                        encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(0);
                                    }
                                } else {
                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(audioEnable);

                                }
                                // Built from the h and w parsed out of the chosen "W*H" text,
                                // passed in h, w order.
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setResolution(new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(h,w));//分辨率
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setFps(fps);//帧率
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setGop(gop);//帧间隔
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setBitratectr(setbiratectr);//码率模式
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setCompression(setcompression);//编码器
                                // The whole configuration object is serialized and sent, not just
                                // the changed fields.
                                setStr = gson.toJson(encodeCfgBean);

                                // The SDK returns a status code, and only 200 counts as success.
                                if (NetSdk.getInstance().setEncodeCfg(bean.getId(), setStr) == 200) {
                                    handler.sendEmptyMessage(203);
                                } else {
                                    handler.sendEmptyMessage(209);
                                }
                            }

                        } else {
                            // deviceConnect was set by the load thread. The OK button exists only
                            // after message 99, which this path posts only when deviceConnect is
                            // non-null.
                            String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
                            // 使用okhttp 访问网络 post的请求方式
                            OkHttpClient client = new OkHttpClient();
                            String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                            //保存前重新读取配置，主码流保存的值不被打开时读到的旧值覆盖
                            try {
                                // Uses the same one-channel query as the initial load, so the
                                // fresh list lines up with index chanStart.
                                Response got = client.newCall(new Request.Builder()
                                        .url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetEncodeCfg.cgi?chstart="+chnnum+"&chnum=1")
                                        .addHeader("Authorization",he)
                                        .post(RequestBody.create(JSON, ""))
                                        .build()).execute();
                                // A non-200 answer is closed to release the connection and
                                // reported as a failure without sending anything.
                                if (got.code() == 200) {
                                    getjsonstr = got.body().string();
                                } else {
                                    got.close();
                                    handler.sendEmptyMessage(209);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(209);
                                return;
                            }
                            // The fresh copy replaces the one from load time. Only the fields set
                            // below are overwritten.
                            encodeCfgBean = gson.fromJson(getjsonstr, EncodeCfg.class);
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setBitrate(bitrate);//码流值
                            if (G.ISCLICKSECVIDEO == 0) {
                                if (seccbVideo.isChecked()) {
                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(1);
                                } else {
                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(0);
                                }
                            } else {
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setEnable(videoEnable);
                            }
                            if (G.ISCLICKSECAUDIO == 0) {
                                if (seccbAudio.isChecked()) {

                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(1);
                                } else {
                                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(0);
                                }
                            } else {
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().setEnable(audioEnable);

                            }
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setResolution(new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(h,w));//分辨率
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setFps(fps);//帧率
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setGop(gop);//帧间隔
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setBitratectr(setbiratectr);//码率模式
                            encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().setCompression(setcompression);//编码器
                            setStr = gson.toJson(encodeCfgBean);
                            // Unlike the reads, this POST carries the full configuration JSON.
                            RequestBody body = RequestBody.create(JSON, setStr);
                            Request request = new Request.Builder()
                                    .url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/SetEncodeCfg.cgi?")
                                    .addHeader("Authorization",he)
                                    .post(body)
                                    .build();
                            final Response[] res = new Response[1];
                            {
                                try {
                                    res[0] = client.newCall(request).execute();
                                    // The status code is kept in the Response object, so it can
                                    // still be read after close() frees the connection.
                                    res[0].close();
                                    if (res[0].code() == 200) {
                                        handler.sendEmptyMessage(203);
                                    } else {
                                        handler.sendEmptyMessage(209);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }.start();
            }
        });

    }

    /**
     * Fills the compression list with the saved compression first, followed by each other entry of
     * the ability's compressioncap list. On the platform NVR branch the list holds only the single
     * compression value from the ability.
     */
    private void fillspCodeStyle(View view) {

        spCodeStyle = (Spinner) view.findViewById(R.id.sec_spCodeStyle);
        listCodeStyle = new ArrayList<String>();

        if(G.ISPLAT==1) {
            if (abilityBean != null) {
                String s=encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getCompression();
                listCodeStyle.add(encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getCompression());
                for (int i = 0; i < abilityBean.getAbility().getExtStream().getCompressioncap().size(); i++) {
                    String s1=abilityBean.getAbility().getExtStream().getCompressioncap().get(i);
                    // Comparing against the saved value keeps it from being listed twice.
                    if (!s.equals(s1) ) {
                        listCodeStyle.add(abilityBean.getAbility().getExtStream().getCompressioncap().get(i));
                    }
                }

            }else    if (abilityBeannvr != null) {

                listCodeStyle.add(abilityBeannvr.getAbility().getExtStream().getCompression());
            }

            CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
            CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCodeStyle.setAdapter(CodeStyleAdapter);
        }else {
            // If the configuration or its ExtStream1 is missing, the spinner gets no adapter and
            // setcompression stays null.
            if (encodeCfgBean != null && encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                listCodeStyle = new ArrayList<String>();
                listCodeStyle.add(encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getCompression());
                String s=encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getCompression();
                if (devabilityBean != null) {
                    // When the capability list is missing or empty, the ability's single
                    // compression value is added after the saved value instead.
                    if(devabilityBean.getAbility().getExtStream().getCompressioncap()!=null && devabilityBean.getAbility().getExtStream().getCompressioncap().size()!=0) {
                        for (int i = 0; i < devabilityBean.getAbility().getExtStream().getCompressioncap().size(); i++) {
                            String s1 = devabilityBean.getAbility().getExtStream().getCompressioncap().get(i);
                            if (!s.equals(s1)) {
                                listCodeStyle.add(devabilityBean.getAbility().getExtStream().getCompressioncap().get(i));
                            }
                        }
                        CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                        CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCodeStyle.setAdapter(CodeStyleAdapter);
                    }else {
                        listCodeStyle.add(devabilityBean.getAbility().getExtStream().getCompression());
                        CodeStyleAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeStyle);
                        CodeStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCodeStyle.setAdapter(CodeStyleAdapter);

                    }
                }

            }
        }
        // The OK thread reads setcompression, which this listener fills; the initial selection
        // after layout sets it to the saved value.
        spCodeStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setcompression = listCodeStyle.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the bitrate control list as the saved mode followed by each other mode the ability
     * lists. The mode is turned into text with "" + so it can be compared with the capability
     * strings whatever its type.
     */
    private void fillspCodeControl(View view) {

        spCodeControl = (Spinner) view.findViewById(R.id.sec_sp_codeControl);
        listCodeControl = new ArrayList<String>();
        if(G.ISPLAT==1) {
            listCodeControl.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitratectr());
            String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitratectr();
            if (abilityBean != null) {
                for (int i = 0; i < abilityBean.getAbility().getExtStream().getBitratectr().size(); i++) {
                    String s1=abilityBean.getAbility().getExtStream().getBitratectr().get(i);
                    if (!s.equals(s1)) {
                        listCodeControl.add(abilityBean.getAbility().getExtStream().getBitratectr().get(i));
                    }
                }
            } else if (abilityBeannvr != null) {
                for (int i = 0; i < abilityBeannvr.getAbility().getExtStream().getBitratectr().size(); i++) {
                    String s1=abilityBeannvr.getAbility().getExtStream().getBitratectr().get(i);
                    if (!s.equals(s1)) {
                        listCodeControl.add(abilityBeannvr.getAbility().getExtStream().getBitratectr().get(i));
                    }
                }
            }
            codeControlAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeControl);
            codeControlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCodeControl.setAdapter(codeControlAdapter);
        }else {
            if (encodeCfgBean != null && encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                listCodeControl = new ArrayList<String>();
                listCodeControl.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitratectr());
                String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitratectr();
                // devabilityBean is not null-checked here. Message 99 on this path is posted only
                // after it parsed as non-null.
                for (int i = 0; i < devabilityBean.getAbility().getExtStream().getBitratectr().size(); i++) {
                    String s1=devabilityBean.getAbility().getExtStream().getBitratectr().get(i);
                    if (!s.equals(s1)) {
                        listCodeControl.add(devabilityBean.getAbility().getExtStream().getBitratectr().get(i));
                    }
                }
                codeControlAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodeControl);
                codeControlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCodeControl.setAdapter(codeControlAdapter);
            }
        }

        spCodeControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The text is sent back as is through setBitratectr.
                setbiratectr = listCodeControl.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the frame interval list from the saved gop plus every integer in the ability's
     * inclusive [get(0), get(1)] range. For example, saved 25 and range [1, 50] give ["25", "1",
     * ..., "24", "26", ..., "50"], 50 entries.
     */
    private void fillspframeSpace(View view) {

        spFrameSpace = (Spinner) view.findViewById(R.id.sec_frameSpace);
        listFrameSpace = new ArrayList<String>();
        if(G.ISPLAT==1) {
            listFrameSpace.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getGop());//保存的帧间隔
            String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getGop();
            if (abilityBean != null) {
                // The comparison is done on text because i is a boxed Integer and s is a String.
                for (Integer i = abilityBean.getAbility().getExtStream().getGop().get(0); i <= abilityBean.getAbility().getExtStream().getGop().get(1); i++) {
                    String s1=""+i;
                    if (!s.equals(s1)) {
                        listFrameSpace.add("" + i);
                    }
                }
            }
            else if (abilityBeannvr != null) {
                for (Integer i = abilityBeannvr.getAbility().getExtStream().getGop().get(0); i <= abilityBeannvr.getAbility().getExtStream().getGop().get(1); i++) {
                    String s1=""+i;
                    if (!s.equals(s1)) {
                        listFrameSpace.add("" + i);
                    }
                }
            }

            frameSpaceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFrameSpace);
            frameSpaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFrameSpace.setAdapter(frameSpaceAdapter);
        }  else {
            if (encodeCfgBean != null&& encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                listFrameSpace = new ArrayList<String>();
                listFrameSpace.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getGop());//保存的帧间隔
                String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getGop();
                for (Integer i = devabilityBean.getAbility().getExtStream().getGop().get(0); i <= devabilityBean.getAbility().getExtStream().getGop().get(1); i++) {
                    String s1=""+i;
                    if (!s.equals(s1)) {
                        listFrameSpace.add("" + i);
                    }
                }
                frameSpaceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFrameSpace);
                frameSpaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spFrameSpace.setAdapter(frameSpaceAdapter);
            }
        }
        spFrameSpace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setgop = listFrameSpace.get(position);//帧间隔
                // Every entry is the text of an int, so parseInt succeeds here.
                gop = Integer.parseInt(setgop);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the frame rate list the same way as the frame interval list, from the saved fps and
     * the ability's inclusive fps range [get(0), get(1)].
     */
    private void fillspFrameRate(View view) {

        spFrameRate = (Spinner) view.findViewById(R.id.sec_spframeRate);
        listFramerate = new ArrayList<String>();
        if(G.ISPLAT==1) {
            listFramerate.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getFps());//保存的帧率

            String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getFps();
            if (abilityBean != null) {
                for (Integer i = abilityBean.getAbility().getExtStream().getFps().get(0); i <= abilityBean.getAbility().getExtStream().getFps().get(1); i++) {
                    String s1=""+i;
                    if (!s.equals(s1)) {
                        listFramerate.add("" + i);

                    }
                }
            }
                // This is a separate if, not an else-if. The load sets only one of the two ability
                // beans, so at most one of these loops adds entries.
                if (abilityBeannvr != null) {
                    for (Integer i = abilityBeannvr.getAbility().getExtStream().getFps().get(0); i <= abilityBeannvr.getAbility().getExtStream().getFps().get(1); i++) {
                        String s1=""+i;
                        if (!s.equals(s1)) {
                            listFramerate.add("" + i);

                        }
                    }

            }


            framerateAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFramerate);
            framerateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFrameRate.setAdapter(framerateAdapter);
        }else {
            if (encodeCfgBean != null&& encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                listFramerate = new ArrayList<String>();
                listFramerate.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getFps());//保存的帧率

                String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getFps();
                for (Integer i = devabilityBean.getAbility().getExtStream().getFps().get(0); i <= devabilityBean.getAbility().getExtStream().getFps().get(1); i++) {
                    String s1=""+i;
                    if (!s.equals(s1)) {
                        listFramerate.add("" + i);
                    }
                }
                framerateAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listFramerate);
                framerateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spFrameRate.setAdapter(framerateAdapter);
            }
        }
        spFrameRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setfps = listFramerate.get(position);//帧率
                // fps is the value the OK thread writes with setFps.
                fps = Integer.parseInt(setfps);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the bitrate list from a fixed ladder of values with the saved bitrate moved to the
     * front. Only the platform branch ends with the "自定义" entry that opens customDialog.
     */
    private void fillspCode(View view) {

        spCodingValue = (Spinner) view.findViewById(R.id.sec_codeValue);
        if(G.ISPLAT==1) {
            listCodingValue = new ArrayList<String>();
            listCodingValue.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitrate());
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
            // The listener below matches this exact label, and customDialog keeps it in the last
            // position.
            listCodingValue.add("自定义");//添加自定义选项，用于手动输入

            String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitrate();
            // Each pass removes at most one copy, so both the copy added first and a matching
            // ladder entry are gone within the first passes. For example, saved 512 gives a
            // 23-entry list, which shrinks to 21 and then becomes 22 with "512" back at index 0.
            for (int i = 0; i < listCodingValue.size(); i++) {
                if (listCodingValue.contains(s)) {

                    listCodingValue.remove(s);
                }
            }
            // The saved value goes back at position 0, so the spinner opens on it with no
            // duplicate in the list.
            listCodingValue.add(0,s);
            codingValueAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodingValue);
            codingValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCodingValue.setAdapter(codingValueAdapter);
        }else {
            if (encodeCfgBean != null&& encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                listCodingValue = new ArrayList<String>();
                listCodingValue.add("" + encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitrate());
                // The first ladder step is the first entry of the ability's bitrate list when that
                // list exists, and "60" otherwise. This branch has no "自定义" entry, so the custom
                // dialog is never offered here.
                if(devabilityBean.getAbility().getExtStream().getBitrate()!=null) {
                    listCodingValue.add("" + String.valueOf(devabilityBean.getAbility().getExtStream().getBitrate().get(0)));
                }else {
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

                String s=""+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getBitrate();
                for (int i = 0; i < listCodingValue.size(); i++) {
                    if (listCodingValue.contains(s)) {
                        listCodingValue.remove(s);
                    }
                }
                listCodingValue.add(0,s);
                codingValueAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, listCodingValue);
                codingValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCodingValue.setAdapter(codingValueAdapter);
            }
        }

        spCodingValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setbirate = listCodingValue.get(position);
                // Picking the label opens the dialog instead of parsing it. Parsing "自定义" would
                // throw NumberFormatException.
                if ("自定义".equals(setbirate)){
                    customDialog(position);
                }else{
                    bitrate = Integer.parseInt(setbirate);
                    Log.e("Lihuan", "onItemSelected: 码流值"+bitrate );
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the resolution list as "W*H" text: the saved resolution first, then each other
     * resolution the ability lists.
     */
    private void fillspResolution(View view) {

        secspResolution = (Spinner) view.findViewById(R.id.jgsec_sp_Resolution);
        list = new ArrayList<String>();
        if(G.ISPLAT==1) {

            // The saved resolution is written as width, then "*", then height, the same format
            // used for the ability entries so the two can be compared as text.
            String s1=encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getResolution().getW()+"*"+
                    encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getResolution().getH();
            list.add(s1);//分辨率文本
            if (abilityBean != null) {
                for (int i = 0; i < abilityBean.getAbility().getExtStream().getResolution().size(); i++) {
                    String s=abilityBean.getAbility().getExtStream().getResolution().get(i).getW()+"*"+abilityBean.getAbility().getExtStream().getResolution().get(i).getH();
                    if (!s1.equals(s)){
                        list.add(s);
                    }
                }
            }else  if (abilityBeannvr != null) {
                for (int i = 0; i < abilityBeannvr.getAbility().getExtStream().getResolution().size(); i++) {
                        String s=abilityBeannvr.getAbility().getExtStream().getResolution().get(i).getW()+"*"+abilityBeannvr.getAbility().getExtStream().getResolution().get(i).getH();
                        if (!s1.equals(s)) {
                            list.add(s);
                        }
                    }

            }


            secresolutionAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, list);
            secresolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            secspResolution.setAdapter(secresolutionAdapter);
        }else {
            if (encodeCfgBean != null&& encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                list = new ArrayList<String>();
                String s1=encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getResolution().getW()+"*"+
                                encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getResolution().getH();
                list.add(s1);//分辨率文本
                for (int i = 0; i < devabilityBean.getAbility().getExtStream().getResolution().size(); i++) {
                    String s=devabilityBean.getAbility().getExtStream().getResolution().get(i).getW()+"*"+devabilityBean.getAbility().getExtStream().getResolution().get(i).getH();
                    if (!s1.equals(s)) {
                        list.add(s);
                    }
                }
                secresolutionAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, list);
                secresolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                secspResolution.setAdapter(secresolutionAdapter);
            }
        }
        secspResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setresolution = list.get(position);//分辨率文本
                // Splits at the first "*". For example, "1280*720" gives w = 1280 and h = 720.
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

    /**
     * Ticks each box when the saved enable value is 1 and clears it for any other value.
     */
    private void fillCheckBox(View view) {

        seccbAudio = (CheckBox) view.findViewById(R.id.sec_cb_audio);//音频
        seccbVideo = (CheckBox) view.findViewById(R.id.sec_cb_video);//视频


        // The listener is registered before setChecked. A setChecked call that changes the box's
        // state therefore runs onCheckedChanged, which sets the G flag and the enable field just
        // as a tap would.
        seccbAudio.setOnCheckedChangeListener(this);
        seccbVideo.setOnCheckedChangeListener(this);

        if (G.ISPLAT==1) {
            int check = encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().getEnable();
            if (check == 1) {
                seccbAudio.setChecked(true);
            } else {
                seccbAudio.setChecked(false);

            }
            int checkv= encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getEnable();
            if (checkv==1 ) {
                seccbVideo.setChecked(true);
            } else {
                seccbVideo.setChecked(false);

            }
        }else {
            // If the configuration or its ExtStream1 is missing, the boxes keep their layout
            // defaults.
            if (encodeCfgBean != null&& encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1()!= null) {
                int check = encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getAudio().getEnable();
                if (check == 1) {
                    seccbAudio.setChecked(true);
                } else {
                    seccbAudio.setChecked(false);

                }
                int checkv= encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getEnable();
                if (checkv==1 ) {
                    seccbVideo.setChecked(true);
                } else {
                    seccbVideo.setChecked(false);

                }
            }
        }




    }

    /**
     * Required by the interface. Each spinner uses its own listener, so these do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Records a box's new state for the OK thread. encodeCfgBean is read in the log calls, which
     * works because this listener is registered only in initView, after the configuration has
     * loaded.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.sec_cb_video:
                // The flag is static on G and this class never sets it back to 0. Once it is 1,
                // saving uses videoEnable rather than reading the checkbox.
                G.ISCLICKSECVIDEO=1;
                if (seccbVideo.isChecked()) {
                    videoEnable = 1;

                    Log.e("Lihuan", "onCheckedChanged: 副码流视频+cb"+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getEnable()+"--->"+videoEnable );
                }
                if (!seccbVideo.isChecked()) {
                    videoEnable = 0;

                    Log.e("Lihuan", "onCheckedChanged: 副码流视频+cb"+encodeCfgBean.getEncodeCfg().get(chanStart).getExtStream1().getVideo().getEnable()+"--->"+videoEnable );
                }
                break;
            case R.id.sec_cb_audio:
                // The flag works the same way for audio: once it is 1, the OK thread uses
                // audioEnable instead of reading seccbAudio.
                G.ISCLICKSECAUDIO=1;
                if (seccbAudio.isChecked()) {
                    audioEnable = 1;
                }
                if (!seccbAudio.isChecked()) {
                    audioEnable = 0;
                }
                break;
        }
    }
}
