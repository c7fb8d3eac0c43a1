/*
 * Shows the home screen with five buttons and acts as their single click listener, opening a
 * different activity for each button id. It also handles network change callbacks from
 * BaseActivity. When the code is -1, it sends the user back to LoginActivity with a "serverDrops"
 * extra set to "Y".
 */
package com.garmevan.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.moreInfo.activity.MoreInfoActivity;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.setting.activity.DevisSettingActivity;
import com.garmevan.systemSettings.activity.SystemSettingsActivity;

import vfm.views.R;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements OnClickListener {

	private Button _realPlay;// 实时预览
	private Button _playBack;// U盘回放
	private Button _systemSettings;// 本地配置
	private Button _moreInfo;// 更多
	private Button _devisSetting;// 设备配置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all five button ids looked up below, or findViewById returns
		// null and the following setOnClickListener call throws.
		setContentView(R.layout.popup_window_main);

		_realPlay = (Button) findViewById(R.id.realPlay);
		_realPlay.setOnClickListener(this);

		_playBack = (Button) findViewById(R.id.playBack);
		_playBack.setOnClickListener(this);

		_systemSettings = (Button) findViewById(R.id.sysSettings);
		_systemSettings.setOnClickListener(this);

		_moreInfo = (Button) findViewById(R.id.moreInfo);
		_moreInfo.setOnClickListener(this);
		_devisSetting = (Button) findViewById(R.id.btn_deviceSys);
		_devisSetting.setOnClickListener(this);
	}

	@Override
	public void onNetChange(int netMobile) {
		// The base class handling runs first, then this screen adds its own response to a lost
		// connection.
		super.onNetChange(netMobile);
		if (netMobile == -1) {
			// 网络断开，返回登录页
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			// The intent is started from the Application context, which is not an activity, so
			// Android requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.realPlay:
			// The intent declared here is reused by the later cases, since all cases share one
			// switch scope.
			Intent intent = new Intent(MainActivity.this, RealPlayActivity.class);
			startActivity(intent);
			break;
		case R.id.playBack:
			intent = new Intent(MainActivity.this, PlayBackActivity.class);
			startActivity(intent);
			break;
		case R.id.sysSettings:
			intent = new Intent(MainActivity.this, SystemSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.moreInfo:
			intent = new Intent(MainActivity.this, MoreInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_deviceSys:
			intent = new Intent(MainActivity.this, DevisSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
