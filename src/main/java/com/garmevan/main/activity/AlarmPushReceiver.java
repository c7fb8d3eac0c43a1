/*
 * Handles two kinds of push-service broadcasts in one receiver. A pushed message is parsed into an
 * alarm bean, and its device id, type and time are stored through WarnInfoDao before an
 * "alarm_refresh" broadcast goes out. A bind result that reports success carries JSON content
 * whose response_params.channel_id is saved under key "id" in the "ID" preferences.
 */
package com.garmevan.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.garmevan.dbUtils.WarnInfoDao;
import com.garmevan.main.activity.bean.WarnInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import util.ParseJsonUtil;

/**
 * 推送消息：绑定时保存通道号（登录后上报平台），收到的报警存入报警表并通知报警列表刷新
 */
public class AlarmPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
			WarnInfoBean bean = ParseJsonUtil.getWarnInfoBean(
					intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING));
			// A message that does not parse into a bean is dropped, with nothing stored and no
			// refresh broadcast.
			if (bean != null) {
				new WarnInfoDao(context).addBean(bean.getDeviceId(), bean.getType(), bean.getTime());
				context.sendBroadcast(new Intent("alarm_refresh"));
			}
		} else if (PushConstants.ACTION_RECEIVE.equals(intent.getAction())
				&& PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))
				&& intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, -1) == PushConstants.ERROR_SUCCESS) {
			try {
				// The byte extra becomes a String in the platform default charset; any JSON error
				// is only logged, so no id is saved.
				JSONObject content = new JSONObject(new String(intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT)));
				String channelId = content.getJSONObject("response_params").getString("channel_id");
				// commit writes synchronously, so the id is stored before onReceive returns.
				context.getSharedPreferences("ID", Context.MODE_PRIVATE).edit().putString("id", channelId).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
