/*
 * Requests playback of a camera's recordings across a time window instead of a named file. The
 * constructor sets cuStartTimePlayback, and the caller fills the camera, source, stream type and
 * window.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Playback of a time range (source 2); times are epoch seconds. The reply is read into PlaybackBean.
 */
public class CUStartTimePlaybackRequest extends HTTPRequest {

    private String cameraid;
    private int source;
    private int streamtype;
    /**
     * Epoch seconds: one hour from begintime B ends at B + 3600, so endtime must not be before
     * begintime.
     */
    private long begintime;
    private long endtime;

    public CUStartTimePlaybackRequest() {
        setHeadOperation("cuStartTimePlayback");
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

    public int getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(int streamtype) {
        this.streamtype = streamtype;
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
}
