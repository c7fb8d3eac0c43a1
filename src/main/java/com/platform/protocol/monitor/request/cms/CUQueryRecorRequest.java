/*
 * Asks the platform for the recordings of one camera inside a time window. The constructor sets
 * the cuQueryRecord operation, and the caller then fills the camera id, the window and the source,
 * type and cardinfo selectors.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Record query of one camera; times are epoch seconds. The reply is a list of 160-byte records.
 */
public class CUQueryRecorRequest extends HTTPRequest {

    /**
     * Epoch seconds, not milliseconds: a one-day window from begintime B ends at B + 86400;
     * passing milliseconds would put it far in the future.
     */
    private long begintime;
    private long endtime;
    private String cameraid;
    private int source;
    private int type;
    private String cardinfo;

    public CUQueryRecorRequest() {
        setHeadOperation("cuQueryRecord");
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardinfo() {
        return cardinfo;
    }

    public void setCardinfo(String cardinfo) {
        this.cardinfo = cardinfo;
    }
}
