package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Asks for the online status of one device; the reply is read into DevStatusBean.
 */
public class CUGetDevStatusRequest extends HTTPRequest {

    private String id;
    private int type;

    public CUGetDevStatusRequest() {
        setHeadOperation("cuGetDeviceStatus");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
