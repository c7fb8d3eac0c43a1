/*
 * Starts a live network stream on this controller's port and renders it onto a surface, with stop,
 * pause and a one-shot redraw. Each url may hold several addresses separated by '|', tried in
 * order until startNetPlay returns 0. If none does, the last code is returned and rendering is
 * skipped. The two start methods differ in retry count: play retries up to ten times, playdev up
 * to three.
 */
package com.platform.media;

import android.util.Log;
import android.view.SurfaceView;

import com.example.df.ndktest.player;
import com.orhanobut.logger.Logger;

public class RealplayController extends MediaController {

    public RealplayController() {
        super();
    }

    public int play(SurfaceView surfaceView, String url, int isTCP) {
        // Starting at 0 means a url of only separators, which splits into no elements, skips the
        // loop and goes straight to rendering.
        int res = 0;
        Log.e("Devtag", "play:111 "+this.getPort());
        String urlList[] = url.split("\\|");
        for (String urls : urlList) {
            res = player.getInstance().startNetPlay(getPort(), urls, isTCP);
            Log.e("Devtag", "play:port "+this.getPort());
            if (res == 0) {
                break;
            }
        }
        if (res != 0) {
            return res;
        }
        res = player.getInstance().play(getPort(), surfaceView.getHolder().getSurface());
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

    public int playdev(SurfaceView surfaceView, String url, int isTCP) {
        int port=this.getPort();
        int res = 0;
        Log.e("Devtag", "play:get111 "+port);

        String urlList[] = url.split("\\|");
        for (String urls : urlList) {
            res = player.getInstance().startNetPlay(port, urls, isTCP);
            if (res == 0) {
                Log.d("Devnote,", "Url:\t"+urls);
                break;
            }
        }
        if (res != 0) {
            return res;
        }
        res = player.getInstance().play(port, surfaceView.getHolder().getSurface());
        Log.d("Devnote,", "play  res:"+res);
        int i = 0;
        // Up to three retries 200 ms apart, so at most about 600 ms of waiting.
        while ((res != 0) && (i < 3)) {
            i++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            res = player.getInstance().play(port, surfaceView.getHolder().getSurface());
            Log.d("Devnote,", "play while  res:"+res);
        }
        return res;
    }

    public int stop() {
        Logger.d("调用了native的stop方法");
        int res = -1;
        // Any exception from the native stop is logged and swallowed, which leaves -1 as the
        // result.
        try {
            res = player.getInstance().stopNetPlay(getPort());
        } catch (Exception e) {
            Logger.e(e.getCause(),"stop方法引起错误");
        }
        return res;
    }

    public int pause() {
        return player.getInstance().pause(getPort());
    }

    /**
     * No retry here, unlike the other play methods; the code of a single attempt is returned.
     */
    public int play(SurfaceView surfaceView) {
        Log.e("Devtag", "play:play "+this.getPort());
        return player.getInstance().play(getPort(), surfaceView.getHolder().getSurface());
    }
}
