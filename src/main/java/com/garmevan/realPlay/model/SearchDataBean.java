/*
 * Stores seven device fields given in one constructor call, each readable and replaceable
 * afterwards through its own getter and setter, with no validation.
 */
package com.garmevan.realPlay.model;

/**
 * 搜索到的数据
 */
public class SearchDataBean {

    /**
     * 设备编号
     */
    private String deviceId;
    /**
     * 设备类型
     */
    private int type;
    /**
     * 设备ip
     */
    private String ipAddress;
    /**
     * 通道数
     */
    private int channelNum;
    /**
     * 报警输入通道数
     */
    private int alarmIn;
    /**
     * 报警输出通道数
     */
    private int alarmOut;
    /**
     * mac 地址
     */
    private String mac;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so new SearchDataBean()
     * does not compile and every instance must supply all seven values. The three ints after
     * ipAddress are channelNum, alarmIn and alarmOut in that order, and swapping them, for example
     * passing 4, 8, 2 instead of 8, 4, 2, compiles silently and stores wrong counts.
     */
    public SearchDataBean(String deviceId, int type, String ipAddress, int channelNum, int alarmIn, int alarmOut, String mac) {
        this.deviceId = deviceId;
        this.type = type;
        this.ipAddress = ipAddress;
        this.channelNum = channelNum;
        this.alarmIn = alarmIn;
        this.alarmOut = alarmOut;
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getAlarmIn() {
        return alarmIn;
    }

    /**
     * No check ties the alarm counts to channelNum, so any int, including a negative one, is
     * stored.
     */
    public void setAlarmIn(int alarmIn) {
        this.alarmIn = alarmIn;
    }

    public int getAlarmOut() {
        return alarmOut;
    }

    public void setAlarmOut(int alarmOut) {
        this.alarmOut = alarmOut;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
