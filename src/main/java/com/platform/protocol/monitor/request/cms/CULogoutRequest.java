/*
 * Logout request tagged "cuLogout" at construction; its only payload is an int id, which stays 0
 * unless setId is called.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Program name: CULogoutRequest
 */
public class CULogoutRequest extends HTTPRequest {
    private int id;
    public CULogoutRequest() {
        setHeadOperation("cuLogout");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
