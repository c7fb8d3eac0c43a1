/*
 * Live video request tagged "cuRequestVideo" by its constructor, carrying a cameraid and two int
 * selectors, type and streamtype.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * request live video
 */
public class CUVideoRequest extends HTTPRequest {

    private String cameraid;


    /**
     * Stored and returned as given with no range check; it stays 0 if setType is never called.
     */
    private int type;

    /**
     * Independent of type; also a plain int with default 0.
     */
    private int streamtype;

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * constructor
     */
    public CUVideoRequest() {
        setHeadOperation("cuRequestVideo");
    }

    public int getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(int streamtype) {
        this.streamtype = streamtype;
    }
}
