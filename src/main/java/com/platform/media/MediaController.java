/*
 * Base for the media controllers: each instance takes a port from the native player singleton when
 * it is built, and every capture, record and audio call passes that port back.
 */
package com.platform.media;

import android.util.Log;

import com.example.df.ndktest.player;

public class MediaController {

	private int port;
	/**
	 * Overwritten by each construction, so it holds the port of the most recently created
	 * controller and is shared by all instances.
	 */
	public static int portuse;
	public MediaController() {
		super();
		setPort(player.getInstance().getPort());
	}

	public int getPort() {
		return port;
	}

	private void setPort(int port) {
		Log.e("Devtag", "setPort:play "+port);

		this.port = port;
		portuse=port;
	}
	private int setPort1(int port) {

		Log.e("Devtag", "setPort:play "+port);


		return this.port = port;

	}

	public int capture(String filePath) {
		return player.getInstance().snapPic(port, filePath, 100);
	}

	public int startRecord(String filePath) {
		Log.e("Devtag", "startRecord: "+port);

		return player.getInstance().startRecord(port, filePath);
	}

	public int stopRecord() {
		return player.getInstance().stopRecord(port);
	}

	public int startAudio() {
		Log.e("Devtag", "startAudio: "+port );
		return player.getInstance().startAudio(port);
	}

	public int stopAudio() {
		return player.getInstance().stopAudio(port);
	}

	public static int unInit(){
		return player.unInstance();
	}
}
