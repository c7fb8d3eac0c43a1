package com.garmevan.realPlay.model;

/**
 * JSON body of POST /api/v1/encoders/app, which registers a device found on the LAN with the
 * platform.
 */
public class RequestBean {

    /**
     * platform id of the device, "12" + serial number
     */
    private String id;
    private int typeid;
    /**
     * serial number
     */
    private String sn;
    private String ip;
    private int channel;
    private int alarmin;
    private int alarmout;

    public RequestBean(String id, int typeid, String sn, String ip, int channel, int alarmin, int alarmout) {
        this.id = id;
        this.typeid = typeid;
        this.sn = sn;
        this.ip = ip;
        this.channel = channel;
        this.alarmin = alarmin;
        this.alarmout = alarmout;
    }
}
