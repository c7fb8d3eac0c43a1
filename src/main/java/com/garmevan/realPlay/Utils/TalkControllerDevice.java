/*
 * Wraps the native player's talk calls: starting a session tries each "|"-separated address in
 * turn and stops at the first one that returns 0.
 */
package com.garmevan.realPlay.Utils;

import com.example.df.ndktest.player;

public class TalkControllerDevice {
	/**
	 * 开始对讲
	 * 
	 * @param url
	 *            对讲地址，多个地址以"|"分隔，依次尝试直到成功
	 * @return 0-成功；非0-错误码
	 * **/
	public int startTalk(String url, int channelNum, int smplRate,
			int smplBits, int netFormat, int encType) {
		String[] serverAcms = url.split("\\|");
		// -1 comes back only when the split yields no addresses, as with a url of only "|"
		// characters; otherwise the last attempt's code is returned.
		int resultValue = -1;
		for (String serverAc : serverAcms) {
			resultValue = player.getInstance().startTalk(serverAc, channelNum,
					smplRate, smplBits, netFormat, encType);
			if (0 == resultValue) {
				break;
			}
		}
		return resultValue;
	}

	/**
	 * 结束对讲
	 * 
	 * @return 0-成功，非0-错误码
	 * **/
	public int stopTalk() {
		return player.getInstance().stopTalk();
	}
}
