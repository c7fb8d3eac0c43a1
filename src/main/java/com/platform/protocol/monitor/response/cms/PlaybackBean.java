/*
 * Playback response data: a stream url, an int prot, a client token and a session id, held through
 * plain getters and setters with no checks.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Bean: Playback
 */
public class PlaybackBean {


    /**
     * stream transfer url
     */
    private String url;

    /**
     * Kept and returned unchanged, and 0 when never set.
     */
    private int prot;

    /**
     * client identification
     */
    private int token;

    /**
     * session id
     */
    private int session;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProt() {
        return prot;
    }

    public void setProt(int prot) {
        this.prot = prot;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
