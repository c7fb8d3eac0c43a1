/*
 * Hosts a playback fragment and routes this screen's buttons and seek bar to it according to
 * progressType. A record arrives as a JSON intent extra or from RuntimeDataCenter. onResume posts
 * message 25 to this activity's own handler, which starts playback on an AsyncTask. When the start
 * returns 0, a one-second Timer posts message 26, and the handler copies the fragment's 0–100
 * position onto the seek bar and stops playback at 100. Dragging the bar stops the timer, restarts
 * playback at a computed point and restarts the timer, and updateButtonStatic redraws the icons
 * from the fragment's state after most actions.
 */
package com.garmevan.playBack.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.JsonUtils;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.videoQuery.activity.VideoQueryActivity;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.util.Timer;
import java.util.TimerTask;

import vfm.views.R;

/**
 * Playback screen around a BackPlayFragment. progressType 1 drives the fragment's Net calls and
 * type 3 the Local calls; other values leave most controls doing nothing.
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	/**
	 * Created in initFragment; every control reads its state from, or sends its action to, this
	 * one fragment.
	 */
	private BackPlayFragment _playBackFragment;
	private SeekBar playStep;//回放的拖动条
	private MainPopupWindow _mainPopupWindow;
	private ImageButton _playBackBack,_palySound,_playBackAgo,_realPlayStopOrGo,_realPlayRecord;
	private TextView realPlayFragmentTitle;
	/**
	 * Source of the periodic message 26. startTimer replaces it and stopTimer clears it; both are
	 * synchronized because stopTimer is also called from the AsyncTask's worker thread.
	 */
	private Timer timer;
	private VFMDialogActivity mydialog;
	
	/**
	 * Built at field initialisation, so it belongs to the thread that constructs the activity; it
	 * is registered under the layout id in onCreate and again in onStart.
	 */
	private MyHandler _hander = new MyHandler();
	/**
	 * The record being played. Null means nothing is loaded: initFragmentVideo then falls back to
	 * RuntimeDataCenter, and setPos only resets the bar.
	 */
	private RecordBean recordBean;
    /**
     * Read from the intent only to be forwarded to the full-screen activity.
     */
    private int queryResultBeanType =0;
    /**
     * onCreate overwrites this default with the extra, which defaults to 0. A missing extra
     * therefore leaves every mode branch idle, unless initFragmentVideo later takes the type from
     * RuntimeDataCenter.
     */
    private int progressType = 1;
   
    PlaybackBean playbackBean ;
    
    int newStartTime;
    /**
     * Holds the last start time computed by the non-platform network seek in setPos.
     */
    int newStartTime1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_play_back);
		// Stops any live-view stream in slots 0–3 of the server map before playback opens; slots
		// with no entry are skipped.
		for (int i=0;i<4;i++) {
	    	RealPlayServer rob = RuntimeDataCenter.instance().getRealPlayServerMap().get(i);
			if (rob != null){
				rob.realStop();
			}
		}
		// Keeps the display awake for the whole time this activity is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every message in this class is sent to this layout id.
		APP.RegHandler(R.layout.activity_play_back,_hander);
		playbackBean= new PlaybackBean();
		
		this.findViewById(R.id.realPlayFragment).setOnClickListener(this);
		this.realPlayFragmentTitle = (TextView) this.findViewById(R.id.realPlayFragmentTitle);
		playStep = (SeekBar) this.findViewById(R.id.sbStep);
		// Dismissed when the handler receives message 18, which onPostExecute sends once a
		// playback start finishes.
		mydialog = new VFMDialogActivity(PlayBackActivity.this,R.style.dialog);
		activity = this;
		String recordBeanStr = this.getIntent().getStringExtra("queryResultBean");
		queryResultBeanType = this.getIntent().getIntExtra("queryResultBeanType", 0);
		progressType = this.getIntent().getIntExtra("progressType", 0);
		Log.e("Lihuan", "onCreate:leixing-------> "+progressType );
		_playBackBack = (ImageButton) this.findViewById(R.id.playBackBack);
		_realPlayStopOrGo = (ImageButton) this.findViewById(R.id.realPlayStopOrGo);
		_playBackAgo = (ImageButton) this.findViewById(R.id.playBackAgo);
		_palySound = (ImageButton)this.findViewById(R.id.palySound);
		_realPlayRecord = (ImageButton) this.findViewById(R.id.realPlayRecord);
		// A missing or blank extra leaves recordBean null, so onResume uses the record stored in
		// RuntimeDataCenter instead.
		if (recordBeanStr != null && recordBeanStr.trim().length() > 0) {
			 recordBean = (RecordBean)JsonUtils.getObjectFromJson(recordBeanStr, RecordBean.class);
		}else{
			recordBean = null;
		}
		this.initFragment();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from another screen re-sends the current record and
		// starts playback again while recordBean is still set.
		initFragmentVideo();
		updateButtonStatic(_playBackFragment, 0);
		super.onResume();
	}
	private void initFragmentVideo(){
		
		// The stored record's type replaces progressType only when a stored record is actually
		// found.
		if (recordBean == null) {
			recordBean = RuntimeDataCenter.instance().getBackPlayRecordBean();
			if (recordBean != null) {
				progressType = RuntimeDataCenter.instance().getBackPlayRecordBeanType();
			}
		}
		if ((recordBean != null))
		{
			// Network playback needs a device id and local playback needs a show name; if the mode
			// or field doesn't match, nothing is sent and nothing starts.
			if (recordBean.getdevId() != null && progressType == 1) {
				APP.SendMessage(R.layout.activity_play_back,25,recordBean);
			}else if (recordBean.getShowName() != null && progressType == 3) {
			    APP.SendMessage(R.layout.activity_play_back, 25, recordBean);
			}
		}
	 }
	
	/**
	 * The local file's name without its directory and its "_time.dav", so that a snapshot or clip
	 * taken from "rec/Gate_ch1_20261217194559.dav" is named like a live one, from "Gate_ch1".
	 */
	private String localName() {
		String show = recordBean.getShowName();
		int start = show.lastIndexOf("/") + 1;
		int end = show.lastIndexOf("_");
		// If no underscore follows the last slash, end is less than start and the whole tail is
		// kept: for "x_y/z", start is 4 and end is 1, so the result is "z".
		return show.substring(start, end < start ? show.length() : end);
	}

	 private void initFragment() { 
       FragmentManager fm = getSupportFragmentManager();
       FragmentTransaction transaction = fm.beginTransaction(); 
       _playBackFragment = new BackPlayFragment();
       _playBackFragment.initBakPlay(this,0,1);
       // The transaction is committed asynchronously; the fragment only sees records later, from
       // the onResume path.
       transaction.replace(R.id.realPlayFragment, _playBackFragment);  
       transaction.commit(); 
	  }
	 @Override
		public void onNetChange(int Net){
			super.onNetChange(Net);
			
			// On -1 the app returns to login with serverDrops set to "Y". NEW_TASK is required
			// because the intent is started from the application context, which is not an
			// activity.
			if(Net==-1)//网络断开
			{
				Intent intent = new Intent(getBaseContext(), LoginActivity.class);
           	     intent.putExtra("serverDrops", "Y");
           	     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
 			    getApplication().startActivity(intent);
			}
		}
	 @Override
		protected void onStart() {

			super.onStart();
			// The popup is rebuilt on each start from the base class's current width and height.
			_mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
			APP.RegHandler(R.layout.activity_play_back, _hander);
			this.playStep.setOnSeekBarChangeListener(this);
			// Listeners are attached on every start. Each id listed here must exist in
			// activity_play_back, or findViewById returns null and the call fails.
			int[] lsnID = { R.id.realPlayFragment, R.id.showMain,R.id.gotoFullScree,R.id.stopVideo,R.id.palySound,R.id.realPlayCutPic,R.id.realPlayRecord,R.id.playBackBack,R.id.realPlayStopOrGo,R.id.playBackAgo };		
			for (int i = 0; i < lsnID.length; i++) {
				findViewById(lsnID[i]).setOnClickListener(this);
			}
		}
	 

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showMain:
				_mainPopupWindow.show(getView(), 0, 0);
				break;
			case R.id.realPlayFragment://播放窗口点击事件
                
				// A tap on the video area while neither network nor local playback is running
				// sends 37 to clear the current state, then opens the query screen to choose a
				// record.
				if (!_playBackFragment.IsNetPlayBack() && !_playBackFragment.IsPlayLocal()) {
					APP.SendMessage(R.layout.activity_play_back, 37, 0);
                   Intent intent = new Intent(this,VideoQueryActivity.class);
                   startActivity(intent);	
				}
				
				break;
			case R.id.gotoFullScree:
				Intent intent = new Intent(this, PlayBackHeightActivity.class);
				String recordBeanStr = JsonUtils.getJsonFromObject(recordBean);
				intent.putExtra("recordBeanStr", recordBeanStr);
				intent.putExtra("queryResultBeanType",queryResultBeanType);
				// While playing, the stream is stopped with stopForSwitch before the full-screen
				// screen opens. While paused, it opens directly. In any other state the tap does
				// nothing.
				if (_playBackFragment.IsNetPlayBack() || _playBackFragment.IsPlayLocal()) {
					_playBackFragment.stopForSwitch();
					startActivity(intent);
				}
				else if (_playBackFragment.IsNetPauseBack() || _playBackFragment.IsPauseLocal()) {
					startActivity(intent);
				}
				break;
			case R.id.palySound:
				
				if (progressType == 1) {
					if (_playBackFragment.IsNetAudioBack()) {
						_playBackFragment.StopNetAudio();
					}else{
						_playBackFragment.StartNetAudio();	
					}
				}else if (progressType ==  3) {
					if (_playBackFragment.IsAudioLocal()) {
						_playBackFragment.StopLocalAudio();
					}else{
						_playBackFragment.StartLocalAudio();
					}
				}
				
				break;
			case R.id.realPlayCutPic:
				// Starts empty so that only non-blank text returned by the fragment produces a
				// toast.
				String resStr = "";
	    		if (progressType ==  1) {
	    			resStr = _playBackFragment.StartNetSnap();
				}else if (progressType ==  3) {
					// localName reads recordBean, so this branch assumes a local record is loaded.
					_playBackFragment.setName(localName());
					Log.e("Lihuan", "onClick:654 "+recordBean.getName());
					resStr = _playBackFragment.StartLocalSnap();
				}if ((resStr != null) && (resStr.trim().length() > 0)){
					Toast.makeText(activity, resStr, Toast.LENGTH_SHORT).show();;
				}
				
				break;
			case R.id.realPlayRecord:
				// The stop calls return nothing, so only a start can produce a toast message.
				String res1Str = "";
				if (progressType == 1){
					if (_playBackFragment.IsNetRecordBack()) {
						_playBackFragment.StopNetRecording();
					}else{
						res1Str = _playBackFragment.StartNetRecording();
					}
				}else if(progressType == 3) {
					if (_playBackFragment.IsRecordLocal()) {
						_playBackFragment.StopLocalRecording();
					}else{
						_playBackFragment.setName(localName());
						res1Str = _playBackFragment.StartLocalRecording();
					}
				}
				if ((res1Str != null) && (res1Str.trim().length() > 0)){
					Toast.makeText(activity, res1Str, Toast.LENGTH_SHORT).show();;
				}
				break;
			case R.id.playBackBack://慢回
				// -1 requests the backward/slow speed; the updateButtonStatic call at the end of
				// onClick then redraws both speed icons from the fragment's reported speed.
				if (progressType == 1) {
	                _playBackFragment.StartNetPlayBackSpeed(-1);
	                Drawable drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
	        		_playBackAgo.setImageDrawable(drawable_0);
				}else if (progressType == 3) {
					Drawable drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
	        		_playBackAgo.setImageDrawable(drawable_0);
					_playBackFragment.StartLocalPlayBackSpeed(-1);
				}
                
				break;
			case R.id.realPlayStopOrGo:
				if (progressType == 1) {
					// G.ISPLAT equal to 1 selects the platform variant; otherwise the URL of a
					// fresh PlaybackBean and the string "0-0" are passed as they are.
					if (G.ISPLAT == 1) {
						_playBackFragment.StartNetPlayOrPauseplat();
					}else {
					    _playBackFragment.StartNetPlayOrPause(new PlaybackBean().getUrl(), "0-0");
					}
					Drawable drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
	        		_playBackAgo.setImageDrawable(drawable_0);
	        		Drawable drawable_1 = getResources().getDrawable(R.drawable.play_back_back_0);
	        		_playBackBack.setImageDrawable(drawable_1);
				}else if(progressType == 3){
					_playBackFragment.StartLocalPlayOrPause();
					Drawable drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
	        		_playBackAgo.setImageDrawable(drawable_0);
	        		Drawable drawable_1 = getResources().getDrawable(R.drawable.play_back_back_0);
	        		_playBackBack.setImageDrawable(drawable_1);
				}          
				break;
			case R.id.playBackAgo://快进
				if (progressType== 1) {
	                // +1 requests the forward speed, the counterpart of the -1 sent by the back
	                // button.
	                _playBackFragment.StartNetPlayBackSpeed(1);
	                Drawable drawable_1 = getResources().getDrawable(R.drawable.play_back_back_0);
					_playBackBack.setImageDrawable(drawable_1);
				}else if (progressType == 3) {
					_playBackFragment.StartLocalPlayBackSpeed(1);
	        		Drawable drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
					_playBackAgo.setImageDrawable(drawable_0);
				}
                
				break;
			case R.id.stopVideo://停止回放
				if (progressType== 1) {
					// Time error info is cleared before the network stream stops, the same order
					// used by message 37 and by the end-of-file branch of message 26.
					_playBackFragment.clearTimeErrorInfo();
					_playBackFragment.stopNetPlayback();
				}else if(progressType == 3){
					_playBackFragment.stopLocalPlayback();
				}
		    	this.realPlayFragmentTitle.setText(R.string.onclickAddDevice);
		    	this.playStep.setProgress(0);
		    	// With recordBean null, setPos only resets the bar until a new record is loaded.
		    	recordBean = null;
				break;
			default:
				break;
			}
			// Every click, including ids with no case, ends by redrawing all five icons.
			updateButtonStatic(_playBackFragment,0);
		}
		
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			 // Only logs; the seek happens once, in onStopTrackingTouch, when the finger lifts.
			 System.out.println(progress);
		}
		//托动
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			 System.out.println(seekBar.getProgress());
		}
		/**
		 * 托动之后
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int pos = playStep.getProgress();
			Log.e("Lihuan", "onStopTrackingTouch:seekbar  "+pos);
			setPos(pos);

		}	

		private int setPos(int pos){//回放拖拽进度
			// The poll is stopped so message 26 can't overwrite the bar while playback restarts;
			// startTimer runs at the end whatever the result.
			this.stopTimer();
			int res = -1;
			if(progressType== 1 && recordBean != null)
            {
				Log.e("Lihuan", "setPos:isplayback "+_playBackFragment.IsNetPlayBack());
				if(G.ISPLAT==1)
				{
					// The 0–100 bar maps onto the record's time span: start 1000, end 4600, pos 25
					// gives 25*3600/100+1000 = 1900. Multiplying before dividing keeps precision,
					// but pos*deltaTime overflows int once deltaTime exceeds about 21 million.
					int deltaTime = recordBean.getEndTime()-recordBean.getStartTime();
	            	 Log.e("Lihuan", "setPos: "+recordBean.getEndTime()+"-->"+recordBean.getStartTime());
	            	int newStartTime = pos*deltaTime/100+recordBean.getStartTime();
	            	Log.e("Lihuan", "setPos:newstartpos "+newStartTime );
	            	Log.e("Lihuan", "setPos:newstartend "+recordBean.getEndTime() );
	            	Log.e("Lihuan", "setPos:newstart "+recordBean.getStartTime() );
	            	// Audio is stopped before the restart and turned back on only when the restart
	            	// returns 0.
	            	boolean isAudio = _playBackFragment.IsNetAudioBack();
	            	if (isAudio) {
	            		_playBackFragment.StopNetAudio();
	            	}
	            	res = _playBackFragment.startNetPlaybackplat(recordBean,newStartTime);
	            	Log.e("Lihuan", "setPos: "+recordBean.toString());
	                if (res == 0) {
						// Clears the pause flag so the play/pause icon shows a playing state.
						_playBackFragment.SetNetPauseBack(false);
						if (isAudio) {
							_playBackFragment.StartNetAudio();
						}
					}
				}else {
					int deltaTime = recordBean.getEndTime()-recordBean.getStartTime();
					newStartTime1 = pos*deltaTime/100+recordBean.getStartTime();
					res = _playBackFragment.startNetPlayback(recordBean, newStartTime1);
				}
			}
			else if(progressType== 3)
			{
				if (_playBackFragment.IsPlayLocal()) {
	            	if (_playBackFragment.IsAudioLocal()) {
	            		_playBackFragment.StopLocalAudio();
	            		// The local seek passes pos*10, so a bar value of 25 becomes 250. In this
	            		// branch audio is restarted whether or not the seek succeeded.
	            		res = _playBackFragment.setPosition(pos*10);
	            		if (res == 0) {
							_playBackFragment.SetPauseLocal(false);
						}
	            		_playBackFragment.StartLocalAudio();
	            	}else{
	            		res = _playBackFragment.setPosition(pos*10);
	            		if (res == 0) {
							_playBackFragment.SetPauseLocal(false);
						}
	            	}
				}else {
					// Seeking a local file that is not playing snaps the bar back to 0.
					playStep.setProgress(0);
				}
			}
			else 
			{
				// Reached for any other mode, or for network mode with no record loaded.
				playStep.setProgress(0);
			}
	        this.startTimer();
			updateButtonStatic(_playBackFragment, 0);
		    return res;
		}
		public synchronized void startTimer(){
		
			// Cancels any running timer first, so only one poll is ever active.
			if (timer != null) {
				stopTimer();
			}
			timer = new Timer();
			TimerTask task = new TimerTask(){
				public void run() {
					APP.SendMessage(R.layout.activity_play_back,26,0);
				}
			};
			if (timer != null) {
				// The first tick comes after one second and then every second. The task runs on
				// the Timer's own thread, so it posts a message instead of touching views.
				timer.schedule(task, 1000, 1000);
			}
	    }

	    public synchronized void stopTimer(){
	        if (timer != null) {
	            timer.cancel();
	            // The reference is cleared because a cancelled Timer can't schedule again;
	            // startTimer always builds a new one.
	            timer.purge();
	            timer = null;
	        }
	    } 
		@Override
		protected void onStop() {
			
			// Polling stops while the activity is hidden. onStart doesn't restart it; only a later
			// successful start or a seek does.
			this.stopTimer();
			super.onStop();
		}

		public void updateButtonStatic(BackPlayFragment realPlayFragment,int windNumb) {
			Drawable drawable_1 = null;
			Drawable drawable_0 = null;
     		// Each icon lights if either the local or the network state matches, so one icon set
     		// serves both modes. A speed of -1 lights slow-back, 1 lights fast-forward, and any
     		// other value leaves both off.
     		if (realPlayFragment.IsSpeedLocal() == -1 || realPlayFragment.IsNetSpeedBack() == -1) {
				drawable_1 = getResources().getDrawable(R.drawable.play_back_back_1);
				_playBackBack.setImageDrawable(drawable_1);
			}else {
				drawable_0 = getResources().getDrawable(R.drawable.play_back_back_0);
				_playBackBack.setImageDrawable(drawable_0);
			}
     		if (realPlayFragment.IsSpeedLocal() == 1 || realPlayFragment.IsNetSpeedBack() == 1 ) {
     			drawable_1 = getResources().getDrawable(R.drawable.play_back_ago_1);
     			_playBackAgo.setImageDrawable(drawable_1);
			}else {
				drawable_0 = getResources().getDrawable(R.drawable.play_back_ago_0);
				_playBackAgo.setImageDrawable(drawable_0);
			}
			if (realPlayFragment.IsNetPauseBack() || realPlayFragment.IsPauseLocal()) {
				drawable_1 = getResources().getDrawable(R.drawable.stop_video_back_1);
				_realPlayStopOrGo.setImageDrawable(drawable_1);
			}else {
				drawable_0 = getResources().getDrawable(R.drawable.stop_video_back_0);
				_realPlayStopOrGo.setImageDrawable(drawable_0);
			}
			if (realPlayFragment.IsNetAudioBack() || realPlayFragment.IsAudioLocal()) {
			    drawable_1 = getResources().getDrawable(R.drawable.paly_sound_1);
			    _palySound.setImageDrawable(drawable_1);
			}else{
			    drawable_0 = getResources().getDrawable(R.drawable.paly_sound_0);
				_palySound.setImageDrawable(drawable_0);
			}
			if (realPlayFragment.IsNetRecordBack() || realPlayFragment.IsRecordLocal()) {
			    drawable_1 = getResources().getDrawable(R.drawable.real_play_record_1);
			    _realPlayRecord.setImageDrawable(drawable_1);
			}else{
				drawable_0 = getResources().getDrawable(R.drawable.real_play_record_0);
				_realPlayRecord.setImageDrawable(drawable_0);
			}
		}
		
		 
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back stops the stream with stopForSwitch, then goes to the main activity. Returning
			// true consumes the key, so the default back handling doesn't run.
			if (keyCode == KeyEvent.KEYCODE_BACK){
				_playBackFragment.stopForSwitch();
				gotoMainActivity();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		public class MyHandler extends Handler {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Same reset as the stop button; sent when the empty video area is tapped.
					case 37:
						if (progressType== 1) {
							_playBackFragment.clearTimeErrorInfo();
							_playBackFragment.stopNetPlayback();
						}else if(progressType == 3){
							_playBackFragment.stopLocalPlayback();
						}
						realPlayFragmentTitle.setText(R.string.onclickAddDevice);
						playStep.setProgress(0);
						recordBean = null;
						break;
					case 25: {
						// The record comes from msg.obj. This local shadows the field, which keeps
						// whatever onCreate or initFragmentVideo set.
						RecordBean recordBean = (RecordBean) msg.obj;
						if (recordBean != null) {
							(new myAsyncTask()).execute(recordBean);
							
							if (progressType == 1) {
								_playBackFragment.setName(recordBean.getShowName());
								realPlayFragmentTitle.setText(recordBean.getShowName());
							}else if (progressType == 3) {
								String fileName = recordBean.getShowName();
								if (fileName!=null && recordBean.getShowName().length()>4) {
									// Strips the directory and the last four characters: for
									// "rec/a.dav", the slash is at 3 and the length is 9, so
									// substring(4, 5) gives "a".
									String textStr = fileName.substring(fileName.lastIndexOf("/")+ 1, fileName.length() - 4);
									realPlayFragmentTitle.setText(textStr);
								}
							}
						}
						break;
					}
					case 26:
						if (progressType== 1) {
								int res = _playBackFragment.getNetPlayPosBack();
								Log.e("Lihuan", "handleMessage:1233432 "+res);
								// A network position is applied only while playing and within
								// 0–100; 100 marks the end, so playback is stopped and the bar and
								// title are reset.
								if(_playBackFragment.IsNetPlayBack() &&  res>-1 &&  res<=100)
								{
									playStep.setProgress(res);
								}
								if (res == 100) {
									_playBackFragment.clearTimeErrorInfo();
									_playBackFragment.stopNetPlayback();
									realPlayFragmentTitle.setText(R.string.onclickAddDevice);
									playStep.setProgress(0);
								}
						}else if(progressType != 2){
							if (progressType== 3) {
								// The local position arrives as an object whose string form is
								// parsed; a non-numeric value makes parseInt throw
								// NumberFormatException.
								int res = Integer.parseInt(_playBackFragment.getFilePlayTimePos().toString());
								if(_playBackFragment.IsPlayLocal() && res>-1 &&  res<=100)
								{
									playStep.setProgress(res);
								}
								
								if (res == 100) {
									_playBackFragment.stopLocalPlayback();
									realPlayFragmentTitle.setText(R.string.onclickAddDevice);
									playStep.setProgress(0);
									updateButtonStatic(_playBackFragment, 0); 
								}
							}
						}
						break;
					case 18:
						// Sent by onPostExecute, so the dialog closes whether the start succeeded
						// or failed.
						mydialog.dismissDialog();
						break;
				}
			}
		}
		
		class myAsyncTask extends AsyncTask<RecordBean, Integer, Integer>{
			@Override
			protected Integer doInBackground(RecordBean... params) {
				// Runs on the worker thread: it posts 17 and stops the poll before the blocking
				// start call.
				APP.SendMessage(R.layout.activity_play_back,17,0);
				stopTimer();
				int result = -1;
				if ((params != null) & (params.length > 0)) {
					RecordBean recordBean = params[0];
					int res = -1; 
					if (progressType == 1) {
						// The network start here takes no start time; a mode other than 1 or 3
						// leaves res at -1.
						res = _playBackFragment.startNetPlayback(recordBean);
					}	
					else if (progressType == 3) {
						Log.e("Lihuan", "doInBackground: bendi"+recordBean.toString());
						res = _playBackFragment.startLocalPlayback(recordBean);
					}
					Log.e("Lihuan", "doInBackground: nvr录  "+res);
					result = res;
					
				}
				return result ;
			}
			
			
			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the main thread after the start returns, so views can be updated
				// directly here.
				APP.SendMessage(R.layout.activity_play_back,18,0);
				updateButtonStatic(_playBackFragment, 0);
				// 0 means started, which begins polling. Any other code resets the title and
				// clears recordBean, so the next resume falls back to RuntimeDataCenter. Code 535
				// has its own message and every other code shows the generic error.
				switch (result) {
					case 0:
						
						startTimer();
						Drawable drawable = getResources().getDrawable(R.drawable.stop_video_back_0);
						_realPlayStopOrGo.setImageDrawable(drawable);
						updateButtonStatic(_playBackFragment, 0);
						break;
					
					default:
						if (progressType== 1) {
							_playBackFragment.clearTimeErrorInfo();
							updateButtonStatic(_playBackFragment, 0);
						}else if(progressType == 3){
							_playBackFragment.stopLocalPlayback();
							updateButtonStatic(_playBackFragment, 0);
						}
						realPlayFragmentTitle.setText(R.string.onclickAddDevice);
						recordBean = null;
						switch (result) {
						case 535:
							showToastText(R.string.video_error_535);
							break;
						default:
							showToastText(R.string.open_video_error);
							break;
						}
						break;
				}	
				super.onPostExecute(result);
				
			}
			
			
		}
}
