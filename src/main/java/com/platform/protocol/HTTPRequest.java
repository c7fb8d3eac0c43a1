/*
 * Turns a request object into HTTP POST text and parses query-style strings back into it. toString
 * reflects over the runtime subclass's declared fields to build the body as name=value pairs, or
 * takes the whole body from a jsonStr or xmlBody field. It then wraps the body in a request line,
 * Content-Length, Content-Type and a Data_Param header. Static session and clientId go into every
 * message, while each instance takes its own sequence number from a synchronized counter when
 * constructed. Subclasses set the operation through setHeadOperation and can echo the body on the
 * request line through setIsSetHead.
 */
package com.platform.protocol;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HTTPRequest {
	//dms tcp req 
	public static final String PROTOCOL_NOTIFY_DEVICE_STATUS = "cuDeviceStatus";
	public static final String PROTOCOL_NOTIFY_MSG = "cuFunMessage";
	public static final String PROTOCOL_MONITOR_GROUP = "cuGetUserGroups";
	public static final String PROTOCOL_MONITOR_DEVICE_GRANT = "cuDeviceGrant";
	public static final String PROTOCOL_MONITOR_LOGIN = "cuLogin";
	public static final String PROTOCOL_MONITOR_LOGOUT = "cuLogout";
	public static final String PROTOCOL_MONITOR_OPERATION = "cuCameraOperation";
	public static final String PROTOCOL_MONITOR_PTZ = "cuPtz";
	public static final String PROTOCOL_MONITOR_DEV_STATUS = "cuGetDeviceStatus";
	public static final String PROTOCOL_MONITOR_CONNECT_DMS = "cuConnectToDMS";
	public static final String PROTOCOL_MONITOR_FILE = "cuGetFile";
	public static final String PROTOCOL_MONITOR_QUERY_RECORD = "cuQueryRecord";
	public static final String PROTOCOL_MONITOR_START_VIDEO="cuRequestVideo";
	public static final String PROTOCOL_MONITOR_START_PLAYBACK="cuStartPlayBack";
	public static final String PROTOCOL_MONITOR_STOP_PLAYBACK="cuStopPlayBack";
	public static final String PROTOCOL_MONITOR_STOP_VIDEO="cuStopVideo";
	public static final String PROTOCOL_MONITOR_START_TIME_PLAYBACK="cuStartTimePlayback";
	public static final String PROTOCOL_MONITOR_START_TALK="cuStartTalk";
	public static final String PROTOCOL_MONITOR_STOP_TALK="cuStopTalk";
	
	public static final String PROTOCOL_CFL_GET_CONFIG = "GetConfig";
	public static final String PROTOCOL_CFL_SET_CONFIG = "SetConfig";
	
	public static final String NOTIFY_SERVER_DIS = "serverDisconnect";
	
	
	public static final String GET_ENCODE_CFG_CGI = "GetEncodeCfg.cgi";
	public static final String SE_ENCOE_CFG_CGI = "SetEncodeCfg.cgi";
	public static final String GET_ENCODE_ABILITY_CGI = "GetEncodeAbility.cgi";
	
	
	
	private static long seq = 0;
	public static int clientId = 0;
	public static long session = 0;
	private String  unit = "OP_CLIENT";
	private boolean needId = true;
	private String deviceId = "0";
	private String contentType="application/octet-stream";
	
	public void setNeedId(boolean needId) {
		this.needId = needId;
	}
	/**
	 * Pre-increments, so the first request created gets 1.
	 */
	public static synchronized long getFreeSeq() {
		return ++ seq;
	}
	
	/**
	 * Assigned once per instance at construction unless a subclass calls setSequence.
	 */
	private long sequence = getFreeSeq();
	private String headOperation = "";
	/**
	 * When true, the body is also appended to the request line after "&".
	 */
	private boolean isSetHead = false;

	public String getHeadOperation() {
		return headOperation;
	}
	protected void setHeadOperation(String headOperation) {
		this.headOperation = headOperation;
	}
	public long getSequence() {
		return sequence;
	}
	protected void setSequence(long sequence) {
		this.sequence = sequence;
	}
	private boolean getIsSetHead() {
		return isSetHead;
	}
	protected void setIsSetHead(boolean isSetHead) {
		this.isSetHead = isSetHead;
	}

	public String toString() {
		boolean isAnd = false;
		
		boolean isXml = false;
		
		StringBuilder sb = new StringBuilder();
		Class classType = this.getClass();
		// getDeclaredFields lists only fields declared by the runtime subclass, not this class's
		// own, and the JDK fixes no order, so pair order follows reflection order.
		Field[] fields = classType.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String fieldName = field.getName();
			// get method
			String firstChar = fieldName.substring(0, 1).toUpperCase();
			String getMethodName = "get" + firstChar + fieldName.substring(1);

			// An xmlBody field stops the scan, and the body is replaced wholesale by its getter's
			// value below.
			if (fieldName.trim().equals("xmlBody")) {
				isXml = true;
				break;
			}
			// A jsonStr field makes its getter's value the entire body, discarding pairs gathered
			// so far, and ends the scan.
			if (fieldName.trim().equals("jsonStr")) {
				try {
					Method getMethod = classType.getMethod(getMethodName);
					Object val = getMethod.invoke(this);
					sb = new StringBuilder().append(val);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			// A field without a public no-arg getter throws here; the error is printed and the
			// field skipped.
			try {
				Method getMethod = classType.getMethod(getMethodName);
				Object val = getMethod.invoke(this);
				// Null values are omitted; an array must be String[] and emits one pair per
				// element, so tags {"a","b"} gives "tags=a&tags=b".
				if (val != null) {
					
					if(val.getClass().isArray()) {
						val = (String[] )val;
						String[] strs = (String[])val;
						for(int j=0;j<strs.length;j++) {
							if (isAnd) {
								sb.append("&");
							}
							isAnd = true;
							sb.append(fieldName);
							sb.append("=");
							sb.append(strs[j]);
						}
					}else{
						if (isAnd) {
							sb.append("&");
						}
						isAnd = true;
						sb.append(fieldName);
						sb.append("=");
						sb.append(val);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isXml) {
			try {
				StringBuilder xmlBody = new StringBuilder();
				Field field = classType.getDeclaredField("xmlBody");

				String fieldName = field.getName();
				// get method
				String firstChar = fieldName.substring(0, 1).toUpperCase();
				String getMethodName = "get" + firstChar
						+ fieldName.substring(1);

				Method getMethod = classType.getMethod(getMethodName);
				Object val = getMethod.invoke(this);
				sb = xmlBody.append(val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		StringBuilder http = new StringBuilder();

		http.append("POST http://:0/");
		http.append(getHeadOperation());
		if (needId) {
			http.append("?id=").append(clientId);
		}
		if (getIsSetHead()) {
			http.append("&").append(sb);
		}

		http.append(" HTTP/1.1\r\n");

		// Content-Length: 0
		try {
			// A body "name=é" is 6 characters but 7 UTF-8 bytes, so 7 is sent.
			http.append("Content-Length: ").append(
					sb.toString().getBytes("UTF-8").length); // byte length, not character count
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		http.append("\r\n");

		// Content-Type: application/octet-stream
		http.append("Content-Type: ");
		http.append(getContentType());
		http.append("\r\n");

		// Data_Param: version=1.0.0.0&operation=cuLogin&session=0&sequence=0&unit=OP_CLIENT&id=0&deviceId=0
		http.append("Data_Param: version=1.0.0.0&operation=");
		// Any query part is dropped, so headOperation "GetEncodeCfg.cgi?ch=1" gives
		// operation=GetEncodeCfg.cgi.
		if (getHeadOperation().contains("?")) {
			http.append(getHeadOperation().substring(0,
					getHeadOperation().indexOf("?")));
		} else {
			http.append(getHeadOperation());
		}
		http.append("&session=").append(session);
		http.append("&sequence=").append(getSequence());
		http.append("&unit=").append(unit);
		http.append("&id=").append(clientId);
		http.append("&deviceId=").append(getDeviceId());
		http.append("\r\n");

		// The blank line ends the headers, and the body follows exactly as counted in
		// Content-Length.
		http.append("\r\n").append(sb).toString(); // 单独设置Content
		
		return http.toString();
	}

	/**
	 * convert String param to Object
	 * 
	 * @param param
	 */
	public void toObject(String param) {
		// Every setter is looked up with a String parameter, so "deviceId=5" calls
		// setDeviceId("5"). Each pair must contain "=", and the first pair that fails, lacking a
		// value or a setter, is printed and stops the rest.
		Class classType = this.getClass();
		String[] params = param.split("&");
		try {

			for (int i = 0; i < params.length; i++) {
				String[] paramKeyAndVal = params[i].split("=");
				String fieldName = paramKeyAndVal[0];
				String val = paramKeyAndVal[1];

				// set method
				String firstChar = fieldName.substring(0, 1).toUpperCase();
				String setMethodName = "set" + firstChar
						+ fieldName.substring(1);

				Method setMethod = classType.getMethod(setMethodName,
						String.class);
				setMethod.invoke(this, val);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public String getContentType() {
		return contentType;
	}

	 
}
