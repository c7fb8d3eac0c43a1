package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Stops the playback of the given session; no reply is awaited.
 */
public class CUStopPlaybackRequest extends HTTPRequest {

    private int session;

    public CUStopPlaybackRequest() {
        setHeadOperation("cuStopPlayBack");
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
