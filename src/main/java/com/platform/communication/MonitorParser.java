/*
 * Fills the output object a caller passes in from a server reply held in a MessageInfo, picking
 * the routine by the message's operation name. Most XML replies are read by parsing receiveXml and
 * copying root-element attributes into bean setters. Record queries instead decode fixed-width
 * binary blocks from content, and encode-config replies are stored as raw text. Every routine
 * fills the object in place and returns 0, so failures surface as exceptions rather than codes.
 */
package com.platform.communication;

import com.platform.protocol.HTTPNotify;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DevStatusBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.DeviceGrantBean;
import com.platform.protocol.monitor.response.cms.GroupBean;
import com.platform.protocol.monitor.response.cms.LoginBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.ProtocolGetEncodeAbilityBean;
import com.platform.protocol.monitor.response.cms.ProtocolGetEncodeCfgBean;
import com.platform.protocol.monitor.response.cms.ProtocolSetEncodeCfgBean;
import com.platform.protocol.monitor.response.cms.RecordBean;
import com.platform.protocol.monitor.response.cms.TalkBean;
import com.platform.protocol.monitor.response.cms.VideoBean;
import com.platform.util.XMLUtil;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class MonitorParser extends Parser{
	/**
	 * Created on the first Instance() call and reused after that; the parser keeps no per-message
	 * fields, so one shared instance serves every caller.
	 */
	public static MonitorParser _cisParser = null;  
	
	public static MonitorParser Instance(){
		if(_cisParser == null)
			_cisParser = new MonitorParser();
		return _cisParser;
	}
	
	/**
	 * Casts oIn to the type the chosen routine expects, so the caller must pass the matching
	 * object (a List<RecordBean> for cuQueryRecord) or a ClassCastException is thrown; an
	 * unrecognised operation leaves oIn untouched and returns 0.
	 */
	public int parse(MessageInfo msgSend, Object oIn){
		int res = 0;
		String protocol = msgSend.operation;
		if(protocol.equals("cuLogin")){
			LoginBean lb = (LoginBean)oIn;
			res = parseLogin(msgSend, lb);         
		}else if(protocol.equals("cuGetUserGroups")){
			GroupBean gb = (GroupBean)oIn;
			res = parseGroup(msgSend, gb);  
		}else if(protocol.equals("cuGetFile")){
			OrgBean orgb = (OrgBean)oIn;
			res = parseFile(msgSend, orgb);  
		}else if(protocol.equals("cuGetDeviceStatus")){
			DevStatusBean dsb = (DevStatusBean)oIn;
			res = parseDevStatus(msgSend, dsb);  
		}else if(protocol.equals("cuRequestVideo")){
			VideoBean vb = (VideoBean)oIn;
			res = parseVideo(msgSend, vb);  
		}else if(protocol.equals("cuQueryRecord")){
			List<RecordBean> rbs = (List<RecordBean>)oIn;
			res = parseRecord(msgSend, rbs);  
		}else if(protocol.equals("cuStartPlayBack")){
			PlaybackBean pb = (PlaybackBean)oIn;
			res = parsePlayback(msgSend, pb); 
		}else if(protocol.equals("cuStartTimePlayback")){
			PlaybackBean pb = (PlaybackBean)oIn;
			res = parseTimePlayback(msgSend, pb); 
		}else if(protocol.equals("cuDeviceGrant")){
			DeviceGrantBean dgb = (DeviceGrantBean)oIn;
			res = parseDeviceGrant(msgSend, dgb); 
		}else if(protocol.equals("cuFunMessage")||protocol.equals("cuDeviceStatus")){
			HTTPNotify hn = (HTTPNotify)oIn;
			res = parseNotify(msgSend, hn); 
		}else if(protocol.equals("cuStartTalk")){
			TalkBean tb = (TalkBean)oIn;
			res = parseTalk(msgSend, tb);	
		}else if(protocol.equals("GetEncodeAbility.cgi")){
			ProtocolGetEncodeAbilityBean protocolGetEncodeAbilityBean = (ProtocolGetEncodeAbilityBean)oIn;
			res = parseGetEncodeAbilityCgi(msgSend, protocolGetEncodeAbilityBean);
		}else if(protocol.startsWith("GetEncodeCfg.cgi?") || protocol.equals("GetConfig")){
			ProtocolGetEncodeCfgBean protocolGetEncodeCfgBean = (ProtocolGetEncodeCfgBean)oIn;
			res = parseGetEncodeCfg(msgSend, protocolGetEncodeCfgBean);
		}else if(protocol.startsWith("SetEncodeCfg.cgi") || protocol.equals("SetConfig")){
			ProtocolSetEncodeCfgBean protocolSetEncodeCfgBean = (ProtocolSetEncodeCfgBean)oIn;
			res = parseSetEncodeCfg(msgSend, protocolSetEncodeCfgBean);
		}
		return res;
	}
	
	private int parseLogin(MessageInfo msgSend, LoginBean loginBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		// getIntVal yields 0 for a missing attribute, so a reply without expires or time stores 0;
		// the session is copied from the request message, not from the reply.
		loginBean.setExpires(getIntVal(body, "expires"));
		loginBean.setId(getIntVal(body, "id"));
		loginBean.setSessionkey(getStringVal(body, "sessionkey"));
		loginBean.setTime(getIntVal(body, "time"));
		loginBean.setVersion(getStringVal(body, "version"));
		loginBean.setSession(msgSend.session);
		return 0;
	}
	
	private int parseGroup(MessageInfo msgSend, GroupBean groupBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		// Each groupid element's text is read as a Long and added to whatever the bean already
		// holds, so repeated calls on one GroupBean accumulate.
		List<Element> ls = xc.getElementsByTagName("groupid", body);
		Iterator<Element> it = ls.iterator();
		while(it.hasNext()){
			Element e = it.next();
			Long tmp = getContentInt(e);
			groupBean.getGroupIds().add(tmp);
		}
		return 0;
	}
	
	private int parseFile(MessageInfo msgSend, OrgBean orgBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		// A Device whose id attribute already appears in orgBean is skipped along with its
		// channels, so several replies can be merged into one OrgBean without repeating devices.
		List<Element> ls = xc.getElementsByTagName("Device", body);
		for(Element e : ls){
			String id = getStringVal(e, "id");
			boolean isExsit = false;
			List<DeviceBean> devices = orgBean.getDevices();
			for(DeviceBean dev : devices){
				String existedId = dev.getId();
				if(existedId.equals(id)){
					isExsit = true;
					break;
				}
			}
			if(!isExsit){
				DeviceBean deviceBean = new DeviceBean();
				deviceBean.setTitle(getStringVal(e, "title"));
				deviceBean.setId(id);
				deviceBean.setTypeid(Integer.parseInt(getStringVal(e, "typeid")));
				// A negative channel count is clamped to 0 so the arrays can be allocated; each
				// array holds one '0' or '1' per channel.
				int channelNum = Math.max(0, getIntVal(e, "channel"));
				char[] rVideo = new char[channelNum];
				char[] rPtz = new char[channelNum];
				for(int i = 0; i < channelNum; i++){
					rVideo[i] = '0';
					rPtz[i] = '0';
				}
				// rights look like "type:ch,ch$type:ch,..."; channels are 1-based
				String rights = getStringVal(e, "rights");
				// For rights '9001:1,3$9004:2' with channel=4, the video flags become '1010' and
				// the PTZ flags '0100'; each $-separated entry needs a colon followed by numeric
				// channels, or split/parseInt throws.
				String[] rs = rights.split("\\$");
				for(int i = 0; i < rs.length; i++){
					String[] r = rs[i].split(":");
					String[] chs = r[1].split(",");
					for(int j = 0; j < chs.length; j++){
						int chPos = Integer.parseInt(chs[j]);
						// Channels outside 1..channelNum are ignored instead of indexing past the
						// arrays; any other type code sets no flag.
						if(chPos < 1 || chPos > channelNum){
							continue;
						}
						String type = r[0];
						if(type.equals("9001")){
							rVideo[chPos - 1] = '1';
						}else if(type.equals("9004")){
							rPtz[chPos - 1] = '1';
						}else if(type.equals("9002")){
						}
					}
				}
				deviceBean.setVideoChannel(String.valueOf(rVideo));
				deviceBean.setPtzChannel(String.valueOf(rPtz));
				orgBean.getDevices().add(deviceBean);
				List<Element> cls = xc.getElementsByTagName("Channel", e);
				for(Element ec : cls){
					ChannelBean cb = new ChannelBean();
					cb.setId(getStringVal(ec, "id"));
					cb.setTitle(getStringVal(ec, "title"));
					cb.setNum(getIntVal(ec, "num"));
					// Camera ids join the device id and the zero-based channel index: device 'D1'
					// with num 2 gives 'D1$1', and a missing num gives 'D1$-1'.
					cb.setCameraid(deviceBean.getId() + "$"+(cb.getNum()-1));
					deviceBean.getChannels().add(cb);
				}
			}
		}
		return 0;
	}
	
	private int parseDevStatus(MessageInfo msgSend, DevStatusBean devStatusBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		devStatusBean.setStatus(getIntVal(body, "status"));
		return 0;
	}
	
	private int parseVideo(MessageInfo msgSend, VideoBean videoBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		videoBean.setIp(getStringVal(body, "ip"));
		videoBean.setPort(getIntVal(body, "port"));
		videoBean.setSession(getIntVal(body, "session"));
		videoBean.setToken(getIntVal(body, "token"));
		videoBean.setUrl(getStringVal(body, "url"));
		return 0;
	}
	
	// each record is a fixed 160-byte little-endian block
	private int parseRecord(MessageInfo msgSend, List<RecordBean> list){
		int len = 160;
		int totle = msgSend.content.length;
		byte[] b;
		if(totle > 0){
			// Only whole 160-byte blocks count: 350 bytes give 2 records with 30 bytes ignored,
			// and empty content adds nothing.
			int countRecord = totle / len;
			for(int i = 0; i < countRecord; i++){
				b = new byte[len];
				System.arraycopy(msgSend.content, i * len, b, 0, len);
				RecordBean rb = new RecordBean();
				// Bytes 0 and 1 hold source and type, bytes 2-3 are skipped, and the 32-bit fields
				// and fixed-width GBK strings sit at the offsets below, ending with channelNo at
				// 156..159.
				rb.setSource(b[0]);
				rb.setType(b[1]);
				rb.setStartTime(byteToInt(b, 4));
				rb.setEndTime(byteToInt(b, 8));
				rb.setName(byteToString(b, 12, 64));
				rb.setLength(byteToInt(b, 76));
				rb.setPlanId(byteToInt(b, 80));
				rb.setSsId(byteToInt(b, 84));
				rb.setDiskId(byteToString(b, 88, 32));
				rb.setFileHandle(byteToInt(b, 120));
				rb.setdevId(byteToString(b, 124, 32));
				rb.setchannelNo(byteToInt(b, 156));
				list.add(rb);
			}	
		}
		return 0;
	}
	
	int parsePlayback(MessageInfo msgSend, PlaybackBean playbackBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		playbackBean.setUrl(getStringVal(body, "url"));
		playbackBean.setSession(getIntVal(body, "session"));
		playbackBean.setToken(getIntVal(body, "token"));
		playbackBean.setProt(getIntVal(body, "prot"));
		return 0;
	}
	
	int parseTimePlayback(MessageInfo msgSend, PlaybackBean playbackBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		playbackBean.setUrl(getStringVal(body, "url"));
		playbackBean.setSession(getIntVal(body, "session"));
		playbackBean.setToken(getIntVal(body, "token"));
		int port = -1;
		try{
			// A missing prot still gives 0 through getIntVal; -1 is stored only when the attribute
			// is present but not an integer, a case that parsePlayback lets throw.
			port = getIntVal(body, "prot");
		}catch(Exception e){
			port = -1;
		}
		playbackBean.setProt(port);
		return 0;
	}
	
	int parseDeviceGrant(MessageInfo msgSend, DeviceGrantBean deviceBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		deviceBean.setIp(getStringVal(body, "ip"));
		deviceBean.setPort(getIntVal(body, "port"));
		deviceBean.setToken(getIntVal(body, "token"));
		deviceBean.setSession(getIntVal(body, "session"));
		deviceBean.setDevip(getStringVal(body, "devip"));
		deviceBean.setDevport(getIntVal(body, "devport"));
		return 0;
	}
	
	private int parseNotify(MessageInfo msgSend, HTTPNotify notify){
		// The operation is set before decoding, and the raw body is passed to the notify's own
		// toObject.
		notify.setOperation(msgSend.operation);
		String data = msgSend.receiveXml;
		notify.toObject(data);
		return 0;
	}
	
	private int parseDeviceStatus(MessageInfo msgSend, CUDeviceStatusNotify deviceStatusNotify){
		deviceStatusNotify.setOperation(msgSend.operation);
		String[] dataArr = msgSend.receiveXml.split("&");
		for(int i = 0; i < dataArr.length; i++){
			String[] param = dataArr[i].split("=");
			if(param[0].equals("code")){
				
			}
		}
		return 0;
	}
	
	private int parseTalk(MessageInfo msgSend, TalkBean talkBean){
		XMLUtil xc = getXmlByString(msgSend.receiveXml);
		Element body = xc.getRoot();
		talkBean.setAutiotype(getIntVal(body, "autiotype"));
		talkBean.setAudiobit(getIntVal(body, "audiobit"));
		talkBean.setSession(getIntVal(body, "session"));
		talkBean.setToken(getIntVal(body, "token"));
		talkBean.setUrl(getStringVal(body, "url"));
		talkBean.setAuSampleRate(getIntVal(body, "auSampleRate"));
		// A non-numeric streamtype is swallowed and the bean keeps its previous value, while bad
		// numbers in the fields above still throw.
		try{
			talkBean.setStreamtype(getIntVal(body, "streamtype"));
		}catch(Exception e){
		}
		return 0;
	}
	
	private int parseGetEncodeAbilityCgi(MessageInfo msgSend, ProtocolGetEncodeAbilityBean ProtocolGetEncodeAbilityBean ){
		// The reply text is stored verbatim for the caller to decode; no XML parsing happens here.
		ProtocolGetEncodeAbilityBean.setJsonStr(msgSend.receiveXml);
		return 0;
	}
	private int parseGetEncodeCfg(MessageInfo msgSend, ProtocolGetEncodeCfgBean ProtocolGetEncodeCfgBean ){
		ProtocolGetEncodeCfgBean.setJsonStr(msgSend.receiveXml);
		return 0;
	}
	private int parseSetEncodeCfg(MessageInfo msgSend, ProtocolSetEncodeCfgBean ProtocolSetEncodeCfgBean ){
		ProtocolSetEncodeCfgBean.setJsonStr(msgSend.receiveXml);
		return 0;
	}
	
	/**
	 * Little-endian: bytes 10 27 00 00 (hex) give 0x2710 = 10000. The & 0xFF masks stop sign
	 * extension, so a byte of -1 adds 255; a top byte of 0x80 or more makes the result negative.
	 */
	private int byteToInt(byte[] b, int offset){
		int value= 0;
		int s0 = b[0 + offset] & 0xFF;
		int s1 = b[1 + offset] & 0xFF;
		int s2 = b[2 + offset] & 0xFF;
		int s3 = b[3 + offset] & 0xFF;
		s1 <<= 8;
		s2 <<= 16;
		s3 <<= 24;
		value = s0 | s1 | s2 | s3;
		return value;
	}
	
	/**
	 * trim() drops leading and trailing characters up to U+0020, NUL padding included; a decoding
	 * error leaves an empty string.
	 */
	private String byteToString(byte[] b, int offset, int len){
		String str = "";
		try {
			str = new String(b, offset, len, "GBK");
		} catch (Exception e) {
		}
		str = str.trim();
		return str;
	}

	public static void main(String[] args){
		
	}
}
