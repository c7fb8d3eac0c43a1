/*
 * Runs a client session against a server over a non-blocking connection. connect opens the link
 * and registers it with ClientManager under key 0, and every later request here goes out through
 * Sender on that key. login saves the returned id and session in static HTTPRequest fields, which
 * logout clears and deviceGrant reuses as the client id, so connect and then login must come
 * first. Requests that fill a response object go through sendMsg, which folds 200–300 replies into
 * 0, while the stop calls return Sender's result unmapped.
 */
package com.platform.net;

import com.platform.communication.ClientManager;
import com.platform.communication.ClientNoBlock;
import com.platform.communication.Listener;
import com.platform.communication.Sender;
import com.platform.protocol.HTTPRequest;
import com.platform.protocol.monitor.request.cms.CUDeviceGrantRequest;
import com.platform.protocol.monitor.request.cms.CUGetDevStatusRequest;
import com.platform.protocol.monitor.request.cms.CUGetFileRequest;
import com.platform.protocol.monitor.request.cms.CUGetUserGroupsRequest;
import com.platform.protocol.monitor.request.cms.CULoginRequest;
import com.platform.protocol.monitor.request.cms.CULogoutRequest;
import com.platform.protocol.monitor.request.cms.CUQueryRecorRequest;
import com.platform.protocol.monitor.request.cms.CUStartPlaybackRequest;
import com.platform.protocol.monitor.request.cms.CUStartTalkRequest;
import com.platform.protocol.monitor.request.cms.CUStartTimePlaybackRequest;
import com.platform.protocol.monitor.request.cms.CUStopPlaybackRequest;
import com.platform.protocol.monitor.request.cms.CUStopTalkRequest;
import com.platform.protocol.monitor.request.cms.CUStopVideoRequest;
import com.platform.protocol.monitor.request.cms.CUVideoRequest;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeviceLogic {
	/**
	 * Returns false without registering anything if the connection fails; on success start() is
	 * called before the client is registered under key 0, the key every other method here sends
	 * on.
	 */
	public static boolean connect(String ip, int port, Listener listener) {
		ClientNoBlock clientCms = new ClientNoBlock(ip, port, listener);
		boolean res = clientCms.connect();
		if (res) {
			clientCms.start();
			ClientManager.Instance().addClient(0L, clientCms);
		}
		return res;
	}

	/**
	 * On a 0 result the id and session read from loginBean become the process-wide client identity
	 * used by logout, deviceGrant and getClientid; any other code leaves the previous values in
	 * place.
	 */
	public static int login(LoginBean loginBean, String username, String password) {
		CULoginRequest cuLoginRequest = new CULoginRequest();
		cuLoginRequest.setUsername(username);
		cuLoginRequest.setPassword(password);
		int res = sendMsg(loginBean, cuLoginRequest);
		if (res == 0) {
			HTTPRequest.clientId = loginBean.getId();
			HTTPRequest.session = loginBean.getSession();
		}
		return res;
	}

	public static int logout() {
		int res = -1;
		// Returns -1 without sending when no positive client id is stored, e.g. after a successful
		// logout, which resets both id and session to 0.
		if (HTTPRequest.clientId > 0) {
			CULogoutRequest cuLogoutRequest = new CULogoutRequest();
			cuLogoutRequest.setId(HTTPRequest.clientId);
			res = sendMsg(null, cuLogoutRequest);
			if (res == 0) {
				HTTPRequest.clientId = 0;
				HTTPRequest.session = 0L;
			}
		}
		return res;
	}

	public static int getUserGroups(GroupBean groupBean) {
		CUGetUserGroupsRequest cuGetUserGroupsRequest = new CUGetUserGroupsRequest();
		int res = sendMsg(groupBean, cuGetUserGroupsRequest);
		return res;
	}

	public static int getFile(OrgBean orgBean, int type, String filename) {
		CUGetFileRequest cuGetFileRequest = new CUGetFileRequest();
		cuGetFileRequest.setFilename(filename);
		cuGetFileRequest.setType(type);
		int res = sendMsg(orgBean, cuGetFileRequest);
		return res;
	}

	public static int getDevStatus(DevStatusBean devStatusBean, int type, String deviceId) {
		CUGetDevStatusRequest cuGetDevStatusRequest = new CUGetDevStatusRequest();
		cuGetDevStatusRequest.setId(deviceId);
		cuGetDevStatusRequest.setType(type);
		int res = sendMsg(devStatusBean, cuGetDevStatusRequest);
		return res;
	}

	/**
	 * The reply fills videoBean; type and stream type are passed through unchanged.
	 */
	public static int getVideo(VideoBean videoBean, String cameraid, int type, int streamtype) {
		CUVideoRequest cuVideoRequest = new CUVideoRequest();
		cuVideoRequest.setCameraid(cameraid);
		cuVideoRequest.setStreamtype(streamtype);
		cuVideoRequest.setType(type);
		int res = sendMsg(videoBean, cuVideoRequest);
		return res;
	}
	
	public static int stopVideo(int session){
		CUStopVideoRequest cuStopVideoRequest = new CUStopVideoRequest();
		cuStopVideoRequest.setSession(session);
		// The reply code is returned as Sender gives it, so unlike sendMsg a success code here is
		// not turned into 0.
		int res = Sender.Instance().sendMsgNoWaitdev(0L, cuStopVideoRequest);
		return res;
	}

	/**
	 * Both times are text in yyyy-MM-dd HH:mm:ss form, converted to epoch seconds by getTime; an
	 * unparsable time is sent as 0 rather than stopping the query. The reply fills the given list.
	 */
	public static int queryRecord(List<RecordBean> list, String begintime, String endtime, String cameraid, int source, int type, String cardinfo) {
		CUQueryRecorRequest cuQueryRequest = new CUQueryRecorRequest();
		cuQueryRequest.setBegintime(getTime(begintime));
		cuQueryRequest.setEndtime(getTime(endtime));
		cuQueryRequest.setCameraid(cameraid);
		cuQueryRequest.setSource(source);
		cuQueryRequest.setType(type);
		cuQueryRequest.setCardinfo(cardinfo);
		int res = sendMsg(list, cuQueryRequest);
		return res;
	}
	
	public static int startPlayback(PlaybackBean playbackBean, RecordBean record, String cameraid, int source, int ssId,
			int handle, String diskid, String filename) {
		int res = 0;
		// Source 2 sends a time-range request built from record's start and end with stream type 0
		// and ignores ssId, handle, diskid and filename; source 3 sends a file request built from
		// those and ignores record. Any other source sends nothing and returns 0.
		if (source == 2) {
			CUStartTimePlaybackRequest cuStartTimePlaybackRequest = new CUStartTimePlaybackRequest();
			cuStartTimePlaybackRequest.setCameraid(cameraid);
			cuStartTimePlaybackRequest.setSource(source);
			cuStartTimePlaybackRequest.setStreamtype(0);
			cuStartTimePlaybackRequest.setBegintime(record.getStartTime());
			cuStartTimePlaybackRequest.setEndtime(record.getEndTime());
			res = sendMsg(playbackBean, cuStartTimePlaybackRequest);
		} else if (source == 3) {
			CUStartPlaybackRequest cuStartPlayRequest = new CUStartPlaybackRequest();
			cuStartPlayRequest.setCameraid(cameraid);
			cuStartPlayRequest.setSource(source);
			cuStartPlayRequest.setSsId(ssId);
			cuStartPlayRequest.setHandle(handle);
			cuStartPlayRequest.setDiskid(diskid);
			cuStartPlayRequest.setFilename(filename);
			res = sendMsg(playbackBean, cuStartPlayRequest);
		}
		return res;
	}
	
	public static int stopPlayback(int session) {
		CUStopPlaybackRequest cuStopPlaybackRequest = new CUStopPlaybackRequest();
		cuStopPlaybackRequest.setSession(session);
		int res = Sender.Instance().sendMsgNoWaitdev(0L, cuStopPlaybackRequest);
		return res;
	}

	public static int deviceGrant(DeviceGrantBean deviceGrantBean, DeviceBean deviceBean) {
		// A null device returns -1 before any request is built or sent.
		if (deviceBean == null) {
			return -1;
		}

		CUDeviceGrantRequest cuDeviceGrant = new CUDeviceGrantRequest();
		cuDeviceGrant.setClientid(HTTPRequest.clientId);
		cuDeviceGrant.setId(deviceBean.getId());
		// Fixed grant values: status right on, config and alarm rights off with channel "0", disk
		// space and disk failed set to 1, level 0.
		cuDeviceGrant.setReserved("0");
		cuDeviceGrant.setDiskspace(1);
		cuDeviceGrant.setDiskfailed(1);
		cuDeviceGrant.setLevel(0);

		cuDeviceGrant.setConfigRight(0);
		cuDeviceGrant.setConfigChannel("0");

		cuDeviceGrant.setAlarmRight(0);
		cuDeviceGrant.setAlarmChannel("0");

		cuDeviceGrant.setStatusRight(1);

		// A right is granted when its channel string has a "1" anywhere, e.g. "0010" gives video
		// right 1 and "0000" gives 0; the same string is then sent unchanged as the channel list.
		boolean isHasVideoRight = deviceBean.getVideoChannel().contains("1");
		if (isHasVideoRight) {
			cuDeviceGrant.setVideoRight(1);
		} else {
			cuDeviceGrant.setVideoRight(0);
		}
		cuDeviceGrant.setVideoChannel(deviceBean.getVideoChannel());

		boolean isHasPtzRight = deviceBean.getPtzChannel().contains("1");
		if (isHasPtzRight) {
			cuDeviceGrant.setPtzRight(1);
		} else {
			cuDeviceGrant.setPtzRight(0);
		}
		cuDeviceGrant.setPtzChannel(deviceBean.getPtzChannel());
		
		int res = sendMsg(deviceGrantBean, cuDeviceGrant);
		return res;
	}

	public static int startTalk(TalkBean talkBean, String deviceid, int autiotype) {
		CUStartTalkRequest cuStartTalkRequest = new CUStartTalkRequest();
		// The device id is carried in the request's camera id field.
		cuStartTalkRequest.setCameraid(deviceid);
		cuStartTalkRequest.setAutiotype(autiotype);
		int res = sendMsg(talkBean, cuStartTalkRequest);
		return res;
	}

	public static int stopTalk(String deviceid, int session) {
		CUStopTalkRequest cuStopTalkRequest = new CUStopTalkRequest();
		cuStopTalkRequest.setCameraid(deviceid);
		cuStopTalkRequest.setSession(session);
		// Like the other stop calls, the result is Sender's raw code, not mapped to 0.
		int res = Sender.Instance().sendMsgNoWaitdev(0L, cuStopTalkRequest);
		return res;
	}

	/**
	 * Returns the id stored by the last successful login, or 0 after a successful logout.
	 */
	public static int getClientid() {
		return HTTPRequest.clientId;
	}

	/**
	 * Parses in the JVM's default time zone with a new SimpleDateFormat per call and drops
	 * milliseconds: in a UTC zone "1970-01-01 00:01:40" gives 100000 ms, so 100. Any parse failure
	 * prints a stack trace and returns 0.
	 */
	private static long getTime(String dateStr) {
		long t = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(dateStr);
			t = date.getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Sends on key 0 and maps every code from 200 through 300 inclusive to 0, so callers test for
	 * 0; e.g. 200 returns 0 while 404 comes back unchanged.
	 */
	private static int sendMsg(Object output, HTTPRequest request) {
		int res = Sender.Instance().sendMsgInfodev(0L, output, request);
		if (res >= 200 && res <= 300) {
			res = 0;
		}
		return res;
	}
}
