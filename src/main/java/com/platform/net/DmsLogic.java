/*
 * Drives a second server over its own connection, registered under key 1. loginDms connects,
 * registers and announces the client with its id and token, after which camera operations and PTZ
 * commands go out on that key. Those commands carry the client id saved in HTTPRequest by the
 * key-0 login and return Sender's result directly; only the connect request passes through
 * sendMsg's 200–300 to 0 mapping.
 */
package com.platform.net;

import android.util.Log;

import com.platform.communication.ClientManager;
import com.platform.communication.ClientNoBlock;
import com.platform.communication.Listener;
import com.platform.communication.Sender;
import com.platform.protocol.HTTPRequest;
import com.platform.protocol.monitor.request.dms.CUCameraOperationRequest;
import com.platform.protocol.monitor.request.dms.CUConnectToDMSRequest;
import com.platform.protocol.monitor.request.dms.CUPtzRequest;

public class DmsLogic {
	public static int token;

	public static String dmsIp;
	public static int dmsPort;

	public static String dmzIp;
	public static int dmzPort;
	
	public static String trueIp;
	public static int truePort;

	/**
	 * Returns -1 when the connection fails, otherwise the mapped reply to the connect request. The
	 * token parameter shadows the static token field, so that field is not written here.
	 */
	public static int loginDms(String ip, int port, int clientid, int token, Listener listener) {
		ClientNoBlock clientDms = new ClientNoBlock(ip, port, listener);
		boolean res = clientDms.connect();
		if (res) {
			clientDms.start();
			ClientManager.Instance().addClient(Long.valueOf(1L), clientDms);
			CUConnectToDMSRequest cuConnectToDMS = new CUConnectToDMSRequest();
			cuConnectToDMS.setClientid(clientid);
			cuConnectToDMS.setToken(token);
			return sendMsg(null, cuConnectToDMS);
		}else{
			return -1;		
		}
	}

	public static int operationCamera(String id, int channelno, int operation, int type) {
		CUCameraOperationRequest cuCameraOperationRequest = new CUCameraOperationRequest();
		cuCameraOperationRequest.setClientid(HTTPRequest.clientId);
		cuCameraOperationRequest.setId(id);
		cuCameraOperationRequest.setChannelno(channelno);
		cuCameraOperationRequest.setOperation(operation);
		cuCameraOperationRequest.setType(type);
		// The camera id joins device id and channel with "$", e.g. id "cam7" and channel 2 give
		// "cam7$2".
		cuCameraOperationRequest.setCameraid(id + "$"+ channelno);
		int res = Sender.Instance().sendMsgNoWait(1L, cuCameraOperationRequest);
		return res;
	}
	
	public static int ptzNet(String id, int channelno, int direct, int step) {
		Log.d("Robin", "ptzNet");
		CUPtzRequest cuPtzRequest = new CUPtzRequest();
		cuPtzRequest.setClientid(HTTPRequest.clientId);
		cuPtzRequest.setId(id);
		cuPtzRequest.setChannelno(channelno);
		cuPtzRequest.setDirect(direct);
		cuPtzRequest.setStep(step);
		// Unlike ptz, this sets ptzparam to 0 and needId to false explicitly before sending.
		cuPtzRequest.setPtzparam(0);
		cuPtzRequest.setNeedId(false);
		
		int res = Sender.Instance().sendMsgNoWait(1L, cuPtzRequest);//不需要等待返回
		return res;
	}

	public static int ptz(String id, int channelno, int direct, int step) {
		Log.d("Robin", "ptz");
		CUPtzRequest cuPtzRequest = new CUPtzRequest();
		cuPtzRequest.setClientid(HTTPRequest.clientId);
		cuPtzRequest.setId(id);
		cuPtzRequest.setChannelno(channelno);
		cuPtzRequest.setDirect(direct);
		cuPtzRequest.setStep(step);
		Log.e("Kelly", "ptz:cuptz "+cuPtzRequest);
		// ptzparam and needId keep whatever values a new CUPtzRequest holds.
		int res = Sender.Instance().sendMsgNoWait(1L, cuPtzRequest);
		return res;
	}
	
	/**
	 * Applies the same inclusive 200–300 to 0 mapping as the key-0 helper, but sends through
	 * sendMsgInfo on key 1.
	 */
	private static int sendMsg(Object output, HTTPRequest request) {
		int res = Sender.Instance().sendMsgInfo(1L, output, request);
		if(res >= 200 && res <= 300){
			res = 0;
		}
		return res;
	}
}
