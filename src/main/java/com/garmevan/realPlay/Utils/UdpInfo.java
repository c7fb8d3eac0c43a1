/*
 * Finds a device on the local network by UDP search and registers it with a server. The
 * constructor binds a sender socket on port 5002 and a receiver on port 5003, then starts two
 * threads. One thread posts a message after about a second that clears isExcute. The other
 * collects "search_get" replies until that flag is false. The receiver then posts the first reply
 * whose id matches deviceid to the server's REST endpoint; on success it broadcasts a "search_set"
 * message telling the device its server and puid. Outcomes reach the user as toasts chosen by
 * handler message codes.
 */
package com.garmevan.realPlay.Utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garmevan.realPlay.model.RequestBean;
import com.garmevan.realPlay.model.SearchDataBean;
import com.google.gson.Gson;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import util.DataCenter;
import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

public class UdpInfo implements Serializable {
    public static final int broadPort = 5002;
    public static final int receivePort = 5003;
    Response response = null;
    private SearchDataBean searchDataBean;
    public String str;
    int index = 0;
    private List<SearchDataBean> data = new ArrayList();
    private String deviceid;
    private Context context;
    String deviceId;
    private String UserName;
    DatagramSocket datagramSocket;
    DatagramSocket sendSocket;
    /**
     * Run flag shared by both worker loops, which only read it; handler clears it on code 1 and
     * sets it on codes 0 and 255, and the receiver sets it again once its loop ends.
     */
    public Boolean isExcute = Boolean.valueOf(true);
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs UdpInfo, which
     * therefore needs a Looper; every toast and flag change goes through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                UdpInfo.this.isExcute = Boolean.valueOf(false);
            } else if (msg.what == 0) {
                UdpInfo.this.isExcute = Boolean.valueOf(true);
            } else if (msg.what == 255) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.failAdd));
                UdpInfo.this.isExcute = Boolean.valueOf(true);
                // Code 255 re-enables the flag directly and again through a queued code 0.
                handler.sendEmptyMessage(0);
            } else if (msg.what == 284) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.failAdd));
            } else if (msg.what == 245) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.sucdeviceAdd));
            } else if (msg.what == 251) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.deviceexists));
            } else if (msg.what == 264) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.outofnum));
            } else if (msg.what == 279) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.faildeviceAdd));
            }
        }
    };

    /**
     * Used only as the placeholder address of the receive packet; receive replaces it with the
     * sender's address.
     */
    final String broadName = "255.255.255.255";

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    List<String> list;
    private String ip;
    private int port;

    class ThreadShow implements Runnable {
        ThreadShow() {
        }

        public void run() {
            // Sleeps one second before the first post, so the search window lasts at least that
            // long; once handler clears the flag this loop exits.
            while (UdpInfo.this.isExcute.booleanValue()) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public UdpInfo(String deviceid, String ip, int port, Context context, List list) {

        this.deviceid = deviceid;
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.list = list;
        try {
            // Both sockets start unbound so that SO_REUSEADDR can be set before bind, where it has
            // to be set to take effect.
            datagramSocket = new DatagramSocket(null);
            datagramSocket.setReuseAddress(true);
            sendSocket = new DatagramSocket(null);
            sendSocket.setReuseAddress(true);
            sendSocket.bind(new InetSocketAddress(broadPort));
            SocketAddress address = new InetSocketAddress(receivePort);
            datagramSocket.bind(address);
            // The 5 s timeout makes receive throw when no reply arrives, so the loop gets to
            // recheck isExcute instead of blocking indefinitely.
            datagramSocket.setSoTimeout(5000);
            new Thread(new ThreadShow()).start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.toString());
        }

        try {
            Thread childThread = new Thread(this.reciveAble);
            // The constructing thread blocks for about 100 ms before the receiver thread starts.
            Thread.sleep(100);
            childThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable reciveAble = new Runnable(){
        public void run(){
            // Local to the receiver thread; every matching reply is appended, so a device that
            // answers twice appears twice.
            List<SearchDataBean> dataBeans = new ArrayList();
            dataBeans.clear();
            while (UdpInfo.this.isExcute.booleanValue()) {
                try {
                    byte[] reciveBuff = new byte[4096];
                    InetSocketAddress reSocketAddress = new InetSocketAddress(UdpInfo.this.broadName, receivePort);
                    DatagramPacket recivePacket = new DatagramPacket(reciveBuff, reciveBuff.length, reSocketAddress);
                    datagramSocket.receive(recivePacket);
                    Log.e("shoudaodebao", new String(recivePacket.getData()) + "");
                    str = new String(recivePacket.getData());
                    // Only replies whose characters 31 to 40 read "search_get" are parsed; a
                    // substring or parse failure is caught below and the loop keeps listening.
                    if (str.substring(31, 41).equals("search_get")) {
                        searchDataBean = ParseJsonUtil.getSearchDataBean(str);
                        Log.e("Lihuan", "run:nadaobaodeIDIDIDId " + searchDataBean.getDeviceId());
                        dataBeans.add(searchDataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Restores the flag after the window closes and closes the receiver socket; the port
            // 5002 sender stays open for sendMsg.
            UdpInfo.this.isExcute = Boolean.valueOf(true);
            datagramSocket.close();
            int i = 0;
            // Register the first device whose id matches, then stop
            while (i < dataBeans.size()) {
                Log.e("Lihuan", "run: +iiiiii..." + i);
                Log.e("Lihuan", "run: +idididi" + ((SearchDataBean) dataBeans.get(i)).getDeviceId());
                // Non-matching entries are skipped, and 284 is posted only when the last entry
                // also fails to match; an empty list posts nothing at all.
                if (!deviceid.equals(dataBeans.get(i).getDeviceId())) {
                    if (!deviceid.equals(dataBeans.get(i).getDeviceId())) {
                        Log.e("Lihuan", "run: de-->" + deviceid + "  get--->" + dataBeans.get(i).getDeviceId());
                        if (i == dataBeans.size() - 1) {
                            handler.sendEmptyMessage(284);
                        }
                    }
                    i++;
                    continue;
                }
                Log.e("Lihuan", "run:pd de-->" + deviceid + "  get--->" + dataBeans.get(i).getDeviceId());
                try {
                    // The server-side id is "12" plus the found id, e.g. "A1B2" becomes "12A1B2";
                    // it is used in the request, the search_set message and the status updates.
                    UdpInfo.this.deviceId = "12" + dataBeans.get(i).getDeviceId();
                    NetSdk sdk = NetSdk.getInstance();
                    RequestBean requestBean = new RequestBean(deviceId, 2, dataBeans.get(i).getDeviceId(), dataBeans.get(i).getIpAddress(), dataBeans.get(i).getChannelNum(), dataBeans.get(i).getAlarmIn(), dataBeans.get(i).getAlarmOut());
                    Gson gson = new Gson();
                    Log.e("Lihuan", "run:pdhttp://" + ip + ":" + port + "/api/v1/encoders/app" + gson.toJson(requestBean));
                    // POSTs the bean as JSON to /api/v1/encoders/app on the ip and port given to
                    // the constructor.
                    response = sdk.Rest("http://" + ip + ":" + port + "/api/v1/encoders/app", gson.toJson(requestBean), "POST");
                    Log.e("Lihuan", "run:pd " + response.code());
                    if (response.code() == 200) {
                        // On HTTP 200 the body's code picks the outcome: 1 registers the device,
                        // -201 and -202 post 251, -203 marks the device offline and posts 264, and
                        // any other code returns with no message.
                        int code = ParseJsonUtil.getGetCodeBean(response.body().string()).getCode();
                        Log.e("Lihuan", "run:pd" + code);
                        if (code == 1) {
                            // Tell the device which server and puid to use
                            String uu = UUID.randomUUID().toString();
                            // The search_set payload carries the device's mac, this server ip as
                            // the AS300 server, the prefixed id as puid, and a fresh UUID.
                            String msg = "MY_SEARCH           {\"data\":{\"mac\":\"" + dataBeans.get(i).getMac() + "\",\"AS300\":{\"enable\":1,\"server\":\"" + UdpInfo.this.ip + "\",\"puid\":\"" + UdpInfo.this.deviceId + "\"},\"uuid\":\"" + uu + "\"},\"cmd\":\"search_set\",\"auth\":\"****\",\"version\":[1]}";
                            Log.e("Lihuan", "run:mac " + dataBeans.get(i).getMac());
                            UdpInfo.this.sendMsg(msg);
                            Log.e("Lihuan", "run: balabala" + UdpInfo.this.deviceId);
                            // Status 1 is recorded before the success toast; the -203 branch
                            // records 0 instead.
                            DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify(UdpInfo.this.deviceId, 1));
                            UdpInfo.this.handler.sendEmptyMessage(245);
                            return;
                        }
                        if (code == -201) {
                            handler.sendEmptyMessage(251);
                            return;
                        }
                        if (code == -202) {
                            handler.sendEmptyMessage(251);
                            datagramSocket.close();
                            return;
                        }
                        if (code == -203) {
                            DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify(UdpInfo.this.deviceId, 0));
                            handler.sendEmptyMessage(264);
                            datagramSocket.close();
                        }
                        return;
                    } else {
                        // Non-200 responses are closed and reported with 279, as are exceptions
                        // below; either way the break ends the loop after the first matching
                        // entry.
                        response.close();
                        handler.sendEmptyMessage(279);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(279);
                }
                break;
            }
        }
    };
    public void sendMsg(String msg) {
        InetSocketAddress inetSocketAddress = null;
        try {
            String[] to = System.getProperty("vfm.search.address", getBroadcastAddress(this.context).getHostAddress() + ":" + broadPort).split(":");
            inetSocketAddress = new InetSocketAddress(InetAddress.getByName(to[0]), Integer.parseInt(to[1]));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        Log.e("Lihuan", "sendMsg: 走没走");
        final byte[] msgBuff = msg.getBytes();
        try {
            // The packet is built here but sent from a separate short-lived thread; the send is
            // skipped when sendSocket is null, and runtime failures in building it are caught
            // below.
            final DatagramPacket sendPacket = new DatagramPacket(msgBuff, 0, msgBuff.length, inetSocketAddress);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (UdpInfo.this.sendSocket != null) {
                            UdpInfo.this.sendSocket.send(sendPacket);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (RuntimeException ex2) {
            ex2.printStackTrace();
        }
    }

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null) {
            return InetAddress.getByName("255.255.255.255");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | (~dhcp.netmask);
        byte[] quads = new byte[4];
        // The lowest byte of the int becomes the first octet, so k = 0 takes bits 0 to 7.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 255);
        }
        return InetAddress.getByAddress(quads);
    }

    /**
     * Opens no sockets and starts no threads.
     */
    public UdpInfo() {
    }
}
