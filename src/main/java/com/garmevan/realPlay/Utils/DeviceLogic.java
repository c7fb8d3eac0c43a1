/*
 * Static helpers that run one device session keyed by a Long id. connect opens a non-blocking
 * client, starts it and registers it with DeviceClientManager under that id. Each request method
 * then builds a protocol request from its arguments and passes it to Sender with the same id.
 * Waiting calls go through sendMsg, which lets Sender fill the caller's bean or list with the
 * reply. Stop calls use sendMsgNoWaitdev and return Sender's code unchanged. login stores the
 * client id and session in HTTPRequest's static fields, which logout, deviceGrant and getClientid
 * read, so a successful login must come before them.
 */
package com.garmevan.realPlay.Utils;

import android.util.Log;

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
     * The client is started and registered only when connect() returns true; on failure nothing is
     * registered under id and false is returned.
     */
    public static boolean connect(Long id, String ip, int port, Listener listener) {
        DeviceClientNoBlock clientCms = new DeviceClientNoBlock(id,ip, port, listener);
        boolean res = clientCms.connect();
        if (res) {
            clientCms.start();
            DeviceClientManager.Instance().addClient(id,clientCms);
        }
        return res;
    }

    public static int login(Long id,LoginBean loginBean, String username, String password) {
        CULoginRequest cuLoginRequest = new CULoginRequest();
        cuLoginRequest.setUsername(username);
        cuLoginRequest.setPassword(password);

        int res = sendMsg(id,loginBean, cuLoginRequest);
        // A 0 here means Sender reported a code from 200 to 300, so loginBean has been filled and
        // its id and session can be copied.
        if (res == 0) {
            // These static fields are shared by every later call in the process, not tied to the
            // id passed in.
            HTTPRequest.clientId = loginBean.getId();
            HTTPRequest.session = loginBean.getSession();
        }
        return res;
    }

    public static int logout(Long id) {
        int res=0;
        // A stored clientId of 0 or less means no successful login, so -1 is returned without
        // contacting the device.
        if (HTTPRequest.clientId > 0) {
            CULogoutRequest cuLogoutRequest = new CULogoutRequest();
            cuLogoutRequest.setId(HTTPRequest.clientId);
            res =  sendMsg(id,null, cuLogoutRequest);
            // The stored id and session are cleared only on success, so after a failed logout they
            // stay in place for a retry.
            if (res == 0) {
                HTTPRequest.clientId = 0;
                HTTPRequest.session = 0l;
            }
        }else {
            res = -1;
        }
        return res;
    }

    public static int getUserGroups(Long id,GroupBean groupBean) {
        CUGetUserGroupsRequest cuGetUserGroupsRequest = new CUGetUserGroupsRequest();
        // The reply is written into the caller's groupBean; the return value is only the mapped
        // status code.
        int res = sendMsg(id,groupBean, cuGetUserGroupsRequest);
        return res;
    }

    public static int getFile(Long id,OrgBean orgBean,int type ,String filename) {
        CUGetFileRequest cuGetFileRequest = new CUGetFileRequest();
        cuGetFileRequest.setFilename(filename);
        cuGetFileRequest.setType(type);
        int res = sendMsg(id,orgBean,cuGetFileRequest);
        return res;
    }

    public static int getDevStatus(Long id,DevStatusBean devStatusBean,int type,String deviceId) {
        CUGetDevStatusRequest cuGetDevStatusRequest = new CUGetDevStatusRequest();
        cuGetDevStatusRequest.setId(deviceId);
        cuGetDevStatusRequest.setType(type);
        int res = sendMsg(id,devStatusBean, cuGetDevStatusRequest);
        return res;
    }

    /**
     * The reply, filled into videoBean, describes the started stream; stopVideo needs a session
     * number to end it.
     */
    public static int getVideo(Long id,VideoBean videoBean, String cameraid,int type,int streamtype){
        CUVideoRequest cuVideoRequest = new CUVideoRequest();
        Log.d("DevSDK",""+cameraid);
        cuVideoRequest.setCameraid(cameraid);
        cuVideoRequest.setStreamtype(streamtype);
        cuVideoRequest.setType(type);
        int res = sendMsg(id, videoBean,cuVideoRequest);
        return res;
    }

    /**
     * Unlike most methods here, session comes before id; the request is sent without waiting for a
     * reply.
     */
    public static int stopVideo(int session,Long id) {
        CUStopVideoRequest cuStopVideoRequest = new CUStopVideoRequest();
        cuStopVideoRequest.setSession(session);
        int res = Sender.Instance().sendMsgNoWaitdev(id, cuStopVideoRequest);
        return res;
    }

    public static int queryRecord(Long id, List<RecordBean> list, String begintime, String endtime,
                             String cameraid, int source, int type, String cardinfo) {
        CUQueryRecorRequest cuQueryRequest = new CUQueryRecorRequest();
        // Both bounds are turned into epoch seconds by getTime; an unparseable string becomes 0.
        cuQueryRequest.setBegintime(getTime(begintime));
        cuQueryRequest.setEndtime(getTime(endtime));
        cuQueryRequest.setCameraid(cameraid);
        cuQueryRequest.setSource(source);
        cuQueryRequest.setType(type);
        cuQueryRequest.setCardinfo(cardinfo);
        // Matching records are added by Sender to the caller-supplied list.
        int res = sendMsg(id, list, cuQueryRequest);
        return res;
    }

    public static int startPlayback(Long id, PlaybackBean playbackBean, RecordBean record, String cameraid, int source,
                               int ssId, int handle, String diskid, String filename){
        int res = 0;
        // source picks the request: 2 sends a time-range playback built from record's start and
        // end with stream type 0, 3 sends a file playback by ssId, handle, diskid and filename,
        // and any other value sends nothing and returns 0.
        if (source == 2) {
            CUStartTimePlaybackRequest cuStartTimePlaybackRequest =new CUStartTimePlaybackRequest();
            cuStartTimePlaybackRequest.setCameraid(cameraid);
            cuStartTimePlaybackRequest.setSource(source);
            cuStartTimePlaybackRequest.setStreamtype(0);
            // record is read only in this branch, so it is not used when source is 3.
            cuStartTimePlaybackRequest.setBegintime(record.getStartTime());
            Log.e("DeviceLogic", "startPlayback: st"+ record.getStartTime() );
            cuStartTimePlaybackRequest.setEndtime(record.getEndTime());
            res = sendMsg(id, playbackBean, cuStartTimePlaybackRequest);
        }else if (source == 3){
            CUStartPlaybackRequest cuStartPlayRequest = new CUStartPlaybackRequest();
            cuStartPlayRequest.setCameraid(cameraid);
            cuStartPlayRequest.setSource(source);
            cuStartPlayRequest.setSsId(ssId);
            cuStartPlayRequest.setHandle(handle);
            cuStartPlayRequest.setDiskid(diskid);
            cuStartPlayRequest.setFilename(filename);
            res = sendMsg(id, playbackBean, cuStartPlayRequest);
        }
        return res;
    }

    public static int stopPlayback(int session,Long id) {
        CUStopPlaybackRequest cuStopPlaybackRequest = new CUStopPlaybackRequest();
        cuStopPlaybackRequest.setSession(session);
        int res = Sender.Instance().sendMsgNoWaitdev(id, cuStopPlaybackRequest);
        return res;
    }

    /**
     * 处理权限
     */
    public static int deviceGrant(Long id, DeviceGrantBean deviceGrantBean, DeviceBean deviceBean) {
        // Without a device bean there is nothing to grant, so -1 is returned before any request is
        // built.
        if (deviceBean == null) {
            return -1;
        }
        CUDeviceGrantRequest cuDeviceGrant = new CUDeviceGrantRequest();
        // Uses the id stored by login; it is 0 if no login succeeded or after logout.
        cuDeviceGrant.setClientid(HTTPRequest.clientId);
        cuDeviceGrant.setId(deviceBean.getId());
        // The reserved, disk, level, config, alarm and status fields are fixed values, independent
        // of deviceBean.
        cuDeviceGrant.setReserved("0");
        cuDeviceGrant.setDiskspace(1);
        cuDeviceGrant.setDiskfailed(1);
        cuDeviceGrant.setLevel(0);
        cuDeviceGrant.setConfigRight(0);
        cuDeviceGrant.setConfigChannel("0");
        cuDeviceGrant.setAlarmRight(0);
        cuDeviceGrant.setAlarmChannel("0");
        cuDeviceGrant.setStatusRight(1);
        // Video right is 1 when the channel string contains any '1', e.g. "0010" gives 1 and
        // "0000" gives 0; the string itself is forwarded unchanged.
        boolean isHasVideoRight = deviceBean.getVideoChannel().contains("1");
        if (isHasVideoRight) {
            cuDeviceGrant.setVideoRight(1);
        } else {
            cuDeviceGrant.setVideoRight(0);
        }
        cuDeviceGrant.setVideoChannel(deviceBean.getVideoChannel());
        // PTZ right follows the same rule as video right, applied to the PTZ channel string.
        boolean isHasPtzRight = deviceBean.getPtzChannel().contains("1");
        if (isHasPtzRight) {
            cuDeviceGrant.setPtzRight(1);
        } else {
            cuDeviceGrant.setPtzRight(0);
        }
        cuDeviceGrant.setPtzChannel(deviceBean.getPtzChannel());

        int res = sendMsg(id, deviceGrantBean, cuDeviceGrant);
        return res;
    }

    /**
     * 开始对讲
     *
     * @param deviceid   摄像头ID
     */
    public static int startTalk(Long id, TalkBean talkBean, String deviceid, int autiotype) {
        CUStartTalkRequest cuStartTalkRequest = new CUStartTalkRequest();
        cuStartTalkRequest.setCameraid(deviceid);
        cuStartTalkRequest.setAutiotype(autiotype);
        int res = sendMsg(id, talkBean, cuStartTalkRequest);
        return res;
    }

    /**
     * 停止对讲
     *
     * @param deviceid   摄像头ID
     * @param session    会话
     */
    public static int stopTalk(Long id, String deviceid, int session) {
        CUStopTalkRequest cuStopTalkRequest = new CUStopTalkRequest();
        cuStopTalkRequest.setCameraid(deviceid);
        cuStopTalkRequest.setSession(session);
        // Sent without waiting, so the result is Sender's raw code, not mapped by sendMsg.
        int res = Sender.Instance().sendMsgNoWaitdev(id, cuStopTalkRequest);
        return res;
    }

    /**
     * Returns the value login stored, or 0 before login or after a successful logout.
     */
    public static int getClientid() {
        return HTTPRequest.clientId;
    }

    private static long getTime(String time) {
        long t = 0;
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads; parsing uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            // Integer division drops milliseconds, e.g. 1,700,000,000,500 ms becomes 1,700,000,000
            // seconds.
            t = date.getTime() / 1000;

        } catch (Exception e) {
            // On a parse error the trace is printed and t stays 0, so callers get 0 rather than an
            // exception.
            e.printStackTrace();
        }
        return t;
    }

    // Results from 200 to 300 are reported as success (0); other codes are passed through.
    private static int sendMsg(Long id, Object returndata, HTTPRequest request) {
        int res = Sender.Instance().sendMsgInfodev(id, returndata, request);
        Log.e("DeviceLogic", "sendMsg: res"+res );
        // E.g. 200 or 300 become 0, while 404 is returned unchanged; a raw 0 from Sender also
        // reads as success.
        if (res >= 200 && res <= 300) {
            res = 0;
        }
        return res;
    }

}
