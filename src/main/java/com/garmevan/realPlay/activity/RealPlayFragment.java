/*
 * Shows one live-video pane, bound by its index to a RealPlayServer taken from RuntimeDataCenter's
 * map (or built new), and forwards play, stream switching, audio, talk, PTZ, snapshot and record
 * requests to that server. Play requests enter through tryPlay or tryPlayDevice: if the surface
 * already exists they run after a 300 ms Rx timer, otherwise the request is stored and
 * surfaceCreated replays it after one second. realPlay and realPlayDevice retry the server call,
 * sleeping 200 ms between tries, until it returns 0. State queries such as playing, recording or
 * talking read the server's public fields directly.
 */
package com.garmevan.realPlay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.V_Setting;
import com.garmevan.common.fragment.PlayFragment;
import com.garmevan.realPlay.service.RealPlayServer;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import vfm.views.R;

@SuppressLint("ValidFragment")
public class RealPlayFragment extends PlayFragment implements android.view.SurfaceHolder.Callback {

    /**
     * Null until one of the constructors with an activity or initRealplay runs; every forwarding
     * method below dereferences it.
     */
    private RealPlayServer realPlayServer;
    private int index;
    private final int TYPE_PLATFORM = 1;
    private final int TYPE_DEVICE = 2;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; decides whether a play request runs
     * now or is deferred.
     */
    private boolean hasSurface = false;
    /**
     * needStart marks a deferred play request and type records which kind (TYPE_PLATFORM or
     * TYPE_DEVICE) surfaceCreated must replay.
     */
    private boolean needStart = false;
    private int type = -1;
    /**
     * Parameters of the latest play request, kept in fields so the delayed timer callbacks can
     * read them; a newer request overwrites an older one that is still waiting.
     */
    private long id;
    private String devIp;
    private Context context;
    private ChannelBean tempVideo;
    private int videoStrategy;

    /**
     * Leaves realPlayServer null, so initRealplay must be called before any method that forwards
     * to the server.
     */
    public RealPlayFragment() {
    }

    @SuppressLint("ValidFragment")
    public RealPlayFragment(Activity activity, int index) {
        super(activity, index);

        // With no activity the fragment keeps only what the superclass set up, and index and
        // realPlayServer stay unset.
        if (activity == null) {
            return;
        }

        this.index = index;
        realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(index);
        snapFailure = VFMAndroidUtils.getStringById(activity, R.string.snapError);
        recodingFailure = VFMAndroidUtils.getStringById(activity, R.string.recodingError);
        // A server built here uses the current _surfaceView and the two localized failure
        // messages; it is not put into the runtime map by this code.
        if (realPlayServer == null) {
            realPlayServer = new RealPlayServer(_surfaceView, index, snapFailure,
                    recodingFailure);
        }

    }

    /**
     * Same setup as the two-argument constructor, but run through init for fragments created with
     * the no-argument constructor.
     */
    public void initRealplay(Activity activity, int index) {
        init(activity, index);
        this.index = index;
        realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(index);
        snapFailure = VFMAndroidUtils.getStringById(activity, R.string.snapError);
        recodingFailure = VFMAndroidUtils.getStringById(activity, R.string.recodingError);
        if (realPlayServer == null) {
            realPlayServer = new RealPlayServer(_surfaceView, index, snapFailure,
                    recodingFailure);
        }
    }

    public SurfaceView getSurfaceview() {
        return _surfaceView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, which creates _surfaceView; the callbacks drive
        // hasSurface and the deferred start.
        _surfaceView.getHolder().addCallback(this);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //**播放平台上的视频
    public void tryPlay(ChannelBean tvideo, int tvideoStrategy) {
        tempVideo = tvideo;
        videoStrategy = tvideoStrategy;

        if (hasSurface) {
            Log.d("Joker", "surface以存在");
            // Observable.timer emits once after 300 ms on RxJava's computation scheduler, so
            // realPlay and its blocking retry sleeps run off the calling thread.
            Observable.timer(300, TimeUnit.MILLISECONDS).doOnNext(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    realPlay(tempVideo, videoStrategy);
                }
            }).subscribe();
        } else {
            Log.d("Joker", "surface未创建，等待创建后播放");
            needStart = true;
            type = TYPE_PLATFORM;
        }

    }

    public int realPlay(ChannelBean video, int videoStrategy) {
        // Re-points the server at the current surface on every call because the fragment's
        // SurfaceView may differ from the one the server was built with.
        realPlayServer._surfaceView = _surfaceView;

        int i = 0;
        Log.d("ChannelBean", video.toString());

        Integer res = realPlayServer.realPlay(video, videoStrategy);

        // Up to 10 retries, so at most 11 server calls and about 2 seconds of sleeping; a result
        // of 0 at any try ends the loop.
        while (res != 0 && i < 10) {
            i++;
            try {
                Thread.sleep(200);
                res = realPlayServer.realPlay(video, videoStrategy);
                // Only a successful retry refreshes _surfaceHolder and records the channel in the
                // runtime play map under this pane's index; success on the first call skips both.
                if (res == 0) {
                    _surfaceHolder = _surfaceView.getHolder();
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(index, video);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }


    //真实设备预览
    public void tryPlayDevice(Long tid, ChannelBean tvideo, int tvideoStrategy, String tdevip, Context tcontext) {
        // Stores every argument in fields so the timer callback here or in surfaceCreated can
        // replay the device request.
        Log.d("Joker", index + "\t尝试播放视频");
        id = tid;
        tempVideo = tvideo;
        videoStrategy = tvideoStrategy;
        devIp = tdevip;
        context = tcontext;

        if (hasSurface) {
            Log.d("Joker", "surface以存在");
            Observable.timer(300, TimeUnit.MILLISECONDS).doOnNext(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Deferred device playback always passes port 0.
                    realPlayDevice(id, tempVideo, videoStrategy, devIp, context,0);
                }
            }).subscribe();

        } else {
            Log.d("Joker", "surface未创建，等待创建后播放");
            needStart = true;
            type = TYPE_DEVICE;
        }

    }

    //真实设备预览
    public int realPlayDevice(Long id, ChannelBean video, int videoStrategy, String devip,Context context,int port) {
        // Align the stream type at the end of the URL with the requested strategy
        String url=video.getPlayurl();
        // Only the final character is swapped: for example "...type=1" with strategy 0 becomes
        // "...type=0", and "...type=0" with strategy 1 becomes "...type=1"; any other ending or
        // strategy leaves the URL as it is.
        if(url.endsWith("type=1")&&videoStrategy==0){
           url= url.substring(0, url.length() - 1);
           url+="0";
        }else if(url.endsWith("type=0")&&videoStrategy==1){
           url= url.substring(0, url.length() - 1);
            url+="1";
        }
        // Writes the adjusted URL back into the caller's ChannelBean, so the change outlives this
        // call.
        video.setPlayurl(url);
        realPlayServer._surfaceView = _surfaceView;
        int i = 0;
        Integer res = realPlayServer.realPlaydevice(id, video,videoStrategy,devip,context);
        // Device playback allows at most 5 retries, about 1 second of sleeping, before the last
        // nonzero result is returned.
        while (res != 0 && i < 5) {
            i++;
            try {
                Thread.sleep(200);
                res = realPlayServer.realPlaydevice(id, video,videoStrategy,devip,context);
                if (res == 0) {
                    _surfaceHolder = _surfaceView.getHolder();
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(index, video);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }


    /**
     * Returns the server's result code unchanged; the stream flag itself lives on the server.
     */
    public int realPlayMainOrAuxiliaryStream(int videoStrategy){
        int res=0;
        res=realPlayServer.realPlayMainOrAuxiliaryStream(videoStrategy);
        return res;
    }

    public int realPlayMainOrAuxiliaryStreamDevice(ChannelBean channelBean, int videoStrategy){
        int res=0;
        res=realPlayServer.realPlayMainOrAuxiliaryStreamDevice(channelBean, videoStrategy);
        return res;
    }

    public int realStop() {
        int res = 0;
        try {
            res = realPlayServer.realStop();
            // The placeholder background and title are restored only when the server reports a
            // successful stop.
            if (res == 0) {
                realchangebackground();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void realchangebackground() {
        // A Vietnamese locale gets the vnplayback drawable and any other gets video_background;
        // both set the same title text.
        if (getResources().getConfiguration().locale.getCountry().equals("VN")) {
            Drawable drable = activity.getResources().getDrawable(R.drawable.vnplayback);
            recoverBackground(drable);
            _tvTitle.setText(R.string.onclickAddDevice);
        } else {
            Drawable drable = activity.getResources().getDrawable(R.drawable.video_background);
            recoverBackground(drable);
            _tvTitle.setText(R.string.onclickAddDevice);
        }
    }


    public int realPlayStartAudio() {
        int res = 0;
        res = realPlayServer.realPlayStartAudio();
        return res;
    }

    public int realPlayStopAudio() {
        int res = 0;
        res = realPlayServer.realPlayStopAudio();
        return res;
    }

    // 抓图
    public String realPlaySnap() {
        String fileName = "";
        // When the images directory cannot be created, the returned string is the localized error
        // text rather than a file name.
        if (!APP.CreatePath(V_Setting.imagesPath)) {
            fileName = VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        } else {
            fileName = realPlayServer.realPlaySnap();
            String filePath = fileName;
            // A background thread waits two seconds and then registers the snapshot with
            // MediaStore so it shows up in the device gallery.
            new Thread() {
                @Override
                public void run() {
                    final String file_Path = filePath;
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only the name part of the server's returned path is used, resolved
                        // inside V_Setting.imagesPath.
                        File file = new File(V_Setting.imagesPath, new File(file_Path).getName());
                        MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        Log.d("RealPlayFragment", "file.getAbsoluteFile():"+file.getAbsoluteFile());
                        Log.d("RealPlayFragment", file.getName());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        return fileName;
    }

    // 录像
    public String realPlayerStartRecord() {
        String fileName = "";
        // Same pattern as realPlaySnap: a localized error text replaces the file name if the
        // record directory cannot be created.
        if (!APP.CreatePath(V_Setting.rcordPath)) {
            fileName = VFMAndroidUtils.getStringById(activity, R.string.CreatePathErr);
        } else {
            fileName = realPlayServer.realPlayerStartRecord();
        }
        return fileName;
    }

    public int realPlayerStopRecord() {
        int res = 0;
        res = realPlayServer.realPlayerStopRecord();
        return res;
    }

    public int realyPlayStartTalk() {
        int res = 0;
        res = realPlayServer.realyPlayStartTalk();
        return res;
    }

    public int realyPlayStopTalk() {
        int res = 0;
        res = realPlayServer.realyPlayStopTalk();
        return res;
    }

    public void forShowChanListHide() {
    }

    public int realyPlayPtz(int direction, int speed) {
        int res = 0;
        res = realPlayServer.realyPlayPtz(direction, speed);
        return res;
    }

    public int realyPlayOperationCamera(int operation, int type) {
        int res = 0;
        res = realPlayServer.realyPlayOperationCamera(operation, type);
        return res;
    }

    public boolean IsPlayVideo() {
        // These getters read the server's flags, so they reflect state shared by every fragment
        // holding the same server.
        return realPlayServer._isPlayVideo;
    }

    public boolean IsAudio() {
        return realPlayServer._isAudio;
    }

    public boolean IsPlayMainStream(){
        return realPlayServer._isPlayMainStream;
    }
    public void setPlayMainStream(boolean flag){
        realPlayServer._isPlayMainStream= flag;
    }

    public boolean IsRecordVideo() {
        return realPlayServer._isRecordVideo;
    }

    public boolean IsTalk() {
        return realPlayServer._isTalk;
    }

    /**
     * Stores the requested talk flag on the server and returns the value now held.
     */
    public boolean setIsTalk(boolean is) {
        if (is == true) {
            realPlayServer._isTalk = true;
        } else {
            realPlayServer._isTalk = false;
        }
        return realPlayServer._isTalk;
    }

    public void SetShow(boolean bShow) {
        if (bShow) {
            _root.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the pane from layout, unlike INVISIBLE.
            _root.setVisibility(View.GONE);
        }
    }

    public ChannelBean GetChannelBean() {
        return realPlayServer.channelBean;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Log.d("Joker", "编号" + index + "内的surface创建成功");
        // Set before the pending check so a request arriving from now on plays without deferral.
        hasSurface = true;
        if (needStart) {
            Log.d("Joker", "surface创建成功-需要播放视频");
            // Cleared before scheduling so a later surface recreation does not replay the same
            // request; type keeps its last value.
            needStart = false;
            if (type == TYPE_DEVICE) {
                // Deferred starts wait one second rather than the 300 ms used when the surface
                // already exists.
                Observable.timer(1, TimeUnit.SECONDS).doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        realPlayDevice(id, tempVideo, videoStrategy, devIp, context,0);
                    }
                }).subscribe();

            } else if (type == TYPE_PLATFORM) {
                Observable.timer(1, TimeUnit.SECONDS).doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        realPlay(tempVideo, videoStrategy);

                    }
                }).subscribe();

            }
        }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

        // Later play requests are deferred until the surface is created again; playback already
        // running is not stopped here.
        hasSurface = false;

        Log.d("Joker", "编号" + index + "内的surface销毁成功");
    }

}
