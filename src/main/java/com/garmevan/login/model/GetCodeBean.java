package com.garmevan.login.model;

/**
 * Result of the platform's account calls: {"code":..,"msg":".."}; code >= 1 is success.
 */
public class GetCodeBean {

    private int code;
    private String msg;

    public GetCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}
