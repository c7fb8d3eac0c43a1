/*
 * Gives callers one object for a device platform, with every call returning the status code of the
 * logic class it delegates to, where 0 is treated as success. Login goes through DeviceLogic;
 * group, file, status and grant queries go through CmsLogic; camera control and the DMS login go
 * through DmsLogic. After each device grant, the DMS address, fallback address and token are
 * copied into static DmsLogic fields, and a DMS login tries the first address and then the
 * fallback. The stream methods rewrite the returned pipe-separated URL list so each entry carries
 * the bean's token. setListener should run before login, because the listener is read at connect
 * and DMS login time.
 */
package com.platform.net;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NetDeviceSdk {

	public static final int SYSTEM_DELAY = 200;
	public static final int SYSTEM_DELAY_CYCLE = 10;

	private static final String URL_HEAD = "rtsp://";
	/**
	 * Created lazily by the first getInstance call and reused after that.
	 */
	private static NetDeviceSdk instance = null;
	/**
	 * Set to true after the first DMS login that succeeds in either DeviceGrant overload, after
	 * which those loops skip the DMS login. getOrg neither reads nor sets it, and no method of
	 * this class resets it to false.
	 */
	public static boolean loginDMS = false;

	/**
	 * Passed to DeviceLogic.connect and DmsLogic.loginDms when those calls are made, so a later
	 * setListener does not reach a connection that is already open.
	 */
	private Listener listener = null;



	private NetDeviceSdk() {
	}

	public static NetDeviceSdk getInstance() {
		if (instance == null) {
			instance = new NetDeviceSdk();
			instance.init();
		}

		return instance;
	}

	private int init() {
		return 0;
	}

	public int setListener(Listener listener) {
		 this.listener = listener;
		 return 0;
	}

	public int login(String ip, int port, String username, String password) {
		// Returns -1 without trying the login if the connection fails; otherwise returns
		// DeviceLogic.login's result. The LoginBean is dropped afterward.
		boolean resConn = DeviceLogic.connect(ip, port, listener);
		if (!resConn) {
			return -1;
		} else {
			LoginBean loginBean = new LoginBean();
			return DeviceLogic.login(loginBean, username, password);
		}
	}

	public int logout() {
		// Clients 0 and 1 are removed from ClientManager whatever the CMS logout returns; only the
		// logout result is returned.
		int res = CmsLogic.logout();
		ClientManager.Instance().deleteClient(0L);
		ClientManager.Instance().deleteClient(1L);
		return res;
	}

	/**获取设备列表*/
	public int getDeviceList(OrgBean orgBean) {
		// Files for every group are loaded into the same orgBean. The result is that of the last
		// getFile, so an earlier failure is overwritten. With no groups, the getUserGroups result
		// is returned.
		GroupBean groupBean = new GroupBean();
		int res = DeviceLogic.getUserGroups(groupBean);
		if (res == 0) {
			List<Long> groupIds = groupBean.getGroupIds();
			for (Long id : groupIds) {
				res = CmsLogic.getFile(orgBean, 1, id.toString());
			}
		}
		return res;
	}

	/**服务转发授权*/
	public int DeviceGrant(List<DeviceBean> devs) {

		// Starts at 0, so an empty list returns 0 without any grant or login.
		int res = 0;
		DeviceGrantBean deviceGrantBean = new DeviceGrantBean();

		for (DeviceBean dev : devs) {
			DevStatusBean devStatusBean = new DevStatusBean();
			// A device keeps its old status when the status query fails; the grant still runs.
			if (CmsLogic.getDevStatus(devStatusBean, 1, dev.getId()) == 0) {
				dev.setStatus(devStatusBean.getStatus());
			}
			res = CmsLogic.deviceGrant(deviceGrantBean, dev);

			// These shared fields are overwritten on every pass, even after a failed grant, so
			// after the loop they hold the last device's grant values.
			DmsLogic.dmsIp = deviceGrantBean.getIp();
			DmsLogic.dmsPort = deviceGrantBean.getPort();
			DmsLogic.dmzIp = deviceGrantBean.getDevip();
			DmsLogic.dmzPort = deviceGrantBean.getDevport();
			DmsLogic.token = deviceGrantBean.getToken();

			// 只登陆一次DMS
			if (loginDMS) continue;

			// Before any DMS login has succeeded, a failed grant ends the loop. If both DMS
			// addresses fail, the loop goes on to the next device. Example: the first grant
			// returns 0, the login at ip fails and the login at devip succeeds, so trueIp becomes
			// devip and later devices are only granted.
			if (res == 0) {
				res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(),
						DmsLogic.token, listener);
				if (res == 0) {
					DmsLogic.trueIp = DmsLogic.dmsIp;
					DmsLogic.truePort = DmsLogic.dmsPort;
					loginDMS = true;
				} else {
					// The fallback uses the devip and devport pair from the same grant, with the
					// same client id and token.
					res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(),
							DmsLogic.token, listener);
					if (res == 0) {
						DmsLogic.trueIp = DmsLogic.dmzIp;
						DmsLogic.truePort = DmsLogic.dmzPort;
						loginDMS = true;
					}
				}
			} else {
				break;
			}
		}

		return res;
	}

	/**服务转发授权*/
	public int DeviceGrant(OrgBean orgBean) {

		// Follows the same flow as the list overload, over orgBean's own device list, which must
		// be filled in first (for example by getDeviceList).
		int res = 0;
		DeviceBean dev = null;
		DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
		List<DeviceBean> devs = orgBean.getDevices();
		for (DeviceBean device : devs) {
			dev = device;		
			DevStatusBean devStatusBean = new DevStatusBean();
			if (CmsLogic.getDevStatus(devStatusBean, 1, dev.getId()) == 0) {
				dev.setStatus(devStatusBean.getStatus());
			}			
			
			res = CmsLogic.deviceGrant(deviceGrantBean, dev);
			
			DmsLogic.dmsIp = deviceGrantBean.getIp();
			DmsLogic.dmsPort = deviceGrantBean.getPort();
			DmsLogic.dmzIp = deviceGrantBean.getDevip();
			DmsLogic.dmzPort = deviceGrantBean.getDevport();
			DmsLogic.token = deviceGrantBean.getToken();

			// 只登陆一次DMS
			if (loginDMS) continue;

			if (res == 0) {
				res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(),
						DmsLogic.token, listener);
				if (res == 0) {
					DmsLogic.trueIp = DmsLogic.dmsIp;
					DmsLogic.truePort = DmsLogic.dmsPort;
					loginDMS = true;
				} else {
					res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(),
							DmsLogic.token, listener);
					if (res == 0) {
						DmsLogic.trueIp = DmsLogic.dmzIp;
						DmsLogic.truePort = DmsLogic.dmzPort;
						loginDMS = true;
					}
				}
			} else {
				break;
			}
		}

		return res;
	}

	public int getOrg(OrgBean orgBean) {
		GroupBean groupBean = new GroupBean();
		// Unlike getDeviceList, the groups are fetched through CmsLogic.
		int res = CmsLogic.getUserGroups(groupBean);

		if (res == 0) {
			List<Long> groupIds = groupBean.getGroupIds();
			for (Long id : groupIds) {
				res = CmsLogic.getFile(orgBean, 1, id.toString());
			}

			// Only the last getFile result decides whether devices are granted. Every device is
			// then granted without stopping on failure.
			if (res == 0) {
				DeviceBean dev = null;
				DeviceGrantBean deviceGrantBean = new DeviceGrantBean();
				List<DeviceBean> devs = orgBean.getDevices();
				for (Iterator<DeviceBean> iterator = devs.iterator(); iterator.hasNext();) {
					dev = iterator.next();		
					
					DevStatusBean devStatusBean = new DevStatusBean();
					if (CmsLogic.getDevStatus(devStatusBean, 1, dev.getId()) == 0) {
						dev.setStatus(devStatusBean.getStatus());
					}								
					
					res = CmsLogic.deviceGrant(deviceGrantBean, dev);
					
					DmsLogic.dmsIp = deviceGrantBean.getIp();
					DmsLogic.dmsPort = deviceGrantBean.getPort();
					DmsLogic.dmzIp = deviceGrantBean.getDevip();
					DmsLogic.dmzPort = deviceGrantBean.getDevport();
					DmsLogic.token = deviceGrantBean.getToken();	
				}

				// res here is the last device's grant result, and the login uses that device's
				// address and token. With an empty device list, res stays 0 and the login uses
				// whatever the DmsLogic fields already held.
				if (res == 0) {
					res = DmsLogic.loginDms(DmsLogic.dmsIp, DmsLogic.dmsPort, CmsLogic.getClientid(),
							DmsLogic.token, listener);
					if (res == 0) {
						DmsLogic.trueIp = DmsLogic.dmsIp;
						DmsLogic.truePort = DmsLogic.dmsPort;
					} else {
						res = DmsLogic.loginDms(DmsLogic.dmzIp, DmsLogic.dmzPort, CmsLogic.getClientid(),
								DmsLogic.token, listener);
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

	private int startVideo(VideoBean videoBean, String cameraid, int type, int streamtype) {
		int res = CmsLogic.getVideo(videoBean, cameraid, type, streamtype);
		return res;
	}

	public int getRealplayInfo(VideoBean videoBean, String cameraid, int type, int streamType) {
		int res = startVideo(videoBean, cameraid, type, streamType);
		if (res == 0) {
			String[] urls = videoBean.getUrl().split("\\|");
			for (int i = 0; i < urls.length; i++) {
				urls[i] = urls[i] + "?token=" + videoBean.getToken();
			}

			String url = "";
			for (int i = 0; i < urls.length; i++) {
				if (i == 0) {
					url += urls[i];
				} else {
					url += "|" + urls[i];
				}
			}

			if (url != null && url != "") {
				videoBean.setUrl(url);
			}
		}

		return res;
	}

	public int stopVideo(int session) {
		int res = CmsLogic.stopVideo(session);
		return res;
	}

	public int queryRecord(List<RecordBean> list, String begintime, String endtime, 
			String cameraid, int source, int type, String cardinfo) {
		int res = CmsLogic.queryRecord(list, begintime, endtime, cameraid, source, type, cardinfo);
		return res;
	}

	private int startPlayback(PlaybackBean playbackBean, RecordBean record, String cameraid, int source, int ssId, int handle, String diskid, String filename) {
		int res = CmsLogic.startPlayback(playbackBean, record, cameraid,
				source, ssId, handle, diskid, filename);
		return res;
	}

	public int getPlaybackInfo(PlaybackBean playbackBean, RecordBean record) {
		// The camera id is devId and channel number joined by "$". For example, device "D1" with
		// channel 2 gives "D1$2".
		int res = startPlayback(playbackBean, record,
				record.getdevId() + "$" + record.getchannelNo(),
				record.getSource(),
				record.getSsId(),
				record.getFileHandle(),
				record.getDiskId(),
				record.getName()
				);
		if (res == 0) {
			String[] urls = playbackBean.getUrl().split("\\|");
			for (int i = 0; i < urls.length; i++) {
				urls[i] = urls[i] + "?token=" + playbackBean.getToken();
			}

			String url = "";
			for (int i = 0; i < urls.length; i++) {
				if (i == 0) {
					url += urls[i];
				} else {
					url += "|" + urls[i];
				}
			}

			if (url != null && url != "") {
				playbackBean.setUrl(url);
				// host and port parsed from the rtsp address; the results are not used
				try {
					int nStart = url.indexOf(URL_HEAD) + URL_HEAD.length();
					int nEnd = url.indexOf(":", nStart);
					int nEnd2 = url.indexOf("/", nEnd);

					String strUrl = url.substring(nStart, nEnd);
					int nport = Integer.valueOf(url.substring(nEnd + 1, nEnd2));
				} catch (IndexOutOfBoundsException e) {
					// the address has no host and port in the expected form
				} catch (NumberFormatException e) {
					// the address has no numeric port in the expected place
				}
			}
		}
		return res;
	}

	public int stopPlayback(int session) {
		// The stop calls only pass the session number from the matching start call on to CmsLogic.
		int res = CmsLogic.stopPlayback(session);
		return res;
	}

	public int operationCamera(String id, int channelno, int operation, int type) {
		// Camera operations and PTZ go through the DMS connection, which a successful DeviceGrant
		// or getOrg login sets up.
		int res = DmsLogic.operationCamera(id, channelno, operation, type);
		return res;
	}

	public int ptz(String id, int channelno, int direct, int step) {
		int res = DmsLogic.ptz(id, channelno, direct, step);
		return res;
	}

	public int getTalkInfo(TalkBean talkBean, String deviceid, int autiotype) {
		int res = startTalk(talkBean, deviceid, autiotype);
		if (res == 0) {
			// Same token rewrite as real-time video, except that the rewritten URL is always
			// stored on success.
			String[] urls = talkBean.getUrl().split("\\|");
			for (int i = 0; i < urls.length; i++) {
				urls[i] = urls[i] + "?token=" + talkBean.getToken();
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
		return res;
	}

	private int startTalk(TalkBean talkBean, String deviceid, int autiotype) {
		int res = CmsLogic.startTalk(talkBean, deviceid, autiotype);
		return res;
	}

	public int stopTalk(String deviceid, int session) {
		int res = CmsLogic.stopTalk(deviceid, session);
		return res;
	}

	static String getDate(long t) {
		// t is in seconds and is scaled to milliseconds for Date. The result is formatted in the
		// JVM default time zone, so 0 gives "1970-01-01 00:00:00" under UTC.
		Date date = new Date(t * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(date);

		return dateStr;
	}

}
