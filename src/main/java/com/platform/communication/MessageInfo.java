package com.platform.communication;

import com.platform.protocol.HTTPRequest;

import java.util.Arrays;

/**
 * Carries one request and, once a parse fills it in, its reply. Callers set sendBody and seq, and
 * the receive path copies the reply's body, status, content type and session into this same
 * object, whose monitor is also what a sender waits on.
 */
public class MessageInfo {
	public String operation;
	public HTTPRequest sendBody;
	public long xmlLen;
	public String receiveXml;
	public int httpStatus;
	public String contentType;
	public long seq;
	public long timeSend;
	public Object objWait;
	public long session;
	public byte[] content;

	public MessageInfo(){
		operation = "";
		sendBody = new HTTPRequest();
		receiveXml = "";
		timeSend = System.currentTimeMillis();
		seq = 0L;
		httpStatus = 200;
		contentType = "";
	}

	@Override
	public String toString()
	{
		return "MessageInfo{" +
				"operation='" + operation + '\'' +
				", sendBody=" + sendBody +
				", xmlLen=" + xmlLen +
				", receiveXml='" + receiveXml + '\'' +
				", httpStatus=" + httpStatus +
				", contentType='" + contentType + '\'' +
				", seq=" + seq +
				", timeSend=" + timeSend +
				", objWait=" + objWait +
				", session=" + session +
				", content=" + Arrays.toString(content) +
				'}';
	}
}
