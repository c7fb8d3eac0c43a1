/*
 * A popup that offers two actions on one recording record: play it, or a second action whose label
 * depends on `source`. The caller sets the source with `setSource`, then passes a `RecordBean` to
 * `show`. `show` fills the title and the second button's label and displays an inner
 * `PopupWindow`. The play button posts code 31 and the second button posts code 30, each with the
 * record, to the receiver keyed by the video query layout. Cancel and both buttons dismiss the
 * popup.
 */
package com.garmevan.videoQuery.activity.popupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.videoQuery.service.FileDownloadService;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.text.SimpleDateFormat;

import vfm.views.R;

public class OperationPlayBackPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private Activity _activity;
	private PopupWindow popupWindow;
	private Button _button1;
	private Button _button2;
	private Button _cancel;
	private TextView _textView;
	
	/**
	 * Record handed to `show`. It is passed along unchanged in the button messages, and `show`
	 * casts it to `RecordBean`, so it must be one.
	 */
	private Object _object;
	
	/**
	 * Chooses the texts in `show`. A value of 1 gives a delete label and a file-style title. A
	 * value of 2 or 3 gives a name plus time title and a download or remove label. Other values
	 * leave both texts as the previous `show` left them.
	 */
	private int source;

	@SuppressWarnings("deprecation")
	public OperationPlayBackPopupWindow(Activity activity, int width, int height) {
		_activity = activity;
		View view = _activity.getLayoutInflater().inflate(
				R.layout.popup_window_operation_back, null, false);
		// Every display and dismiss call goes through this inner window, not through the
		// `PopupWindow` this class extends.
		popupWindow = new PopupWindow(view, width, height);
		// 允许intput输入
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		_textView = (TextView) view.findViewById(R.id.textView);
		_button1 = (Button) view.findViewById(R.id.button1);
		_button2 = (Button) view.findViewById(R.id.button2);
		_cancel=(Button) view.findViewById(R.id.cancel);

		popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:	
		case KeyEvent.KEYCODE_BACK:
		case R.id.cancel:
			hide();
			break;
		case R.id.button1:
			APP.SendMessage(R.layout.activity_video_query, 31, _object);
			hide();
			break;
		case R.id.button2:
			APP.SendMessage(R.layout.activity_video_query, 30, _object);
			hide();
			break;
		}
	}

	public void show(View parentView, Object obj) {
		_object = obj;
		RecordBean bean = (RecordBean)_object;		
		_button1.setText(R.string.play);
		if(source == 1){	
			_button2.setText(R.string.delete);
			String showname = bean.getShowName();
			// Keeps only the text after the last slash and drops the final four characters, e.g.
			// "rec/cam1_0001.mp4" becomes "cam1_0001". With no slash, `lastIndexOf` gives -1, so
			// the cut starts at 0.
			String name = showname.substring(showname.lastIndexOf("/")+1, showname.length()-4);
			_textView.setText(name);
		}else if(source == 2 || source == 3){
			SimpleDateFormat sdfWS = new SimpleDateFormat("yyyyMMddHHmmss");			
			// The start time is read as seconds and multiplied by 1000L into milliseconds for the
			// formatter, giving a 14-digit local timestamp.
			String time = sdfWS.format(bean.getStartTime()*1000L);
			_textView.setText(bean.getShowName() + "_" + time);
			// The second button reflects whether `FileDownloadService` already holds a file for
			// this record.
			if(FileDownloadService.haveFile(bean)){//是否下载
				_button2.setText(R.string.remove_down_file);
			}else{
				_button2.setText(R.string.down_file);
			}
			
		}
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
		// 设置获得焦点后外部是否可点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 更新状态
		popupWindow.update();
		if (popupWindow.isShowing()) {

		}
	}

	public void hide() {
		// Calling hide on a window that is already dismissed does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

}
