package com.garmevan.login.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garmevan.common.JsonUtils;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.login.model.UdpDeviceBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

import vfm.views.R;

public class SearchPopup {

	private Activity context;
	private PopupWindow popupWindow;

	private ListView mLvOnlineDev;
	private OnlineDeviceAdapter adapter;

	/**
	 * Created anew by each send thread and closed after its one packet.
	 */
	private DatagramSocket sendSocket;

	/**
	 * Published by the receive thread so the dismiss listener can close it from the main thread.
	 */
	private DatagramSocket receiveSocket;
	private byte[] buf;
	private static final String IP = "255.255.255.255"; // 服务器的IP地址，是广播地址
	private static final int SEND_PORT = 5002;    // 用于发送的端口
	private static final int RECEIVE_PORT = 5003;    // 用于接受的端口
	private InetAddress serverAddr;      // 服务器地址
	private byte[] receiveInfo;

	private ArrayList<UdpDeviceBean> deviceList;

	private OnDeviceSelected listener;

	private HashSet<UdpDeviceBean> deviceSet;

	/**
	 * Written on the main thread and read by the receive thread, so volatile makes the change
	 * visible to the loop.
	 */
	private volatile boolean listenStatus = true;

	public SearchPopup(Activity activity, int width, int height){
		context = activity;
		deviceList = new ArrayList<>();
		deviceSet = new HashSet<>();
		View view = context.getLayoutInflater().inflate(R.layout.popup_search, null);
		popupWindow = new PopupWindow(view, width, height);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listenStatus = false;
				if(receiveSocket != null){
					// Closing the socket makes a blocked receive() throw, which ends the receive
					// thread through its catch and finally.
					receiveSocket.close();
					receiveSocket = null;
				}
			}
		});
		mLvOnlineDev = view.findViewById(R.id.lv_search_online_dev);

		adapter = new OnlineDeviceAdapter(activity, deviceList, R.layout.list_item_online_dev);
		mLvOnlineDev.setAdapter(adapter);
		mLvOnlineDev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UdpDeviceBean device = deviceList.get(position);
				Log.e("Lihuan", "onItemClick: position" + position);

				if(listener != null){
					Log.e("Lihuan", "onItemClick:devicetostring "+device.getData().toString());
					String devicename = device.getData().getDevice_name();
					String deviceip = device.getData().getIp();
					Log.e("Lihuan", "onItemClick:deviceip "+deviceip);
					String port = device.getData().getHttp_port()+"";
					Log.e("Lihuan", "onItemClick: "+device.getData().getAS300().getName());
					String username;
					String pwd;
					// When the announced name is null or shorter than two characters, fixed
					// default credentials are used instead of the announced ones.
					if (device.getData().getAS300().getName() == null || device.getData().getAS300().getName().length() < 2){
						username = "admin";
						pwd = "123456";
					}else {
						username = device.getData().getAS300().getName();
						pwd = device.getData().getAS300().getPwd();
					}
					DeviceConnect deviceConnect = new DeviceConnect(devicename,deviceip,port,username,pwd,"");

					listener.onSelected(deviceConnect);
				}
			}
		});
	}

	/**
	 * Rebuilds the list from the set on each reply, so a reply equal to one already held adds no
	 * row and rows follow the set's iteration order.
	 */
	private void addDevice(UdpDeviceBean obj) {
		deviceSet.add(obj);
		deviceList.clear();
		deviceList.addAll(deviceSet);
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Clears earlier results so each show() starts an empty list and a fresh receive thread.
	 */
	private void startUdp(){
		deviceList.clear();
		deviceSet.clear();
		listenStatus = true;
		new UdpReceiveThread().start();
	}

	public void show(View parentView, int x, int y){
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		startUdp();
	}

	public void setOnDeviceSelectedListener(OnDeviceSelected listener){
		this.listener = listener;
	}

	public interface OnDeviceSelected{
		void onSelected(DeviceConnect deviceConnect);
	}

	// 在主线程中把搜索到的设备加入列表
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only messages tagged 101011 by the receive thread are handled.
			if (msg.what == 101011){
				addDevice((UdpDeviceBean) msg.obj);
			}
			
		}
	};

	private class UdpSendThread extends Thread {
		@Override
		public void run() {
			try {
				// The header is "MY_SEARCH" padded with spaces to 20 characters, followed by the
				// JSON search request.
				String msg ="MY_SEARCH           {\"cmd\":\"search_get\",\"data\":{\"search_device_type\":[\"IPC\",\"DVR\",\"DVS\",\"NVR\",\"NVS\",\"IPZM\",\"IPSD\",\"DECODER\"]},\"version\":[1]}";
				buf = msg.getBytes(); 
				sendSocket = new DatagramSocket();
				String[] to = System.getProperty("vfm.search.address", IP + ":" + SEND_PORT).split(":");
				// not the shared serverAddr: the receive thread sets that to the broadcast address meanwhile
				DatagramPacket outPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName(to[0]), Integer.parseInt(to[1]));  
				sendSocket.send(outPacket);  
				sendSocket.close();
				Log.d("UDP", "发送数据:"+msg);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (sendSocket != null) {
					sendSocket.close();
				}
			}
		}
	}
	
	private class UdpReceiveThread extends Thread {
		@Override
		public void run() {
			DatagramSocket socket = null;
			try {
				socket = new DatagramSocket(RECEIVE_PORT);
				receiveSocket = socket;
				// The send thread starts only after port 5003 is bound, so replies arriving right
				// after the broadcast are not lost.
				new UdpSendThread().start();
				serverAddr = InetAddress.getByName(IP);   
				while(listenStatus){
				// A fresh 1024-byte buffer per packet leaves unused bytes at zero; longer
				// datagrams are cut to 1024 bytes.
				byte[] inBuf = new byte[1024]; 
				DatagramPacket inPacket = new DatagramPacket(inBuf, inBuf.length);
					if(socket != null && !socket.isClosed()){
					socket.receive(inPacket);
					receiveInfo = inPacket.getData();	
					// trim() drops the zero bytes after the reply, since they count as
					// whitespace-level characters.
					String msg = new String(receiveInfo).trim();
					if(msg.startsWith("MY_SEARCH")){
						// Removes the same 20-character header the request uses, leaving only the
						// JSON body.
						msg = msg.substring(20);
						UdpDeviceBean device = (UdpDeviceBean) JsonUtils.getObjectFromJson(msg, UdpDeviceBean.class);
						Message message = new Message();
						message.what = 101011;
						message.obj = device;
						myHandler.sendMessage(message);
						Log.d("UDP", "收到数据:"+msg);
					}
				}
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (socket != null) {
					socket.close();
				}
			}
		}
	}
}
