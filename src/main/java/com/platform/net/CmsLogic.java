/*
 * Sends requests to a central management server and keeps the login state they depend on. One path
 * opens non-blocking socket clients, registers them with ClientManager, and then sends typed
 * request objects through the Sender singleton to the client stored under key 0L; replies land in
 * caller-supplied beans or lists. A second path calls a REST endpoint through OkHttp. For the REST
 * path, loginRest stores a base URL and a token in static fields, and Rest and logoutRest read
 * both, so loginRest must run first. For the socket path, login stores the client id and session
 * in HTTPRequest, deviceGrant reads them, and logout clears them after a successful reply.
 */
package com.platform.net;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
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
import com.platform.protocol.monitor.request.cms.GetConfigRequest;
import com.platform.protocol.monitor.request.cms.GetEncodeAbilityRequest;
import com.platform.protocol.monitor.request.cms.GetEncodeCfgRequest;
import com.platform.protocol.monitor.request.cms.RestLoginBody;
import com.platform.protocol.monitor.request.cms.SetConfigRequest;
import com.platform.protocol.monitor.request.cms.SetEncodeCfgRequest;
import com.platform.protocol.monitor.request.cms.TokenBean;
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
import com.platform.util.RestUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every operation is static, so callers use the class directly, and shared state lives in static
 * fields here and in HTTPRequest.
 */
public class CmsLogic {
	/**
	 * Set by loginRest from the TokenBean on a 2xx reply, or null otherwise; Rest and logoutRest
	 * send it as an "Authorization: Token <value>" header.
	 */
	public static String token;
	/**
	 * Base URL built by RestUtil.getUrl during loginRest; logoutRest and loginRest append "login"
	 * to it, so it must be set before logoutRest runs.
	 */
	public static String RestRequestHeader;
	private Response response;
	/**
	 * Media type used for every REST request body built in this class.
	 */
	public static final MediaType JSON
			= MediaType.parse("application/json; charset=utf-8");
	/**
	 * The client is started and registered under key 0L only when connect() succeeds; 0L is the
	 * key that every Sender call in this class addresses.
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
	 * Same as the other overload, except the client is registered under the given string id, while
	 * every send call in this class passes 0L.
	 */
	public static boolean connect(String id,String ip, int port, Listener listener) {
		ClientNoBlock clientCms = new ClientNoBlock(ip, port, listener);
		boolean res = clientCms.connect();
		if (res) {
			clientCms.start();
			ClientManager.Instance().addClient(id, clientCms);
		}
		return res;
	}

	/**
	 * sendMsg fills loginBean from the reply; only on a normalized 0 are its id and session copied
	 * into HTTPRequest, where logout and deviceGrant read them.
	 */
	public static int login(LoginBean loginBean,String username, String password) {
		CULoginRequest cuLoginRequest = new CULoginRequest();
		cuLoginRequest.setUsername(username);
		cuLoginRequest.setPassword(password);
		int res = sendMsg(loginBean, cuLoginRequest);

		if (res == 0) {
			HTTPRequest.clientId= loginBean.getId();
			HTTPRequest.session = loginBean.getSession();
		}
		return res;

	}

	/**
	 * Returns the raw HTTP status code, not the normalized 0 that sendMsg returns. On a 2xx status
	 * the response body is read as a TokenBean and its token stored; any other status clears it.
	 */
	public static int loginRest(String ip, int port, String username, String password, int effectiveTime) throws IOException {
		// A new OkHttpClient is built for each call, so no connection pool is shared between REST
		// calls here.
		final OkHttpClient client = new OkHttpClient();
		int res = -1;
		RestLoginBody restLoginBody = new RestLoginBody(username,password,effectiveTime);
		String json = new Gson().toJson(restLoginBody, RestLoginBody.class);
		RestRequestHeader = RestUtil.getUrl(ip,port);
		String url = RestRequestHeader+"login";
		RequestBody body = RequestBody.create(JSON,json);
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		Response response = client.newCall(request).execute();
		// The body is read as a string before the status is checked, because OkHttp's string()
		// consumes and closes the body.
		String jsonStr = response.body().string();
		res =  response.code();
		TokenBean tokenBean = response.isSuccessful() ? new Gson().fromJson(jsonStr, TokenBean.class) : null;
		token = tokenBean != null ? tokenBean.getToken() : null;
		Log.e("CmsRest","token received");
		return res;

	}

	/**
	 * With no positive client id (before login or after logout), nothing is sent and -1 is
	 * returned; null is passed as output because no reply bean is filled.
	 */
	public static int logout() {
		int res = -1;
		if (HTTPRequest.clientId > 0) {
			CULogoutRequest cuLogoutRequest = new CULogoutRequest();
			cuLogoutRequest.setId(HTTPRequest.clientId);
			res = sendMsg(null, cuLogoutRequest);
			if (res == 0) {
				HTTPRequest.clientId = 0;
				HTTPRequest.session = 0;
			}
		}
		return res;
	}

	/**
	 * Issues a GET, the Request.Builder default, to the same "login" path with the current token
	 * and returns the raw status code; an IOException is printed and rethrown, so response is
	 * non-null past the try block.
	 */
	public static int logoutRest() throws IOException {
		Response response = null;
		try {
			final OkHttpClient client = new OkHttpClient();
			String url = RestRequestHeader + "login";
			Request request = new Request.Builder()
					.url(url)
					.header("Authorization", "Token " + token)
					.build();
			response = client.newCall(request).execute();
		}catch (IOException e){
			e.printStackTrace();
			throw e;
		}
		int res = response.code();
		// The body is never read, so closing the response here releases its connection.
		response.close();

		return res;

	}

	/**
	 * Only the exact strings "POST" and "GET" are handled (case-sensitive equals); any other
	 * method returns null, and a null method throws NullPointerException. The caller owns the
	 * returned Response and must close it.
	 */
	public static Response Rest(String url,String jsonStr,String method) throws IOException {
		OkHttpClient client = new OkHttpClient();
		Response response = null;
		String DEFAULT_AUTH_HEADER = "<USERNAME>:<PASSWORD>";
		Base64.encodeToString(DEFAULT_AUTH_HEADER.getBytes(), 0);
		if (method.equals("POST")){
			// A null jsonStr still sends a POST, with an empty JSON body.
			if (jsonStr == null){
				RequestBody body = RequestBody.create(JSON, "");
				Request request = new Request.Builder().url(url).header("Authorization","Token "+token).post(body).header("Authorization", "Token " + token).build();
				response = client.newCall(request).execute();
			}else {
				RequestBody body = RequestBody.create(JSON,jsonStr);
				Request request = new Request.Builder()
						.url(url)
						.post(body)
						.header("Authorization", "Token " + token)
						.build();
				response = client.newCall(request).execute();

			}
		}else if (method.equals("GET")){

			Request request = new Request.Builder()
					.url(url)
					.header("Authorization", "Token " + token)
					.build();
			response = client.newCall(request).execute();
		}
		return response;
	}



	/**
	 * sendMsg fills groupBean; the result is 0 on success or the raw code from Sender otherwise.
	 */
	public static int getUserGroups(GroupBean groupBean) {
		CUGetUserGroupsRequest cuGetUserGroupsRequest = new CUGetUserGroupsRequest();
		int res = sendMsg(groupBean, cuGetUserGroupsRequest);
		return res;

	}

	/**
	 * type and filename are forwarded unchanged in the request; the reply is written into orgBean.
	 */
	public static int getFile(OrgBean orgBean, int type, String filename) {
		CUGetFileRequest cuGetFileRequest = new CUGetFileRequest();
		cuGetFileRequest.setFilename(filename);
		cuGetFileRequest.setType(type);
		int res = sendMsg(orgBean, cuGetFileRequest);
		return res;
	}

	/**
	 * Asks for the status of one device; the reply fills devStatusBean and the result is
	 * normalized by sendMsg.
	 */
	public static int getDevStatus(DevStatusBean devStatusBean,int type,String deviceId) {
		CUGetDevStatusRequest cuGetDevStatusRequest = new CUGetDevStatusRequest();
		cuGetDevStatusRequest.setId(deviceId);
		cuGetDevStatusRequest.setType(type);
		int res = sendMsg(devStatusBean, cuGetDevStatusRequest);
		return res;
	}

	public static int getVideo(VideoBean videoBean, String cameraid, int type, int streamtype) {
		/*
		根据设备id和码流据类型获得视频
		@param videoBean 被赋值的videoBean实体
		@param cameraid 用来请求视频的设备id
		@param type 视频来源
		@param streamtype 视频码流类型
		返回 步骤是否完成
		 */
		CUVideoRequest cuVideoRequest = new CUVideoRequest();
		cuVideoRequest.setCameraid(cameraid);
		cuVideoRequest.setStreamtype(streamtype);
		cuVideoRequest.setType(type);
		Log.e("CmsDev", "getVideo: cmid"+cameraid+"streamtype-?"+streamtype+"-->" +type);
		int res = sendMsg(videoBean, cuVideoRequest);
		Log.e("CmsDev", "getVideo:res "+res );
		return res;
	}

	/**
	 * sendMsgNoWait does not wait for a reply bean, and its result is returned as-is rather than
	 * normalized to 0.
	 */
	public static int stopVideo(int session) {
		CUStopVideoRequest cuStopVideoRequest = new CUStopVideoRequest();
		cuStopVideoRequest.setSession(session);
		int res = ((Sender.Instance()).sendMsgNoWait(0L, cuStopVideoRequest));
		return res;
	}


	/**
	 * Both times must be "yyyy-MM-dd HH:mm:ss" strings; getTime turns each into epoch seconds, and
	 * any that fails to parse becomes 0. Sender fills the list with the matching records.
	 */
	public static int queryRecord(List<RecordBean> list, String begintime, String endtime, String cameraid, int source, int type, String cardinfo) {
		CUQueryRecorRequest cuQueryRequest = new CUQueryRecorRequest();
		cuQueryRequest.setBegintime(getTime(begintime));
		cuQueryRequest.setEndtime(getTime(endtime));
		cuQueryRequest.setCameraid(cameraid);
		cuQueryRequest.setSource(source);
		cuQueryRequest.setType(type);
		cuQueryRequest.setCardinfo(cardinfo);
		Log.e("CmsDev", "queryRecord:cuqueryrequest "+cuQueryRequest.toString() );
		int res = sendMsg(list, cuQueryRequest);
		return res;
	}

	/**
	 * Source 2 starts a time-range playback from the record's start and end times, and only that
	 * branch reads record. Source 3 starts a file playback from ssId, handle, diskid and filename.
	 * Any other source sends nothing and returns 0, the same value as success.
	 */
	public static int startPlayback(PlaybackBean playbackBean, RecordBean record, String cameraid, int source, int ssId, int handle, String diskid, String filename) {
		int res = 0;
		if (source == 2) {
			CUStartTimePlaybackRequest cuStartTimePlaybackRequest = new CUStartTimePlaybackRequest();
			cuStartTimePlaybackRequest.setCameraid(cameraid);
			cuStartTimePlaybackRequest.setSource(source);
			cuStartTimePlaybackRequest.setStreamtype(0);  //回看都置0
			cuStartTimePlaybackRequest.setBegintime(record.getStartTime());
			cuStartTimePlaybackRequest.setEndtime(record.getEndTime());
			res = sendMsg(playbackBean, cuStartTimePlaybackRequest);
		}else if (source == 3){
			CUStartPlaybackRequest cuStartPlayRequest = new  CUStartPlaybackRequest();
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
		int res = ((Sender.Instance()).sendMsgNoWait(0L, cuStopPlaybackRequest));
		return res;
	}

	/**
	 * A null deviceBean returns -1 without sending. The client id comes from HTTPRequest, so login
	 * must have succeeded first. Config and alarm rights are fixed at 0, status right at 1, and
	 * the video and PTZ rights are derived from the channel strings.
	 */
	public static int deviceGrant(DeviceGrantBean deviceGrantBean, DeviceBean deviceBean) {
		boolean isHasVideoRight;
		boolean isHasPtzRight;

		int res = -1;
		if (deviceBean == null) {
			return res;
		}
		CUDeviceGrantRequest cuDeviceGrant = new CUDeviceGrantRequest();
		cuDeviceGrant.setClientid(HTTPRequest.clientId);
		cuDeviceGrant.setId(deviceBean.getId());
		cuDeviceGrant.setReserved("0");
		cuDeviceGrant.setDiskspace(1);
		cuDeviceGrant.setDiskfailed(1);
		cuDeviceGrant.setLevel(0);
		cuDeviceGrant.setConfigRight(0);
		cuDeviceGrant.setConfigChannel("0");
		cuDeviceGrant.setAlarmRight(0);
		cuDeviceGrant.setAlarmChannel("0");
		cuDeviceGrant.setStatusRight(1);

		// A right is granted when its channel string contains any '1': "0010" gives 1 and "0000"
		// gives 0. The string itself is forwarded unchanged, and a null channel string throws
		// NullPointerException.
		isHasVideoRight = deviceBean.getVideoChannel().contains("1");
		if (isHasVideoRight) {
			cuDeviceGrant.setVideoRight(1);
		} else {
			cuDeviceGrant.setVideoRight(0);
		}
		cuDeviceGrant.setVideoChannel(deviceBean.getVideoChannel());

		isHasPtzRight = deviceBean.getPtzChannel().contains("1");
		if (isHasPtzRight) {
			cuDeviceGrant.setPtzRight(1);
		} else {
			cuDeviceGrant.setPtzRight(0);
		}
		cuDeviceGrant.setPtzChannel(deviceBean.getPtzChannel());

		res = sendMsg(deviceGrantBean, cuDeviceGrant);
		return res;
	}

	/**
	 * autiotype is forwarded as given; on success talkBean holds the reply.
	 */
	public static int startTalk(TalkBean talkBean, String deviceid, int autiotype) {
		CUStartTalkRequest cuStartTalkRequest = new CUStartTalkRequest();
		cuStartTalkRequest.setCameraid(deviceid);
		cuStartTalkRequest.setAutiotype(autiotype);
		int res = sendMsg(talkBean, cuStartTalkRequest);
		return res;
	}

	/**
	 * Like the other stop calls, this does not wait for a reply and returns the raw Sender result.
	 */
	public static int stopTalk(String deviceid, int session) {
		CUStopTalkRequest cuStopTalkRequest = new CUStopTalkRequest();
		cuStopTalkRequest.setCameraid(deviceid);
		cuStopTalkRequest.setSession(session);
		int res = ((Sender.Instance()).sendMsgNoWait(0L, cuStopTalkRequest));
		return res;
	}


	public static String getGetEncodeAbility(String deviceid) {
		GetEncodeAbilityRequest req = new GetEncodeAbilityRequest();
		ProtocolGetEncodeAbilityBean bean = new ProtocolGetEncodeAbilityBean();
		req.setDeviceId(deviceid);
		req.setContentType("application/json");
		// The reply is read back from the bean; a failed send or a non-200 status gives null.
		int res = Sender.Instance().sendMsgInfo(0L, bean, req);
		//回复数据在bean里

		return res == 200 ? bean.getJsonStr() : null;
	}

	/**
	 * chstart and chnum are passed to the request constructor. As in getGetEncodeAbility, only
	 * exactly 200 returns the JSON, so a 0 or 204 gives null even though sendMsg would treat those
	 * as success.
	 */
	public static String getGetEncodeCfg(String deviceid,Integer chstart,Integer chnum) {
		GetEncodeCfgRequest req = new GetEncodeCfgRequest(chstart,chnum);
		ProtocolGetEncodeCfgBean bean = new ProtocolGetEncodeCfgBean();
		req.setDeviceId(deviceid);
		req.setContentType("application/json");
		int res = Sender.Instance().sendMsgInfo(0L, bean, req);
		//回复数据在bean里

		return res == 200 ? bean.getJsonStr() : null;
	}

	/**
	 * Returns the raw sendMsgInfo result, not the normalized 0, so a caller checks it against the
	 * codes Sender actually produces.
	 */
	public static int setSetEncodeCfg(String deviceid, String jsonStr){
		SetEncodeCfgRequest req = new SetEncodeCfgRequest();
		ProtocolSetEncodeCfgBean bean = new ProtocolSetEncodeCfgBean();
		req.setDeviceId(deviceid);
		req.setContentType("application/json");
		req.setJsonStr(jsonStr);
		int res = Sender.Instance().sendMsgInfo(0L, bean, req);
		return res;
	}


	/**
	 * The send result is not checked; the method returns whatever JSON string the reply bean holds
	 * after the call, using ProtocolGetEncodeCfgBean as the holder.
	 */
	public static String getGetConfig(String deviceid,String table) {
		GetConfigRequest req = new GetConfigRequest();
		ProtocolGetEncodeCfgBean bean = new ProtocolGetEncodeCfgBean();
		req.setDeviceId(deviceid);
		req.setContentType("application/json");
		req.setTable(table);
		Sender.Instance().sendMsgInfo(0L, bean, req);
		//回复数据在bean里

		return bean.getJsonStr();
	}

	/**
	 * Same flow as setSetEncodeCfg, but with a SetConfigRequest; the raw result is returned.
	 */
	public static int setSetConfig(String deviceid,String jsonStr){
		SetConfigRequest req = new SetConfigRequest();
		ProtocolSetEncodeCfgBean bean = new ProtocolSetEncodeCfgBean();
		req.setDeviceId(deviceid);
		req.setContentType("application/json");
		req.setJsonStr(jsonStr);
		int res = Sender.Instance().sendMsgInfo(0L, bean, req);
		return res;
	}

	/**
	 * Zero before a successful login or after a successful logout.
	 */
	public static int getClientid() {
		return HTTPRequest.clientId;
	}

	public CmsLogic() {
	}

	/**
	 * The pattern is parsed in the default time zone and milliseconds are divided by 1000, so 1500
	 * ms becomes 1 s. A null or malformed string is printed and gives 0.
	 */
	private static long getTime(String dateStr) {
		long t = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(dateStr);
			t = date.getTime()/1000;//java时间戳是精确到毫秒，所以取秒单位，util.Date.getTime
		} catch (Exception e){
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * All socket sends here go to the client under key 0L. The result is normalized: 0 and every
	 * value from 200 through 300 inclusive become 0, so 204 or 300 gives 0, while 404 or -1 is
	 * returned unchanged. The request is logged after the send completes.
	 */
	private static int sendMsg(Object output,  HTTPRequest request) {
	//通过network来传输数据
		int res = Sender.Instance().sendMsgInfo(0L, output, request);
		Log.e("CmsDev", "sendMsg:playrequest "+request );
		if (res == 0 || (res >= 200 && res <= 300)) {
			res = 0;
		}
		return res;
	}
}
