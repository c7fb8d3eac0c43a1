/*
 * Exposes a native media library to Java as static methods. The class body loads the aipuPlayer
 * library when the class is initialized, and getInstance and unInstance pair the native init and
 * deInit calls around one shared object. Apart from those, each method is a static native call
 * that passes its arguments straight through, and most of them address a stream by an int port.
 */
package com.example.df.ndktest;

import android.view.Surface;

public class player {
    static {
        try {
            // Runs once, when the class is initialized, so the native methods below are bound
            // before their first use.
            System.loadLibrary("aipuPlayer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null until getInstance first runs and again after unInstance; it being non-null is what
     * marks that init has been called.
     */
    static player mediaSdk = null;
    public static player getInstance(){
        if (mediaSdk == null) {
            mediaSdk = new player();
            // init runs only when a new object is made, so repeated getInstance calls do not
            // re-initialize the library; the result of init is discarded.
            init();
        }
        return mediaSdk;
    }

    /**
     * Calls deInit only if getInstance has run. mediaSdk is then reset, so a later getInstance
     * creates a new object and calls init again.
     */
    public static int unInstance() {
        int ret = 0;
        if (mediaSdk != null) {
            ret = deInit();
            mediaSdk = null;
        }

        return ret;
    }
    public static native int getPort();
    public static native int init();
    public static native int deInit();

    public static native int startNetPlay(int port, String url, int modeFile);
    public static native int startNetFilePlay(int port, String appID, String ip);
    public static native int stopNetPlay(int port);

    public static native int startRecord(int port, String fileName);
    public static native int stopRecord(int port);
    public static native int snapPic(int port, String fileName, int type);
    public static native int pause(int port);
    public static native int play(int port, Surface handle);
    public static native int realPlay(int port);
    public static native int fastPlay(int port);
    public static native int slowPlay(int port);

    public static native int startAudio(int port);
    public static native int stopAudio(int port);

    public static native int startTalk(String user, int userLen, int devType, int sampleRate, int bitRate, int encodeType);
    public static native int stopTalk();

    public static native long getFilePlayTime(int port, int totalTime, String fileName);
    public static native long getNetFilePlayTime(int port);
    public static native int setFilePlayPos(int port, int pos);
    public static native int startFilePlay(int port, String fileName);
    public static native int stopFilePlay(int port);
    public static native int stopNetFilePlay(int port);

    public static native int playPauseDownload(int port);
    public static native int getDownloadProgress();
    public static native int stopDownload();
    public static native int startDownload(String url, String fileName, String userId, int timeout);

}
