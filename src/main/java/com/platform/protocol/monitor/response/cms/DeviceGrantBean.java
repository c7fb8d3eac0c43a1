/*
 * A plain holder that is filled field by field from a device-grant reply and read back for the DMS
 * connection. No field is checked or defaulted, so an unset int reads as 0 and an unset string as
 * null.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Reply of cuDeviceGrant: the DMS address (devip/devport is the fallback) and the token for cuConnectToDMS.
 */
public class DeviceGrantBean {

    private String ip;
    private int port;
    private int token;
    private int session;
    /**
     * The class keeps both address pairs and leaves the choice between them to whoever reads it.
     */
    private String devip;
    private int devport;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getDevip() {
        return devip;
    }

    public void setDevip(String devip) {
        this.devip = devip;
    }

    public int getDevport() {
        return devport;
    }

    public void setDevport(int devport) {
        this.devport = devport;
    }
}
