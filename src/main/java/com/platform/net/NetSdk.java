/*
 * NetSdk is a single shared facade that hands requests to CmsLogic and DmsLogic and returns their
 * int codes, where 0 means success. Callers first log in with login or restLogin. They then load
 * devices with getOrg, or with getDeviceList followed by a DeviceGrant overload; both routes write
 * the grant results into DmsLogic's static fields and log in to the DMS. The real-play, playback
 * and talk calls then add "?token=" plus the bean's token to each "|"-separated URL. logout drops
 * both client links and clears the static loginDMS flag.
 */
package com.platform.net;

import android.util.Log;

import com.platform.communication.ClientManager;
import com.platform.communication.Listener;
import com.platform.protocol.monitor.response.cms.DevStatusBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.DeviceGrantBean;
import com.platform.protocol.monitor.response.cms.GroupBean;
import com.platform.protocol.monitor.response.cms.LoginBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;
import com.platform.protocol.monitor.response.cms.TalkBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

public class NetSdk {
	private static String token;
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the listener and login state
	 * are shared by every caller.
	 */
	private static NetSdk instance = null;
	
	
	public static final int SYSTEM_DELAY = 200;
	public static final int SYSTEM_DELAY_CYCLE = 10;
	/**
	 * Used by getPlaybackInfo to find where the host starts, just after this scheme prefix.
	 */
	private static final String URL_HEAD = "rtsp://";

	/**
	 * Passed to CmsLogic.connect in login and to every DmsLogic.loginDms call. Call setListener
	 * before those methods, or the connections they open get whatever listener was set earlier.
	 */
	private Listener listener = null;

	/**
	 * Static and shared by both DeviceGrant overloads. They set it true after a DMS login
	 * succeeds. Once true, later grants only refresh the DmsLogic fields and never log in again.
	 * getOrg neither reads nor sets it; logout, which drops the DMS link, resets it.
	 */
	public static boolean  loginDMS = false;

	public static NetSdk getInstance() {

		if (instance == null) {
			instance = new NetSdk();
			instance.init();
		}
			
		return instance;
	}
	
	private NetSdk() {
	}

	/**
	 * Always returns 0; the listener is only read by later connects.
	 */
	public int setListener(Listener listener) {
		this.listener = listener;
		return 0;
	}
	
	private int init() {
		return 0;
	}
	
	public void unInit() {
		logout();
	}
	
	/**
	 * Returns -1 without trying to log in when the connection fails; otherwise it returns
	 * CmsLogic.login's code.
	 */
	public int login(String ip,int port,String username,String password) {
		boolean resConn = CmsLogic.connect(ip, port, listener);
		int i;
		if(!resConn){
			return -1;
		}else{
			LoginBean loginBean = new LoginBean(); //使用LoginBean来接收CMS返回的信息
			i = CmsLogic.login(loginBean, username, password);
		}
		
		return i;

	}

	/**
	 * An IOException is printed and turned into the return value -1.
	 */
	public int restLogin(String ip,int port,String username,String password,int effectiveTime){
		int i = -1;
		try {
			i = CmsLogic.loginRest(ip, port, username, password, effectiveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * Client ids 0 and 1 are deleted whatever CmsLogic.logout returns. Clearing loginDMS makes the
	 * next DeviceGrant log in to the DMS again.
	 */
	public int logout() {
		int i = CmsLogic.logout();
		ClientManager.Instance().deleteClient(0L);
		ClientManager.Instance().deleteClient(1L);
		loginDMS = false;
		return i;
	}
	
	/**
	 * Returns -1 if CmsLogic.logoutRest throws IOException, otherwise its code.
	 */
	public int logoutRest(){
		int i = -1;
		try {
			i = CmsLogic.logoutRest();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("jdoe", "rest登出" + i);
		return i;
	}
	/**
	 * Unlike the other REST calls, an IOException reaches the caller here; the status code is
	 * logged before returning.
	 */
	public Response Rest(String url,String jsonStr,String method) throws IOException {
		Response response = CmsLogic.Rest(url, jsonStr, method);
		Log.e("rsmith", "Rest: "+response.code() );
	    return response;
	}

	//通过用户获取目录
	public int getDeviceList(OrgBean orgBean) {
		// The first failing group's getFile result ends the loop and is returned. An empty group
		// list returns 0.
		GroupBean groupBean = new GroupBean();
		int i = CmsLogic.getUserGroups(groupBean);
		if (i == 0) {
			List<Long> groupIds = groupBean.getGroupIds();
			for(Long s:groupIds){
				// Type 1 marks the id as a group, and each group's contents go into the same
				// orgBean.
				i = CmsLogic.getFile(orgBean, 1, s.toString());
				if(i != 0){
					break;
				}
			}
		}
		return i;
	};

	/**
	 * Status lookup failures only skip setStatus, because i is then overwritten by the grant code.
	 * The DmsLogic address fields are rewritten for every device, so they end up holding the last
	 * device's grant. Before the DMS login succeeds, a failed grant breaks the loop and its code
	 * is returned. If a grant succeeds but both logins fail, the loop goes on and the next device
	 * retries. Once logged in, failures never stop the loop, and the last device's grant code is
	 * returned. An empty list returns 0.
	 */
	public int DeviceGrant(List<DeviceBean> devs) {
		DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
		int i = 0;
		for (DeviceBean dev : devs) {
			DevStatusBean devStatusBean = new DevStatusBean();
			i = CmsLogic.getDevStatus(devStatusBean, 1, dev.getId());
			if (i == 0) {
				dev.setStatus(devStatusBean.getStatus());//将设备对象设置在线状态
			}
			i = CmsLogic.deviceGrant(deviceGrantBean, dev);
			DmsLogic.dmsIp = deviceGrantBean.getIp();
			DmsLogic.dmsPort = deviceGrantBean.getPort();
			DmsLogic.dmzIp = deviceGrantBean.getDevip();
			DmsLogic.dmzPort = deviceGrantBean.getDevport();
			DmsLogic.token = deviceGrantBean.getToken();
			if (!loginDMS) {
				if (i == 0) {
					// The dmsIp/dmsPort address is tried first and dmzIp/dmzPort only if that
					// fails. The address that worked is kept in trueIp/truePort.
					i = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(), DmsLogic.token, listener);
					if (i == 0) {
						DmsLogic.trueIp = DmsLogic.dmsIp;
						DmsLogic.truePort = DmsLogic.dmsPort;
						loginDMS = true;
					} else {
						i = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(), DmsLogic.token, listener);
						if (i == 0) {
							DmsLogic.trueIp = DmsLogic.dmzIp;
							DmsLogic.truePort = DmsLogic.dmzPort;
							loginDMS = true;
						}
					}
				} else {
					break;
				}
			}
		}
		return i;
	}

	/**
	 * Follows the same steps and return rules as the List overload, over orgBean.getDevices().
	 */
	public int DeviceGrant(OrgBean orgBean) {
		DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
		int i = 0;
		List<DeviceBean> devs = orgBean.getDevices();
		for (DeviceBean dev : devs) {
			DevStatusBean devStatusBean = new DevStatusBean();
			i = CmsLogic.getDevStatus(devStatusBean, 1, dev.getId());
			if (i == 0) {
				dev.setStatus(devStatusBean.getStatus());
			}
			i = CmsLogic.deviceGrant(deviceGrantBean, dev);
			DmsLogic.dmsIp = deviceGrantBean.getIp();
			DmsLogic.dmsPort = deviceGrantBean.getPort();
			DmsLogic.dmzIp = deviceGrantBean.getDevip();
			DmsLogic.dmzPort = deviceGrantBean.getDevport();
			DmsLogic.token = deviceGrantBean.getToken();
			if (!loginDMS) {
				if (i == 0) {
					i = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(), DmsLogic.token, listener);
					if (i == 0) {
						DmsLogic.trueIp = DmsLogic.dmsIp;
						DmsLogic.truePort = DmsLogic.dmsPort;
						loginDMS = true;
					} else {
						i = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(), DmsLogic.token, listener);
						if (i == 0) {
							DmsLogic.trueIp = DmsLogic.dmzIp;
							DmsLogic.truePort = DmsLogic.dmzPort;
							loginDMS = true;
						}
					}
				} else {
					break;
				}
			}
		}
		return i;
	}
	
	//参数orgBean用来获取设备列表,
	public int getOrg(OrgBean orgBean) {
		GroupBean groupBean = new GroupBean();
        int i = CmsLogic.getUserGroups(groupBean);
		if (i == 0) {
			List<Long> groupIds = groupBean.getGroupIds();  //用户分组列表
			for(Long s:groupIds){
				i = CmsLogic.getFile(orgBean, 1,s.toString()); //  1：分组
				if(i != 0){
					break;
				}
			}		//遍历分组，返回0成功
			// A failed group stops here. The DMS login after the device loop
			// uses the last device's grant. With no devices, there is no DMS to log in to.
			if(i ==0) {
				DeviceGrantBean deviceGrantBean = new DeviceGrantBean(); //申请设备会话
				List<DeviceBean> devs = orgBean.getDevices();
				for (DeviceBean dev : devs) { //得到设备列表，遍历申请devices中的所有设备会话
					DevStatusBean devStatusBean = new DevStatusBean();
					// This code only decides whether the status is copied; the grant call below
					// replaces it.
					i = CmsLogic.getDevStatus(devStatusBean, 1, dev.getId());
					//得到设备状态后 i==0表示成功
					if (i == 0) {
						dev.setStatus(devStatusBean.getStatus());  //设备设置在线状态
					}
					i = CmsLogic.deviceGrant(deviceGrantBean, dev); //得到DeviceGrantBean对象
					DmsLogic.dmsIp = deviceGrantBean.getIp();
					DmsLogic.dmsPort = deviceGrantBean.getPort();
					DmsLogic.dmzIp = deviceGrantBean.getDevip();
					DmsLogic.dmzPort = deviceGrantBean.getDevport();
					DmsLogic.token = deviceGrantBean.getToken(); //得到token
				}
				// An earlier device's failed grant is overwritten by later grants and does not
				// block the login; only the last device's grant code counts.
				if(i==0 && !devs.isEmpty()) {
					//获取了token后，距离发流只差登录流媒体
					//logindms成功后 i= 0
					i = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(), DmsLogic.token, listener);
					if (i == 0) {
						DmsLogic.trueIp = DmsLogic.dmsIp; //真实流媒体服务器ip
						DmsLogic.truePort = DmsLogic.dmsPort;
					} else {
						i = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(), DmsLogic.token, listener);
						if (i == 0) {
							DmsLogic.trueIp = DmsLogic.dmzIp;
							DmsLogic.truePort = DmsLogic.dmzPort;
						}
					}
				}
			}
		}
        return i;
	}

	private int startVideo(VideoBean videoBean, String cameraid, int type, int streamtype) {
		 
		int i = CmsLogic.getVideo(videoBean, cameraid, type, streamtype);
		return i;
	}
	
	public int getRealplayInfo(VideoBean videoBean, String cameraid, int type, int streamType) {

		int i = startVideo(videoBean, cameraid, type, streamType); // 发流
		//转发多路流
		if (i == 0) {
			// The pipe is escaped because split takes a regex; without the escape the string would
			// be split at every character.
			String[] urls = videoBean.getUrl().split("\\|");
			int j;
			for (j=0;j<urls.length;j++) {
				urls[j] = urls[j] + "?token=" + videoBean.getToken();
			}

			String url = "";
			for (j=0;j<urls.length;j++) {
				if (j == 0) {
					url = url + urls[j];
				} else {
					url = url + "|" + urls[j];
				}
			}

			if (url != null && url != "") {
				videoBean.setUrl(url);  //如果有流就加上token成为url
			}
		}

		return i;
	}

	public int stopVideo(int session) {

		int i = CmsLogic.stopVideo(session); //停止转发
		return i;
	}

	//录像回放
	public int queryRecord(List<RecordBean> list, String begintime, String endtime, String cameraid, int source,
		int type, String cardinfo) {
		
		// All arguments go unchanged to CmsLogic.queryRecord, and its code is returned.
		int i = CmsLogic.queryRecord(list, begintime, endtime, cameraid, source, type, cardinfo);
		return i;
	}

	private int startPlayback(PlaybackBean playbackBean, RecordBean record, String cameraid, int type,
			int nSsid, int nBfid, String bszDiskid, String bszFfid) {
		int i = CmsLogic.startPlayback(playbackBean, record, cameraid, type, nSsid, nBfid, bszDiskid, bszFfid);
		return i;
	}
	
	public int getPlaybackInfo(PlaybackBean playbackBean, RecordBean record) {
		// The camera id joins device id and channel with "$": devId "100" and channel 2 give
		// "100$2". The source, ssId, file handle, disk id and name become the remaining playback
		// arguments.
		int i = startPlayback(playbackBean, record, record.getdevId()+"$"+record.getchannelNo(),record.getSource(),record.getSsId(),record.getFileHandle(),record.getDiskId(),record.getName());

		if(i == 0){//检测到发流失败就不再去加token
			String[] urls = playbackBean.getUrl().split("\\|");
			int j;
			for (j=0;j<urls.length;j++) {
				urls[j] = urls[j] + "?token=" + playbackBean.getToken();
			}

			String url = "";
			for (j=0;j<urls.length;j++) {
				if (j == 0) {
					url = url + urls[j];
				} else {
					url = url + "|" + urls[j];
				}
			}

			if (url != null && url != "") {
				playbackBean.setUrl(url);
				int nStart = url.indexOf(URL_HEAD) + URL_HEAD.length();
				int nEnd = url.indexOf(":", nStart);
				int nEnd2 = url.indexOf("/", nEnd);
				try {
					url.substring(nStart, nEnd);
					Integer.valueOf(url.substring(nEnd + 1, nEnd2)).intValue();
				} catch (IndexOutOfBoundsException | NumberFormatException e) {
					// URL without an explicit port after the host; the parsed values are not used.
				}
			}
		}
		return i;
	}
	
	public int stopPlayback(int session) { 
		int i = CmsLogic.stopPlayback(session);
		return i;
	}
	
	/**
	 * This goes through DmsLogic rather than CmsLogic, passing the arguments unchanged.
	 */
	public int operationCamera(String id,int channelno,int operation,int type) {
		int i = DmsLogic.operationCamera(id, channelno, operation, type);
		return i;
	}

	public int ptz(String id,int channelno,int direct,int step) {
        // Like operationCamera, this is sent through DmsLogic, using ptzNet.
        int i = DmsLogic.ptzNet(id, channelno, direct, step);
		return i;
	}
	
	/**
	 * Builds the token URLs in the same way as getRealplayInfo, but stores the joined URL without
	 * any emptiness check.
	 */
	public int getTalkInfo(TalkBean talkBean, String deviceid, int autiotype) {
		int i = startTalk(talkBean, deviceid, autiotype);
		//转发多路流
		if (i == 0) {
			String[] urls = talkBean.getUrl().split("\\|");
			int j;
			for (j=0;j<urls.length;j++) {
				urls[j] = urls[j] + "?token=" + talkBean.getToken();
			}

			String url = "";
			for (j=0;j<urls.length;j++) {
				if (j == 0) {
					url = url + urls[j];
				} else {
					url = url + "|" + urls[j];
				}
			}

			talkBean.setUrl(url);
		}

		return i;
	}
	
	private int startTalk(TalkBean talkBean, String deviceid, int autiotype) {
		int i = CmsLogic.startTalk(talkBean, deviceid, autiotype);
		return i;
	}
	
	/**
	 * Both the device id and the session returned by startTalk are needed to end the talk.
	 */
	public int stopTalk(String deviceid, int session) {
		int i = CmsLogic.stopTalk(deviceid, session);
		return i;
	}
	
	public String getEncodeAbility(String dev) {
		// This and the following encode and config methods pass their strings straight to CmsLogic
		// and return its result unchanged.
		String j = CmsLogic.getGetEncodeAbility(dev);
		return j;
	}
	
	public String getEncodeCfg(String dev, Integer chstart, Integer chnum) {
		String j = CmsLogic.getGetEncodeCfg(dev, chstart, chnum);
		return j;
	}
	
	public int setEncodeCfg(String dev,String json) {
        int i = CmsLogic.setSetEncodeCfg(dev,json);
		return i;
	}
	
	public String getConFig(String id, String command) {
        String j= CmsLogic.getGetConfig(id, command);
		return j;
	}

	public int setConFig(String id, String json) {
        int i = CmsLogic.setSetConfig(id, json);
		return i;
	}
/*
	@将时间戳转换为时间,返回一个String类型的日期时间
	@params:秒的时间戳
 */
	static String  getDate(long t) {
		// Date expects milliseconds, so the seconds are multiplied by 1000. The text uses the
		// default time zone: t = 0 gives "1970-01-01 00:00:00" in a UTC zone.
		Date date = new Date(t * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(date);
		return dateStr;
	}

}
