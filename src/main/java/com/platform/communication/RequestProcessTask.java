/*
 * Runs one server-pushed message through MonitorParser into a notify object chosen by operation
 * name, then hands that object to the listener.
 */
package com.platform.communication;

import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.request.cms.CUFunMessageNotify;
import com.platform.protocol.monitor.request.cms.ServerDisconnectNotify;

public class RequestProcessTask implements Runnable {
	
	private Listener listener;
	private MessageInfo msgRecv;
	
	public RequestProcessTask(Listener listener, MessageInfo msgRecv){
		this.listener = listener;
		this.msgRecv = msgRecv;
	}

	@Override
	public void run() {
		// With no listener, or for any other operation, the message is dropped.
		if(listener != null){
			if(msgRecv.operation.equals("cuFunMessage")){
				CUFunMessageNotify messageNotify = new CUFunMessageNotify();
				MonitorParser.Instance().parse(msgRecv, messageNotify);
				listener.onRequest(messageNotify);
			}else if(msgRecv.operation.equals("cuDeviceStatus")){//设备状态变更广播
				CUDeviceStatusNotify statusNotify = new CUDeviceStatusNotify();
				MonitorParser.Instance().parse(msgRecv, statusNotify);
				listener.onRequest(statusNotify);
			}else if(msgRecv.operation.equals("serverDisconnect")){
				ServerDisconnectNotify serverDisNotify = new ServerDisconnectNotify();
				serverDisNotify.setOperation("serverDisconnect");
				listener.onRequest(serverDisNotify);
			}
		}
	}

}
