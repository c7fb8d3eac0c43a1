/*
 * Builds a platform login request. The constructor fixes the operation to cuLogin, and the caller
 * sets the username and password before sending.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Login request; the reply is read into LoginBean.
 */
public class CULoginRequest extends HTTPRequest {

    private String username;
    private String password;

    public CULoginRequest() {
        setHeadOperation("cuLogin");
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
