/*
 * Untitled dialog with one message line. The show methods change the text and show only when
 * hidden, and dismissDialog resets the text to "..." and hides without dismissing, so one instance
 * can be reused.
 */
package com.garmevan.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vfm.views.R;

/**
 * 自定义Dialog来源共用
 */
public class VFMDialogActivity extends Dialog {

	TextView _textView;

	public VFMDialogActivity(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_vfmdialog);
		_textView = (TextView) this.findViewById(R.id.textView1);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog itself is partly transparent, and dimAmount 0 leaves the screen behind it
		// undimmed.
		wl.alpha = (float) 0.6; // 0.0-1.0
		wl.dimAmount = 0.0f;
		window.setAttributes(wl);

	}

	public void showDialog()
	{
		if(!this.isShowing())
			this.show();
	}

	public void showDialog(String text)
	{
		_textView.setText(text);
		if(!this.isShowing())
			this.show();
	}

	public void showDialog(Integer text)
	{
		// The Integer is unboxed and taken as a string resource id by setText(int); null fails on
		// unboxing.
		_textView.setText(text);
		if(!this.isShowing())
			this.show();
	}

	public void dismissDialog()
	{
		_textView.setText("...");
		if(this.isShowing())
			hide();
	}
}
