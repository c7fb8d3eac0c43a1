package com.garmevan.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmevan.common.G;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;

import vfm.views.R;

/**
 * Start screen after leaving device mode: enter device mode again, or go to the platform login.
 * The choice is saved as the mode the app starts in.
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.welcome_device).setOnClickListener(this);
		findViewById(R.id.welcome_platform).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.welcome_device:
				G.ISPLAT = 0;
				getSharedPreferences("setting", MODE_PRIVATE).edit().putString("platform", "device").commit();
				intent = new Intent(this, RealplayDeviceConnectActivity.class);
				break;
			case R.id.welcome_platform:
				G.ISPLAT = 1;
				getSharedPreferences("setting", MODE_PRIVATE).edit().putString("platform", "platform").commit();
				intent = new Intent(this, LoginActivity.class);
				break;
			default:
				return;
		}
		startActivity(intent);
		finish();
	}
}
