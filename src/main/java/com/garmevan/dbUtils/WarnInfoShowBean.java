package com.garmevan.dbUtils;

/**
 * One row of the warninfo table: device id, alarm type code and time in epoch seconds.
 */
public class WarnInfoShowBean {

    private String deviceId;
    private int type;
    private int time;

    public WarnInfoShowBean(String deviceId, int type, int time) {
        this.deviceId = deviceId;
        this.type = type;
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}
