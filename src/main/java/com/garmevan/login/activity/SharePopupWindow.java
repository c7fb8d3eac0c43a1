/*
 * Calls must come in order: construct with a Context, pass the content to initShareParams, build
 * the window with showShareWindow, then display it with showAtLocation. popupWindow and shareModel
 * stay null until those calls run, and showAtLocation and the share button both use them. Tapping
 * the WeChat-friend button closes the popup, builds a web-page message from the model, sends it
 * through the WeChat SDK and reports sendReq's boolean to the listener. The default listener only
 * shows a failure toast.
 */
package com.garmevan.login.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garmevan.login.utils.Constans;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.ToastUtil;

import vfm.views.R;

/**
 * Bottom popup that shares a ShareModel to a WeChat friend as a web page (title, text, URL). It
 * may be built off the main thread; its PopupWindow is made in showShareWindow.
 */
public class SharePopupWindow {

	/**
	 * Told whether the WeChat SDK took the share request.
	 */
	public interface PlatformActionListener {
		void onShare(ShareModel model, boolean sent);
	}

	private Context context;
	private ShareModel shareModel;
	private PopupWindow popupWindow;
	/**
	 * The default reacts only to failure; setting the listener to null silences reports, since the
	 * click handler checks for null.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onShare(ShareModel model, boolean sent) {
			if (!sent) {
				ToastUtil.showToast(context, context.getResources().getString(R.string.ShareFail));
			}
		}
	};

	public SharePopupWindow(Context context) {
		this.context = context;
	}

	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void initShareParams(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.sharepopup, null);
		view.findViewById(R.id.btn_WXHY).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the request is sent, so it is gone whatever the result.
				popupWindow.dismiss();
				boolean sent = shareToWeChat();
				if (platformActionListener != null) {
					platformActionListener.onShare(shareModel, sent);
				}
			}
		});
		// Passing true makes the popup focusable, so it takes key input such as back.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// ColorDrawable(0) is fully transparent; the popup needs a background for outside touches
		// to close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	private boolean shareToWeChat() {
		// A new API object is created and registered with Constans.APP_ID on every share.
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constans.APP_ID);
		api.registerApp(Constans.APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareModel.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareModel.getTitle();
		msg.description = shareModel.getText();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time makes each share's transaction string different from the one before.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneSession sends the message to a chat with a friend.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// The result only says whether the SDK accepted the request; what the user then does in
		// WeChat is not reported here.
		return api.sendReq(req);
	}
}
