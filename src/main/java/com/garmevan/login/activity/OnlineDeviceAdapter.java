/*
 * Binds UdpDeviceBean items to list rows, showing the device name and a "type:ip" description
 * built from each item's data.
 */
package com.garmevan.login.activity;

import android.content.Context;

import com.garmevan.common.adapter.CommonAdapter;
import com.garmevan.common.adapter.ViewHolder;
import com.garmevan.login.model.UdpDeviceBean;

import java.util.List;

import vfm.views.R;

public class OnlineDeviceAdapter extends CommonAdapter<UdpDeviceBean> {

    public OnlineDeviceAdapter(Context context, List<UdpDeviceBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, UdpDeviceBean item, int position) {
        holder.setText(R.id.tv_dev_name,item.getData().getDevice_name());
        holder.setText(R.id.tv_dev_desc,item.getData().getDevice_type() + ":" + item.getData().getIp());
    }
}
