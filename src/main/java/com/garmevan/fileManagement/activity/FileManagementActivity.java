/*
 * Shows the file management screen by inflating its layout when the activity is created, and does
 * nothing else.
 */
package com.garmevan.fileManagement.activity;

import android.app.Activity;
import android.os.Bundle;

import vfm.views.R;

public class FileManagementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_management);
	}
}
