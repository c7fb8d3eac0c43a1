/*
 * Binds each DeviceBean to a row that shows its title with a status icon on the left. The icon set
 * is picked from typeid and the online or offline variant from status.
 */
package com.garmevan.setting.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmevan.common.adapter.CommonAdapter;
import com.garmevan.common.adapter.ViewHolder;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.List;

import vfm.views.R;

/**
 * The platform's devices by title, with the tree's online/offline icon (typeid 2 a plain device,
 * else an NVR).
 */
public class JgDevicelistAdapter extends CommonAdapter<DeviceBean> {

	public JgDevicelistAdapter(List<DeviceBean> list, Context context) {
		super(context, list, R.layout.jgdvlistadapter_item);
	}

	@Override
	public void convert(ViewHolder holder, DeviceBean bean, int position) {
		holder.setText(R.id.jgdvlistitem_tv, bean.getTitle());
		int icon;
		// Only typeid 2 uses the plain icons, and only status 1 counts as online; for example
		// typeid 5 with status 0 gives device_disconnected_nvr.
		if (bean.getTypeid() == 2) {
			icon = bean.getStatus() == 1 ? R.drawable.device_connected : R.drawable.device_disconnected;
		} else {
			icon = bean.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr;
		}
		// The icon goes in the left slot. The zeros clear the top, right and bottom slots, so a
		// reused row keeps no stale drawable. Intrinsic bounds draw it at its natural size.
		holder.<TextView>getView(R.id.jgdvlistitem_tv).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}
}
