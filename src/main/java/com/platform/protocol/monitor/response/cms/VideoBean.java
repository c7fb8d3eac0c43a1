package com.platform.protocol.monitor.response.cms;

/**
 * Reply of cuRequestVideo: the stream urls, separated by '|', and the session to stop it with.
 */
public class VideoBean {

    private String url;
    private String ip;
    private int port;
    private int session;
    private int token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }
}
