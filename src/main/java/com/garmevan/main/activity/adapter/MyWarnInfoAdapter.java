/*
 * Feeds a list of warning records into list rows, each showing a type label, the source device id
 * and a formatted time. getView inflates a row once, stores its views in a WarnInfoViewHolder set
 * as the view tag, and reuses them for recycled rows. It then fills those views from the item at
 * the position. Times arrive as integer seconds and go through getStrTime, and type codes map to
 * string resources.
 */
package com.garmevan.main.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevan.dbUtils.WarnInfoShowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vfm.views.R;

public class MyWarnInfoAdapter extends BaseAdapter {
    private List<WarnInfoShowBean> list;
    private Context context;

    public MyWarnInfoAdapter(List<WarnInfoShowBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    WarnInfoViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its child views are looked up once.
        if (convertView == null) {
            holder = new WarnInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.warninfo_adapter_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_WI_read);
            holder.tvWarnType = (TextView) convertView.findViewById(R.id.tv_WI_type);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tv_WI_from);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_WI_time);
            convertView.setTag(holder);
        } else {
            holder = (WarnInfoViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            try {
                // The integer seconds value becomes a string only to fit getStrTime's parameter;
                // for example 60 becomes "60", then 60000 ms.
                int time = list.get(position).getTime();
                String Tm = time + "";
                holder.tvTime.setText(getStrTime(Tm));
                int warnType = list.get(position).getType();
                // Codes 0 through 6, 100 and 200 each pick their own label. Code 0 and any
                // unlisted value both show the unknow string.
                if (warnType == 0) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.unknow));
                } else if (warnType == 1) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.videolose));
                } else if (warnType == 2) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.outwarn));
                } else if (warnType == 3) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.movewarn));
                } else if (warnType == 4) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.spzd));
                } else if (warnType == 5) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.sdfull));
                } else if (warnType == 6) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.sdbroken));
                } else if (warnType == 100) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.devicebroken));
                } else if (warnType == 200) {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.stoprecord));
                } else {
                    holder.tvWarnType.setText(context.getResources().getString(R.string.unknow));
                }
                holder.tvFrom.setText(context.getResources().getString(R.string.from) + list.get(position).getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;

    }

    //将秒级时间戳字符串转为日期时间字符串
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        // Long.valueOf throws NumberFormatException on non-numeric input. The seconds are
        // multiplied by 1000 because Date takes milliseconds, so "1" becomes 1000 ms after the
        // epoch, printed in the device's default time zone.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * Holds the four child views of one row so recycled rows skip repeated findViewById lookups.
     */
    class WarnInfoViewHolder {
        ImageView imageView;
        TextView tvWarnType;
        TextView tvFrom;
        TextView tvTime;
    }
}
