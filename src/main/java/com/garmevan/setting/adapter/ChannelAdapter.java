/*
 * Binds each ChannelBean to the shared jgdvlistadapter_item row, showing only its title in the
 * row's text view.
 */
package com.garmevan.setting.adapter;

import android.content.Context;

import com.garmevan.common.adapter.CommonAdapter;
import com.garmevan.common.adapter.ViewHolder;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.util.List;

import vfm.views.R;

/**
 * The channels of one platform device, by title.
 */
public class ChannelAdapter extends CommonAdapter<ChannelBean> {

	/**
	 * Takes the list before the context, the reverse of the order passed to the superclass
	 * constructor.
	 */
	public ChannelAdapter(List<ChannelBean> list, Context context) {
		super(context, list, R.layout.jgdvlistadapter_item);
	}

	@Override
	public void convert(ViewHolder holder, ChannelBean item, int position) {
		holder.setText(R.id.jgdvlistitem_tv, item.getTitle());
	}
}
