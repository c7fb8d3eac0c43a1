/*
 * Lets the user pick between platform login and device login and saves the choice under the
 * "platform" key of the "setting" preferences. onCreate reads the stored mode, with "platform" as
 * the default, and shows the check image for it. Tapping either row changes only the in-memory
 * choice and which image is visible. Confirm writes the choice and opens LoginActivity. Losing the
 * network also sends the user back to LoginActivity.
 */
package com.garmevan.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garmevan.common.activity.BaseActivity;

import vfm.views.R;

public class ChangePlatformActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView asLogin; // 平台登录
	private ImageView deviceLogin; // 设备登录
	public static int IsPlat = 0;// 设备登录、平台登录的记录
	private String  platformMode;// 当前应用模式
	/**
	 * Holds either "platform" or "device" and is persisted only on confirm, so leaving through
	 * back discards the pick.
	 */
	private String  tempSelected;// 临时保存所选的应用模式
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_change_platform);
		// init must run first, because it assigns asLogin and deviceLogin, which the visibility
		// calls below use.
		init();
		
		platformMode = getSharedPreferences("setting", MODE_PRIVATE).getString("platform", "platform");
		// Any stored value other than "platform" falls into the device branch, so an unknown value
		// is shown as device mode.
		if(platformMode.equals("platform")){    // 当前为平台模式
			deviceLogin.setVisibility(View.GONE);
			asLogin.setVisibility(View.VISIBLE);
			tempSelected = "platform";
		}else{
			deviceLogin.setVisibility(View.VISIBLE);
			asLogin.setVisibility(View.GONE);
			tempSelected = "device";
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// Only -1 acts here; for 1 or 0 nothing happens beyond the base class handling.
		if (netMobile == 1) {
		} else if (netMobile == 0) {
		} else if (netMobile == -1) {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			// The activity is started from the application context, which needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}

	private void init() {
		asLogin = (ImageView) findViewById(R.id.iv_as_login);
		deviceLogin = (ImageView) findViewById(R.id.iv_device_login);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_confirm).setOnClickListener(this);
		findViewById(R.id.ll_device_login).setOnClickListener(this);
		findViewById(R.id.ll_platform_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back: // 后退
			finish();
			break;
		case R.id.iv_confirm:  // 确定
			// commit writes synchronously, so the new mode is stored before LoginActivity is
			// started.
			getSharedPreferences("setting", MODE_PRIVATE).edit().putString("platform", tempSelected).commit();
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.ll_platform_login:     // 平台登录
			tempSelected = "platform";
			deviceLogin.setVisibility(View.GONE);
			asLogin.setVisibility(View.VISIBLE);
			break;

		case R.id.ll_device_login:      // 设备登录
			tempSelected = "device";
			deviceLogin.setVisibility(View.VISIBLE);
			asLogin.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
