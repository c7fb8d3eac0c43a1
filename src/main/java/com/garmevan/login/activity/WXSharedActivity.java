/*
 * Sends one fixed text message to the WeChat timeline when its button is pressed, then closes. The
 * WeChat API object is created in onCreate and used by the button's click handler. A lost server
 * connection opens LoginActivity, as on the other share screens.
 */
package com.garmevan.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmevan.common.activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import vfm.views.R;

public class WXSharedActivity extends BaseActivity {
private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxshared);
		api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WXTextObject textObj = new WXTextObject();
				// The same fixed text is used for both the text object and the message
				// description.
				textObj.text = "别惊讶为什么突然发朋友圈,这只是我用来测试而已";

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = "别惊讶为什么突然发朋友圈,这只是我用来测试而已";

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction tag is "text" followed by the current milliseconds, which gives
				// each request its own id.
				req.transaction = buildTransaction("text");
				req.message = msg;
				// WXSceneTimeline posts to the user's timeline instead of to a chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				// The activity closes right after the request is sent; it does not wait for a
				// result.
				finish();
			}
		});
	}
	@Override
	public void onNetChange(int netSate) {
		super.onNetChange(netSate);
		// Only -1 passes. It then opens LoginActivity in a new task with serverDrops set to "Y".
		if (netSate != 1 && netSate != 0 && netSate == -1) {
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}
	/**
	 * A null type gives just the millisecond count; any other type gets that count appended.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
