package com.platform.protocol.monitor.request.dms;

import com.platform.protocol.HTTPRequest;

/**
 * Opens the session on the DMS with the client id and the token of the device grant.
 */
public class CUConnectToDMSRequest extends HTTPRequest {

    private int clientid;
    private int token;

    public CUConnectToDMSRequest() {
        setHeadOperation("cuConnectToDMS");
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }
}
