/*
 * Holds the reply to an encode configuration write as one raw JSON string, stored as given and
 * null until set.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Program name: ProtocolSetEncodeCfgBean
 */
public class ProtocolSetEncodeCfgBean {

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
