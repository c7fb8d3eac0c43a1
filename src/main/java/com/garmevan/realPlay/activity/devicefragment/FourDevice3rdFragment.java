/*
 * Runs the third page of a four-window live view. Its windows are slots 8 to 11 of the static
 * RealplayDeviceConnectActivity.realPlayFragmentsdev array and of
 * RealPlayActivity.realPlayFragmentTitles. onCreateView fills any empty slot with a
 * RealPlayFragment, places the four in the layout, and binds the titles and buttons. Taps then
 * select a window, stop its video, open the channel list or toggle audio and stream. A channel
 * chosen elsewhere arrives at MyHandler, which stores it in RuntimeDataCenter's play map under
 * windowNum and starts playback on an AsyncTask; tryResumeVideo replays every window still in that
 * map, and tryPauseVideo stops the playing ones.
 */
package com.garmevan.realPlay.activity.devicefragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.ChannelDevicePop;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealPlayFragment;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.popupWindow.MyDeviceScreenPopupWindow;
import com.google.gson.Gson;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

public class FourDevice3rdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These two buttons reflect only the selected window's state; updateButtonStatic is the only
     * method here that changes their images.
     */
    private ImageButton _threeAndSubStream, _threePlaySound;
    /**
     * Slot (8 to 11) that the close, sound and stream buttons act on. onClick sets it after each
     * window tap and mirrors it into G.WINDOW_NUM.
     */
    private int _thrSelectRealPlayFragmentId;
    private ChannelDevicePop _chnList;
    /**
     * Screen height in pixels, read in onCreateView; it sizes the channel list and is the vertical
     * offset used when the screen popup is shown.
     */
    int height;
    /**
     * IP of the last channel delivered to MyHandler, used as the key into the "device"
     * preferences.
     */
    String ip;
    View view;
    ChannelBean channelBean;
    /**
     * Last channel delivered by MyHandler; each DialogAskTask copies it when the task is built.
     */
    ChannelBean deviceConnect;
    private MyDeviceScreenPopupWindow popupWindow;
    private VFMDialogActivity myDialog;
    /**
     * Last tapped window slot, default 8. Incoming channels and double taps target this window,
     * and onClick copies it into _thrSelectRealPlayFragmentId after updating the selection.
     */
    private int windowNum = 8;
    /**
     * 使用GestureDetector类继承的监听类，监听是否有双击手势出现
     * */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        // Defers to the default listener, so a confirmed single tap adds no behaviour of its own.
        public boolean onSingleTapConfirmed(MotionEvent e){
            return super.onSingleTapConfirmed(e);
        }
        // Publishes windowNum and its play-map entry as RuntimeDataCenter's current window and
        // channel, then opens OneScreenDeviceActivity with page 1 and index 3. The entry is null
        // when that window has no channel.
        public  boolean onDoubleTap(MotionEvent e){
            Intent intent=new Intent();
            RuntimeDataCenter.instance().setWinId(windowNum);
            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(windowNum));
            intent.putExtra("page",1);
            intent.putExtra("index",3);
            intent.setClass(getContext(), OneScreenDeviceActivity.class);
            startActivity(intent);
            return super.onDoubleTap(e);
        }
        public boolean onDoubleTapEvent(MotionEvent e){
            return super.onDoubleTapEvent(e);
        }
    });
    /**
     * Receives channel picks and loading-dialog requests; see onFragmentVisibleChange for how it
     * is registered.
     */
    private MyHandler _handler = new MyHandler();

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Registers only when the page becomes visible, under the activity_realplay_device_connect
        // layout id, so messages sent under that key reach this page while it is shown. Nothing
        // here unregisters it on hide.
        if(isVisible){
            APP.RegHandler(R.layout.activity_realplay_device_connect, _handler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_four_device_third, container, false);
        // Reads the real display size; the width and height size both popups built below.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;
        // The screen popup gets the full screen width.
        popupWindow = new MyDeviceScreenPopupWindow(getActivity(), width, 200, 4);
        // This replaces the null set by the field initializer further down.
        loginService = new LoginService();
        // initFragment must run before any click reaches onClick, because onClick dereferences
        // slots 8 to 11 without null checks.
        initFragment();
        myDialog = new VFMDialogActivity(getActivity(), R.style.dialog);
        initView(view);
        // Each onCreateView builds a new ChannelDevicePop sized to the current screen.
        if(_chnList == null){
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }else {
            _chnList = new ChannelDevicePop(getActivity(), width, height);
        }
        return view;
    }

    int resumeCount;

    @Override
    public void onResume() {
        // The selection goes back to this page's first window (8).
        _thrSelectRealPlayFragmentId = 8;
        resumeCount++;
        super.onResume();
    }

    /**
     * Passes a null UserBean, which still makes a one-element varargs array, so the length check
     * in ResumeVideoAsyncTask does not throw.
     */
    public void tryResumeVideo(){
        loginDeviceRecover(null);
    }

    /**
     * Stops every window of this page that has a fragment, is added and is playing, and shows the
     * add-device prompt in its title. Unlike the close button, it leaves the play-map entries in
     * place, so tryResumeVideo can replay the same channels later.
     */
    public void tryPauseVideo(){
        for(int i = 8; i < 12;i++){
            if(RealplayDeviceConnectActivity.realPlayFragmentsdev == null){
                continue;
            }

            if(RealplayDeviceConnectActivity.realPlayFragmentsdev[i] == null){
                continue;
            }
            RealPlayFragment f =  RealplayDeviceConnectActivity.realPlayFragmentsdev[i];

            if(!RealplayDeviceConnectActivity.realPlayFragmentsdev[i].isAdded()) {
                continue;
            }
            if(!f.IsPlayVideo()){
                continue;
            }

            f.realStop();
            if(RealPlayActivity.realPlayFragmentTitles != null && RealPlayActivity.realPlayFragmentTitles[i] != null) {
                RealPlayActivity.realPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
            }
            onDetach();

        }
        // Hides the channel list too, so it does not stay over a paused page.
        if(_chnList != null && _chnList.isShow()){
            _chnList.hide();
        }
    }

    /**
     * what 4 carries a ChannelBean chosen for windowNum; 17 shows the loading dialog and 18
     * dismisses it. Any other code is ignored.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    deviceConnect = (ChannelBean) msg.obj;
                    ip = deviceConnect.getIp();
                    Log.e("Lihuan", "handleMessage: onitem3" + deviceConnect.toString());
                    // Stamps the target slot on the bean before it is published and stored.
                    deviceConnect.setNum(windowNum);
                    RuntimeDataCenter.instance().setWinId(windowNum);
                    RuntimeDataCenter.instance().setChannelBean(deviceConnect);
                    // Title format is name + "_" + title; ResumeVideoAsyncTask rebuilds the same
                    // text from the map.
                    RealPlayActivity.realPlayFragmentTitles[windowNum].setText(deviceConnect.getName() + "_" + deviceConnect.getTitle());
                    // Once stored here, the channel is seen by double tap, close, stream switching
                    // and tryResumeVideo.
                    RuntimeDataCenter.instance().getRunTimePalyMap().put(windowNum, deviceConnect);
                    // Credentials are kept as JSON keyed by device IP; an unknown IP yields "".
                    SharedPreferences sp = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);
                    user = sp.getString(ip, "");
                    Log.e("Lihuan", "onItemClick: " + user);
                    // A parse failure is printed and no playback task starts. For "" Gson returns
                    // null, and loginDevice then runs with a null bean.
                    try {
                        Gson gson = new Gson();
                        userBean = gson.fromJson(user, UserBean.class);
                        loginDevice(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    myDialog.showDialog(R.string.LoadingVoid);
                    break;
                case 18:
                    myDialog.dismissDialog();
                    break;
            }
        }
    }

    /**
     * Starts DialogAskTask and returns at once, so the returned idPlay is whatever the field held
     * at call time, not a result of this login.
     */
    private Long loginDevice(UserBean userBean) {
        new DialogAskTask().execute(userBean);
        return idPlay;
    }
    /**
     * Raw JSON read from preferences by MyHandler.
     */
    String user;
    /**
     * Bean parsed from user; DialogAskTask receives it but does not read it.
     */
    UserBean userBean;
    private LoginService loginService = null;
    Long idPlay;
    VideoBean videoBean;

    /**
     * Same pattern as loginDevice, for replaying every saved window of the page.
     */
    private Long loginDeviceRecover(UserBean userBean) {
        new ResumeVideoAsyncTask().execute(userBean);
        return idPlay;
    }

    /**
     * Takes windowNum and deviceConnect when the task is created, so a tap on another window
     * before the background step runs does not change the target.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        private final int winNum = windowNum;
        private final ChannelBean device = deviceConnect;

        @Override
        protected Integer doInBackground(UserBean... bean) {
            // A fresh bean that carries only the window number.
            ChannelBean channelBean = new ChannelBean();
            channelBean.setNum(winNum);
            // Stays -10004 if any step below throws; only 0 counts as success in onPostExecute.
            Integer result = -10004;
            try {
                channelBean.getCameraid();
                videoBean = new VideoBean();
                OrgBean neworgBean = new OrgBean();
                // An empty OrgBean is installed in DataCenter before VFMService.updateDevice runs.
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                // Plays the captured device in the captured slot. The call's return value becomes
                // the task result.
                result = RealplayDeviceConnectActivity.realPlayFragmentsdev[winNum].realPlayDevice(device.getWindownum(), device, G.defaultMulitPlay, device.getIp(), getContext(), winNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The fragment may be detached by the time the task ends; getResources would then
            // throw, so the toast is skipped.
            if (getActivity() == null) {
                return;
            }
            if (result == 0) {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.sucdeviceAdd));
            } else {
                ToastUtil.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.faildeviceAdd));
            }
        }
    }

    /**
     * Replays every window of slots 8 to 11 that has a play-map entry. Playback starts off the UI
     * thread and the titles are set on it in onPostExecute. The result stays -10004 unless an
     * exception turns it into -2, and onPostExecute does not read it.
     */
    class ResumeVideoAsyncTask extends AsyncTask<UserBean, Integer, Integer> {
        @Override
        protected Integer doInBackground(UserBean... bean) {

            boolean a=bean!=null;
            boolean b=(bean.length > 0);
            if(a&b){
                UserBean userBean=bean[0];
            }

            Integer result = -10004;
            try {

                // One exception leaves the loop, so windows after the failing slot are not tried.
                // For example, a throw at slot 9 skips 10 and 11.
                for(int i = 8; i < 12; ++i){
                    ChannelBean cb = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                    if(cb != null){
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].tryPlayDevice(cb.getWindownum(), cb, G.defaultMulitPlay,cb.getIp(), getContext());
                        //在这里尝试播放直播地址
                    }
                }
            } catch (Exception e) {
                result = -2;
            }
            return result;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);


            // Restores the "name_title" text for every slot with an entry; empty windows keep
            // whatever text they show.
            for(int i = 8; i < 12; i++){
                ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
                if(channelBean != null){
                    RealPlayActivity.realPlayFragmentTitles[i].setText(channelBean.getName() + "_" +channelBean.getTitle());

                }
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The screen popup is hidden whenever the fragment detaches.
        if (popupWindow != null)
            popupWindow.hidePopupWindow();
    }

    /**
     * Acts only when the fragment is added and windNumb is the selected window, so calls for other
     * windows leave the buttons unchanged. The stream icon shows main or sub, and the sound icon
     * shows on or off.
     */
    private void updateButtonStatic(RealPlayFragment realPlayFragment, int windNumb) {

        if(realPlayFragment.isAdded() && _thrSelectRealPlayFragmentId == windNumb){

            Drawable drawable;
            if (realPlayFragment.IsPlayMainStream()) {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
                _threeAndSubStream.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
                _threeAndSubStream.setImageDrawable(drawable);
            }

            if (realPlayFragment.IsAudio()) {
                drawable = getResources().getDrawable(R.drawable.paly_sound_1);
                _threePlaySound.setImageDrawable(drawable);
            } else {
                drawable = getResources().getDrawable(R.drawable.paly_sound_0);
                _threePlaySound.setImageDrawable(drawable);
            }

        }

    }


    /**
     * Puts this view's TextViews into the static title array at 8 to 11. MyHandler, both tasks,
     * tryPauseVideo and the close button write through those slots, and a recreated view replaces
     * the earlier entries.
     */
    private void initView(View view) {
        RealPlayActivity.realPlayFragmentTitles[8] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle1);
        RealPlayActivity.realPlayFragmentTitles[9] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle2);
        RealPlayActivity.realPlayFragmentTitles[10] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle3);
        RealPlayActivity.realPlayFragmentTitles[11] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle4);
        _threeAndSubStream = (ImageButton) view.findViewById(R.id.ThreemainAndSubStream);
        _threePlaySound = (ImageButton) view.findViewById(R.id.ThreepalySound);

        // Nine click targets: close, one screen, channel list, sound, stream and the four window
        // containers.
        int[] lsnID = new int[]{R.id.fourThreecloseVideo,
                R.id.fourThreeoneScreen,
                R.id.fourThreechannelList,
                R.id.ThreepalySound,
                R.id.ThreemainAndSubStream,
                R.id.fourThreePlayFragmentnine,
                R.id.fourThreePlayFragmentten,
                R.id.fourThreePlayFragmenteleven,
                R.id.fourThreePlayFragmenttwel};

        for(int i = 0; i < lsnID.length; ++i){
            view.findViewById(lsnID[i]).setOnClickListener(this);
        }
        //首先让四个窗口中播放器可以识别手势
        int[] frgID = new int[]{R.id.fourThreePlayFragmentnine,
                R.id.fourThreePlayFragmentten,
                R.id.fourThreePlayFragmenteleven,
                R.id.fourThreePlayFragmenttwel};

        // Each window container passes its touches to gestureDetector so a double tap opens the
        // one-screen view, and the detector's result is the touch result.
        for(int i = 0 ; i < frgID.length; ++i){
            view.findViewById(frgID[i]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean b = gestureDetector.onTouchEvent(event);
                    return b;
                }
            });
        }
    }

    /**
     * The array is static, so existing fragments are reused when the view is rebuilt and only
     * empty slots get a new RealPlayFragment. commit() is asynchronous, so the fragments are not
     * yet added when this returns; updateButtonStatic checks isAdded for that reason.
     */
    private void initFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[8] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[8] = new RealPlayFragment(this.getActivity(),8);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[9] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[9] = new RealPlayFragment(this.getActivity(),9);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[10] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[10] = new RealPlayFragment(this.getActivity(),10);
        }
        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[11] == null) {
            RealplayDeviceConnectActivity.realPlayFragmentsdev[11] = new RealPlayFragment(this.getActivity(),11);
        }

        transaction.replace(R.id.fourThreePlayFragmentnine, RealplayDeviceConnectActivity.realPlayFragmentsdev[8]);
        transaction.replace(R.id.fourThreePlayFragmentten, RealplayDeviceConnectActivity.realPlayFragmentsdev[9]);
        transaction.replace(R.id.fourThreePlayFragmenteleven, RealplayDeviceConnectActivity.realPlayFragmentsdev[10]);
        transaction.replace(R.id.fourThreePlayFragmenttwel, RealplayDeviceConnectActivity.realPlayFragmentsdev[11]);

        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fourThreePlayFragmentnine:
            case R.id.fourThreePlayFragmentten:
            case R.id.fourThreePlayFragmenteleven:
            case R.id.fourThreePlayFragmenttwel:
                // Container to slot: nine maps to 8, ten to 9, eleven to 10 and twel to 11. numid
                // gets the same slot.
                switch (v.getId()) {
                    case R.id.fourThreePlayFragmentnine:
                        windowNum = 8;
                        RealplayDeviceConnectActivity.numid = 8;
                        break;
                    case R.id.fourThreePlayFragmentten:
                        windowNum = 9;
                        RealplayDeviceConnectActivity.numid = 9;
                        break;
                    case R.id.fourThreePlayFragmenteleven:
                        windowNum = 10;
                        RealplayDeviceConnectActivity.numid = 10;
                        break;
                    case R.id.fourThreePlayFragmenttwel:
                        windowNum = 11;
                        RealplayDeviceConnectActivity.numid = 11;
                        break;
                }
                // numid was just set to windowNum, so this clears the tapped window's selection
                // before the blocks below select it again.
                if (RealplayDeviceConnectActivity.numid != 60) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[RealplayDeviceConnectActivity.numid].SetSelected(false);
                } else {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].SetSelected(false);
                }
                // Exactly one of slots 8 to 11 ends up selected: the tapped one.
                if (windowNum == 8) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[9].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[10].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[11].SetSelected(false);
                }
                if (windowNum == 9) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[8].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[10].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[11].SetSelected(false);
                }
                if (windowNum == 10) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[9].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[8].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[11].SetSelected(false);
                }
                if (windowNum == 11) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].SetSelected(true);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[9].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[10].SetSelected(false);
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[8].SetSelected(false);
                }

                // 再次点击已选中的空窗口时弹出通道列表
                if (!RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo()) {
                    // The selection is updated only further down, so equality means this is a
                    // second tap on the selected window. For example, with 8 selected, a tap on
                    // empty window 9 only selects it, and a second tap on 9 opens the list.
                    if (_thrSelectRealPlayFragmentId == windowNum) {
                        _chnList.show(getView(), 0, 0);
                    }
                }
                // On a change of window, audio and talk stop on all four windows. Audio restarts
                // on the new window only if it is playing and the voice map holds 1 for it, as the
                // sound button records.
                if (_thrSelectRealPlayFragmentId != windowNum) {
                    for(int i = 8; i < 12;++i) {
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                        RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realyPlayStopTalk();
                    }
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].IsPlayVideo()) {
                        Integer audioNum = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
                        if (audioNum != null && audioNum == 1) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum].realPlayStartAudio();
                        }
                    }
                }
                _thrSelectRealPlayFragmentId = windowNum;
                // Publishes the selection globally as well.
                G.WINDOW_NUM = _thrSelectRealPlayFragmentId;
                updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[windowNum], windowNum);
                break;
            case R.id.fourThreecloseVideo:
                Log.e("Lihuan", "onClick: " + _thrSelectRealPlayFragmentId);
                // Acts on the selected window. Only a return of 0 removes its play-map entry and
                // resets the title, so a failed stop keeps the channel for a later resume.
                int res = RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].realStop();
                if (res == 0) {
                    RuntimeDataCenter.instance().getRunTimePalyMap().remove(_thrSelectRealPlayFragmentId);
                    RealPlayActivity.realPlayFragmentTitles[_thrSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
                }
                break;
            case R.id.fourThreeoneScreen:
                // RuntimeDataCenter is filled on a worker thread. Message 349 then goes to the
                // Handler built with the fragment, which shows the popup on that Handler's looper.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The tapped window (numid); a value of 60 falls back to this page's
                        // selection.
                        if (RealplayDeviceConnectActivity.numid != 60) {
                            RuntimeDataCenter.instance().setWinId(RealplayDeviceConnectActivity.numid);
                        } else {
                            RuntimeDataCenter.instance().setWinId(_thrSelectRealPlayFragmentId);
                        }
                        if (RealplayDeviceConnectActivity.numid != 60) {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(RealplayDeviceConnectActivity.numid));
                        } else {
                            RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap().get(_thrSelectRealPlayFragmentId));
                        }
                        handler.sendEmptyMessage(349);
                    }
                }.start();
                break;
            // The device list is refreshed before it is shown.
            case R.id.fourThreechannelList:
                _chnList.UpdateDevList();
                _chnList.show(getView(), 0, 0);
                break;
            case R.id.ThreepalySound:
                // Does nothing unless the selected window is playing.
                if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].IsPlayVideo()) {
                    if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].IsAudio()) {
                        int result = RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].realPlayStopAudio();
                        if (result == 0) {
                            // The voice map records 0 only after a successful stop; a window
                            // switch reads this map when deciding whether to restart audio.
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_thrSelectRealPlayFragmentId, 0);
                        }
                    } else {
                        // Audio stops on every playing window of the page before it starts on the
                        // selected one, so the page does not play two windows' sound together.
                        for(int i = 8; i < 12; ++i) {
                            if (RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsPlayVideo() && RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsAudio()) {
                                RealplayDeviceConnectActivity.realPlayFragmentsdev[i].realPlayStopAudio();
                            }
                        }
                        int result = RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].realPlayStartAudio();
                        if (result == 0) {
                            RuntimeDataCenter.instance().getRealVoiceMap().put(_thrSelectRealPlayFragmentId, 1);
                        }
                    }
                    updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
                }
                break;
            case R.id.ThreemainAndSubStream:
                // Switching needs G.allowSwitchStream. With G.ISPLAT equal to 1 the platform call
                // is used; otherwise the device call also gets the channel from the play map.
                // Either way the buttons are refreshed after the switch.
                if(G.allowSwitchStream){
                    if (G.ISPLAT == 1) {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].IsPlayVideo()) {
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
                        }
                    } else {
                        if (RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].IsPlayVideo()) {
                            ChannelBean channelBean = RuntimeDataCenter.instance().getRunTimePalyMap().get(_thrSelectRealPlayFragmentId);
                            RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId].realPlayMainOrAuxiliaryStreamDevice(channelBean, RuntimeDataCenter.videoStrategy);
                            updateButtonStatic(RealplayDeviceConnectActivity.realPlayFragmentsdev[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
                        }
                    }
                }
                break;
        }

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 349:
                    // Anchored at the close button, with the screen height as the vertical offset.
                    popupWindow.showPopupWindow(view.findViewById(R.id.fourThreecloseVideo), 0, height);
                    break;
            }
        }
    };

    /**
     * Walks slots 0 to 11 of the shared array, so each of those twelve slots must hold a fragment.
     * It calls forShowChanListHide on playing windows with even slot numbers, pushes an empty
     * CUDeviceStatusNotify into DataCenter, then refreshes and shows the channel list.
     */
    private void showChannelList() {

        for (int i = 0; i < 12; i++) {
            if (RealplayDeviceConnectActivity.realPlayFragmentsdev[i].IsPlayVideo()) {
                if (i % 2 == 0) {
                    RealplayDeviceConnectActivity.realPlayFragmentsdev[i].forShowChanListHide();
                }
            }
        }
        DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
        _chnList.UpdateDevList();
        _chnList.show(getView(), 0, 0);
    }

}
