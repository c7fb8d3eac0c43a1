/*
 * Encode configuration write request tagged "SetEncodeCfg.cgi" at construction; it holds the
 * configuration as one JSON string, stored unparsed and null until setJsonStr is called.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Program name: SetEncodeCfgRequest
 */
public class SetEncodeCfgRequest extends HTTPRequest {

    /**
     * encode configuration as a JSON string
     */
    private String jsonStr;

    public SetEncodeCfgRequest() {
        setHeadOperation("SetEncodeCfg.cgi");
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

}
