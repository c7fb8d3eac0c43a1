package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Asks for the device tree of one group (filename is the group id); the reply is read into OrgBean.
 */
public class CUGetFileRequest extends HTTPRequest {

    private String filename;
    private int type;

    public CUGetFileRequest() {
        setHeadOperation("cuGetFile");
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
