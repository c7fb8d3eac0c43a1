package com.garmevan.dbUtils;

import java.io.Serializable;

/**
 * A device added by hand or by search, one row of the deviceconnect table.
 * isNvr is "1" for an NVR (more than one channel), "0" for a camera, "" when not known yet.
 */
public class DeviceConnect implements Serializable {

    private int id;
    private String devicename;
    private String deviceip;
    private String port;
    private String username;
    private String pwd;
    private String isNvr;
    /**
     * id the device's channels are played and queried with
     */
    private String devid;

    public DeviceConnect() {
    }

    public DeviceConnect(String devicename, String deviceip, String port, String username, String pwd, String isNvr) {
        this.devicename = devicename;
        this.deviceip = deviceip;
        this.port = port;
        this.username = username;
        this.pwd = pwd;
        this.isNvr = isNvr;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDeviceip() {
        return deviceip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public String getIsNvr() {
        return isNvr;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    @Override
    public String toString() {
        return "DeviceConnect{" +
                "devicename='" + devicename + '\'' +
                ", deviceip='" + deviceip + '\'' +
                ", port='" + port + '\'' +
                ", username='" + username + '\'' +
                ", isNvr='" + isNvr + '\'' +
                ", devid='" + devid + '\'' +
                '}';
    }
}
