/*
 * Runs full-screen playback of one recorded video, with a BackPlayFragment doing the decoding and
 * a PlayBackPopupWindow showing the controls. The record arrives as JSON in the launching intent.
 * onResume posts code 4 under this layout id, and MyHandler then opens local or network playback
 * on an AsyncTask. After that, a one-second Timer posts code 26 so the handler copies the play
 * position into the popup's progress bar. Code 22 carries control actions and code 28 a seek
 * position. All of these paths share the fragment, the timer and _queryResultBeanType, which picks
 * the local or network branch everywhere.
 */
package com.garmevan.playBack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.JsonUtils;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.playBack.activity.popupWindow.PlayBackPopupWindow;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.util.Timer;
import java.util.TimerTask;

import vfm.views.R;

public class PlayBackHeightActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept so the inner task and handler can use this screen as the Toast context.
	 */
	private Activity activity;
	
	/**
	 * Replaced in onStart, so only the instance committed there is the one that playback and the
	 * handler act on.
	 */
	private BackPlayFragment _playBackFragment;
	
	/**
	 * Set to null once a tick sees progress reach 100, after which onResume no longer restarts
	 * playback.
	 */
	private RecordBean _recordBean;
	
	/**
	 * At most one Timer exists, because startTimer stops any previous one before creating its own.
	 */
	private Timer timer;
	
	/**
	 * Is -1 when the extra is missing, and then no local or network branch in this class runs.
	 */
	private int _queryResultBeanType;

	PlayBackPopupWindow _playBackPopupWindow;
	
	/**
	 * Tracks whether the popup is showing, so a tap on the root view can flip it.
	 */
	private boolean _showOptrationButton= false;
	/** 回调handler */
	private MyHandler _hander = new MyHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_back_height);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮  
		
		// Registered before any message is sent, so the codes posted under this layout id from
		// onResume and the timer have a handler.
		APP.RegHandler(R.layout.activity_play_back_height, _hander);
		
        String recordBeanStr = getIntent().getStringExtra("recordBeanStr");
        _recordBean =(RecordBean)JsonUtils.getObjectFromJson(recordBeanStr,RecordBean.class);
        _queryResultBeanType = getIntent().getIntExtra("queryResultBeanType",-1);
        
        activity = this;
        _playBackFragment = new BackPlayFragment();
        // This instance is not committed to any container; onStart creates and commits a fresh
        // one.
        _playBackFragment.initBakPlay(this,0);
		_playBackPopupWindow = new PlayBackPopupWindow(this,getWidth(),getHeight());
        
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// onResume runs after onStart, so the code 4 sent here reaches the fragment that
		// initFragment just committed.
		initFragmentVideo();
	}
	
	//网络值发生变化
	@Override
	public void onNetChange(int netMobile) {
	
		super.onNetChange(netMobile); 
		
		// 1 is wifi and 0 is mobile; both need no action, and only -1 leaves the screen.
		if (netMobile == 1)
	        {
	            //wifi net
			 
	        }
	        else if (netMobile == 0)
	        {
	            //mobile net
	        }
	        else if (netMobile == -1)
	        {
	            //no net
	        	Intent intent = new Intent(getBaseContext(), LoginActivity.class);
		        	intent.putExtra("serverDrops", "Y");
			    	// The activity is started from the application context rather than an
			    	// activity, which is why FLAG_ACTIVITY_NEW_TASK is added.
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        		
	    	    	getApplication().startActivity(intent);
	        }		
	}
	

	@Override
	protected void onStart() {
		
		super.onStart();
		initFragment();
		this.findViewById(R.id.root).setOnClickListener(this);
		
		// Each start begins with the controls hidden, so the flag and the popup agree.
		hideOperationImageButton();
	}
	
	private void initFragmentVideo() {
		
		if(_recordBean!=null){
			// Does nothing after a finished playback has nulled _recordBean.
			APP.SendMessage(R.layout.activity_play_back_height,4,_recordBean);			
		}
	}
	
	private void initFragment() {

	      FragmentManager fm = getSupportFragmentManager();
	      FragmentTransaction transaction = fm.beginTransaction();
	      // A new fragment is made on every start, and replace drops whatever was in the container
	      // before.
	      _playBackFragment = new BackPlayFragment();
	      _playBackFragment.initBakPlay(this,0);
	      transaction.replace(R.id.realPlayFragment,_playBackFragment);
	      transaction.commit();
	      
	} 
	
	//监听用来显示和隐藏按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.root:
				
				if(!_showOptrationButton){
					showOperationImageButton();
				}else{
					hideOperationImageButton();
				}
				
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Clears the flag together with hiding the popup so the next tap shows it again.
	 */
	private void hideOperationImageButton() {
		
		_playBackPopupWindow.hidePopupWindow();
		_showOptrationButton = false;
	}
	
	private void showOperationImageButton() {

		_playBackPopupWindow.showPopupWindow(getView(), 0, 0);
		_showOptrationButton = true;
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		
		stopTimer();
		// Finishing on every stop means the screen never survives going to the background, and the
		// timer stops with it.
		finish();
	}
	
	/**
	 * Converts dp to pixels and rounds half up; for example, 7dp at density 1.5 gives 7*1.5+0.5 =
	 * 11.0, so 11.
	 */
	public static int dip2px(Context context, float dpValue) {  
		
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	
	} 
	
	/**
	 * Opening playback runs in doInBackground, off the main thread; the result goes back to the
	 * main thread in onPostExecute.
	 */
	class myAsyncTask extends AsyncTask<RecordBean, Integer, Integer>{  

		@Override  
        protected Integer doInBackground(RecordBean... params) {  
         
		 // Stops the position polling while the stream is being opened.
		 stopTimer();		 
         
         boolean isDoinBackground = params!=null&params.length>0;
         int res = -1;
         if(isDoinBackground){
        	 RecordBean recordBean = params[0];
        	 
    		if(_queryResultBeanType == 1){//本地cms
    			res = _playBackFragment.startLocalPlayback(recordBean);
    		}else if(_queryResultBeanType == 2){//转发lbs
    			res = _playBackFragment.startNetPlayback(recordBean);
    		}else if(_queryResultBeanType == 3){//直连
    			res = _playBackFragment.startNetPlayback(recordBean);
    		}
    		// Any nonzero result, or a type outside 1 to 3 (which leaves res at -1), is reported
    		// as -1.
    		return res == 0?0:-1;
         }else{
        	 return -1;
         }
      
        }  
	   
          @Override  
	 	  protected void onPostExecute(Integer result) {    	  
	         // doInBackground()执行结束后运行，打开失败时给出toast提示
	    	  startTimer();
	           switch (result) {
	           
	           	   case 0:// 打开成功
	           		break;
	           		
	               case -1:// 打开失败
	            	   Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.open_video_error),Toast.LENGTH_SHORT).show();
	                   break;
	           }
	           
	           // Refreshes the popup's buttons to match the fragment's new state.
	           _playBackPopupWindow.updateButtonStatic(_playBackFragment);
	           
	           super.onPostExecute(result);
	     }  
	}
	
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 4: // 开始回放

				RecordBean recordBean = (RecordBean) msg.obj;

				if (recordBean != null) {

					myAsyncTask task = new myAsyncTask();
					task.execute(recordBean);
				}

				break;
				
			case 28: // 拖动进度条
				// arg1 is the seek position as a percentage from 0 to 100.
				int pos=msg.arg1;
				setPos(pos);
				break;
				
			case 26: // 定时刷新进度

				int res = 0;
				if (_queryResultBeanType == 1) {// 本地cms
					
					// The position comes back as an object whose text is parsed as an int.
					res = Integer.parseInt(_playBackFragment.getFilePlayTimePos().toString());
					if (_playBackFragment.IsPlayLocal() && res > -1 && res <= 100) {
						_playBackPopupWindow.setBarProgress(res);
					}
					
					// A value of 100 means the file played to its end. The fragment is stopped,
					// the record is dropped and the bar goes back to 0.
					if (res == 100) {// 本地回放结束

						_playBackFragment.stopLocalPlayback();
						_recordBean = null;
						updateButtonStatic(_playBackFragment, 0);
						_playBackPopupWindow.setBarProgress(0);
					}
					
					
					
				} else if (_queryResultBeanType == 2) {// 转发lbs
					
					res = _playBackFragment.getNetPlayPosBack();
					if (_playBackFragment.IsNetPlayBack() && res > -1 && res <= 100) {
						_playBackPopupWindow.setBarProgress(res);
					}
					if (res == 100) {// 转发回放结束
						_playBackFragment.clearTimeErrorInfo();
						_playBackFragment.stopNetPlayback();
						_recordBean = null;
						updateButtonStatic(_playBackFragment, 0);
						_playBackPopupWindow.setBarProgress(0);
					}

				} else if (_queryResultBeanType == 3) {// 直连
					
					res = _playBackFragment.getNetPlayPosBack();
					if (_playBackFragment.IsNetPlayBack() && res > -1 && res <= 100) {
						_playBackPopupWindow.setBarProgress(res);
					}
					if (res == 100) {// 直连回放结束
						_playBackFragment.clearTimeErrorInfo();
						_playBackFragment.stopNetPlayback();
						_recordBean = null;
						updateButtonStatic(_playBackFragment, 0);
						_playBackPopupWindow.setBarProgress(0);
					}
				}
				break;

			case 22: // 回放控制

				switch (msg.arg1) { 
				
				case 7: // 返回
					// As the back key: decoding stops first, so the playback screen goes on from there.
					onKeyDown(KeyEvent.KEYCODE_BACK, null);
					break;

				case 2: // 暂停/播放
					if (_queryResultBeanType == 1) {// 本地cms
						_playBackFragment.StartLocalPlayOrPause();
					} else if (_queryResultBeanType == 2) {// 转发lbs
						// The network pause toggle gets the URL of a freshly made PlaybackBean and
						// the range "0-0".
						_playBackFragment.StartNetPlayOrPause(new PlaybackBean().getUrl(), "0-0");
					} else if (_queryResultBeanType == 3) {// 直连
						_playBackFragment.StartNetPlayOrPause(new PlaybackBean().getUrl(), "0-0");
					}
					break;
					
				// Codes 3 and 1 pass speed steps of +1 and -1 to the same speed call.
				case 3: // 快进
					if (_queryResultBeanType == 1) {// 本地cms
						_playBackFragment.StartLocalPlayBackSpeed(1);
					} else if (_queryResultBeanType == 2) {// 转发lbs
						_playBackFragment.StartNetPlayBackSpeed(1);
					} else if (_queryResultBeanType == 3) {// 直连
						_playBackFragment.StartNetPlayBackSpeed(1);
					}
					break;
					
				case 1: // 慢退
					if (_queryResultBeanType == 1) {// 本地cms
						_playBackFragment.StartLocalPlayBackSpeed(-1);
					} else if (_queryResultBeanType == 2) {// 转发lbs
						_playBackFragment.StartNetPlayBackSpeed(-1);
					} else if (_queryResultBeanType == 3) {// 直连
						_playBackFragment.StartNetPlayBackSpeed(-1);
					}
					break;
					
				// Each audio and recording case toggles, checking the current state to choose
				// start or stop.
				case 5: // 声音
					if (_queryResultBeanType == 1) {// 本地cms
						if ( _playBackFragment.IsAudioLocal()) {
							_playBackFragment.StopLocalAudio();
						} else {
							_playBackFragment.StartLocalAudio();
						}
					} else if (_queryResultBeanType == 2) {// 转发lbs
						if (_playBackFragment.IsNetAudioBack()) {
							_playBackFragment.StopNetAudio();
						} else {
							_playBackFragment.StartNetAudio();
						}
					} else if (_queryResultBeanType == 3) {// 直连
						if (_playBackFragment.IsNetAudioBack()) {
							_playBackFragment.StopNetAudio();
						} else {
							_playBackFragment.StartNetAudio();
						}
					}
					break;
					
				case 6: // 录像
				{
					String tempRecordPath="";
					if (_queryResultBeanType == 1) {// 本地cms
						if (_playBackFragment.IsRecordLocal()) {
							_playBackFragment.StopLocalRecording();
						} else {
							tempRecordPath = _playBackFragment.StartLocalRecording();
						}
					} else if (_queryResultBeanType == 2) {// 转发lbs					
						if (_playBackFragment.IsNetRecordBack()) {
							_playBackFragment.StopNetRecording();
						} else {
							tempRecordPath = _playBackFragment.StartNetRecording();
						}
					} else if (_queryResultBeanType == 3) {// 直连
						if (_playBackFragment.IsNetRecordBack()) {
							_playBackFragment.StopNetRecording();
						} else {
							tempRecordPath = _playBackFragment.StartNetRecording();
						}
					}
					// When recording starts the Toast shows the returned path; when it stops the
					// path stays "" and an empty Toast is shown.
					Toast.makeText(activity, tempRecordPath, Toast.LENGTH_SHORT).show();
					break;
				}
					
				case 4: // 拍照
					String tempRecordPath="";
					if (_queryResultBeanType == 1) {// 本地cms
						 tempRecordPath= _playBackFragment.StartLocalSnap();
					} else if (_queryResultBeanType == 2) {// 转发lbs
						tempRecordPath =  _playBackFragment.StartNetSnap(); 
					} else if (_queryResultBeanType == 3) {// 直连
						tempRecordPath = _playBackFragment.StartNetSnap();  
					}
					Toast.makeText(activity, tempRecordPath, Toast.LENGTH_SHORT).show();
					
					break;
					
				}
				
				// Runs after every control action, including case 7.
				updateButtonStatic(_playBackFragment, 0);
				
				break;
			}
		}
	}
	
	//拖动进度条重新播放
	private int setPos(int pos) {
		
		// Stays -1 when nothing is playing or the type matches no branch.
		int res = -1;
		// Polling is paused during the seek so a tick cannot read the position mid-restart.
		stopTimer();
		if(_queryResultBeanType == 2 || _queryResultBeanType == 3){//转发和直连回放
			if(_playBackFragment.IsNetPlayBack()){
				
				int timeRange=_recordBean.getEndTime()-_recordBean.getStartTime();
				// Maps a percentage to an absolute time with integer division; for example, start
				// 1000, end 1600 and pos 25 give 25*600/100+1000 = 1150.
				int newStartTime=(pos*timeRange)/100+_recordBean.getStartTime();
				// Audio state is saved before the stream restarts, so sound comes back only if it
				// was on before.
				boolean netAutido =	_playBackFragment.IsNetAudioBack();
				
				if(netAutido){
					_playBackFragment.StopNetAudio();
				}
				
				_playBackFragment.stopNetPlayback();
				// A network seek stops the stream and reopens it from the new start time.
				res=_playBackFragment.startNetPlayback(_recordBean, newStartTime);
			
				if(res==0){
					_playBackFragment.SetNetPauseBack(false);
					if(netAutido){
						_playBackFragment.StartNetAudio();
					}
				}
				
			}
		}else if(_queryResultBeanType == 1){//本地回放
			if(_playBackFragment.IsPlayLocal()){
				
				if(_playBackFragment.IsAudioLocal()){
					
					_playBackFragment.StopLocalAudio();
					
					// Local seeks scale the percentage by 10, so pos 25 is passed as 250.
					res=_playBackFragment.setPosition(pos*10);
					
					if(res==0){
						_playBackFragment.SetPauseLocal(false);
					}else{
						//重连
						_playBackFragment.StartLocalPlayOrPause();
						// If the seek failed, the pause toggle is called twice, which leaves the
						// local play state as it was.
						_playBackFragment.StartLocalPlayOrPause();
					}
					_playBackFragment.StartLocalAudio();
				}else{
					res=_playBackFragment.setPosition(pos*10);
					
					if(res==0){
						_playBackFragment.SetPauseLocal(false);
					}else{
						//重连
						_playBackFragment.StartLocalPlayOrPause();
						_playBackFragment.StartLocalPlayOrPause();
					}
				}
			}
		}
		// Restarted whether or not the seek worked.
		startTimer();
		updateButtonStatic(_playBackFragment, 0);

		return res;
	}
	
	// 开启定时器
	public synchronized void startTimer() {
		
		if (timer != null) {
			stopTimer();
		}
		timer = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				APP.SendMessage(R.layout.activity_play_back_height,26, 0);
			}
		};
		// The first tick comes after one second and then one every second. Each tick only posts
		// code 26, so the polling itself runs in MyHandler on the main thread.
		timer.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
	}

	// 关闭定时器
	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Nulling the field lets startTimer build a new Timer, since a cancelled
			// java.util.Timer cannot schedule again.
			timer.purge();
			timer = null;
		}
	}
	
	public void updateButtonStatic(BackPlayFragment realPlayFragment, int windNumb) {
		
		_playBackPopupWindow.updateButtonStatic(realPlayFragment);
	}
	
	/** 
	 * 按后退键，需要先停止视频解码，以免视频窗口关闭后，解码线路还在继续解码
	 * */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			
			// Decoding is stopped before PlayBackActivity is launched; this screen then finishes
			// in onStop.
			_playBackFragment.stopForSwitch();
			
			Intent intent = new Intent(this,PlayBackActivity.class);
    		// After playback has ended, _recordBean is null, so null is what gets serialized here.
    		intent.putExtra("queryResultBean", JsonUtils.getJsonFromObject(_recordBean));
    		intent.putExtra("queryResultBeanType", _queryResultBeanType);
    		
			if(_queryResultBeanType == 1){//本地cms
				// progressType is 3 for local records and 1 for both network types; any other type
				// adds no progressType.
				intent.putExtra("progressType", 3);
			}else if(_queryResultBeanType == 2){//转发lbs
				intent.putExtra("progressType", 1);
			}else if(_queryResultBeanType == 3){//直连
				intent.putExtra("progressType", 1);
			}
			
			startActivity(intent);
			
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		// The back key is always reported as consumed, so the default back handling never runs for
		// it.
		return ret;
	}

}
