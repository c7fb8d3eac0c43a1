/*
 * Sends a device-settings message as a UDP broadcast and listens for a short time for the
 * "search_set" reply. The constructor binds a reply socket on 5003 with a 5-second timeout and a
 * send socket on 5002, then starts two threads. ThreadShow posts message 1 about a second later,
 * and the handler then clears the static isExcute flag; reciveAble takes replies until it sees
 * that flag cleared. A 200 result reports status 1 for the device to DataCenter and shows a
 * success toast; any other code shows a failure toast.
 */
package com.garmevan.realPlay.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garmevan.realPlay.model.SearchDataBean;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import util.DataCenter;
import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

//设备配置
public class DeviceSetInfo {


    public static final int broadPort = 5002;//发送
    public static final int receivePort = 5003;//接收
    /**
     * Static, so it is shared by every instance and read by both worker threads; reciveAble sets
     * it back to true when it stops.
     */
    public static Boolean isExcute = true;
    private Context context;
    Response response1 = null;
    public String str;
    int i = 0;
    private List<SearchDataBean> data = new ArrayList<SearchDataBean>();
    private SearchDataBean searchDataBean;
    private String UserName;
    private String deviceid;
    private String ip;
    private int port;
    List<String> list;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object; construct it on a thread that has a Looper. Message 1 ends the receive window
     * and 0 reopens it. The other codes only show toasts, and 255 also reopens the window.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isExcute = false;
            } else if (msg.what == 0) {
                isExcute = true;
            } else if (msg.what == 255) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.failAdd));
                isExcute = true;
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
    DatagramSocket sendSocket;
    final String broadName = "255.255.255.255";
    DatagramSocket datagramSocket;
    String deviceId;

    public DeviceSetInfo() {

    }

    public DeviceSetInfo(String deviceid, String ip, int port, Context context, List list) {
        this.deviceid = deviceid;
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.list = list;
        try {
            // Created unbound so that address reuse can be turned on before bind; setReuseAddress
            // has no defined effect on a socket that is already bound.
            datagramSocket = new DatagramSocket(null);
            datagramSocket.setReuseAddress(true);
            datagramSocket.bind(new InetSocketAddress(receivePort));
            // With the timeout, receive returns within 5 seconds even when no reply comes, so the
            // loop can see isExcute cleared.
            datagramSocket.setSoTimeout(5000);//设置超时时间为5秒
            new Thread(new ThreadShow()).start();
            sendSocket = new DatagramSocket(broadPort);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.toString());
        }
        try {
            Thread thread = new Thread(reciveAble);
            // The constructing thread sleeps 100 ms before the receiver starts.
            Thread.sleep(100);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Runs on its own thread and closes sendSocket in finally, so each instance sends one message.
     * A second call finds the socket closed, and the exception is only printed.
     */
    public void sendMsg(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(broadName, broadPort);
                    Log.e("NetDebug", "set+sendMsg: 走没走");
                    byte[] msgBuff = msg.getBytes();
                    DatagramPacket sendPacket = new DatagramPacket(msgBuff, 0, msgBuff.length, inetSocketAddress);
                    sendSocket.send(sendPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    sendSocket.close();
                }
            }
        }).start();
    }


    Runnable reciveAble = new Runnable() {
        @Override
        public void run() {
            List<SearchDataBean> list = new ArrayList<SearchDataBean>();
            list.clear();
            // Each pass blocks in receive for up to 5 seconds. A timeout throws, the exception is
            // printed, and the loop checks isExcute again.
            while (true) {
                if (isExcute == true) {
                    try {
                        byte[] reciveBuff = new byte[4096];
                        InetSocketAddress reSocketAddress = new InetSocketAddress(broadName, receivePort);
                        DatagramPacket recivePacket = new DatagramPacket(reciveBuff, reciveBuff.length, reSocketAddress);
                        datagramSocket.receive(recivePacket);
                        Log.e("shoudaodebao+set", new String(recivePacket.getData()));
                        // The whole 4096-byte buffer is decoded, not only the received length.
                        str = new String(recivePacket.getData());
                        // A reply counts only when "search_set" sits at characters 31 to 40; any
                        // other packet is ignored.
                        if (str.substring(31, 41).equals("search_set")) {
                            String jsonstr = new String(recivePacket.getData());
                            int code = ParseJsonUtil.getSearchSetResult(jsonstr);
                            if (code == 200) {
                                DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify(deviceid,1));
                                ToastUtil.showToast(context, context.getResources().getString(R.string.deviceSetscuss));
                            } else {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.deviceSetfail));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // Resets the flag so the next instance starts with it set, then releases the receive
            // socket.
            isExcute = true;
            datagramSocket.close();

        }
    };

    /**
     * Times the receive window: after one 1-second sleep it posts message 1, and the handling of
     * that message clears isExcute, which ends both loops.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (isExcute == true) {
                    try {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
    }
}
