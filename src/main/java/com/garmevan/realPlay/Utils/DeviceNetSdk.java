/*
 * Wraps DeviceLogic and DmsLogic calls for a monitoring client in one lazily created singleton. A
 * session starts with login, which connects and authenticates under an id. getDeviceList and
 * getOrg then fill an OrgBean from each of the user's groups. DeviceGrant and getOrg request a
 * grant for each device, copy the returned addresses and token into DmsLogic's static fields, and
 * log into DMS. The stream methods fetch a URL from DeviceLogic and append the bean's token to
 * each "|"-separated part. The listener given to setListener is passed to every connect and DMS
 * login, and both DeviceGrant overloads share the static loginDMS flag.
 */
package com.garmevan.realPlay.Utils;

import android.util.Log;

import com.platform.communication.Listener;
import com.platform.net.DmsLogic;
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
import java.util.Iterator;
import java.util.List;

public class DeviceNetSdk {

    public static final int SYSTEM_DELAY_CYCLE = 10;
    /**
     * Derived from the cycle: 10 * 20 = 200.
     */
    public static final int SYSTEM_DELAY = SYSTEM_DELAY_CYCLE * 20;
    private static final String URL_HEAD = "rtsp://";
    /**
     * Set once by getInstance and returned by every later call.
     */
    private static DeviceNetSdk instance = null;
    /**
     * Set true after the first DMS login that succeeds in DeviceGrant. While it is true,
     * DeviceGrant still refreshes grants and DmsLogic addresses but skips the DMS login; getOrg
     * neither reads nor sets it.
     */
    public static boolean loginDMS = false;
    /**
     * Handed to DeviceLogic.connect and DmsLogic.loginDms. It stays null until setListener is
     * called, so call setListener before login.
     */
    private Listener listener = null;

    private DeviceNetSdk() {

    }

    /**
     * 获取实例 get instance
     *
     * @return
     */
    public static DeviceNetSdk getInstance() {
        // On first use the instance is built and init runs once, right after it.
        if (instance == null) {
            instance = new DeviceNetSdk();
            instance.init();
        }

        return instance;
    }

    /**
     * 注册监听 register Listener
     *
     * @param listener
     * @return
     */
    public int setListener(Listener listener) {
        // Only stored here; it reaches the next connect or DMS login, not connections that are
        // already open.
        this.listener = listener;
        return 0;
    }

    /*
     * 初始化网络库
     */
    private int init() {

        return 0;
    }

    /**
     * 反初始化
     *
     * @param id
     */
    public void unInit(Long id) {
        // Tear-down is only a logout, which also drops the client from DeviceClientManager.
        logout(id);
    }

    /**
     * 用户登录 user login
     *
     * @param id
     * @param ip
     * @param port
     * @param username
     * @param password
     * @return
     */
    public int login(Long id, String ip, int port, String username, String password) {
        boolean resConn;

        // Stays -1 when both connect attempts fail, so a connection failure is told apart from a
        // login result.
        int res = -1;
        Log.e("NetDebug", "login:connect11 " + id + "---" + ip + "---" + port);
        resConn = DeviceLogic.connect(id, ip, port, listener);
        if (!resConn) {

            // One retry; if this also fails, login is skipped.
            resConn = DeviceLogic.connect(id, ip, port, listener);
        }
        if (resConn) {

            // The bean is local, so only the status code from DeviceLogic.login reaches the
            // caller.
            LoginBean loginBean = new LoginBean();
            res = DeviceLogic.login(id, loginBean, username, password);
            Log.e("NetDebug", "login:res " + res);

        }
        return res;
    }

    /**
     * 注销 logout
     *
     * @param id
     * @return
     */
    public int logout(Long id) {
        int res = DeviceLogic.logout(id);
        // The client is removed whatever logout returned, so the id is forgotten even when the
        // server call failed.
        DeviceClientManager.Instance().deleteClient(id);
        return res;
    }

    /**
     * 获取设备列表 get device list
     *
     * @param id
     * @param orgBean
     * @return
     */
    public int getDeviceList(Long id, OrgBean orgBean) {
        GroupBean groupBean = new GroupBean();
        // Groups are fetched first because the tree is loaded one group id at a time.
        int res = DeviceLogic.getUserGroups(id, groupBean);
        if (res == 0) {
            List<Long> groupIds = groupBean.getGroupIds();
            // All groups load into the same orgBean, and the first non-zero result stops the loop
            // and is returned. With no groups, the result stays the 0 from getUserGroups.
            for (Long groupId : groupIds) {
                res = DeviceLogic.getFile(id, orgBean, 1, groupId.toString());
                if (res != 0) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * For each device: refresh its status, request a grant, copy the grant's two addresses and
     * token into DmsLogic, then log into DMS once. The DMS address (getIp/getPort) is tried first
     * and the second one (getDevip/getDevport) after it; whichever works becomes trueIp/truePort.
     * An empty list returns 0 without touching DmsLogic.
     */
    public int DeviceGrant(Long id, List<DeviceBean> devs) {
        DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
        int res = 0;
        for (DeviceBean dev : devs) {
            //获取实时设备状态
            DevStatusBean devStatusBean = new DevStatusBean();
            //统一从card获取
            res = DeviceLogic.getDevStatus(id, devStatusBean, 1, dev.getId());
            // A failed status query keeps the device's old status. res is overwritten by the grant
            // call just below, so this result does not reach the caller.
            if (res == 0) {
                dev.setStatus(devStatusBean.getStatus());
            }
            res = DeviceLogic.deviceGrant(id, deviceGrantBean, dev);
            // These fields are overwritten for each device, so after the loop DmsLogic holds the
            // last device's grant, even if that grant failed.
            DmsLogic.dmsIp = deviceGrantBean.getIp();
            DmsLogic.dmsPort = deviceGrantBean.getPort();
            DmsLogic.dmzIp = deviceGrantBean.getDevip();
            DmsLogic.dmzPort = deviceGrantBean.getDevport();
            DmsLogic.token = deviceGrantBean.getToken();


            // Once logged in, later devices only refresh their grants. The failure check below is
            // skipped as well, so the value returned is the last device's grant result.
            if (loginDMS) {
                continue;
            }

            // Before any DMS login, a failed grant stops the loop and its code is returned.
            if (res != 0) {
                break;
            }
            res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
            if (res == 0) {
                DmsLogic.trueIp = DmsLogic.dmsIp;
                DmsLogic.truePort = DmsLogic.dmsPort;
                loginDMS = true;
            } else {
                // Falls back to the second address with the same token and client id.
                res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
                if (res == 0) {
                    DmsLogic.trueIp = DmsLogic.dmzIp;
                    DmsLogic.truePort = DmsLogic.dmzPort;
                    loginDMS = true;
                }
            }
        }
        return res;
    }

    /**
     * Takes the same steps as the list overload, reading the devices from orgBean.
     */
    public int DeviceGrant(Long id, OrgBean orgBean) {
        DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
        int res = 0;
        List<DeviceBean> devs = orgBean.getDevices();
        for (DeviceBean dev : devs) {
            //获取实时设备状态
            DevStatusBean devStatusBean = new DevStatusBean();
            //统一从card获取
            res = DeviceLogic.getDevStatus(id, devStatusBean, 1, dev.getId());
            if (res == 0) {
                dev.setStatus(devStatusBean.getStatus());
            }
            res = DeviceLogic.deviceGrant(id, deviceGrantBean, dev);
            DmsLogic.dmsIp = deviceGrantBean.getIp();
            DmsLogic.dmsPort = deviceGrantBean.getPort();
            DmsLogic.dmzIp = deviceGrantBean.getDevip();
            DmsLogic.dmzPort = deviceGrantBean.getDevport();
            DmsLogic.token = deviceGrantBean.getToken();


            if (loginDMS) {
                continue;
            }

            if (res != 0) {
                break;
            }
            res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
            if (res == 0) {
                DmsLogic.trueIp = DmsLogic.dmsIp;
                DmsLogic.truePort = DmsLogic.dmsPort;
                loginDMS = true;
            } else {
                res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
                if (res == 0) {
                    DmsLogic.trueIp = DmsLogic.dmzIp;
                    DmsLogic.truePort = DmsLogic.dmzPort;
                    loginDMS = true;
                }
            }
        }
        return res;
    }

    /**
     * 获取目录树 get org
     *
     * @param id
     * @param orgBean
     * @return
     */
    public int getOrg(Long id, OrgBean orgBean) {
        // Loads the tree as getDeviceList does, then grants every device and logs into DMS once at
        // the end.
        GroupBean groupBean = new GroupBean();
        int res = DeviceLogic.getUserGroups(id, groupBean);
        // 获取组织树
        if (res == 0) {

            List<Long> groupIds = groupBean.getGroupIds();
            for (Long groupId : groupIds) {
                res = DeviceLogic.getFile(id, orgBean, 1, groupId.toString());
                if (res != 0) {
                    break;
                }
            }

            DeviceGrantBean deviceGrantBean;
            // 获取授权Token
            if (res == 0) {
                deviceGrantBean = new DeviceGrantBean();

                // Unlike DeviceGrant, no device stops this loop: every device is granted, and
                // DmsLogic keeps the last one's addresses and token.
                List<DeviceBean> devs = orgBean.getDevices();
                for (DeviceBean dev : devs) {
                    // 获取实时状态
                    DevStatusBean devStatusBean = new DevStatusBean();
                    res = DeviceLogic.getDevStatus(id, devStatusBean, 1, dev.getId());
                    // The status result is overwritten by the grant call, so a failed status query
                    // does not stop anything.
                    if (res == 0) {

                        dev.setStatus(devStatusBean.getStatus());
                    }
                    // 个人权限申请
                    res = DeviceLogic.deviceGrant(id, deviceGrantBean, dev);
                    DmsLogic.dmsIp = deviceGrantBean.getIp();
                    DmsLogic.dmsPort = deviceGrantBean.getPort();
                    DmsLogic.dmzIp = deviceGrantBean.getDevip();
                    DmsLogic.dmzPort = deviceGrantBean.getDevport();
                    DmsLogic.token = deviceGrantBean.getToken();
                }

                // 连接DMS
                if (res == 0) {

                    // Same address order as DeviceGrant, but loginDMS is left unchanged.
                    res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
                    if (res == 0) {
                        DmsLogic.trueIp = DmsLogic.dmsIp;
                        DmsLogic.truePort = DmsLogic.dmsPort;
                    } else {
                        res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, DeviceLogic.getClientid(), DmsLogic.token, listener);
                        if (res == 0) {
                            DmsLogic.trueIp = DmsLogic.dmzIp;
                            DmsLogic.truePort = DmsLogic.dmzPort;
                        }
                    }
                }
            }
        }

        return res;
    }


    /**
     * start video
     *
     * @param id
     * @param videoBean
     * @param cameraid
     * @param type
     * @param streamtype
     * @return
     */
    private int startVideo(Long id, VideoBean videoBean, String cameraid, int type, int streamtype) {
        int res = DeviceLogic.getVideo(id, videoBean, cameraid, type, streamtype);
        return res;
    }

    /**
     * get realplay info
     *
     * @param id
     * @param videoBean
     * @param cameraid
     * @param type
     * @param streamType
     * @return
     */
    public int getRealplayInfo(Long id, VideoBean videoBean, String cameraid, int type, int streamType) {
        int res = startVideo(id, videoBean, cameraid, type, streamType);

        if (res == 0) {
            if (videoBean.getUrl() != null) {
                // split takes a regex, so the pipe is escaped. Example: the URL "a|b" with token T
                // becomes the parts "a?token=T" and "b?token=T".
                String[] urls = videoBean.getUrl().split("\\|");
                for (int i = 0; i < urls.length; i++) {
                    urls[i] += "?token=" + videoBean.getToken();
                }
                String url = "";
                // Rejoins the parts with "|" in their original order, with no separator before the
                // first; the example gives "a?token=T|b?token=T".
                for (int i = 0; i < urls.length; i++) {
                    if (i == 0) {
                        url += urls[i];
                    } else {
                        url += "|" + urls[i];
                    }
                }
                if (url == null || url == "") {
                    return res;
                }
                videoBean.setUrl(url);

            }
        }
        return res;

    }

    /**
     * stop video
     *
     * @param session
     * @param id
     * @return
     */
    public int stopVideo(int session, Long id) {
        int res = DeviceLogic.stopVideo(session, id);

        return res;
    }

    /**
     * query record
     *
     * @param id
     * @param list
     * @param begintime (UTC时间)
     * @param endtime   (UTC时间)
     * @param cameraid
     * @param source
     * @param type
     * @param cardinfo  （多设备录像的需要）这样传入localhost$1$ipcard1，NVR挂的设备需要
     *                  deviceid$channelno$diskid的格式传入即可
     * @return
     */
    public int queryRecord(Long id, List<RecordBean> list, String begintime, String endtime, String cameraid,
                           int source, int type, String cardinfo) {

        int res = DeviceLogic.queryRecord(id, list, begintime, endtime, cameraid, source, type, cardinfo);

        return res;
    }


    /**
     * start playback
     *
     * @param id
     * @param playbackBean
     * @param record
     * @param cameraid
     * @param source
     * @param ssId
     * @param handle
     * @param diskid
     * @param filename
     * @return
     */
    private int startPlayback(Long id, PlaybackBean playbackBean, RecordBean record, String cameraid, int source,
                              int ssId, int handle, String diskid, String filename) {
        int res = DeviceLogic.startPlayback(id, playbackBean, record, cameraid, source, ssId, handle, diskid, filename);
        return res;
    }

    /**
     * get playback info
     *
     * @param id
     * @return
     */
    public int getPlaybackInfo(Long id, PlaybackBean playbackBean, RecordBean record) {
        // The camera id is the device id and the channel number joined by "$"; for example, device
        // D1 on channel 2 gives "D1$2".
        int res = startPlayback(id, playbackBean, record, record.getdevId() + "$" + record.getchannelNo(),
                record.getSource(), record.getSsId(), record.getFileHandle(), record.getDiskId(), record.getName());

        if (res == 0) {
            // Same token step as getRealplayInfo: each "|" part gets "?token=" plus the playback
            // token, then the parts are rejoined.
            String[] urls = playbackBean.getUrl().split("\\|");

            for (int i = 0; i < urls.length; i++) {
                urls[i] += "?token=" + playbackBean.getToken();
            }
            String url = "";
            for (int i = 0; i < urls.length; i++) {
                if (i == 0) {
                    url += urls[i];
                } else {
                    url += "|" + urls[i];
                }
            }
            if (url == null || url == "") {
                return res;
            }
            playbackBean.setUrl(url);

        }

        return res;
    }

    /**
     * get playback info
     *
     * @param id
     * @param playbackBean
     * @param record
     * @return
     */
    public int getPlaybackInfoDev(Long id, PlaybackBean playbackBean, RecordBean record) {
        // Takes the same steps as getPlaybackInfo.
        int res = startPlayback(id, playbackBean, record, record.getdevId() + "$" + record.getchannelNo(), record.getSource(),
                record.getSsId(), record.getFileHandle(), record.getDiskId(), record.getName());

        if (res == 0) {
            String[] urls = playbackBean.getUrl().split("\\|");

            for (int i = 0; i < urls.length; i++) {
                urls[i] += "?token=" + playbackBean.getToken();
            }
            String url = "";
            for (int i = 0; i < urls.length; i++) {
                if (i == 0) {
                    url += urls[i];
                } else {
                    url += "|" + urls[i];
                }
            }
            if (url == null || url == "") {
                return res;
            }
            playbackBean.setUrl(url);

        }

        return res;
    }


    /**
     * stop playback
     *
     * @param session
     * @param id
     * @return
     */
    public int stopPlayback(int session, Long id) {
        int res = DeviceLogic.stopPlayback(session, id);
        return res;
    }


    /**
     * operation camera
     *
     * @param id
     * @param channelno
     * @param operation
     * @param type
     * @return
     */
    public int operationCamera(String id, int channelno, int operation, int type) {
        // Camera operations and PTZ go to DmsLogic, the server that DeviceGrant and getOrg log
        // into. They take a string device id instead of the Long session id.
        int res = DmsLogic.operationCamera(id, channelno, operation, type);
        return res;
    }

    /**
     * ptz
     *
     * @param id
     * @param channelno
     * @param direct
     * @param step
     * @return
     */
    public int ptz(String id, int channelno, int direct, int step) {
        int res = DmsLogic.ptz(id, channelno, direct, step);
        return res;
    }

    /**
     * 获取对讲信息 get talk info
     *
     * @param id
     * @param talkBean
     * @param deviceid
     * @param autiotype
     * @return
     */
    public int getTalkInfo(Long id, TalkBean talkBean, String deviceid, int autiotype) {
        // Appends the talk bean's token to each "|" part, as getRealplayInfo does, and writes the
        // joined URL back without checking whether it is empty.
        int res = startTalk(id, talkBean, deviceid, autiotype);

        if (res == 0) {
            if (talkBean.getUrl() != null) {
                String[] urls = talkBean.getUrl().split("\\|");
                for (int i = 0; i < urls.length; i++) {
                    urls[i] += "?token=" + talkBean.getToken();
                }
                String url = "";
                for (int i = 0; i < urls.length; i++) {
                    if (i == 0) {
                        url += urls[i];
                    } else {
                        url += "|" + urls[i];
                    }
                }
                talkBean.setUrl(url);

            }
        }

        return res;
    }

    /**
     * start talk
     *
     * @param id
     * @param talkBean
     * @param deviceid
     * @param autiotype
     * @return
     */
    private int startTalk(Long id, TalkBean talkBean, String deviceid, int autiotype) {
        int res = DeviceLogic.startTalk(id, talkBean, deviceid, autiotype);
        return res;
    }

    /**
     * stop talk
     *
     * @param id
     * @param deviceid
     * @param session
     * @return
     */
    public int stopTalk(Long id, String deviceid, int session) {
        int res = DeviceLogic.stopTalk(id, deviceid, session);

        return res;
    }

    static String getDate(long t) {
        // t is in seconds and Date takes milliseconds. Example: t = 90 gives 90000 ms, which is
        // 1970-01-01 00:01:30 UTC; the text is printed in the default time zone, so it shifts by
        // that zone's offset.
        Date date = new Date(t * 1000);//秒转为毫秒
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置要获取到什么样的时间
        String time1 = sdf.format(date);//获取String类型的时间
        return time1;
    }
}
