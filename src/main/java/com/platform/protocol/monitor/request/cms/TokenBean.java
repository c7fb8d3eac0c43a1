package com.platform.protocol.monitor.request.cms;

/**
 * JSON reply of POST /api/v1/login: {"token":"..."}.
 */
public class TokenBean {

    private String token;

    public String getToken() {
        return token;
    }
}
