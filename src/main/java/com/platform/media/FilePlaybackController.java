/*
 * Plays a local media file through the native player on this controller's port, and offers
 * seeking, duration lookup and stop. playFile must run first, because it stores the surface view
 * that setPosition later reuses through play().
 */
package com.platform.media;

import android.view.Surface;
import android.view.SurfaceView;

import com.example.df.ndktest.player;

public class FilePlaybackController extends PlaybackController {

	public int playFile(SurfaceView surfaceView, String filePath) {

		setSurfaceView(surfaceView);

		int res = player.getInstance().startFilePlay(getPort(), filePath);
		// Rendering is attempted only after the file opened; a nonzero open code is returned
		// unchanged.
		if (res == 0) {
			Surface surface = surfaceView.getHolder().getSurface();

			res = player.getInstance().play(getPort(), surface);

			// retry up to 10 times, waiting before each attempt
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

	public long getFilePlayTime(int Porttype, String filePath) {
		return player.getInstance().getFilePlayTime(getPort(), Porttype, filePath);
	}

	public int stopPlayFile() {
		return player.getInstance().stopFilePlay(getPort());
	}

	/**
	 * Seeks, then resumes on the saved surface; a failed seek returns its code without calling
	 * play.
	 */
	public int setPosition(int nPos) {
		int res = player.getInstance().setFilePlayPos(getPort(), nPos);
		if (res == 0) {
			res = this.play();
		}
		return res;
	}
	
	
}
