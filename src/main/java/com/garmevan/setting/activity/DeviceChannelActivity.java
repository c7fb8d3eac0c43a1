/*
 * Lists a device's channels and opens a per-channel screen when one is tapped. When G.ISPLAT
 * equals 1, channel titles come from a DeviceBean passed in the intent. Otherwise the activity
 * reads a DeviceConnect and queries the device over HTTP on a background thread. It then builds
 * numbered channel labels from the reported analog plus digital input counts and hands them to the
 * main thread through a Handler message. The isdev extra decides which screen a tap opens, and the
 * position and channel count are passed along.
 */
package com.garmevan.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.common.G;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.login.utils.GetDeviceConnectBean;
import com.garmevan.main.activity.popupWindow.WarnInfoActivity;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.ParseJsonUtil;

import vfm.views.R;

/**
 * 通道
 *
 */
public class DeviceChannelActivity extends BaseActivity {
    private ListView channel_lv;
    private ImageView iv_back;
    private DeviceBean device;
    private Long idplay;
    JgchannelconnectlistAdapter _treeAdapter;
    private DeviceConnect deviceConnect;
    private String ip2;
    private GetDeviceConnectBean getDeviceConnectBean;
    /**
     * Total channel count reported by the device. It stays 0 until the response is parsed, and the
     * click listeners read it, so taps before then pass 0 as isnvr.
     */
    private int channelnum2;
    /**
     * Assigned only in the direct-connect branch, from "isdev" with a default of 100, so only an
     * explicit 1 selects the warning info screen. In the other branch it keeps its default of 0.
     */
    private int iswarn;
    /**
     * Filled on the worker thread and read by the Handler after message 105, so the adapter is
     * built only once the list is complete.
     */
    List<String> list = new ArrayList<>();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A one-element final array lets the anonymous thread store the response in a slot it can
     * write to.
     */
    final Response[] response = new Response[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_channel);
        initView();
        if (G.ISPLAT == 1) {

            device = (DeviceBean) this.getIntent().getSerializableExtra("bean");
            List<ChannelBean> list = device.getChannels();
            List<String> listuse = new ArrayList<String>();
            // Titles are added in channel order, so a list position equals the channel index
            // passed on as channum.
            for (int j = 0; j < list.size(); j++) {
                listuse.add(list.get(j).getTitle());
            }
            _treeAdapter = new JgchannelconnectlistAdapter(listuse, this);
            channel_lv.setAdapter(_treeAdapter);
            channel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // iswarn is never set in this branch and stays 0, so taps here always reach
                    // WarnAndSettingActivity with the device and position.
                    if (iswarn == 1) {
                        Intent intent = new Intent(
                                getApplicationContext(), WarnInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                getApplicationContext(), WarnAndSettingActivity.class);
                        intent.putExtra("bean2", device);
                        intent.putExtra("channum", position);
                        startActivity(intent);
                    }
                }
            });

        } else {
            Intent intent = getIntent();
            iswarn = intent.getIntExtra("isdev", 100);
            deviceConnect = (DeviceConnect) intent.getSerializableExtra("beanconnect");

            // The network call runs off the main thread because execute() blocks until the device
            // answers.
            Thread connectThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String namepwd = deviceConnect.getUsername() + ":" + deviceConnect.getPwd();
                        OkHttpClient client = new OkHttpClient();
                        // 请求头格式 Authorization: Basic <base64(用户名:密码)>
                        String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                        RequestBody body = RequestBody.create(JSON, "");
                        Request request = new Request.Builder()
                                .url("http://" + deviceConnect.getDeviceip() + ":" + deviceConnect.getPort() + "/merlin/GetDeviceInfo.cgi")
                                .addHeader("Authorization", he)
                                .post(body)
                                .build();
                        // Any thrown exception, whether a connection failure or a parse error, is
                        // caught below and only printed, and the list then stays empty.
                        response[0] = client.newCall(request).execute();
                        if (response[0].code() == 200) {
                            String json = response[0].body().string();
                            getDeviceConnectBean = ParseJsonUtil.getDeviceConnectBean(json);
                            Log.e("Lihuan", "run:12--> " + getDeviceConnectBean.toString());
                            // Example: 4 analog and 8 digital inputs give 12 entries, labelled
                            // with the channel string followed by 1 through 12.
                            int num = getDeviceConnectBean.getAnalogVideoIn() + getDeviceConnectBean.getDigiVideoIn();
                            channelnum2 = num;
                            for (int i = 0; i < channelnum2; i++) {
                                int j = i + 1;
                                String data = getResources().getString(R.string.channel) + j;
                                list.add(data);
                            }
                            // Views may only be touched on the main thread, so the adapter swap is
                            // done in the Handler rather than here.
                            handler.sendEmptyMessage(105);
                        } else {
                            // A non-200 response is closed without reading its body and nothing is
                            // posted, which leaves the list empty.
                            response[0].close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            };
            connectThread.start();
            channel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (iswarn != 1) {
                        Intent intent = new Intent(
                                getApplicationContext(), WarnAndSettingActivity.class);
                        intent.putExtra("beanconnect", deviceConnect);
                        intent.putExtra("isnvr", channelnum2);
                        intent.putExtra("channum", position);
                        Log.e("Lihuan", "onItemClick:device " + deviceConnect + "----channum " + channelnum2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                getApplicationContext(), WarnInfoActivity.class);
                        intent.putExtra("beanconnect", deviceConnect);
                        intent.putExtra("channum", position);
                        intent.putExtra("isnvr", channelnum2);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it binds to the
     * main looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 105:
                    // A new adapter over the shared list replaces any previous one; other message
                    // codes are ignored.
                    channel_lv.setAdapter(new JgchannelconnectlistAdapter(list, getApplicationContext()));
                    break;
            }
        }
    };

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.channel_iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        channel_lv = (ListView) findViewById(R.id.channel_lv);
    }


    class JgchannelconnectlistAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        public JgchannelconnectlistAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view and ViewHolder are inflated only when none is offered.
            // Otherwise the holder stored in the tag avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.jgdvlistadapter_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.jgdvlistitem_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(list.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

}
