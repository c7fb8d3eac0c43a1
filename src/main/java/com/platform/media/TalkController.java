/*
 * Starts and stops two-way voice talk through the native player. doStartTalk asks DeviceNetSdk for
 * the talk channel details of a user id. On success it hands the returned url and audio settings
 * to startTalk, which tries each address separated by '|' until one returns 0.
 */
package com.platform.media;

import android.util.Log;

import com.garmevan.common.G;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.example.df.ndktest.player;
import com.platform.protocol.monitor.response.cms.TalkBean;

public class TalkController {

	TalkController talkController;

	public int startTalk(String url, int channelNum, int smplRate, int smplBits, int netFormat, int encType) {
		int res = -1;
		String urlList[] = url.split("\\|");
		for (String urls : urlList) {
			if(G.ISPLAT==1) {
				res =player.getInstance().startTalk( urls, channelNum, smplRate, smplBits, netFormat, encType);
				Log.e("Devtag", "startTalk:channelnum plat"+channelNum);


			}else {
				Log.e("Devtag", "startTalk:channelnum "+channelNum);
				res =player.getInstance().startTalk( urls, channelNum, smplRate, smplBits, netFormat, encType);
			}
			if (res == 0) {
				break;
			}
		}
		return res;
	}
	public int doStartTalk(long userIds, TalkBean talkBean) {
		String id1 = "" + userIds;
		int res = DeviceNetSdk.getInstance().getTalkInfo(userIds, talkBean,id1, 2);
		// Returns the getTalkInfo code, so success here means the lookup worked; channel number 1
		// is passed whatever the bean holds.
		if (res == 0) {
			talkController = new TalkController();
			//根据返回的语音通道信息开启对讲
			talkController.startTalk(talkBean.getUrl(), 1, talkBean.getAuSampleRate(), talkBean.getAudiobit(), talkBean.getStreamtype(), talkBean.getAutiotype());
		}
		return res;
	}

	/*
	停止对讲
	* */

	public int stopTalk() {
		int res = -1;
		// Takes no port or url and acts on the player singleton alone.
		res = player.getInstance().stopTalk();
		return res;
	}
}
