/*
 * Shows the system settings screen, where the record and capture path fields come from V_Setting,
 * the language field from a string resource, and a spinner lists the fluency choices from a string
 * array. onCreate must run first, because it binds the views and builds the DAO. onStart then
 * fills the fields, restores the saved spinner position and registers the listeners. Each spinner
 * pick is stored both in RuntimeDataCenter.videoStrategy and as the "fluency" row, which onStart
 * reads back on the next visit.
 */
package com.garmevan.systemSettings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.V_Setting;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;
import com.garmevan.systemSettings.dao.SystemSettingsDao;
import com.garmevan.systemSettings.model.SystemSettingsBean;

import vfm.views.R;

public class SystemSettingsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private MainPopupWindow _mainPopupWindow;
	private Activity activity ;
	
	/**
	 * 录像路径
	 */
	private EditText _theVideoPath;
	/**
	 * 截图路径
	 */
	private EditText _capturePath;
	/**
	 * 语言切换
	 */
	private EditText _language;
	/**
	 * 快流慢流
	 */
	private Spinner _fluency;
	
	
	private SystemSettingsDao systemSettingsDao;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_system_settings);
		// The popup is sized from the base activity's width and height, and it is shown only when
		// the showMain button is clicked.
		_mainPopupWindow = new MainPopupWindow(this, super.getWidth(),
				super.getHeight(), getApplicationContext());
		activity = this;
		_theVideoPath = (EditText) findViewById(R.id.theVideoPath);
		_capturePath = (EditText) findViewById(R.id.capturePath);
		_language =  (EditText) findViewById(R.id.language);
		_fluency = (Spinner)findViewById(R.id.fluency);
		// Building the DAO creates the systemSet table if it is missing, so the select in onStart
		// and the writes in onItemSelected find it.
		systemSettingsDao = new SystemSettingsDao();
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// -1: no network, return to the login screen
		if (netMobile == -1) {
			Intent tt = new Intent(this.getBaseContext(),
					LoginActivity.class);
			tt.putExtra("serverDrops", "Y");
			// NEW_TASK is needed because the intent is started from the application context, not
			// from an activity.
			tt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getApplication().startActivity(tt);
		}

	}
	@Override
	protected void onStart() {
		// 底部按钮
		findViewById(R.id.showMain).setOnClickListener(this);
		// 录像路径
		_theVideoPath.setText(V_Setting.rcordPath);
		_capturePath.setText(V_Setting.imagesPath);
		_language.setText(R.string.chinese);
		
		
		String[] mItems = this.activity.getResources().getStringArray(R.array.fluencySelect);
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this.activity,android.R.layout.simple_spinner_item, mItems);
		_Adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		_fluency.setAdapter(_Adapter);
		_fluency.setOnItemSelectedListener(this);
		SystemSettingsBean saved = systemSettingsDao.selectByName(SystemSettingsDao.fluency);
		// param1 holds the spinner index as a string, so "1" selects the second item; with no
		// saved row, the first item is chosen.
		_fluency.setSelection(saved == null ? 0 : Integer.parseInt(saved.getParam1()), false);
		_Adapter.notifyDataSetChanged();
		
		super.onStart();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showMain:
			_mainPopupWindow.show(super.getView(), 0, 0);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
			// The position takes effect at once as the runtime video strategy and is also
			// persisted below.
			RuntimeDataCenter.videoStrategy = position;
			Integer positionInt = position;
			SystemSettingsBean systemSettingsBean = new SystemSettingsBean();
			systemSettingsBean.setName(SystemSettingsDao.fluency);
			systemSettingsBean.setParam1(positionInt.toString());
			// Selecting before writing keeps one fluency row, because updateByName on a missing
			// row changes nothing and insert would add a duplicate.
			if (systemSettingsDao.selectByName(SystemSettingsDao.fluency) == null) {
				systemSettingsDao.insert(systemSettingsBean);
			} else {
				systemSettingsDao.updateByName(systemSettingsBean);
			}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	/**
     * 设置返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * 跳转至主Activity页
             */
        	gotoMainActivity();
        	// Returning true consumes Back, so the default handling does not also run after
        	// gotoMainActivity.
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
