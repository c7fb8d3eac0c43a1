/*
 * Shows the devices and opens a device's channel list on tap. onCreate chooses the source once
 * from G.ISPLAT. With 1 it lists the org bean's devices from DataCenter and adds a long-press
 * route to alarm settings. Otherwise it loads every stored DeviceConnect row through DeviceDao and
 * wires a short press only. In both branches the click listeners capture the same list that backs
 * the adapter, so a tapped position maps straight to its row.
 */
package com.garmevan.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmevan.common.G;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.adapter.CommonAdapter;
import com.garmevan.common.adapter.ViewHolder;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.setting.adapter.JgDevicelistAdapter;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.ArrayList;
import java.util.List;

import util.DataCenter;

import vfm.views.R;

/**
 * Devices to configure or to watch for alarms: the platform's devices (G.ISPLAT==1) or the stored
 * ones. A device opens its channel list, DeviceChannelActivity, with "bean" (platform) or
 * "beanconnect" (device), and the "isdev" extra passed on (1 = alarm monitor). A long press on a
 * platform device opens its alarm settings, WarnActivity, with "bean".
 */
public class DeviceListActivity extends BaseActivity {

	private ListView devicelv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		devicelv = (ListView) findViewById(R.id.devicelist_lv);
		findViewById(R.id.devicelist_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read once and declared final so the anonymous listeners can capture it; an absent extra
		// gives 0, which is passed on as is.
		final int isdev = getIntent().getIntExtra("isdev", 0);
		if (G.ISPLAT == 1) {
			OrgBean orgBean = DataCenter.instance().getOrgBean();
			// A null org bean yields an empty list, so the screen shows no rows instead of
			// throwing; otherwise the bean's own device list is shown without copying.
			final List<DeviceBean> list = orgBean == null ? new ArrayList<DeviceBean>() : orgBean.getDevices();
			devicelv.setAdapter(new JgDevicelistAdapter(list, this));
			devicelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(), DeviceChannelActivity.class);
					// Position indexes the captured list, which is the one the adapter draws, so
					// the bean sent matches the row that was tapped.
					intent.putExtra("bean", list.get(position));
					intent.putExtra("isdev", isdev);
					startActivity(intent);
				}
			});
			devicelv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(), WarnActivity.class);
					intent.putExtra("bean", list.get(position));
					startActivity(intent);
					// Returning true consumes the long press, so the ordinary item click does not
					// fire as well.
					return true;
				}
			});
		} else {
			final List<DeviceConnect> list = new DeviceDao(this).findAll();
			devicelv.setAdapter(new CommonAdapter<DeviceConnect>(this, list, R.layout.jgdvlistadapter_item) {
				@Override
				public void convert(ViewHolder holder, DeviceConnect item, int position) {
					// Row text is the stored name, two spaces, then the stored IP, for example
					// "Lobby" and an IP shown as "Lobby  <ip>".
					holder.setText(R.id.jgdvlistitem_tv, item.getDevicename() + "  " + item.getDeviceip());
				}
			});
			devicelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getApplicationContext(), DeviceChannelActivity.class);
					// Stored devices go under the "beanconnect" key rather than "bean", and this
					// branch has no long-press route to WarnActivity.
					intent.putExtra("beanconnect", list.get(position));
					intent.putExtra("isdev", isdev);
					startActivity(intent);
				}
			});
		}
	}
}
