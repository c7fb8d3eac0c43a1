/*
 * Stop-talk request tagged "cuStopTalk" at construction, naming a cameraid and an int session;
 * setters store values unchecked, and unset fields stay null and 0.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

public class CUStopTalkRequest extends HTTPRequest {

    public CUStopTalkRequest() {
        setHeadOperation("cuStopTalk");
    }

    private String cameraid;

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public String getCameraid() {
        return cameraid;
    }

    private int session;

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

}
