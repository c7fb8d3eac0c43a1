/*
 * Adapter for the download list: each row shows a record's show name joined to its start time,
 * plus play, download and delete buttons. Every instance reads rows from one static list, so
 * setListData on any instance changes what all of them display. getView tags each button with its
 * row position and registers the adapter as click listener; onClick looks the entry up by that tag
 * and forwards an action code with it through APP.SendMessage, addressed by the layout value given
 * at construction.
 */
package com.garmevan.videoQuery.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.videoQuery.model.FileDownLoadBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vfm.views.R;

/**
 * 下载列表适配器
 */

public class ListDownLoadAdapterVideo extends BaseAdapter implements OnClickListener {
	/**
	 * Static, so every instance and every getListData caller works on the same list object; a
	 * caller's changes show only after the next redraw.
	 */
	private static List<FileDownLoadBean> listData = new ArrayList<FileDownLoadBean>();
	private Context context = null;
	private LayoutInflater inflater = null;
	private int layout = 0;
	private Object _nowObj = null;
	private int source;

	public ListDownLoadAdapterVideo(Context context, int layout, int source) {
		this.source = source;
		this.context = context.getApplicationContext();
		this.layout = layout;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<FileDownLoadBean> getListData() {
		return listData;
	}

	public void setListData(List<FileDownLoadBean> listData) {
		ListDownLoadAdapterVideo.listData = listData;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		// Action codes are 1 play, 2 download, 3 delete; any other view id sends -1 for both type
		// and position, together with whatever entry _nowObj last held.
		Integer type = -1;
		Integer objTag = -1;

		switch (v.getId()) {
		case R.id.btnPlay:
			objTag = (Integer) v.getTag();
			_nowObj = listData.get(objTag);
			type = 1;
			break;
		case R.id.btnDow:
			objTag = (Integer) v.getTag();
			_nowObj = listData.get(objTag);
			type = 2;
			break;
		case R.id.btnDel:
			objTag = (Integer) v.getTag();
			_nowObj = listData.get(objTag);
			type = 3;
			break;
		}
		// 通过message通知播照
		APP.SendMessage(layout, 24, type, objTag, _nowObj);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recode_down, null);
		ImageButton btnPlay = (ImageButton) convertView.findViewById(R.id.btnPlay);
		ImageButton btnDow = (ImageButton) convertView.findViewById(R.id.btnDow);
		ImageButton btnDel = (ImageButton) convertView.findViewById(R.id.btnDel);
		// The bar is hidden on every row, leaving only the label and the three buttons visible.
		convertView.findViewById(R.id.btnBar).setVisibility(View.GONE);
		TextView text = (TextView) convertView.findViewById(R.id.showText);
		_nowObj = listData.get(position);
		FileDownLoadBean bean = (FileDownLoadBean) _nowObj;
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	        // Start time is in seconds; a record shown as "cam" gets a label of "cam_" followed by
	        // the 14-digit local time.
	        String starStrDate = sdf.format(new Date(bean.getRecordBean().getStartTime() * 1000L));
		text.setText(bean.getRecordBean().getShowName() + "_" + starStrDate);
		btnPlay.setOnClickListener(this);
		btnPlay.setTag(position);
		btnDow.setOnClickListener(this);
		btnDow.setTag(position);
		btnDel.setOnClickListener(this);
		btnDel.setTag(position);
		int[] bg_id = { R.color.ivory, R.color.lightyellow, R.color.yellow, R.color.snow, R.color.floralwhite, R.color.lemonchiffon };
		return convertView;
	}
}
