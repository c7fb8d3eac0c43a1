/*
 * Serializable holder of one server entry, with a getter and setter for each field except the
 * serial id, and no other logic. Ports are kept as strings, so a value such as "8080" is stored as
 * text and an empty or non-numeric port is stored unchanged; the caller must parse it before use.
 * toString leaves out icon.
 */
package com.garmevan.servers.model;

import java.io.Serializable;

/**
 * A platform server, one row of the server table (ports are kept as entered).
 */
public class ServerBean implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class; changing a field's type or
     * removing a field can make older serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Integer rather than int, so the id can be null, unlike the int icon.
     */
    private Integer id;
    private String serverName;
    private String serverIp;
    private String serverPort;
    /**
     * TCP or UDP
     */
    private String serverConnectType;
    /**
     * Kept as a string like serverPort, with no check that it holds a number.
     */
    private String webSeverPort;
    /**
     * icon is an int and is not part of toString.
     */
    private int icon;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerConnectType() {
        return serverConnectType;
    }

    public void setServerConnectType(String serverConnectType) {
        this.serverConnectType = serverConnectType;
    }

    public String getWebSeverPort() {
        return webSeverPort;
    }

    public void setWebSeverPort(String webSeverPort) {
        this.webSeverPort = webSeverPort;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Strings are quoted and id is not; a null string prints as 'null' within its quotes.
        return "ServerBean{" +
                "id=" + id +
                ", serverName='" + serverName + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", serverConnectType='" + serverConnectType + '\'' +
                ", webSeverPort='" + webSeverPort + '\'' +
                '}';
    }
}
