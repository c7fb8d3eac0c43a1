package com.platform.protocol.monitor.response.cms;

/**
 * Reply of cuGetDeviceStatus; status 1 is online.
 */
public class DevStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
