/*
 * Describes one channel and is Serializable so that it can travel in an Intent or a Bundle.
 * Platform code uses the four-argument constructor with id, title, cameraid and num. In device
 * mode the setters add the address, login, stream url, NVR flag and playing window. toString shows
 * identity, address, window and url but leaves out username, pwd, name and isNVR.
 */
package com.platform.protocol.monitor.response.cms;

import java.io.Serializable;

/**
 * One channel. cameraid is "<deviceId>$<num-1>". In device mode it also carries the device address, login and stream url, and the window it plays in.
 */
public class ChannelBean implements Serializable {

    private String id;
    private String title;
    /**
     * num counts from 1 while the cameraid suffix counts from 0: num 1 gives "<deviceId>$0".
     */
    private int num;
    private String cameraid;
    private String ip;
    private String port;
    private String username;
    private String pwd;
    private String name;
    private String playurl;
    /**
     * Stays 0 until a window is assigned through setWindownum.
     */
    private long windownum;
    private int isNVR;

    public ChannelBean() {
    }

    /**
     * Leaves every device-mode field null, and windownum and isNVR at 0.
     */
    public ChannelBean(String id, String title, String cameraid, int num) {
        this.id = id;
        this.title = title;
        this.cameraid = cameraid;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public long getWindownum() {
        return windownum;
    }

    public void setWindownum(long windownum) {
        this.windownum = windownum;
    }

    public int getIsNVR() {
        return isNVR;
    }

    public void setIsNVR(int isNVR) {
        this.isNVR = isNVR;
    }

    @Override
    public String toString() {
        return "ChannelBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", num=" + num +
                ", cameraid='" + cameraid + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", windownum=" + windownum +
                ", playurl='" + playurl + '\'' +
                '}';
    }
}
