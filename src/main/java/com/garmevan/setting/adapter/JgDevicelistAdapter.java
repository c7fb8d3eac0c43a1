package com.garmevan.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.List;

import vfm.views.R;

/**
 * The platform's devices by title, with the tree's online/offline icon (typeid 2 a plain device,
 * else an NVR).
 */
public class JgDevicelistAdapter extends BaseAdapter {
	private List<DeviceBean> list;
	private Context context;

	public JgDevicelistAdapter(List<DeviceBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jgdvlistadapter_item, parent, false);
		}
		DeviceBean bean = list.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.jgdvlistitem_tv);
		textView.setText(bean.getTitle());
		int icon;
		if (bean.getTypeid() == 2) {
			icon = bean.getStatus() == 1 ? R.drawable.device_connected : R.drawable.device_disconnected;
		} else {
			icon = bean.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr;
		}
		textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return convertView;
	}
}
