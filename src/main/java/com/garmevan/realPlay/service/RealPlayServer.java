/*
 * Drives one video pane's live view: it resolves a stream URL for a channel, hands it to a
 * RealplayController bound to the pane's SurfaceView, and adds audio, two-way talk, snapshots,
 * recording, pause and PTZ on top. There are two routes. realPlay and
 * realPlayMainOrAuxiliaryStream ask NetSdk for the URL by camera id. realPlaydevice and
 * getdeviceplayurl use a URL stored on the ChannelBean or fetched over HTTP from the device
 * itself. The public boolean flags are state that the methods check and update, and realStop
 * clears them, the controller and channelBean once its stop succeeds. Starting audio stops talk,
 * and starting talk stops audio.
 */
package com.garmevan.realPlay.service;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.platform.media.RealplayController;
import com.platform.media.TalkController;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.TalkBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.DataCenter;
import util.ParseJsonUtil;

import vfm.views.R;

/**
 * 实时播放类
 * 
 */
public class RealPlayServer {
	/**
	 * Gate for snapshot, record, talk, PTZ and stream switching; set true only after a play call
	 * returns 0, and cleared by pause and realStop.
	 */
	public boolean _isPlayVideo = false;
	public boolean _isAudio = false;
	public boolean _isPlayMainStream = false;
	public boolean _isRecordVideo = false;
	public boolean _isTalk = false;
	/**
	 * True after a successful pause; realPlay and realPlaydevice then resume with play(surface)
	 * instead of reopening the stream, but only when the requested camera id matches
	 * channelBean's.
	 */
	public boolean _isPause = false;
	/**
	 * Returned in place of a path by realPlaySnap and realPlayerStartRecord whenever they fail.
	 */
	protected String snapFailure="";
	protected String recodingFailure="";
	/**
	 * Result of the last background play started by getdeviceplayurl;
	 * realPlayMainOrAuxiliaryStreamDevice returns it as it stands when its thread is launched,
	 * before the new play has run.
	 */
	int res = -1;
	public SurfaceView _surfaceView;
	
	
	private OrgBean orgBean;
	private VideoBean videoBean;
	private TalkBean talkBean;
	public ChannelBean channelBean;
	private TalkController talkController;
	protected String _name;
	String url;
	String camera;

	/**
	 * Registers this instance in the runtime map under cusPosition so other code can find the
	 * server for a pane position; cusPosition is not kept anywhere else here.
	 */
	public RealPlayServer(SurfaceView sv, int cusPosition,
			String _snapFailure, String _recodingFailure)
    {
		snapFailure = _snapFailure;
		recodingFailure = _recodingFailure;
		_surfaceView = sv;
		_isPlayVideo = false;
		_isAudio = false;
		_isPlayMainStream = false;
		_isRecordVideo = false;
		_isTalk = false;
		orgBean = new OrgBean();
		videoBean = new VideoBean();
		talkBean = new TalkBean();
		channelBean = new ChannelBean();
		
		talkController = new TalkController();
		RuntimeDataCenter.instance().getRealPlayServerMap().put(cusPosition, this);
	}

	/**
	 * Returns -1 when nothing is playing or no controller exists; otherwise returns the last pause
	 * result, 0 meaning paused.
	 */
	public int RealPlayPause() {
		Integer flag = -1;
		if (_isPlayVideo) {
			if (realplayController != null) {
				flag = realplayController.pause();
				
				// Up to ten extra pause attempts back to back with no delay, so eleven in all
				// before giving up.
				for(int i=0; flag != 0 && i<10; i++){
					flag = realplayController.pause();
				}
				if (flag==0) {
					_isPause = true;
					_isPlayVideo = false;
					if (_isAudio) {
						realPlayStopAudio();
					}
					if (_isTalk) {
						realyPlayStopTalk();
					}
				} else {
					Log.d("Joker", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7realStop\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f71");
					// When pausing keeps failing, the stream is torn down entirely, so the pane
					// ends stopped rather than half-paused.
					realStop();
				}
			}
		}
		return flag;
	}

	private RealplayController realplayController;

	/**
	 * Plays c through the platform SDK. If the same camera (trimmed ids equal) is already playing,
	 * it returns 0 and does nothing. If that camera is paused, it resumes. Otherwise it stops the
	 * current stream and opens c. c and its camera id must be non-null; the result is 0 or an
	 * SDK/controller error code.
	 */
	public synchronized int realPlay(ChannelBean c, int streamTye) {
		int res1 = 0;
		boolean hasRealData = false;
		if (channelBean != null && channelBean.getCameraid() != null
				&& c.getCameraid().trim().equals(channelBean.getCameraid().trim())) {
			hasRealData = true;
		}
		if (!(_isPlayVideo && hasRealData)) {
			if (_isPause && hasRealData) {
				if (_isPause) {
					res1 = realplayController.play(_surfaceView);
					if (res1 == 0) {
						_isPause = false;
						_isPlayVideo = true;
					}
				}
			} else {
				realStop();
				try {
                    _name = DataCenter.instance().getNameByChannelid(c.getId());
                }catch (Exception e){

                }
				channelBean = c;
				String id = c.getCameraid();
				// The main-stream flag is decided before streamTye is clamped below, so for
				// example streamTye 2 leaves the flag false and is then treated as sub-stream (1).
				_isPlayMainStream = streamTye == 0;
				if (realplayController == null) {
					realplayController = new RealplayController();
				}
				
				if(streamTye != 0 && streamTye != 1){
					streamTye = 1;
				}
				// SDK stream numbers are one higher than streamTye: 0 (main) requests 1 and 1
				// (sub) requests 2.
				res1 = NetSdk.getInstance().getRealplayInfo(videoBean, id, 1,
						streamTye + 1);
				if(res1 != 0){		//子码流获取url失败使用主码流获取
					res1 = NetSdk.getInstance().getRealplayInfo(videoBean, id, 1, 1);
					_isPlayMainStream = true;
				}
				
				if (res1 == 0) {
					try {
						Log.d("Joker", "videoBean\u951f\u53eb\u7889\u62f7url\u4e3a"+videoBean.getUrl());
						res1 = realplayController.play(_surfaceView,
								videoBean.getUrl(),streamTye); //streamTye=0 主；streamTye=1 辅
						int num = 0;
						
						// Retries up to ten times, 200 ms apart, stopping the controller before
						// each attempt, so a URL that keeps failing holds this synchronized call
						// for about two seconds plus the play time.
						while(res1 != 0 && num < 10){
							num++;
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							realplayController.stop();
							res1 = realplayController.play(_surfaceView,
									videoBean.getUrl(),streamTye);
						}
						
						if (res1 == 0) {
							_isPlayVideo = true;
							_isPause = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return res1;
	}
	/**
	 * playid and camera are captured by realPlaydevice and later reused by the device-mode talk
	 * start and stop paths.
	 */
	Long playid;
	/**
	 * Device-direct counterpart of realPlay: plays c.getPlayurl() with playdev, without the
	 * platform SDK. When c has no play URL, nothing is opened and 0 is returned.
	 */
	public int realPlaydevice(Long player,ChannelBean c, int streamTye,String devip,Context context) {
		int res1 = 0;
		playid=player;
		camera=c.getCameraid();
		String playurl=c.getPlayurl();
		boolean hasRealData = false;

		if (channelBean != null && channelBean.getCameraid() != null &&c.getCameraid()!=null
				&&c.getCameraid().trim().equals(channelBean.getCameraid().trim()) ) {

			hasRealData = true;
		}

		// Same camera already playing: calls play on the surface, and again if still marked
		// paused; neither result is returned, res1 stays 0.
		if (_isPlayVideo && hasRealData) {
			int ret = Integer.valueOf(realplayController.play(_surfaceView));
			if (ret == 0) {
				_isPause = false;
				_isPlayVideo = true;
			}
			if (_isPause) {
				int flag = Integer.valueOf(realplayController
						.play(_surfaceView));
				if (flag == 0) {
					_isPause = false;
					_isPlayVideo = true;
				}
			}
		} else {
			if (_isPause && hasRealData) {
				if (_isPause) {
					res1 = realplayController.play(_surfaceView);
					if (res1 == 0) {
						_isPause = false;
						_isPlayVideo = true;
					}
				}
			} else {
                if(c.getPlayurl()!=null) {
                    try {

                    	// A title such as "Cam?5" becomes the localized channel label plus "5";
                    	// other titles are used whole. Either form goes with the device IP into
                    	// the display-name lookup used for snapshot and record file names. Lookup
                    	// errors are swallowed and _name keeps its old value.
                    	if(c.getTitle().contains("?")){
                            String channel_num = c.getTitle().substring(
                                    c.getTitle().lastIndexOf("?") + 1,
                                    c.getTitle().length());
                            String name = context.getResources().getString(R.string.channel) + channel_num;
						_name = DataCenter.instance().getNameByChanneliddev(c.getIp(),context,name);
							Log.e("Lihuan", "realPlaydevice: ip"+c.getIp());
						}else{
							String title = c.getTitle();
							_name = DataCenter.instance().getNameByChanneliddev(c.getIp(),context,title);
						}
                    } catch (Exception e) {

                    }

                    channelBean = c;
                    String id = c.getCameraid();
                    // Device playback always starts marked as sub-stream;
                    // realPlayMainOrAuxiliaryStreamDevice toggles from this value.
                    _isPlayMainStream = false;
                    if (realplayController == null) {
                        realplayController = new RealplayController();
                    }
                    if (c.getPlayurl() != null) {
                        try {
                            res1 = realplayController.playdev(_surfaceView, c.getPlayurl(),streamTye);
							Log.e("Lihuan", "realPlay: "+streamTye);

							Log.e("Lihuan", "realPlay:devbeforeres "+res1);
							int num = 0;

                            // At most three retries 200 ms apart, without the stop call realPlay
                            // makes between attempts.
                            while(res1 != 0 && num < 3){
                                num++;
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

								res1 = realplayController.playdev(_surfaceView, c.getPlayurl(),streamTye);
                                Log.e("Lihuan", "realPlaydevice: playdev"+res1);
                            }
							if (res1 == 0) {
								_isPlayVideo = true;
								_isPause = false;
							}

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
				}
			}
		}
		return res1;
	}

	/**
	 * Switches a device-direct stream between main and sub. It stops the current stream, then
	 * fetches a URL for the other stream on a background thread. It acts only when c is non-null
	 * and video is playing, and flips the flag at once, before the new stream has started.
	 */
	public int realPlayMainOrAuxiliaryStreamDevice(ChannelBean c,int streamTye) {
		if (c != null && _isPlayVideo) {

			// Kept in a field so the anonymous threads can read it; each thread reads it when it
			// runs, not when it was created.
			channelBeanTemp = c;
			boolean isPlayMainStream = _isPlayMainStream;
			realStop();
			namepwd = c.getUsername() + ":" + c.getPwd();
			// If the stream was sub (flag false), stream 0 is requested; if it was main, stream 1
			// is requested.
			if (!isPlayMainStream)
			{
				new Thread(){
					@Override
					public void run() {
						super.run();
						getdeviceplayurl(channelBeanTemp, 0);
					}
				}.start();
				_isPlayMainStream = true;
			} else {
				new Thread(){
					@Override
					public void run() {
						super.run();
						getdeviceplayurl(channelBeanTemp, 1);
					}
				}.start();
				_isPlayMainStream = false;
			}
		}
		return res;
	}

	ChannelBean channelBeanTemp;
	ChannelBean chanplay;
	String namepwd;

	/**
	 * Runs on a background thread. Asks the device at ip:port, by HTTP POST with Basic auth, for
	 * the URL of stream i, then rewrites that URL for this channel and plays it. The channel
	 * number is the title text after its first underscore: title "X_3" gives channum 3, and the
	 * request uses 2 (zero-based). That parse sits outside the try, so a non-numeric tail throws
	 * out of the thread.
	 */
	private void getdeviceplayurl(ChannelBean finalChannelBean, int i) {
		final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		OkHttpClient client = new OkHttpClient();
		String namepwd=finalChannelBean.getUsername()+":"+finalChannelBean.getPwd();
		String channumstring=finalChannelBean.getTitle();
		int channum=Integer.parseInt(channumstring.substring(channumstring.indexOf("_")+1,channumstring.length()));

		// The header value is Base64 of "username:password"; trim strips the line break that
		// Base64.DEFAULT appends.
		String he="Basic "+ Base64.encodeToString ((namepwd).getBytes(),Base64.DEFAULT).trim();
		RequestBody body = RequestBody.create(JSON, "");
		int chanuse=channum-1;

		Log.e("Lihuan", "run:chanuse "+chanuse);
		Request request = new Request.Builder().url("http://"+finalChannelBean.getIp()+":"+finalChannelBean.getPort()+"/merlin/GetVideoUrl.cgi?camreaid=1111111111111$"+chanuse+"&stream="+i).addHeader("Authorization",he)
				.post(body).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
			String json = response.body().string();
			String url = ParseJsonUtil.getUrl(json);
			String sone = url.substring(0, url.lastIndexOf("/") + 1);
			String two = url.substring(url.lastIndexOf("&"), url.length());
			String urluse=sone+"id="+channum+two;

			// The URL is saved on the bean and played only on HTTP 200; the body is parsed before
			// this check, so a parse error on any response ends in the catch.
			if (response.code() == 200) {
				finalChannelBean.setPlayurl(urluse);

				// Locks the same monitor as the synchronized realPlay and realStop so the
				// controller is not swapped mid-call; playdev always gets type 0, since i only
				// chose the stream in the request.
				synchronized (this) {
					if (realplayController == null) {
						realplayController = new RealplayController();
					}
					Log.e("Lihuan", "getdeviceplayurl: "+urluse);
					realplayController.stop();
					res = realplayController.playdev(_surfaceView, urluse, 0);
					Log.e("Lihuan", "getdeviceplayurl: res "+res);
					Log.e("Lihuan", "getdeviceplayurl: stream"+i);

					if (res == 0) {
						_isPlayVideo = true;
						_isPause = false;
					}
				}
			}

		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Platform-SDK stream toggle: stops the stream, then reopens the same camera on the other one
	 * (SDK stream 1 is main, 2 is sub). streamTye goes only to the controller. Returns -1 when
	 * nothing is playing.
	 */
	public int realPlayMainOrAuxiliaryStream(int streamTye) {
		int res = -1;
		if (_isPlayVideo) {

			// realStop nulls channelBean on success, so it is saved here and restored afterwards.
			ChannelBean temp = channelBean;
			boolean isPlayMainStream = _isPlayMainStream;
			
			realStop();
			channelBean = temp;
			String id = channelBean.getCameraid();
			if (!isPlayMainStream)
			{
				res = NetSdk.getInstance().getRealplayInfo(videoBean, id, 1, 1);
				_isPlayMainStream = true;
			}
			else
			{
				res = NetSdk.getInstance().getRealplayInfo(videoBean, id, 1, 2);
				_isPlayMainStream = false;
			}
			if (res == 0) {
				if (realplayController == null) {
					realplayController = new RealplayController();
				}
				res = realplayController.play(_surfaceView,
						videoBean.getUrl(),streamTye);
				if (res == 0) {
					_isPlayVideo = true;
					_isPause = false;
				}
			}
		}

		return res;
	}

	/**
	 * Stops talk and audio first, then the controller, then, on the platform (G.ISPLAT 1), the
	 * server-side session; other modes count the session stop as done. State is reset only when
	 * that result is 0, so with no controller -1 is returned and the flags stay as they are.
	 */
	public synchronized int realStop() {
		int ret = -1;
		if (realplayController != null) {
			if (_isAudio) {
				realPlayStopAudio();
			}
			if (_isTalk) {
				realyPlayStopTalk();
			}
			realplayController.stop();
			ret = G.ISPLAT == 1 ? NetSdk.getInstance().stopVideo(videoBean.getSession()) : 0;
		}
		if (ret == 0 && ret == 0) {
			realplayController = null;
			_isPlayVideo = false;
			_isAudio = false;
			_isPlayMainStream = false;
			_isPause = false;
			_isRecordVideo = false;
			_isTalk = false;
			_isPause = false;
			channelBean = null;
		}
		return ret;
	}

	/**
	 * The flag is raised before the call and lowered on any failure, including when there is no
	 * controller; on success, talk is stopped.
	 */
	public int realPlayStartAudio() {
		_isAudio = true;
		int res = -1;
		if (realplayController != null) {
			res = realplayController.startAudio();
			Log.e("Lihuan", "realPlayStartAudio: "+res);
			if (res == 0) {
				_isAudio = true;
				if (_isTalk) {
					realyPlayStopTalk();
				}
			}
		}
		if (res != 0) {
			_isAudio = false;
		}
		return res;
	}

	/**
	 * Clears the flag before the call, so it ends false even when stopping fails.
	 */
	public int realPlayStopAudio() {
		_isAudio = false;
		int res = -1;
		if (realplayController != null) {
			res = realplayController.stopAudio();
			if (res == 0) {
				_isAudio = false;
			}
		}
		return res;
	}

	/**
	 * Saves a .bmp frame under V_Setting.imagesPath, named _name plus a "_yyyyMMddHHmmss"
	 * timestamp, but returns the matching V_Setting.imagesPathshow path for display. Returns
	 * snapFailure when there is no controller, nothing is playing, or capture gives non-zero.
	 */
	public String realPlaySnap() {
		synchronized (this) {
			String pointresult;
			if (realplayController != null) {
				if (_isPlayVideo) {
					Calendar cal = Calendar.getInstance();
					Date date = cal.getTime();
					SimpleDateFormat f = new SimpleDateFormat("_yyyyMMddHHmmss");
					String ftime = f.format(date);
					/*真正地址*/
					String filePath = V_Setting.imagesPath + _name
							+ ftime + ".bmp";
					/*显示地址*/
					pointresult= V_Setting.imagesPathshow + _name
							+ ftime + ".bmp";
					int res = realplayController.capture(filePath);  //res成功返回0
					if (res != 0) {
						pointresult = snapFailure; //拍照失败  snapFailure
					}
					return pointresult;
				} else {
					pointresult = snapFailure; //拍照失败  snapFailure
					return pointresult;
				}
			} else {
				pointresult = snapFailure; //拍照失败  snapFailure
				return pointresult;
			}
		}
	}

	/**
	 * Same naming as realPlaySnap, with the .dav extension under the record paths; sets
	 * _isRecordVideo when recording starts.
	 */
	public String realPlayerStartRecord() {
		synchronized (this) {
			String pointresult;
			if (realplayController != null) {
				if (_isPlayVideo) {
					Calendar cal = Calendar.getInstance();
					Date date = cal.getTime();
					SimpleDateFormat f = new SimpleDateFormat("_yyyyMMddHHmmss");
					String ftime = f.format(date);
					/*真正地址*/
					String filePath = V_Setting.rcordPath + _name
							+ ftime + ".dav";
					/*显示地址*/
					pointresult= V_Setting.rcordPathshow + _name
							+ ftime + ".dav";
					int res = realplayController.startRecord(filePath);  //res成功返回0
					if (res == 0) {
						_isRecordVideo = true;
						Log.e("Lihuan", "realPlayerStartRecord: "+filePath );
					} else {
						pointresult = recodingFailure;  //录像失败  recodingFailure
					}
					return pointresult;
				} else {
					pointresult = recodingFailure;  //录像失败  recodingFailure
					return pointresult;
				}
			} else {
				pointresult = recodingFailure;  //录像失败  recodingFailure
				return pointresult;
			}
		}
	}

	/**
	 * Returns -1 without a controller; the flag is cleared only when stopRecord returns 0.
	 */
	public int realPlayerStopRecord() {
		int res = -1;
		if (realplayController != null) {
			res = realplayController.stopRecord();
			if (res == 0) {
				_isRecordVideo = false;
			}
		}
		return res;
	}

	/**
	 * Starts two-way talk and returns 1 when video is not playing. A fresh controller and bean are
	 * made each time. On the platform, the device part of the camera id (before "$") fetches the
	 * talk parameters. Otherwise it logs into the channel's IP on port 9000 and uses playid and
	 * camera from realPlaydevice. Success stops audio.
	 */
	public int realyPlayStartTalk() {
		int res = 1;
		if (_isPlayVideo) {
			talkController = new TalkController();
			talkBean = new TalkBean();
			Log.e("Lihuan", "realyPlayStartTalk:camera "+channelBean.getCameraid());
			if (G.ISPLAT ==1) {
				String[] deviceinfo = channelBean.getCameraid().split("[$]");
				res = NetSdk.getInstance().getTalkInfo(talkBean,
						deviceinfo[0], 2);
				if (talkController != null && res == 0) {
					try {
						res = talkController
								.startTalk(talkBean.getUrl(),
										1,
										talkBean.getAuSampleRate(),
										talkBean.getAudiobit(),
										talkBean.getStreamtype(),
										talkBean.getAutiotype()
								);
						Log.e("Lihuan", "realyPlayStartTalk: "+res);
					} catch (Exception e) {
						res = -1;
					}
				}
				if (res == 0) {
					_isTalk = true;
					if (_isAudio) {
						realPlayStopAudio();
					}

				}
			}
			else {
				DeviceNetSdk.getInstance().login(playid,channelBean.getIp(),9000,channelBean.getUsername(),
						channelBean.getPwd());
				res=DeviceNetSdk.getInstance().getTalkInfo(playid,talkBean,camera,2);   ///res=0获取成功
				Log.e("Lihuan", "realyPlayStartTalk:talkinfo "+res);
				Log.e("Lihuan", "realyPlayStartTalk:talkinfotalkbean "+talkBean.toString());
				if (res==0)
				{
					if (talkController == null) {
						talkController = new TalkController();
					}
					// Without a talk URL nothing is started, and res keeps the getTalkInfo result.
					if (talkBean.getUrl() != null) {
						res = talkController.doStartTalk(playid, talkBean);
						Log.e("Lihuan", "realyPlayStartTalk: talk"+res);

						if (res == 0) {
							_isTalk = true;
						}
						if (res == 0 && _isAudio) {
							realPlayStopAudio();
						}
					}

				}
			}

			
		}
		return res;
	}

	/**
	 * Platform mode acts only while talking and playing or paused: it stops the controller first,
	 * then closes the server session only if that succeeded. Device mode stops and drops any
	 * controller, then closes the session through DeviceNetSdk, passing playid both as a number
	 * and as text.
	 */
	public int realyPlayStopTalk() {
		int res = -1;
		if (G.ISPLAT ==1) {
			if (_isTalk) {
				if (_isPlayVideo || _isPause) {
					if (talkController != null) {
						res = talkController.stopTalk();
					}
					if (res == 0) {
						String[] deviceinfo = channelBean.getCameraid().split(
								"[$]");
						res = NetSdk.getInstance().stopTalk(deviceinfo[0],
								talkBean.getSession());
						talkController = null;
					}
					if (res == 0) {
						_isTalk = false;
					}
				}
			}
		}
		else{
			if (talkController != null) {
				talkController.stopTalk();
				talkController = null;
			}
			res=DeviceNetSdk.getInstance().stopTalk(playid,playid +"",talkBean.getSession());
			if (res == 0) {
				_isTalk = false;
			}
		}
		return res;
	}

	/**
	 * Camera id "dev$2" splits into device "dev" and channel 2 for the PTZ call; an id without a
	 * "$" part returns -1, and a non-numeric channel part throws NumberFormatException.
	 */
	public int realyPlayPtz(int controlCommand, int speed) {
		int res = -1;
		if (_isPlayVideo &&channelBean!=null&& channelBean.getCameraid()!=null) {
			String[] deviceinfo = channelBean.getCameraid().trim().split("[$]");
			if (deviceinfo.length >= 2) {
				res = NetSdk.getInstance().ptz(deviceinfo[0],
						Integer.parseInt(deviceinfo[1]), controlCommand, speed);
			}
		}
		return res;
	}

	/**
	 * Uses the same id split as realyPlayPtz and passes the command and operation type through.
	 */
	public int realyPlayOperationCamera(int cammand, int operationType) {
		int res = -1;
		if (_isPlayVideo &&channelBean!=null && channelBean.getCameraid()!=null) {
			String[] deviceinfo = channelBean.getCameraid().trim().split("[$]");
			if (deviceinfo.length >= 2) {
				res = NetSdk
						.getInstance()
						.operationCamera(deviceinfo[0],
								Integer.parseInt(deviceinfo[1]), cammand,
								operationType);
			}
		}
		return res;
	}

	/**
	 * Tears down in the order talk, recording, then video; realStop stops talk and audio itself,
	 * but not a recording.
	 */
	public void onStop() {
		if (_isTalk) {
			realyPlayStopTalk();
		}

		if (_isRecordVideo) {
			realPlayerStopRecord();
		}

		if (_isPlayVideo) {
			realStop();
		}
	}
}
