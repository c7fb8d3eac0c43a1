/*
 * Wraps the encoding configuration as a single unparsed JSON string, null until setJsonStr is
 * called.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Bean:Encoding configuration
 */
public class ProtocolGetEncodeCfgBean {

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
