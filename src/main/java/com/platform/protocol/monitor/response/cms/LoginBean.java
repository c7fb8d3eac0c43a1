/*
 * Filled by setters while the login reply is parsed; id and session are the two values exposed
 * through getters.
 */
package com.platform.protocol.monitor.response.cms;

/**
 * Reply of cuLogin: the client id, and the session from the reply's Data_Param.
 */
public class LoginBean {

    private int id;
    private String sessionkey;
    private int expires;
    private int time;
    private String version;
    /**
     * Kept as a long while id is an int, so a session value beyond the int range is stored whole.
     */
    private long session;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }
}
