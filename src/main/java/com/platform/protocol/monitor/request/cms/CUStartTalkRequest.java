/*
 * Start-talk request tagged "cuStartTalk" at construction, carrying a target cameraid and an int
 * autiotype; both are stored as given, with cameraid null and autiotype 0 until set.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

public class CUStartTalkRequest extends HTTPRequest {
    /**
     * constructor
     */
    public CUStartTalkRequest() {
        setHeadOperation("cuStartTalk");
    }

    private String cameraid;
    private int autiotype;

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public int getAutiotype() {
        return autiotype;
    }

    public void setAutiotype(int autiotype) {
        this.autiotype = autiotype;
    }
}
