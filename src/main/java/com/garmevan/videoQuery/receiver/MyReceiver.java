/*
 * Broadcast receiver that reads the int extra "count" from each intent and writes it as text into
 * its edit text, doing nothing when that field is null.
 */
package com.garmevan.videoQuery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.garmevan.videoQuery.server.ListDownLoadAdapterVideo;

/**
 * 接收广播
 */
public class MyReceiver extends BroadcastReceiver {
	private ListDownLoadAdapterVideo listDownLoadAdapterVideo;

	private EditText editText;

	@Override
	public void onReceive(Context context, Intent intent) {
		// getInt yields 0 when the extras carry no "count" key.
		int count = intent.getExtras().getInt("count");
		if (editText != null) {
			editText.setText(count + "");
		}

	}

}
