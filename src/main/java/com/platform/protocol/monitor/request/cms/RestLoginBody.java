package com.platform.protocol.monitor.request.cms;

/**
 * JSON body of POST /api/v1/login.
 */
public class RestLoginBody {

    private String username;
    private String password;
    /**
     * lifetime of the token
     */
    private int effectiveTime;

    public RestLoginBody(String username, String password, int effectiveTime) {
        this.username = username;
        this.password = password;
        this.effectiveTime = effectiveTime;
    }
}
