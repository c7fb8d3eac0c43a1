/*
 * Helpers shared by reply parsers. getXmlByString builds an XMLUtil from a reply body, and the
 * getters read attributes or text from its elements. generateHearbeat builds a raw heartbeat
 * request from HTTPRequest's static session and client id.
 */
package com.platform.communication;

import android.util.Log;

import com.platform.protocol.HTTPRequest;
import com.platform.util.XMLUtil;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Element;

public class Parser {
	protected XMLUtil getXmlByString(String xmlBody){
		XMLUtil xc = null;
		try {
			// Returns null when the body cannot be read, after printing the stack trace.
			ByteArrayInputStream bis = new ByteArrayInputStream(xmlBody.trim().getBytes("UTF-8"));
			xc = new XMLUtil(bis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xc;
	}
	
	protected int getIntVal(Element node, String attr){
	    Log.e("Kestrel","getIntVal:attr "+attr);
		// A missing or empty attribute gives 0; a non-numeric value throws NumberFormatException.
		return (node.getAttribute(attr) != null && !node.getAttribute(attr).equals("")) ? Integer.valueOf(node.getAttribute(attr)) : 0;
	}
	
	protected String getStringVal(Element node, String attr){
		return node.getAttribute(attr);
	}

	protected Long getContentInt(Element node){
		return Long.valueOf(node.getFirstChild().getNodeValue());
	}
	
	/**
     * 生成心跳消息
     */
    	public static String generateHearbeat(){
    		String s = "Data_Param: version=1.0.0.0&operation=cuHeartbeat&session=" + HTTPRequest.session;
    		String s1 = "&sequence=0&unit=OP_CLIENT&id=" + HTTPRequest.clientId + "&deviceId=0\r\n";
    		// The body 'id=0&expires=0' is 14 characters, matching the Content-Length header.
    		String httpBody = "POST http://:0/cuHeartbeat HTTP/1.1\r\nContent-Length: 14\r\nContent-Type: application/octet-stream\r\n"+
    							s+s1+"\r\n"+"id=0&expires=0";
    		return httpBody;
    	}
}
