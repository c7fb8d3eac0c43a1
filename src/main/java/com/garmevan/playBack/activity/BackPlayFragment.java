/*
 * Wraps a playback surface with two controllers: NetBackPlayServer for recordings streamed over
 * the network and LocalBackPlayServer for saved files. Most methods forward straight to one of
 * them, and the status methods read the controllers' public flag fields directly. initBakPlay must
 * run first, because it sets the failure strings and obtains both controllers; before it, every
 * call hits a null field. Playback start hands the fragment's _surfaceView to the controller.
 * Snapshot, recording and download first make sure their target folder exists, and successful
 * stops restore the query background.
 */
package com.garmevan.playBack.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;

import com.garmevan.common.APP;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.V_Setting;
import com.garmevan.common.fragment.PlayFragment;
import com.garmevan.playBack.service.LocalBackPlayServer;
import com.garmevan.playBack.service.NetBackPlayServer;
import com.platform.media.FilePlaybackController;
import com.platform.protocol.monitor.response.cms.RecordBean;

import vfm.views.R;

public class BackPlayFragment extends PlayFragment {
    private FilePlaybackController filePlaybackController;
    private NetBackPlayServer netBackPlayServer;
    private LocalBackPlayServer localBackPlayServer;

    public void initBakPlay(Activity mactivity, int channelId) {
        initBakPlay(mactivity, channelId, 0);
    }

    /**
     * Only one caller-supplied display mode goes through this overload; the shorter overload
     * passes 0.
     */
    public void initBakPlay(Activity mactivity, int channelId, int initScreenDisplayMode) {
        init(mactivity, channelId, initScreenDisplayMode);

        snapFailure = VFMAndroidUtils.getStringById(mactivity, R.string.snapError);
        recodingFailure = VFMAndroidUtils.getStringById(mactivity, R.string.recodingError);

        // Both controllers receive the same localized snapshot and recording failure texts, so
        // their errors read the same as the fragment's.
        netBackPlayServer = NetBackPlayServer.instance(snapFailure, recodingFailure);
        localBackPlayServer = LocalBackPlayServer.instance(snapFailure, recodingFailure);
    }

    public SurfaceView getSurfaceview() {
        return _surfaceView;
    }

    public boolean IsNetPlayBack() {
        return netBackPlayServer._isPlayBack;
    }

    public boolean IsNetRecordBack() {
        return netBackPlayServer._isRecordBack;
    }

    public boolean IsNetAudioBack() {
        return netBackPlayServer._isAudioBack;
    }

    public int IsNetSpeedBack() {
        return netBackPlayServer._isSpeedBack;
    }

    public boolean IsNetPauseBack() {
        return netBackPlayServer._isPauseBack;
    }

    /**
     * Only the flag on the network controller changes; nothing is sent to the player, and the
     * result is true in every case.
     */
    public boolean SetNetPauseBack(boolean bool) {
        netBackPlayServer._isPauseBack = bool;
        return true;
    }

    /**
     * Kept on the fragment and copied to both controllers, so a later net or local action uses the
     * same name.
     */
    public void setName(String _name) {
        this._name = _name;
        netBackPlayServer.setName(this._name);
        localBackPlayServer.setName(this._name);
    }

    public int getNetPlayPosBack() {
        return netBackPlayServer.getNetPlayPosBack();
    }

    public Long getNetPlayTimeBack() {
        return netBackPlayServer.getNetPlayTimeBack();
    }

    public int StartNetPlayOrPause(String name, String timerange) {
        return netBackPlayServer.StartNetPlayOrPause(name, timerange);
    }

    public int StartNetPlayOrPauseplat() {
        return netBackPlayServer.StartNetPlayOrPause();
    }

    public int StartNetPlayBackSpeed(int speed) {
        return netBackPlayServer.StartNetPlayBackSpeed(speed);
    }

    public int StartNetAudio() {
        return netBackPlayServer.StartNetAudio();
    }

    public int StopNetAudio() {
        return netBackPlayServer.StopNetAudio();
    }

    public String StartNetSnap() {
        // If the images folder can't be created, the localized CreatePathErr text is returned and
        // the snapshot is never attempted. The caller gets either that message or whatever string
        // the controller returns.
        if (!APP.CreatePath(V_Setting.imagesPath)) {
            return VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        }
        return netBackPlayServer.StartNetSnap();
    }

    public String StartNetRecording() {
        // The recording folder must exist first; on failure the error text is returned in place of
        // the controller's result.
        if (!APP.CreatePath(V_Setting.rcordPath)) {
            return VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        }
        return netBackPlayServer.StartNetRecording();
    }

    public int StopNetRecording() {
        return netBackPlayServer.StopNetRecording();
    }

    public int startNetPlayback(RecordBean record) {
        // Passes -1 as newStartTimeForPos.
        return startNetPlayback(record, -1);
    }

    public int startNetPlayback(RecordBean record, int newStartTimeForPos) {
        // The controller draws into this fragment's surface, so it must be set before playback
        // starts.
        netBackPlayServer._surfaceView = _surfaceView;

        // Devices whose locale country is VN get their own playback background; all others get the
        // default video background.
        if (getResources().getConfiguration().locale
                .getCountry().equals("VN")) {
            changeBackGround(R.drawable.vnplayback);
        } else {
            changeBackGround(R.drawable.video_background);
        }

        return netBackPlayServer.startNetPlayback(record, newStartTimeForPos);
    }
    /**
     * Same as startNetPlayback except that the background is left unchanged and the controller's
     * plat variant is used.
     */
    public int startNetPlaybackplat(RecordBean record, int newStartTimeForPos) {
        netBackPlayServer._surfaceView = _surfaceView;

        return netBackPlayServer.startNetPlaybackplat(record, newStartTimeForPos);
    }

    public int stopNetPlayback() {
        int res = netBackPlayServer.stopNetPlayback();
        // The query background is put back only when the stop returns 0; on any other code the
        // current background stays.
        if (res == 0) {
            Drawable drable = activity.getResources().getDrawable(R.drawable.video_query_background);
            recoverBackground(drable);
        }
        return res;
    }

    public boolean clearTimeErrorInfo() {
        return netBackPlayServer.clearTimeErrorInfo();
    }

    public String StartNetDownload() {
        // Downloads use the same folder as recordings, so that folder is checked here too.
        if (!APP.CreatePath(V_Setting.rcordPath)) {
            return VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        }
        return netBackPlayServer.StartNetDownload();
    }

    public int StopNetDownload() {
        return netBackPlayServer.StopNetDownload();
    }

    public int getDownloadProgress() {
        return netBackPlayServer.getDownloadProgress();
    }

    public boolean IsPlayLocal() {
        return localBackPlayServer._isPlayLocal;
    }

    public boolean IsRecordLocal() {
        return localBackPlayServer._isRecordLocal;
    }

    public boolean IsAudioLocal() {
        return localBackPlayServer._isAudioLocal;
    }

    public int IsSpeedLocal() {
        return localBackPlayServer._isSpeedLocal;
    }

    public boolean IsPauseLocal() {
        return localBackPlayServer._isPauseLocal;
    }

    public boolean SetPauseLocal(boolean bool) {
        // Only sets the local controller's pause flag; the result is always true.
        localBackPlayServer._isPauseLocal = bool;
        return true;
    }

    public int StartLocalPlayBackSpeed(int speed) {
        return localBackPlayServer.StartLocalPlayBackSpeed(speed);
    }
    public String StartLocalSnap() {
        if (!APP.CreatePath(V_Setting.imagesPath)) {
            return VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        }
        return localBackPlayServer.StartLocalSnap();
    }

    public String StartLocalRecording() {
        if (!APP.CreatePath(V_Setting.rcordPath)) {
            return VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        }
        return localBackPlayServer.StartLocalRecording();
    }

    public int StopLocalRecording() {
        return localBackPlayServer.StopLocalRecording();
    }

    public int startLocalPlayback(RecordBean record) {
        // Unlike the network start, no background is swapped before local playback; only the
        // surface is handed over.
        localBackPlayServer._surfaceView = _surfaceView;
        int res = localBackPlayServer.startLocalPlayback(record);
        return res;
    }

    public int stopLocalPlayback() {
        int res = localBackPlayServer.stopLocalPlayback();
        // As with the network stop, the query background is restored only when the result is 0.
        if (res == 0) {
            Drawable drable = activity.getResources().getDrawable(R.drawable.video_query_background);
            recoverBackground(drable);
        }
        return res;
    }

    public int setPosition(int pos) {
        return localBackPlayServer.setPosition(pos);
    }

    public Long getFilePlayTime(int pos, String filein) {
        return localBackPlayServer.getFilePlayTime(pos, filein);
    }

    public int StartLocalAudio() {
        return localBackPlayServer.StartLocalAudio();
    }

    public int StopLocalAudio() {
        return localBackPlayServer.StopLocalAudio();
    }

    public Long getFilePlayTimePos() {
        return localBackPlayServer.getFilePlayTimePos();
    }

    public int StartLocalPlayOrPause() {
        return localBackPlayServer.StartLocalPlayOrPause();
    }

    public void stopForSwitch() {
        // Stops the network controller first and then the local one, so neither is left running
        // when the view switches.
        netBackPlayServer.stopForSwitch();
        localBackPlayServer.stopForSwitch();
    }

}
