/*
 * Holds the encoding capability reply as one raw JSON string; nothing here parses it, and it is
 * null until set.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Bean: Encoding capability
 */
public class ProtocolGetEncodeAbilityBean {

    /**
     * jsonStr
     */
    private String jsonStr;

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

}
