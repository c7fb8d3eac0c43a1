/*
 * Opens a remote recording from a start time on this controller's port and renders it, with stop
 * and elapsed-time queries. It also drives a download that goes through the player without a port.
 * In both cases the addresses are tried in order until one returns 0.
 */
package com.platform.media;

import android.view.Surface;
import android.view.SurfaceView;

import com.example.df.ndktest.player;

public class NetPlaybackController extends PlaybackController {

	public int playback(SurfaceView surfaceView, String url, String startTime) {

		setSurfaceView(surfaceView);

		// the url may list several addresses separated by '|'; the first that opens is used
		String urlList[] = url.split("\\|");

		// Stays -1 when url holds only separators, because split then yields no elements;
		// otherwise it ends as the code of the last address tried.
		int res = -1;
		for (String urls : urlList) {
			res = player.getInstance().startNetFilePlay(getPort(), urls, startTime);
			if (res == 0) {
				break;
			}
		}
		if (res == 0) {
			Surface surface = surfaceView.getHolder().getSurface();
			res = player.getInstance().play(getPort(), surface);
			// One initial call plus up to 10 retries 200 ms apart, so about two seconds of waiting
			// before the last error code is returned.
			int i = 0;
			while ((res != 0) && (i < 10)) {
				i++;
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				res = player.getInstance().play(getPort(), surfaceView.getHolder().getSurface());
			}
		}
		return res;
	}

	public int stop() {
		return player.getInstance().stopNetFilePlay(getPort());
	}

	public long getPlayTime() {
		long width = 0;
		width = player.getInstance().getNetFilePlayTime(getPort());
		return width ;
	}
	public int startDownload(String url, String startTime, String filePath, int type) {

		int res = -1;
		String urlList[] = url.split("\\|");
		for (String urls : urlList) {
			res = player.getInstance().startDownload(urls
					, filePath
					, startTime
					, type);
			if (res == 0) {
				break;
			}
		}
		return res;
	}

	public int stopDownload() {
		return player.getInstance().stopDownload();
	}

	public int getDownloadProgress() {
		return player.getInstance().getDownloadProgress();
	}
}
