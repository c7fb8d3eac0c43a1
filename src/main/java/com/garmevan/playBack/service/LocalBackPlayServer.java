/*
 * Drives playback of a local recorded file through a single shared FilePlaybackController and
 * keeps the playback state in public fields. startLocalPlayback creates the controller and either
 * resumes a paused copy of the same file or stops and replays it, retrying on failure. Pause,
 * speed, seek and position queries need the controller and mostly a playing state. Snapshot,
 * recording and audio need only the controller. stopLocalPlayback resets every flag and clears the
 * RecordBean held by RuntimeDataCenter. _surfaceView and _name must be set before starting
 * playback or saving files, since they feed the file calls and the output names.
 */
package com.garmevan.playBack.service;

import android.view.SurfaceView;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.platform.media.FilePlaybackController;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocalBackPlayServer {

    //本地回放
    public boolean _isPlayLocal = false;
    public boolean _isRecordLocal = false;
    public boolean _isAudioLocal = false;
    /**
     * Speed level: -1 slow, 0 normal, 1 fast, as stepped by StartLocalPlayBackSpeed.
     */
    public int _isSpeedLocal = 0;
    /**
     * The methods here keep at most one of _isPlayLocal and _isPauseLocal true. They set the two
     * flags to opposite values or both to false.
     */
    public boolean _isPauseLocal = false;
    /**
     * Set by the caller; playFile and play draw onto this surface.
     */
    public SurfaceView _surfaceView;

    protected String _name;
    private RecordBean _recordBean;


    private FilePlaybackController filePlaybackController;
    public static LocalBackPlayServer localBackPlayServer = null;
    /**
     * Returned in place of a file name when a snapshot or recording cannot be made.
     */
    protected String snapFailure = "";
    protected String recodingFailure = "";

    private LocalBackPlayServer(String snapFailure, String recodingFailure) {
        this.snapFailure = snapFailure;
        this.recodingFailure = recodingFailure;
    }

    /**
     * Creates the shared instance on the first call only. The strings passed to later calls are
     * ignored.
     */
    public static LocalBackPlayServer instance(String snapFailure, String recodingFailure) {
        if (null == localBackPlayServer) {
            localBackPlayServer = new LocalBackPlayServer(snapFailure, recodingFailure);
        }
        return localBackPlayServer;
    }

    /**
     * Prefix for the snapshot and recording file names.
     */
    public void setName(String name) {
        this._name = name;
    }


    /**
     * Returns the controller's last result, where 0 means playing.
     */
    public int startLocalPlayback(RecordBean recordBean) {
        Integer ret = -1;

        // Resumes only when paused on a file whose trimmed show name matches. The new bean's show
        // name is trimmed here, so it must be non-null on this path.
        if (_isPauseLocal && _recordBean != null && _recordBean.getShowName() != null
                && _recordBean.getShowName().trim().equals(recordBean.getShowName().trim())) {
            ret = StartLocalPlayOrPause();
        } else {
            // Any current playback is stopped and its flags reset before the new file is opened.
            // The controller is created once and then reused.
            stopLocalPlayback();
            if (null == filePlaybackController) {
                filePlaybackController = new FilePlaybackController();
            }
            _recordBean = recordBean;
            ret = filePlaybackController.playFile(_surfaceView, recordBean.getShowName());
            int count = 0;
            // Retries up to 10 times, waiting 200 ms and stopping the file before each try. That
            // makes at most 11 playFile calls and about 2 s of waiting.
            while (!(ret == 0)) {
                if (count < 10) {
                    count++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    filePlaybackController.stopPlayFile();
                    ret = filePlaybackController.playFile(_surfaceView, recordBean.getShowName());
                } else {
                    break;
                }

            }
        }
        if (ret == 0) {
            _isPlayLocal = true;
            //更新RecordBean
            RuntimeDataCenter.instance().setBackPlayRecordBean(_recordBean);
            // Publishes the playing bean with type 3 only on success. On failure the flags stay as
            // stopLocalPlayback left them.
            RuntimeDataCenter.instance().setBackPlayRecordBeanType(3);
            _isPauseLocal = false;
        }
        return ret;
    }

    /**
     * -1 steps the speed one level down and 1 steps it one level up. At the limit no controller
     * call is made and -1 is returned. The level changes whatever the controller returns. Case 0
     * calls normalPlay and resets _isSpeedLocal to 0.
     */
    public int StartLocalPlayBackSpeed(int localType) {
        int data = -1;
        // When nothing is playing, which includes paused, the method returns -1 and leaves the
        // level unchanged. For example, at level 0 a step of 1 calls fastPlay and sets 1; a second
        // step of 1 makes no call and returns -1.
        if (filePlaybackController != null && _isPlayLocal) {
            switch (localType) {
                case 0:
                    data = filePlaybackController.normalPlay();
                    _isSpeedLocal = 0;
                    break;
                case -1:
                    if (_isSpeedLocal == -1) {
                        _isSpeedLocal = -1;
                    } else if (_isSpeedLocal == 0) {
                        data = filePlaybackController.slowPlay();
                        _isSpeedLocal = -1;
                    } else if (_isSpeedLocal == 1) {
                        data = filePlaybackController.normalPlay();
                        _isSpeedLocal = 0;
                    }
                    break;
                case 1:
                    if (_isSpeedLocal == -1) {
                        data = filePlaybackController.normalPlay();
                        _isSpeedLocal = 0;
                    } else if (_isSpeedLocal == 0) {
                        data = filePlaybackController.fastPlay();
                        _isSpeedLocal = 1;
                    } else if (_isSpeedLocal == 1) {
                        _isSpeedLocal = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        return data;
    }

    public String StartLocalSnap() {
        String data;
        // Holds the instance lock while capturing. Only the controller's existence is checked, not
        // the play state.
        synchronized (this) {
            if (null == filePlaybackController) {
                data = snapFailure;
            } else {

                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // The name becomes imagesPath + _name + "_" + 14 digits + ".bmp".
                SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMddHHmmss");
                java.lang.String strDate = sdf.format(date);
                String fileName = V_Setting.imagesPath + _name + strDate + ".bmp";

                int snap = filePlaybackController.capture(fileName);
                // Capture code 0 returns the full path; any other code returns snapFailure.
                if (snap == 0) {
                    data = fileName;
                } else {
                    data = snapFailure;
                }

            }
        }
        return data;
    }

    public String StartLocalRecording() {
        String data;
        if (null == filePlaybackController) {
            data = recodingFailure;
        } else {

            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMddHHmmss");
            java.lang.String strDate = sdf.format(date);
            // Same naming as snapshots but under rcordPath with a .dav extension.
            String fileName = V_Setting.rcordPath + _name + strDate + ".dav";

            int record = filePlaybackController.startRecord(fileName);
            // _isRecordLocal is set only when the controller returns 0.
            if (record == 0) {
                data = fileName;
                _isRecordLocal = true;
            } else {
                data = recodingFailure;
            }

        }
        return data;
    }


    public int StopLocalRecording() {
        // Returns -1 with no controller; the recording flag clears only on 0.
        int data = -1;
        if (null != filePlaybackController) {

            data = filePlaybackController.stopRecord();
        }
        if (data == 0) {
            _isRecordLocal = false;
        }
        return data;
    }

    public int stopLocalPlayback() {
        int data = -1;
        // Does nothing and returns -1 unless playing or paused.
        if (_isPlayLocal || _isPauseLocal) {
            if (null != filePlaybackController) {
                data = filePlaybackController.stopPlayFile();
                //更新RecordBean
                RuntimeDataCenter.instance().setBackPlayRecordBean(null);
                _isPlayLocal = false;
                _isPauseLocal = false;
                _isRecordLocal = false;
                _isAudioLocal = false;
                _isSpeedLocal = 0;
            }
        }

        return data;
    }


    public int setPosition(int now) {
        int nret = -1;
        // Seeks only while playing, not while paused, and passes the value to the controller
        // unchanged.
        if (null != filePlaybackController && _isPlayLocal) {

            nret = filePlaybackController.setPosition(now);
        }
        return nret;
    }

    public int StartLocalAudio() {

        int nret = -1;
        // Unlike seeking, audio start checks only that the controller exists.
        if (null != filePlaybackController) {

            nret = filePlaybackController.startAudio();
            if (nret == 0) {
                _isAudioLocal = true;
            }
        }
        return nret;
    }


    public int StopLocalAudio() {
        int data = -1;
        if (null != filePlaybackController) {

            data = filePlaybackController.stopAudio();
            if (data == 0) {
                _isAudioLocal = false;
            }
        }
        return data;
    }

    public Long getFilePlayTimePos() {
        Long ret = 0L;
        // Treats time types 0, 1 and 2 as now, begin and end, and returns a 0 to 100 percentage.
        // For example, begin 1000, now 1500 and end 3000 give 500*100/2000 = 25. The result is 0
        // when not playing or when the file has zero length.
        if (null != filePlaybackController && _isPlayLocal && _recordBean != null) {
            Long now = filePlaybackController.getFilePlayTime(0, _recordBean.getShowName());
            Long begin = filePlaybackController.getFilePlayTime(1, _recordBean.getShowName());
            Long end = filePlaybackController.getFilePlayTime(2, _recordBean.getShowName());
            if (end - begin != 0) {
                ret = (long)(now - begin) * 100 / (end - begin);
            }
        }
        return ret;
    }

    public int StartLocalPlayOrPause() {
        int data = -1;
        // Flips between paused and playing. The flags change whatever the controller returns.
        if (null != filePlaybackController && (_isPlayLocal || _isPauseLocal)) {
            if (_isPauseLocal) {
                data = filePlaybackController.play(_surfaceView);
                _isPauseLocal = false;
                _isPlayLocal = true;
            } else {
                data = filePlaybackController.pause();
                _isPauseLocal = true;
                _isPlayLocal = false;
            }
        }
        return data;
    }

    public boolean stopForSwitch() {
        // Pauses with up to 10 immediate retries, making at most 11 calls. The flags change only
        // on success, and the method returns true in every case.
        if (null != filePlaybackController && _isPlayLocal) {
            Integer ret = -1;
            if (_isPlayLocal) {
                ret = filePlaybackController.pause();
                int count = 0;
                while (!(ret == 0)) {
                    if (count < 10) {
                        count++;
                        ret = filePlaybackController.pause();
                    } else {
                        break;
                    }
                }
                if (ret == 0) {
                    _isPauseLocal = true;
                    _isPlayLocal = false;
                }
            }
        }
        return true;
    }

    public Long getFilePlayTime(int nType, String filein) {
        Long lRet = -1L;
        // Returns -1 unless playing; otherwise it passes the controller's value through.
        if (null != filePlaybackController && _isPlayLocal) {
            lRet = filePlaybackController.getFilePlayTime(nType, filein);
        }
        return lRet;
    }

}
