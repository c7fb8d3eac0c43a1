/*
 * Plain mutable holder. LoginActivity sets the name, password and server before adding it through
 * LoginService, and reads the name and password back to fill the login fields. serverName and
 * playid can be set but have no getters here.
 */
package com.garmevan.login.model;

import com.garmevan.servers.model.ServerBean;

/**
 * A saved login: user, password and the server (or device) it belongs to.
 */
public class UserBean {

    private int id;
    private String userName;
    private String passWord;
    private String serverName;
    /**
     * Holds the whole server object, apart from the separate serverName string.
     */
    private ServerBean serverBean;
    /**
     * id of the device connection opened with this login
     */
    private Long playid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public ServerBean getServerBean() {
        return serverBean;
    }

    public void setServerBean(ServerBean serverBean) {
        this.serverBean = serverBean;
    }

    public void setPlayid(Long playid) {
        this.playid = playid;
    }

    /**
     * passWord is left out, so printing or logging the object does not reveal the password.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverBean=" + serverBean +
                ", playid=" + playid +
                '}';
    }
}
