package com.garmevan.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.util.List;

import vfm.views.R;

/**
 * The channels of one platform device, by title.
 */
public class ChannelAdapter extends BaseAdapter {
	private List<ChannelBean> list;
	private Context context;

	public ChannelAdapter(List<ChannelBean> list, Context context) {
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
		TextView textView = (TextView) convertView.findViewById(R.id.jgdvlistitem_tv);
		textView.setText(list.get(position).getTitle());
		return convertView;
	}
}
