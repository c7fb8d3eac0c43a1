/*
 * Adds speed control and rendering to MediaController for recorded playback; subclasses store the
 * target surface view so that the no-argument play can draw onto it later.
 */
package com.platform.media;

import android.view.SurfaceView;

import com.example.df.ndktest.player;

public class PlaybackController extends MediaController {

	private SurfaceView surfaceView;

	public PlaybackController() {
		super();
	}

	public int pause() {
		return player.getInstance().pause(getPort());
	}

	public int normalPlay() {
		return player.getInstance().realPlay(getPort());
	}

	public int fastPlay() {
		return player.getInstance().fastPlay(getPort());
	}

	public int slowPlay() {
		return player.getInstance().slowPlay(getPort());
	}

	/**
	 * Makes a single attempt; getSurfaceView is null until a subclass calls setSurfaceView, so
	 * calling this first fails.
	 */
	public int play() {
		return player.getInstance().play(getPort(), getSurfaceView().getHolder().getSurface());
	}

	/**
	 * Retries like the subclasses do, but does not store the view, so a later play() still uses
	 * the earlier one.
	 */
	public int play(SurfaceView surfaceView) {
		int res = player.getInstance().play(getPort(), surfaceView.getHolder().getSurface());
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

		return res;
	}

	protected SurfaceView getSurfaceView() {
		return surfaceView;
	}

	protected void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}
}
