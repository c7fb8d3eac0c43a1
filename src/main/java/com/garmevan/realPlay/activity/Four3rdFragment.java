/*
 * Hosts four live-preview windows as child fragments in slots 8–11 of the arrays shared through
 * RealPlayActivity, and handles the toolbar actions on them: close, single screen, channel list,
 * sound and main/sub stream. Selection state is kept in RealPlayActivity.numid (60 meaning no
 * window is selected) and mirrored in _thrSelectRealPlayFragmentId. RuntimeDataCenter maps each
 * slot to its ChannelBean and to an audio flag. MyHandler is registered with APP under the
 * real-play layout id: message 4 plays a chosen channel, 17 and 18 show and hide the loading
 * dialog, and 21 broadcasts a resume request. tryResumeVideo replays the stored channels through
 * an AsyncTask, deferring until initFragment has marked the fragment ready.
 */
package com.garmevan.realPlay.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.channel.activity.popupWindow.ChannelPopupWindow;
import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.realPlay.activity.popupWindow.MyScreenPopupWindow;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import util.DataCenter;

import vfm.views.R;

public class Four3rdFragment extends Fragment implements View.OnClickListener{

	/**
	 * Registered with APP in onCreateView; receives messages 4, 17, 18 and 21 sent under the
	 * real-play layout id.
	 */
	private MyHandler _handler = new MyHandler();
	/**
	 * Its image shows whether the selected window plays the main or the sub stream;
	 * updateButtonStatic sets it.
	 */
	private ImageButton _threeAndSubStream;
	/**
	 * Its image shows whether audio is on for the selected window; updateButtonStatic sets it.
	 */
	private ImageButton _threePlaySound;
	FragmentActivity activity;
	/**
	 * Opened by the channel-list button, or by tapping the already selected window when it is not
	 * playing.
	 */
	private ChannelPopupWindow _chnList;
	/**
	 * Set on every resume to numid when that is 8–11, else to 0. It only holds 8–11 once a window
	 * on this page is selected, and the close, sound and stream buttons index the fragment array with it.
	 */
	private int _thrSelectRealPlayFragmentId;// 当前正持有选择框的实时预览frament的id
	private VFMDialogActivity myDialog;
	
	View view;
	/**
	 * Full screen width and 200 high; the 349 handler shows it from the single-screen button,
	 * anchored to the close button at an offset of the screen height.
	 */
	private MyScreenPopupWindow popupWindow;
	int height;
	/**
	 * Slot (8–11) of the window tapped most recently, set only in the window-click branch of
	 * onClick.
	 */
	private int windowNum;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_four_three, container, false);
		//读取画面的宽度、屏幕高度、弹出框的高度。
		activity = getActivity();
		// The screen width and height are used to size both popups.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		height = metric.heightPixels;
		popupWindow = new MyScreenPopupWindow(activity,width,200,4);
		
		// Fills slots 8–11 before initView, and it also starts any playback that tryResumeVideo
		// requested before the view existed.
		initFragment();
		
		// Sends made under this key reach MyHandler, such as message 21 from onResume and 17/18
		// from the resume task.
		APP.RegHandler(R.layout.activity_real_play, _handler);
		myDialog = new VFMDialogActivity(activity, R.style.dialog);
		
		//读取板面的控件的id
		initView(view);
		
		// Both branches build a new popup, so each view creation replaces any earlier channel
		// list.
		if (_chnList == null) {
			_chnList = new ChannelPopupWindow(activity, width, height);
		} else {
			_chnList = new ChannelPopupWindow(activity, width, height);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		// Example: numid 60 gives 0 and numid 9 gives 9. While the value is 0, the close button
		// ignores clicks.
		_thrSelectRealPlayFragmentId=(RealPlayActivity.numid>=8 && RealPlayActivity.numid<=11)?RealPlayActivity.numid:0;
		if(_chnList!=null){
			// Refreshes the device list so the list reflects the current device status when the
			// page returns.
			_chnList.UpdateDevList();
		}
		
		// 60 表示当前没有选中的窗口
		if(RealPlayActivity.numid!=60){
				if(RealPlayActivity.numid==8){
					RealPlayActivity.realPlayFragments[8].SetSelected(true);
				}else if(RealPlayActivity.numid==9){
					RealPlayActivity.realPlayFragments[9].SetSelected(true);
				}else if(RealPlayActivity.numid==10){
					RealPlayActivity.realPlayFragments[10].SetSelected(true);
				}else if(RealPlayActivity.numid==11){
					RealPlayActivity.realPlayFragments[11].SetSelected(true);
				}
		}
		
		// MyHandler answers 21 by broadcasting the resume-video intent.
		APP.SendMessage(R.layout.activity_real_play, 21, 0);
		super.onResume();
	};
	
	/**
	 * 尝试暂停正在播放的视频
	 */
	public void tryPauseVideo() {
		// Stops each attached, playing window in slots 8–11, resets its title to the add-device
		// prompt, and then hides the channel list if it is showing.
		for(int i=8; i<12; i++){
			// Every check is needed because these slots are filled only after initFragment runs,
			// and an unattached fragment cannot be called.
			if(RealPlayActivity.realPlayFragments != null 
					&& RealPlayActivity.realPlayFragments[i] != null
					&& RealPlayActivity.realPlayFragments[i].isAdded()
					&& RealPlayActivity.realPlayFragments[i].IsPlayVideo()){
			//判空，确保Fragment已经初始化，是已经添加到Activiy中
				RealPlayActivity.realPlayFragments[i].realStop();
				if(RealPlayActivity.realPlayFragmentTitles != null 
						&& RealPlayActivity.realPlayFragmentTitles[i] != null) {
					RealPlayActivity.realPlayFragmentTitles[i].setText(getResources().getString(R.string.onclickAddDevice));
				}
				// Calls this fragment's own onDetach callback directly, once for each window it
				// stopped.
				onDetach();
			}
		}
		if(_chnList != null && _chnList.isShow()) {
			_chnList.hide();
		}
	}
	
	/**
	 * Set by initFragment; until then tryResumeVideo only records the request in isNeedPlay.
	 */
	private boolean fragmentIsReady = false;//fragment已经初始化
	private boolean isNeedPlay = false;//是否需要尝试播放视频
	
	/**
	 * 尝试播放视频：Fragment已就绪时直接恢复播放，否则等初始化完成后再播放。
	 */
	public void tryResumeVideo() {
		if(fragmentIsReady){//Fragment已经创建完成并添加到Activity中
			ChannelBean channelBean = null;//默认为空，自己尝试播放
			// A null bean tells the task to replay every channel stored for slots 8–11.
			new ResumeVideoAsyncTask().execute(channelBean);
		}else{
			isNeedPlay = true;
		}
	}
	
	/**
	 * Acts only when windNumb is the selected slot. For example, a call for slot 10 while slot 9
	 * is selected changes nothing.
	 */
	private void updateButtonStatic(RealPlayFragment currentFragment, int windNumb){
		if ( currentFragment != null && currentFragment.isAdded() && _thrSelectRealPlayFragmentId == windNumb) {
			Drawable drawable;
			if (currentFragment.IsPlayMainStream()) {
				drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_main);
				_threeAndSubStream.setImageDrawable(drawable);
			} else {
				drawable = getResources().getDrawable(R.drawable.main_and_sub_stream_sub);
				_threeAndSubStream.setImageDrawable(drawable);
			}

			if (currentFragment.IsAudio()) {
				drawable = getResources().getDrawable(R.drawable.paly_sound_1);
				_threePlaySound.setImageDrawable(drawable);
			} else {
				drawable = getResources().getDrawable(R.drawable.paly_sound_0);
				_threePlaySound.setImageDrawable(drawable);
			}
		}
	}
    //实例化控件
	private void initView(View view){
		//对窗口内的标题进行实例化
		RealPlayActivity.realPlayFragmentTitles[8] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle1);
		RealPlayActivity.realPlayFragmentTitles[9] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle2);
		RealPlayActivity.realPlayFragmentTitles[10] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle3);
		RealPlayActivity.realPlayFragmentTitles[11] = (TextView) view.findViewById(R.id.fourThreerealPlayFragmentTitle4);

		_threeAndSubStream = (ImageButton) view.findViewById(R.id.ThreemainAndSubStream);
		_threePlaySound = (ImageButton) view.findViewById(R.id.ThreepalySound);
		//给各控件添加点击事件。
		int[] lsnID = new int[]{R.id.fourThreecloseVideo, R.id.fourThreeoneScreen, 
				R.id.fourThreechannelList, R.id.ThreepalySound, R.id.ThreemainAndSubStream,
				R.id.fourThreePlayFragment1, R.id.fourThreePlayFragment2, R.id.fourThreePlayFragment3, 
				R.id.fourThreePlayFragment4,};
		for(int i=0; i< lsnID.length; i++){
			view.findViewById(lsnID[i]).setOnClickListener(this);
		}
	}
	
	private void initFragment() {
		//加载Fragment。
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Each view creation makes new instances and overwrites the shared array entries.
		RealPlayActivity.realPlayFragments[8] = new RealPlayFragment(activity, 8);
		RealPlayActivity.realPlayFragments[9] = new RealPlayFragment(activity, 9);
		RealPlayActivity.realPlayFragments[10] = new RealPlayFragment(activity, 10);
		RealPlayActivity.realPlayFragments[11] = new RealPlayFragment(activity, 11);
		transaction.replace(R.id.fourThreePlayFragment1, RealPlayActivity.realPlayFragments[8]);
		transaction.replace(R.id.fourThreePlayFragment2, RealPlayActivity.realPlayFragments[9]);
		transaction.replace(R.id.fourThreePlayFragment3, RealPlayActivity.realPlayFragments[10]);
		transaction.replace(R.id.fourThreePlayFragment4, RealPlayActivity.realPlayFragments[11]);
		// commit only schedules the transaction, so the children attach later.
		transaction.commit();
		
		//注意，Fragment只有在显示时才会真正初始化，如果Fragment未显示时，调用Fragment的方法程序就会挂
		fragmentIsReady = true;
		// Runs a resume that was requested before the fragment was ready, then clears the request
		// so it runs once.
		if(isNeedPlay) {
			ChannelBean channelBean = null;//默认为空，自己尝试播放
			new ResumeVideoAsyncTask().execute(channelBean);
			isNeedPlay = false;
		}
	}

	//对点击事件进行监听。
	@Override
	public void onClick(View v) {
		//通过switch对不同的id进行操作。
		switch (v.getId()){
		//关闭窗口
		case R.id.fourThreecloseVideo:
			Log.e("Xiaoming", "onClick: "+ _thrSelectRealPlayFragmentId);
			// Slots below 8 mean no window on this page is selected, so there is nothing to close.
			if(_thrSelectRealPlayFragmentId < 8){
				break;
			}
			int res = RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].realStop();
			// Only a successful stop (0) forgets the slot's channel and resets its title; on
			// failure the window keeps its record.
			if(res==0){
				RuntimeDataCenter
				.instance().getRunTimePalyMap()
				.remove(_thrSelectRealPlayFragmentId);
				
				RealPlayActivity.realPlayFragmentTitles[_thrSelectRealPlayFragmentId].setText(R.string.onclickAddDevice);
			}
			break;
		//窗口切换成一窗口
		case R.id.fourThreeoneScreen:
			// Works on a separate thread, then posts 349 so the handler shows the popup on the
			// thread that created it.
			new Thread(){
				@Override
				public void run() {
					super.run();
					// numid 60 means no global selection, so the page's own selection chooses the
					// window and its stored channel.
					if(RealPlayActivity.numid!=60){
						RuntimeDataCenter.instance().setWinId(RealPlayActivity.numid);
					}else{
						RuntimeDataCenter.instance().setWinId(_thrSelectRealPlayFragmentId);
					}
					
					if(RealPlayActivity.numid!=60){
						RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap()
								.get(RealPlayActivity.numid));
					}else{
						RuntimeDataCenter.instance().setChannelBean(RuntimeDataCenter.instance().getRunTimePalyMap()
									.get(_thrSelectRealPlayFragmentId));
					}
					
					handler.sendEmptyMessage(349);
				}
			}.start();
			break;
		//打开通道列表
		case R.id.fourThreechannelList:
			_chnList.UpdateDevList();
			showChannelList();
			break;
		case R.id.ThreepalySound:
			Log.e("Xiaoming", "onClick: 点了");
			if (RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].IsPlayVideo()) {
				int ret = 0;
				/**
				 * 音频只能开一路
				 */
				if (RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].IsAudio()) {
					ret = RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].realPlayStopAudio();
					if(ret == 0){
						// The voice map records 0 or 1 per slot, and the window-selection branch
						// reads it to restore audio.
						RuntimeDataCenter.instance().getRealVoiceMap().put(_thrSelectRealPlayFragmentId,0);
					}
				} else {
					//关闭以播非本Fragment的声音,若已开启的音频时，关掉其他开的音频
					for(int i=8; i<12;i++){
						if (RealPlayActivity.realPlayFragments[i].IsPlayVideo()
								&& RealPlayActivity.realPlayFragments[i].IsAudio()) {
							RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
						}
					}
					ret = RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].realPlayStartAudio();
					if(ret == 0){
						RuntimeDataCenter.instance().getRealVoiceMap().put(_thrSelectRealPlayFragmentId,1);
					}
				}
				updateButtonStatic(RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
			}
			break;
		case R.id.ThreemainAndSubStream:
			// Switches only when G.allowSwitchStream is set and the window is playing; the button
			// image is refreshed afterwards.
			if (G.allowSwitchStream && RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].IsPlayVideo()) {
				RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId]
						.realPlayMainOrAuxiliaryStream(RuntimeDataCenter.videoStrategy);
				updateButtonStatic(RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
			}
			break;

		case R.id.fourThreePlayFragment1:
		case R.id.fourThreePlayFragment2:
		case R.id.fourThreePlayFragment3:
		case R.id.fourThreePlayFragment4:
			//点击重新选择窗口后对被选中的窗口进行操作
			switch (v.getId()) {
			case R.id.fourThreePlayFragment1:
				windowNum = 8;
				RealPlayActivity.numid=8;
				break;
				
			case R.id.fourThreePlayFragment2:
				windowNum = 9;
				RealPlayActivity.numid=9;
				break;
				
			case R.id.fourThreePlayFragment3:
				windowNum = 10;
				RealPlayActivity.numid=10;
				break;
				
			case R.id.fourThreePlayFragment4:
				windowNum = 11;
				RealPlayActivity.numid=11;
				break;
			}
			
			//去掉之前点击的边框
			if(RealPlayActivity.numid!=60){
				RealPlayActivity.realPlayFragments[RealPlayActivity.numid].SetSelected(false);
			}else{
				RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId].SetSelected(false);
			}
			
			//在这里判断显示边框的代码
			if(windowNum == 8){
					RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
					RealPlayActivity.realPlayFragments[9].SetSelected(false);
					RealPlayActivity.realPlayFragments[10].SetSelected(false);
					RealPlayActivity.realPlayFragments[11].SetSelected(false);
			}
			if(windowNum == 9){
					RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
					RealPlayActivity.realPlayFragments[8].SetSelected(false);
					RealPlayActivity.realPlayFragments[10].SetSelected(false);
					RealPlayActivity.realPlayFragments[11].SetSelected(false);
					
			}
			
			if(windowNum == 10){
					RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
					RealPlayActivity.realPlayFragments[9].SetSelected(false);
					RealPlayActivity.realPlayFragments[8].SetSelected(false);
					RealPlayActivity.realPlayFragments[11].SetSelected(false);
			}
			
			if(windowNum == 11){
					RealPlayActivity.realPlayFragments[windowNum].SetSelected(true);
					RealPlayActivity.realPlayFragments[9].SetSelected(false);
					RealPlayActivity.realPlayFragments[10].SetSelected(false);
					RealPlayActivity.realPlayFragments[8].SetSelected(false);
			}
			
			// A first tap only selects a window; a second tap on the same idle window opens the
			// channel list. Example: tapping slot 9 twice with no video opens the list on the
			// second tap.
			if(!RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()
					 && _thrSelectRealPlayFragmentId == windowNum){//点击本Fragment展开通道列表
				showChannelList();
			}
			
			
			// Changing windows stops audio and talk on all four, then turns audio back on in the
			// new window if its voice-map entry is 1.
			if (_thrSelectRealPlayFragmentId != windowNum) {
				for(int i=8; i<12;i++){
					//关闭所有窗口的音频
					RealPlayActivity.realPlayFragments[i].realPlayStopAudio();
					RealPlayActivity.realPlayFragments[i].realyPlayStopTalk();//关闭当前窗口正在讲话操作
				}
					
				if (RealPlayActivity.realPlayFragments[windowNum].IsPlayVideo()) {
					Integer id = RuntimeDataCenter.instance().getRealVoiceMap().get(windowNum);
					if(id!=null&&id==1){//该窗口之前开启过音频则恢复
						RealPlayActivity.realPlayFragments[windowNum].realPlayStartAudio();
					}
				}
			}

			_thrSelectRealPlayFragmentId = windowNum;

			break;
		}
	}
	
	/**
	 * 显示通道列表
	 */
	private void showChannelList(){
		// Reads all twelve slots, so slots 0–7 must also hold fragments. Only even slots that are
		// playing are told to hide for the list.
		for(int i=0; i<12; i++){
			if(RealPlayActivity.realPlayFragments[i].IsPlayVideo() && i % 2 == 0){
				RealPlayActivity.realPlayFragments[i].forShowChanListHide();
				
			}
		}
		// Sends an empty status notification so the device data is refreshed before the list is
		// rebuilt.
		DataCenter.instance().updateDeviceStatic(new CUDeviceStatusNotify());
		_chnList.UpdateDevList();
		_chnList.show(getView(), 0, 0);
	}
	
	//弹窗。
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by the single-screen thread once it has stored the window id and channel.
			case 349:
				popupWindow.showPopupWindow(view.findViewById(R.id.fourThreecloseVideo),0,height);
				
				break;

			default:
				break;
			}
		};
	};
	
	//处理添加通道到预览及加载对话框的消息
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // msg.obj carries the chosen ChannelBean. With numid set, the channel is stored,
            // played and named. With numid 60 it is only stored and named under the local
            // selection, with no playback started.
            case 4:
        		ChannelBean channelBean = (ChannelBean) msg.obj;
				if (channelBean != null) {
					String name = DataCenter.instance().getNameByChannelid(
							channelBean.getId());

                    if(RealPlayActivity.numid!=60){
                    	RuntimeDataCenter.instance().getRunTimePalyMap()
						.put(RealPlayActivity.numid, channelBean);

    					RealPlayActivity.realPlayFragments[RealPlayActivity.numid].realPlay(
    							channelBean, G.defaultMulitPlay);
    			

    					RealPlayActivity.realPlayFragmentTitles[RealPlayActivity.numid].setText(name);
                    }else{
                    	RuntimeDataCenter.instance().getRunTimePalyMap()
						.put(_thrSelectRealPlayFragmentId, channelBean);
                    	
                    	RealPlayActivity.realPlayFragmentTitles[_thrSelectRealPlayFragmentId].setText(name);
                    }
                    
				}
                break;
			// Sent by ResumeVideoAsyncTask around the replay, 17 before it and 18 after it.
			case 17:
				myDialog.showDialog(R.string.LoadingVoid);
				break;
			case 18:
				myDialog.dismissDialog();
				break;
			case 21:// recover video: the page shown replays its stored channels
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.garmevan.resume_platform_video"));
				break;
            }

        }
    }
    
    
	/**
	 * The replay runs in doInBackground, and titles and buttons are updated in onPostExecute.
	 */
	class ResumeVideoAsyncTask extends AsyncTask<ChannelBean, Integer, Integer>{
		
		/**
		 * 
		 * @param params 为空时恢复播放已记录的通道
		 * @return -1表示参数为空, 0表示成功
		 */
		@Override
		protected Integer doInBackground(ChannelBean... params) {
			// 显示加载对话框
			APP.SendMessage(R.layout.activity_real_play,17,0);
			
			// execute(null) passes an array of length 1 whose element is null, which replays the
			// stored channels. A non-null bean returns 0 without playing anything, and only an
			// empty argument list gives -1.
			if(params != null & params.length > 0){
				if(params[0] == null){
					for(int i = 8; i<12; i++){
						// A slot with no stored channel is skipped and stays empty.
						ChannelBean chl = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
						if( chl != null){
							RealPlayActivity.realPlayFragments[i]
									.tryPlay(chl, G.defaultMulitPlay);
						}
					}
				}
				return 0;					
			}else{
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// 关闭加载对话框
			APP.SendMessage(R.layout.activity_real_play, 18, 0);
			// Refreshes the toolbar for the selected slot, so its buttons match that window's
			// state after the replay.
			updateButtonStatic(RealPlayActivity.realPlayFragments[_thrSelectRealPlayFragmentId], _thrSelectRealPlayFragmentId);
			switch (result) {
			case -1:
				Toast.makeText(activity, 
						VFMAndroidUtils.getStringById(activity, R.string.open_video_error), 
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// Renames each window that has a stored channel, and refreshes the buttons again
				// for the selected one.
				for(int i = 8; i<12; i++){
					ChannelBean chl = RuntimeDataCenter.instance().getRunTimePalyMap().get(i);
					if( chl != null){
						String title = DataCenter.instance().getNameByChannelid(chl.getId());
						RealPlayActivity.realPlayFragmentTitles[i].setText(title);
						if(i == _thrSelectRealPlayFragmentId){
							updateButtonStatic(RealPlayActivity.realPlayFragments[i], i);
						}
						
					}
				} 			
			// Case 0 falls through to here, and this case only breaks.
			default:
				break;
			}
			
			super.onPostExecute(result);
		}
	}
	

}
