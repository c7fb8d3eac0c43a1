/*
 * Holds a platform push saying whether a device went online or offline. The no-argument
 * constructor leaves id null and status 0, so a notify that was never filled reads as offline.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPNotify;

/**
 * Device online/offline notification, body "id=<deviceId>&status=<0|1>".
 */
public class CUDeviceStatusNotify extends HTTPNotify {

    private String id;

    /**
     * 1 online, 0 offline
     */
    private int status;

    public CUDeviceStatusNotify() {
    }

    public CUDeviceStatusNotify(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
