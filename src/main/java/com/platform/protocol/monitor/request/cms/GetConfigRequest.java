/*
 * Configuration read request tagged "GetConfig" at construction; its only payload is the table
 * name, which stays null until setTable is called.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

public class GetConfigRequest extends HTTPRequest {

     /**
     * configure info request message’‘table’ field
     */
    private String table;

    /**
     * constructor
     */
    public GetConfigRequest() {
        setHeadOperation("GetConfig");

    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
