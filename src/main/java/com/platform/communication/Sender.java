/*
 * Sends HTTPRequest messages through ClientManager, or through DeviceClientManager in the 'dev'
 * variants, and turns the outcome into a result code. Each call wraps the request in a new
 * MessageInfo carrying its operation and sequence. The waiting variants then give that same object
 * to MonitorParser to fill the caller's output. The no-wait variants return sendMsg's code without
 * parsing.
 */
package com.platform.communication;

import android.util.Log;

import com.garmevan.realPlay.Utils.DeviceClientManager;
import com.platform.protocol.HTTPRequest;

public class Sender {
	
	/**
	 * These codes are negative, so they stay apart from the positive HTTP statuses that the
	 * waiting sends return.
	 */
	public static final int ERROR_NO_CLIENT = -1;
	public static final int ERROR_DISCONNECT = -2;
	public static final int ERROR_PARSE = -3;
	public static final int ERROR_NO_DATA = -3;
	public static final int ERROR_UNKNOW = -4;
	public static final int ERROR_HTTP_TIMEOUT = -5;
	public static final int ERROR_HTTP_REQUEST = -6;
	public static final int ERROR_HTTP_SERVER = -7;
	public static final int ERROR_HTTP_UNKNOWN = -8;
	
	private static Sender _cisSender = null;
	public static Sender Instance(){
		if(_cisSender == null)
			_cisSender = new Sender();
		return _cisSender;
	}
	
	/**
	 * Returns the negative sendMsg code if sending fails, ERROR_PARSE if the body fails to parse,
	 * otherwise the HTTP status. output is
	 * filled only when the body is non-empty and the status is 200..300 or 4xx.
	 */
	public int sendMsgInfo(Long clientId, Object output, HTTPRequest request){
		int res = 0;
		MessageInfo msgSend = new MessageInfo();
		msgSend.operation = request.getHeadOperation();
		msgSend.sendBody = request;
		msgSend.seq = request.getSequence();
		
		// A timeout of 10000 is passed here, against 0 in the no-wait sends; a nonzero result is
		// returned unchanged and output is left untouched.
		res = ClientManager.Instance().sendMsg(clientId, msgSend, 10000);
		if(res == 0){
			// The reply fields are read while holding the monitor of the same object that sendMsg
			// was given.
			synchronized (msgSend) {
				// A 404 with a body is parsed and 404 returned; a 500, or an empty body, skips
				// parsing but the status is still returned.
				if(msgSend.httpStatus >= 200 && msgSend.httpStatus <= 300 || (msgSend.httpStatus >= 400 && msgSend.httpStatus < 500)){
					if(msgSend.receiveXml != null && !msgSend.receiveXml.equals("")){
						MonitorParser pp = MonitorParser.Instance();
				        res = pp.parse(msgSend, output);
				        Log.e("Kestrel","sendMsgInfo: notnullres"+res);
				        if(res!=0){
				        	Log.e("Kestrel","sendMsgInfo: nullerror");
				        	return ERROR_PARSE;
				        }
					}else{
					     Log.e("Kestrel","sendMsgInfo: null");
					}
				}
			}
			// A successful parse result is replaced, so callers see the HTTP status.
			res = msgSend.httpStatus;
		}
		
		return res;
	}  
	
	/**
	 * Same flow as sendMsgInfo, but through DeviceClientManager and without logging.
	 */
	public int sendMsgInfodev(Long clientId, Object output, HTTPRequest request){
		int res = 0;
		MessageInfo msgSend = new MessageInfo();
		msgSend.operation = request.getHeadOperation();
		msgSend.sendBody = request;
		msgSend.seq = request.getSequence();
		
		res = DeviceClientManager.Instance().sendMsg(clientId, msgSend, 10000);
		if(res == 0){
			synchronized (msgSend) {
				if(msgSend.httpStatus >= 200 && msgSend.httpStatus <= 300 || (msgSend.httpStatus >= 400 && msgSend.httpStatus < 500)){
					if(msgSend.receiveXml != null && !msgSend.receiveXml.equals("")){
						MonitorParser pp = MonitorParser.Instance();
						res = pp.parse(msgSend, output);
						if(res!=0){
							return ERROR_PARSE;
						}
					}
				}
			}
			res = msgSend.httpStatus;
		}
		return res;
	}
	
	public int sendMsgNoWait(Long clientId, HTTPRequest request){
		int res = 0;
		MessageInfo msgSend = new MessageInfo();
		msgSend.operation = request.getHeadOperation();
		msgSend.sendBody = request;
		msgSend.seq = request.getSequence();
		
		// Passes a timeout of 0 and no output object, so no reply is parsed here.
		res = ClientManager.Instance().sendMsg(clientId, msgSend, 0);
		return res;
	}

	public int sendMsgNoWaitdev(Long clientId, HTTPRequest request){
		int res = 0;
		MessageInfo msgSend = new MessageInfo();
		msgSend.operation = request.getHeadOperation();
		msgSend.sendBody = request;
		msgSend.seq = request.getSequence();
		
		res = DeviceClientManager.Instance().sendMsg(clientId, msgSend, 0);
		return res;
	}
}
