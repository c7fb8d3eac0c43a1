/*
 * Configuration write request tagged "SetConfig" at construction; its payload is one JSON string,
 * held as given without parsing, and null until set.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

public class SetConfigRequest extends HTTPRequest {



    /**
     * configure info as a JSON string
     */
    private String jsonStr;

    /**
     * constructor
     */
    public SetConfigRequest() {
        setHeadOperation("SetConfig");

    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

}
