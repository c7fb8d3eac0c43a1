package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Stops the live video of the given session; no reply is awaited.
 */
public class CUStopVideoRequest extends HTTPRequest {

    private int session;

    public CUStopVideoRequest() {
        setHeadOperation("cuStopVideo");
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
