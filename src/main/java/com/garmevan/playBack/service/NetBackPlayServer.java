/*
 * Drives network playback of one recorded clip at a time through a single NetPlaybackController.
 * When G.ISPLAT is 1 it talks to NetSdk; otherwise it talks to DeviceNetSdk. A start method
 * fetches playback info into the shared PlaybackBean, plays it on _surfaceView and sets the play
 * flags. The pause/resume, speed, audio, snapshot, recording, download and progress methods then
 * act on that controller and those flags, and stopNetPlayback ends the session and resets them.
 * Callers share one instance from instance(), and must set _surfaceView and the name before
 * starting playback or saving files.
 */
package com.garmevan.playBack.service;

import android.util.Log;
import android.view.SurfaceView;

import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.platform.media.NetPlaybackController;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.DateUtil;

public class NetBackPlayServer {
	/**
	 * True only while the controller is playing. _isPauseBack marks the paused state, and the
	 * methods here keep the two from both being true; together they decide whether pause, resume
	 * and stop do anything.
	 */
	public boolean _isPlayBack = false;
	// 是否录像
	public boolean _isRecordBack = false;
	// 是否开启声音
	public boolean _isAudioBack = false;
	// 是否快慢放（-1,慢放；0，正常播放；1，快放）
	public int _isSpeedBack = 0;
	// 是否暂停
	public boolean _isPauseBack = false;
	/**
	 * Created by the first instance() call and returned by every later one.
	 */
	public static NetBackPlayServer netBackPlayServer = null;
	/**
	 * Render target passed to play and playback; must be assigned before any start or resume.
	 */
	public SurfaceView _surfaceView;
	/**
	 * Prefix of the snapshot, recording and download file names.
	 */
	protected String _name;
	/**
	 * Returned in place of a file path when a snapshot fails; recodingFailure plays the same role
	 * for recordings.
	 */
	protected String snapFailure = "";
	protected String recodingFailure = "";
	/**
	 * Stays null until a start method creates it; until then most methods return -1 or the failure
	 * string.
	 */
	private NetPlaybackController netPlaybackController;
	/**
	 * Filled by getPlaybackInfo with the stream url and session, and that session is what the stop
	 * calls end.
	 */
	private PlaybackBean playbackBean;
	/**
	 * Record now playing. Its start and end times give the progress range, and its identity fields
	 * decide whether a paused clip is resumed.
	 */
	private RecordBean _recordBean;

	/**
	 * Device-mode playback id, taken from the record in startNetPlayback and used to stop the
	 * device session and to fetch info again on resume.
	 */
	Long id;
	/**
	 * Device-mode reference to the started record, read again on resume for its end time.
	 */
	RecordBean recordbean;

	private NetBackPlayServer(String snapFailure, String recodingFailure) {
		this.snapFailure = snapFailure;
		this.recodingFailure = recodingFailure;
	}

	/**
	 * Only the first call's failure strings are kept; later calls return the same object and
	 * ignore their arguments.
	 */
	public static NetBackPlayServer instance(String snapFailure,
			String recodingFailure) {
		if (netBackPlayServer == null) {
			netBackPlayServer = new NetBackPlayServer(snapFailure,
					recodingFailure);
		}
		return netBackPlayServer;
	}

	public void setName(String name) {
		this._name = name;
	}

	/**
	 * Offset added to every elapsed time computed for progress; once reviseTimeError is true the
	 * offset is no longer changed.
	 */
	private int timeError = 0;
	private boolean reviseTimeError = false;
	/**
	 * Last distinct controller time, and the wall-clock millis when it changed or playback
	 * resumed; these drive the stall check.
	 */
	private long lastPlayTime = 0;
	private long lastGetPlayTime = 0;

	/**
	 * Resets the offset and stall tracking so the next progress reading measures a fresh offset;
	 * always returns true.
	 */
	public boolean clearTimeErrorInfo() {
		this.timeError = 0;
		this.reviseTimeError = false;
		this.lastPlayTime = 0;
		this.lastGetPlayTime = 0;
		return true;
	}

	/**
	 * Returns progress as a percentage of the record's start-to-end span, -1 when nothing is
	 * playing or no time is available yet, and 100 when the play time has not changed for more
	 * than 9 seconds of playing (a resume counts them again).
	 */
	public int getNetPlayPosBack() {
		int res = -1;

		// Both branches compute progress the same way.
		if (G.ISPLAT==1) {
			if (netPlaybackController != null && this._isPlayBack) {
				int st = this._recordBean.getStartTime();
				int end = this._recordBean.getEndTime();
				long curVal = netPlaybackController.getPlayTime();

				if (curVal <= 0) {
					return -1;
				} else {
					if (lastPlayTime != curVal) {
						lastPlayTime = curVal;
						lastGetPlayTime = System.currentTimeMillis();
					} else {
						// A stalled clock is reported as finished so the caller moves on; one
						// reading of the same value is enough as long as 9 seconds have passed
						// since it last changed or playback was resumed.
						if (System.currentTimeMillis() - lastGetPlayTime > 9000) {
							// 录像播放有停顿现象，上层程序认为录像结束，所以在这里报告录像已结束
							return 100;
						}
					}

					// Example: start 1000, end 1600. A first reading of 1300 gives havePlay 300,
					// outside the ±2 band, so timeError becomes -300 and the result is 0. A later
					// reading of 1360 gives 360 - 300 = 60, and 60 * 100 / 600 = 10. A first
					// reading within ±2 leaves the offset unchanged.
					int range = end - st;
					int havePlay = (int) (curVal - st);
					// 有一次取到的时间和开始时间有几秒的差, 所以得修正它
					if (!reviseTimeError && (havePlay < -2 || havePlay > 2)) {
						this.timeError = -havePlay;
					}
					// Set after the first reading whether or not an offset was taken, so only that
					// first reading can set it.
					this.reviseTimeError = true;
					havePlay = havePlay + this.timeError;

					res = (havePlay * 100) / range;
				}
			}
		}else{
			if (netPlaybackController != null && this._isPlayBack) {
				int st = this._recordBean.getStartTime();
				int end = this._recordBean.getEndTime();
				long curVal = netPlaybackController.getPlayTime();

				if (curVal <= 0) {
					return -1;
				} else {
					if (lastPlayTime != curVal) {
						lastPlayTime = curVal;
						lastGetPlayTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - lastGetPlayTime > 9000) {
							// 录像播放有停顿现象，上层程序认为录像结束，所以在这里报告录像已结束
							return 100;
						}
					}

					int range = end - st;
					int havePlay = (int) (curVal - st);
					// 有一次取到的时间和开始时间有几秒的差, 所以得修正它
					if (!reviseTimeError && (havePlay < -2 || havePlay > 2)) {
						this.timeError = -havePlay;
					}
					this.reviseTimeError = true;
					havePlay = havePlay + this.timeError;

					res = (havePlay * 100) / range;
				}
			}
		}


		return res;
	}

	/**
	 * Raw controller time, or -1 unless playing; this includes the paused state.
	 */
	public Long getNetPlayTimeBack() {
		Long res = (long) -1;
		if (netPlaybackController != null && this._isPlayBack) {
			res = netPlaybackController.getPlayTime();
		}
		return res;
	}

	/**
	 * Toggles pause and resume; the flags flip whatever the controller returns. Resetting
	 * lastGetPlayTime keeps time spent paused from being read as a stall.
	 */
	public int StartNetPlayOrPause() {
		Integer res = -1;
		if (netPlaybackController != null
				&& (this._isPlayBack || this._isPauseBack)) {
			if (this._isPauseBack) {
				res = netPlaybackController.play(_surfaceView);
				this._isPauseBack = false;
				this._isPlayBack = true;
				this.lastGetPlayTime = System.currentTimeMillis();
			} else {
				res = netPlaybackController.pause();
				this._isPauseBack = true;
				this._isPlayBack = false;
			}
		}
		return res;
	}
	/**
	 * In platform mode this toggles like the no-argument version. In device mode a pause also ends
	 * the device session, so a resume has to fetch the info again.
	 */
	public int StartNetPlayOrPause(String url, String timerange) {
		Integer res = -1;
		if(G.ISPLAT==1){//平台


			if (netPlaybackController != null&& (this._isPlayBack || this._isPauseBack)) {
				if (this._isPauseBack) {
						res = netPlaybackController.play(_surfaceView);
						this._isPauseBack = false;
						this._isPlayBack = true;
						this.lastGetPlayTime = System.currentTimeMillis();
				} else {
					res = netPlaybackController.pause();
					this._isPauseBack = true;
					this._isPlayBack = false;
				}
			}
		}else{

			// Creates a controller if none exists, but with neither flag set the toggle below
			// still does nothing.
			if (netPlaybackController == null) {
				netPlaybackController = new NetPlaybackController();
			}

			if (netPlaybackController != null
					&& (this._isPlayBack || this._isPauseBack)) {
				if (this._isPauseBack) {
					// In device mode a pause stops the device session, so resuming fetches the
					// playback info again by id and plays on from the paused time to the record's
					// end. The flags change only when that fetch succeeds.
					int res1 = DeviceNetSdk.getInstance().getPlaybackInfo(id,
							playbackBean, recordbean);

					if (res1 == 0) {
						Log.e("Lihuan", "doStartPlayback: " + recordbean.toString());
						res = netPlaybackController.playback(_surfaceView,
								playbackBean.getUrl(),
								DateUtil.intToDatetime((int) netPlaybackController.getPlayTime())
										+ "-"
										+ DateUtil.intToDatetime(recordbean.getEndTime()));

						this._isPauseBack = false;
						this._isPlayBack = true;
						this.lastGetPlayTime = System.currentTimeMillis();
					}

				} else {

					// Without playbackBean nothing is paused and the flags stay as they were; res
					// then holds the device stop result, not the pause result.
					if (playbackBean != null) {
						netPlaybackController.pause();

						res=DeviceNetSdk.getInstance().stopPlayback(
								playbackBean.getSession(), id);

						this._isPauseBack = true;
						this._isPlayBack = false;
					}

				}
			}

		}


		return res;
	}
	/**
	 * Moves one step per call between slow (-1), normal (0) and fast (1). For example, from fast a
	 * -1 request calls normalPlay and a second -1 calls slowPlay. A request at the current limit,
	 * or any other speed value, calls nothing and returns -1. Works only while playing, not
	 * paused.
	 */
	public int StartNetPlayBackSpeed(int speed) {
		int res = -1;
		if (netPlaybackController != null && this._isPlayBack) {
			switch (speed) {
			case -1:
				if (_isSpeedBack == -1) {
					_isSpeedBack = -1;
				} else if (_isSpeedBack == 0) {
					res = netPlaybackController.slowPlay();
					_isSpeedBack = -1;
				} else if (_isSpeedBack == 1) {
					res = netPlaybackController.normalPlay();
					_isSpeedBack = 0;
				}
				break;
			case 0:
				// Switches to normal speed and resets _isSpeedBack to 0.
				res = netPlaybackController.normalPlay();
				_isSpeedBack = 0;
				break;
			case 1:
				if (_isSpeedBack == -1) {
					res = netPlaybackController.normalPlay();
					_isSpeedBack = 0;
				} else if (_isSpeedBack == 0) {
					res = netPlaybackController.fastPlay();
					_isSpeedBack = 1;
				} else if (_isSpeedBack == 1) {
					_isSpeedBack = 1;
				}
				break;
			}
		}
		return res;
	}

	/**
	 * The audio flag follows only a zero (success) result; StopNetAudio does the same.
	 */
	public int StartNetAudio() {
		int res = -1;
		if (netPlaybackController != null) {
			res = netPlaybackController.startAudio();
			if (res == 0) 
				_isAudioBack = true;
		}
		return res;
	}

	public int StopNetAudio() {
		int res = -1;
		if (netPlaybackController != null) {
			res = netPlaybackController.stopAudio();
			if (res == 0)
				_isAudioBack = false;
		}
		return res;
	}

	/**
	 * Saves a .bmp under imagesPath named from _name and a second-resolution timestamp, whenever a
	 * controller exists. Returns the path on success and snapFailure otherwise.
	 */
	public String StartNetSnap() {
		synchronized (this) {
			if (netPlaybackController == null) {
				return this.snapFailure;
			}
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMddHHmmss");
			String strDate = sdf.format(date);
			String fileName = V_Setting.imagesPath + this._name + strDate
					+ ".bmp";
			int res = netPlaybackController.capture(fileName);
			if (res != 0)
				fileName = this.snapFailure;

			return fileName;
		}
	}

	/**
	 * Same naming as the snapshot, as a .dav under rcordPath. _isRecordBack is set only when
	 * startRecord returns 0.
	 */
	public String StartNetRecording() {
		if (netPlaybackController == null) {
			return this.recodingFailure;
		}
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMddHHmmss");
		String strDate = sdf.format(date);
		String recordFilePath = V_Setting.rcordPath + this._name + strDate
				+ ".dav";

		if (netPlaybackController.startRecord(recordFilePath) == 0) {
			_isRecordBack = true;
			return recordFilePath;
		} else
			return this.recodingFailure;
	}

	public int StopNetRecording() {
		int res = -1;
		if (netPlaybackController != null) {
			res = netPlaybackController.stopRecord();
		}
		if (res == 0)
			_isRecordBack = false;

		return res;
	}

	/**
	 * Same toggle as the no-argument StartNetPlayOrPause; startNetPlayback uses it to resume a
	 * paused platform clip.
	 */
	public int StartNetPlayOrPauseplat() {

		Integer res = -1;
		if (netPlaybackController != null
				&& (this._isPlayBack || this._isPauseBack)) {
			if (this._isPauseBack) {
				res = netPlaybackController.play(_surfaceView);
				this._isPauseBack = false;
				this._isPlayBack = true;
				this.lastGetPlayTime = System.currentTimeMillis();
			} else {
				res = netPlaybackController.pause();
				this._isPauseBack = true;
				this._isPlayBack = false;
			}
		}
		return res;
	}
	/**
	 * Unlike startNetPlayback, a paused matching clip is not resumed: the current session is
	 * stopped in every case and the clip is opened anew. The second stop returns -1 once the first
	 * has cleared the flags.
	 */
	public int startNetPlaybackplat(RecordBean recordBean, int newStartTimeForPos) {

		/**
		 * 播放新文件的时候，将上一个文件先停止
		 */
		int res = -1;

		if (this._isPauseBack && this._recordBean != null
				&& this.playbackBean.getUrl() != null
				&& this.playbackBean.getUrl().trim().length() > 0
				&& _recordBean.getdevId().equals(recordBean.getdevId())
				&& _recordBean.getchannelNo() == recordBean.getchannelNo()
				&& _recordBean.getSource() == recordBean.getSource()
				&& _recordBean.getSsId() == recordBean.getSsId()
				&& _recordBean.getFileHandle() == recordBean.getFileHandle()) {// 播放同一个画面暂停时
			this.stopNetPlayback();// 		//先将之前的画面，停止

		}			// 播放新文件
			this.stopNetPlayback();
			if (playbackBean == null) {
				playbackBean = new PlaybackBean();
			}
			if (netPlaybackController == null) {
				netPlaybackController = new NetPlaybackController();
			}
			_recordBean = recordBean;
			DateUtil.intToDatetime(recordBean.getStartTime());
			DateUtil.intToDatetime(recordBean.getEndTime());

			// A value of -1 plays from the clip start. Otherwise the start time is swapped for the
			// seek time only while fetching info, then restored, because _recordBean is the same
			// object and progress needs its full range.
			if (newStartTimeForPos != -1) {

				DateUtil.intToDatetime(newStartTimeForPos);
				// Opened at the seek time, the first reading is no start offset to correct.
				this.reviseTimeError = true;
				int tempTime = recordBean.getStartTime();
				recordBean.setStartTime(newStartTimeForPos);
				res = NetSdk.getInstance().getPlaybackInfo(playbackBean,
						recordBean);
				recordBean.setStartTime(tempTime);
			} else {
				Log.e("Lihuan", "startNetPlayback: " + recordBean.toString());
				res = NetSdk.getInstance().getPlaybackInfo(playbackBean,
						recordBean);
			}
			if (res == 0) {
				// The range is "0-0" without a seek, or raw seek and end seconds joined by "-".
				res = netPlaybackController.playback(_surfaceView, playbackBean
						.getUrl(),
						newStartTimeForPos == -1 ? "0" + "-" + "0" : newStartTimeForPos + "-"+ recordBean.getEndTime() );
				Log.e("Lihuan", "startNetPlaybackplat:newstartpos " + newStartTimeForPos);

			}
		// On success the record is published to RuntimeDataCenter with type 1 and the pause flag
		// is cleared.
		if (res == 0) {
			_isPlayBack = true;
			RuntimeDataCenter.instance().setBackPlayRecordBean(_recordBean);
			RuntimeDataCenter.instance().setBackPlayRecordBeanType(1);
			_isPauseBack=false;
		}
		return res;
	}

	/**
	 * In platform mode a paused clip whose device, channel, source, ssId and file handle all match
	 * is resumed. Any other clip stops the current one and is opened fresh, from the clip start or
	 * from newStartTimeForPos.
	 */
	public int startNetPlayback(RecordBean recordBean, int newStartTimeForPos) {

		/**
		 * 播放新文件的时候，将上一个文件先停止
		 */
		int res = -1;
		if(G.ISPLAT==1){//平台
			// playbackBean is read only after _isPauseBack and _recordBean pass, which happens
			// after an earlier start filled it.
			if (this._isPauseBack && this._recordBean != null
					&& this.playbackBean.getUrl() != null
					&& this.playbackBean.getUrl().trim().length() > 0
					&& _recordBean.getdevId().equals(recordBean.getdevId())
					&& _recordBean.getchannelNo() == recordBean.getchannelNo()
					&& _recordBean.getSource() == recordBean.getSource()
					&& _recordBean.getSsId() == recordBean.getSsId()
					&& _recordBean.getFileHandle() == recordBean.getFileHandle()) {// 播放同一个画面暂停时
				res = this.StartNetPlayOrPauseplat();

			} else {			// 播放新文件
				this.stopNetPlayback();
				if (playbackBean == null) {
					playbackBean = new PlaybackBean();
				}
				if (netPlaybackController == null) {
					netPlaybackController = new NetPlaybackController();
				}
				_recordBean = recordBean;
				DateUtil.intToDatetime(recordBean.getStartTime());
				DateUtil.intToDatetime(recordBean.getEndTime());

				if (newStartTimeForPos != -1) {

					DateUtil.intToDatetime(newStartTimeForPos);
					this.reviseTimeError = true;
					int tempTime = recordBean.getStartTime();
					recordBean.setStartTime(newStartTimeForPos);
					res = NetSdk.getInstance().getPlaybackInfo(playbackBean,
							recordBean);
					recordBean.setStartTime(tempTime);
				} else if((G.ISPLAT==1)) {
					Log.e("Lihuan", "startNetPlayback: " + recordBean.toString());
					res = NetSdk.getInstance().getPlaybackInfo(playbackBean,
							recordBean);
				}
					if (res == 0) {
						res = netPlaybackController.playback(_surfaceView, playbackBean
								.getUrl(), newStartTimeForPos == -1 ? "0" + "-" + "0" : newStartTimeForPos + "-" + recordBean.getEndTime());

					}
					if (res == 0) {
						_isPlayBack = true;
						RuntimeDataCenter.instance().setBackPlayRecordBean(_recordBean);
						RuntimeDataCenter.instance().setBackPlayRecordBeanType(1);
						_isPauseBack=false;
					}

			}
		}else{


			// Device mode fetches info by playback id, then stops the controller and the device
			// session named in playbackBean. It fetches again and plays a formatted datetime range
			// from the seek or start time to the end.
			this.stopNetPlayback();
			if (playbackBean == null) {
				playbackBean = new PlaybackBean();
			}
			recordbean=recordBean;
			_recordBean = recordBean;
			res = DeviceNetSdk.getInstance().getPlaybackInfo(recordBean.getPlaybackid(),playbackBean,recordBean);

			id=recordBean.getPlaybackid();
			// When seeking, the offset correction is switched off, since the first reading is the
			// seek time rather than a start offset.
			if (newStartTimeForPos != -1) {
				this.reviseTimeError = true;
			}
			Log.e("Lihuan","startNetPlayback:playbckinfo_record " + recordBean.toString() );
			if (res == 0) {


				if (netPlaybackController == null) {
					netPlaybackController = new NetPlaybackController();
				}

				if (recordBean != null) {

					netPlaybackController.stop();

					DeviceNetSdk.getInstance().stopPlayback(
							playbackBean.getSession(),id);

					res=DeviceNetSdk.getInstance().getPlaybackInfo(id,playbackBean, _recordBean);



					if(res ==0){


						res = netPlaybackController.playback(_surfaceView,
								playbackBean.getUrl(),
								DateUtil.intToDatetime(newStartTimeForPos != -1 ? newStartTimeForPos : recordBean.getStartTime())
										+ "-"
										+ DateUtil.intToDatetime(recordBean.getEndTime()));


						Log.e("Lihuan","startNetPlayback:starttime " + DateUtil.intToDatetime(recordBean.getStartTime()));
						Log.e("Lihuan","startNetPlayback:resurlresurl " + playbackBean.getUrl());
						Log.e("Lihuan","startNetPlayback:resplayback " + res);

						// Flags change only on success, and this path publishes nothing to
						// RuntimeDataCenter.
						if (res == 0) {
							this._isPauseBack = false;

							this._isPlayBack = true;
						}
					}
				}
			}
		}


		return res;
	}

	/**
	 * 停止回放
	 */
	public int stopNetPlayback() {
		// Acts only when playing or paused; otherwise returns -1. Ends the session through NetSdk
		// or DeviceNetSdk by mode, clears the published record, and resets every flag and the
		// speed to normal.
		int res = -1;
		if ((this._isPlayBack || this._isPauseBack) && (netPlaybackController != null)) {

			netPlaybackController.stop();
			res = G.ISPLAT == 1 ? NetSdk.getInstance().stopPlayback(playbackBean.getSession())
					: DeviceNetSdk.getInstance().stopPlayback(playbackBean.getSession(), id);
			RuntimeDataCenter.instance().setBackPlayRecordBean(null);
			this._isPlayBack = false;
			this._isPauseBack = false;

			this._isRecordBack = false;

			this._isAudioBack = false;

			this._isSpeedBack = 0;
		}
		return res;
	}

	/**
	 * Returns the .dav path if startDownload succeeds. If it fails, or there is no record, it
	 * returns an empty string, and a fixed failure message if there is no controller. The url is
	 * always fetched through NetSdk, and the range spans the record's full start to end.
	 */
	public String StartNetDownload() {
		String resStr = "";
		if (_recordBean != null) {
			if (netPlaybackController == null) {
				resStr = "下载失败！";
			} else {
				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMddHHmmss");
				String strDate = sdf.format(date);
				String fileName = V_Setting.rcordPath + this._name + strDate
						+ ".dav";
				// Uses its own PlaybackBean, so the stored playback session is kept for later stop
				// calls.
				PlaybackBean downloadBean = new PlaybackBean();
				NetSdk.getInstance().getPlaybackInfo(downloadBean, _recordBean);
				String startTimeStr = DateUtil.intToDatetime(_recordBean
						.getStartTime());
				String endTimeStr = DateUtil.intToDatetime(_recordBean
						.getEndTime());
				if (netPlaybackController.startDownload(downloadBean.getUrl(),
						startTimeStr + "-" + endTimeStr, fileName, _recordBean.getLength()) == 0) {
					resStr = fileName;
				}
			}
		}
		return resStr;
	}

	/**
	 * Returns -1 when no controller exists; getDownloadProgress does the same.
	 */
	public int StopNetDownload() {
		int res = -1;
		if (netPlaybackController != null) {
			res = netPlaybackController.stopDownload();
		}
		return res;
	}

	public int getDownloadProgress() {
		int res = -1;
		if (netPlaybackController != null) {
			res = netPlaybackController.getDownloadProgress();
		}
		return res;
	}
	/**
	 * 切换屏幕时的要停止 其他一律不要停止
	 */
	public boolean stopForSwitch(){
		// Tries pause up to 11 times (the first call plus 10 retries). If every try fails, the
		// flags keep showing playback, so a later stop still ends it.
		if (netPlaybackController != null && this._isPlayBack) {
			int res = netPlaybackController.pause();
			int i = 0;
			while (res != 0) {
				if (i == 10) { // 尝试暂停10次
					break;
				}
				i++;
				res = netPlaybackController.pause();
			}
			if (res == 0) {
				this._isPauseBack = true;
				this._isPlayBack = false;
			} else {
				this._isPauseBack = false;
				this._isPlayBack = true;
			}
		}
		// Returns true even when every pause failed; _isPlayBack tells the caller which case
		// happened.
		return true;
	}

}
