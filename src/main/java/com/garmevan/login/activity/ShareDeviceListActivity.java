/*
 * Shows the devices of the current organisation and opens ShareChannelActivity for the one tapped.
 * Live play on slots 0–3 is stopped first. The list comes from DataCenter's org bean. The chosen
 * DeviceBean goes to the next screen as the "bean" extra.
 */
package com.garmevan.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.setting.adapter.JgDevicelistAdapter;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.List;

import util.DataCenter;

import vfm.views.R;

public class ShareDeviceListActivity extends BaseActivity {
	private Button btn;
	private ListView devicelv;
	private DeviceBean bean;
	private DeviceBean bean2;
	private Activity _activity;
	JgDevicelistAdapter _treeAdapter;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each slot 0–3 that has a RealPlayServer is stopped before this screen is shown.
		for(int i=0;i<4;i++){
				RealPlayServer realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(i);
				if(realPlayServer!=null){
					realPlayServer.realStop();
				}
		}
		setContentView(R.layout.activity_device_list);
		devicelv=(ListView)findViewById(R.id.devicelist_lv);
		
		ivBack=(ImageView)findViewById(R.id.devicelist_iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDeviceListActivity.this.finish();
			}
		});
		// If reading the org bean or its devices throws, for example when there is no org bean,
		// the trace is printed and the list stays empty with no click handling.
		try {
			final List<DeviceBean> list = DataCenter.instance().getOrgBean().getDevices();
			// A null or empty device list gets neither an adapter nor a click listener.
			if(list!=null&&list.size()>0){
				_treeAdapter = new JgDevicelistAdapter(list,ShareDeviceListActivity.this);
				devicelv.setAdapter(_treeAdapter);
				devicelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list is read again at tap time, so the position only matches when
						// the org bean still holds the devices the adapter shows.
						List<DeviceBean> list = DataCenter.instance().getOrgBean().getDevices();
						bean= list.get(position);
						Log.e("Orin", "onItemClick: dvcBean"+bean.getId() );
						Intent intent=new Intent();
						// The bean is passed as a Serializable extra; ShareChannelActivity reads
						// it back with getSerializableExtra("bean").
						intent.putExtra("bean", bean);
						intent.setClass(getApplicationContext(), ShareChannelActivity.class);
						startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetChange(int netSate) {
		super.onNetChange(netSate);
		// This is true only for -1. It then opens LoginActivity in a new task and marks it with
		// serverDrops = "Y".
		if (netSate != 1 && netSate != 0 && netSate == -1) {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}

		/**
		 * Only passes through to the base class.
		 */
		@Override
		protected void onPause() {
			super.onPause();
		}
}
