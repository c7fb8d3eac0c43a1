/*
 * Holds one pushed alarm. All seventeen values are set only by the constructor, as there are no
 * setters, and only deviceId, type and time can be read back, which are the three values the push
 * receiver stores per alarm. toString prints every field for logging.
 */
package com.garmevan.main.activity.bean;

/**
 * An alarm pushed to the phone (the "AS300" object of the push message).
 */
public class WarnInfoBean {

    private String alarmMessage;
    private String contentType;
    private String headOperation;
    private String channelid;
    private String unit;
    private String device;
    private String deviceId;
    private int alarmID;
    private int type;
    private int clientId;
    private int operation;
    /**
     * Kept as an int and passed unchanged to WarnInfoDao.addBean, so whatever unit the message
     * uses is stored as is.
     */
    private int time;
    private int level;
    private int session;
    private int sequence;
    private int domain;
    private int channel;

    /**
     * Seven strings come first, then ten ints; several neighbours share a type, so two swapped
     * arguments still compile and silently land in the wrong fields.
     */
    public WarnInfoBean(String alarmMessage, String contentType, String headOperation, String channelid, String unit, String device, String deviceId, int alarmID, int type, int clientId, int operation, int time, int level, int session, int sequence, int domain, int channel) {
        this.alarmMessage = alarmMessage;
        this.contentType = contentType;
        this.headOperation = headOperation;
        this.channelid = channelid;
        this.unit = unit;
        this.device = device;
        this.deviceId = deviceId;
        this.alarmID = alarmID;
        this.type = type;
        this.clientId = clientId;
        this.operation = operation;
        this.time = time;
        this.level = level;
        this.session = session;
        this.sequence = sequence;
        this.domain = domain;
        this.channel = channel;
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

    @Override
    public String toString() {
        // Strings are printed inside quotes and ints without; a null string shows as 'null' within
        // its quotes.
        return "WarnInfoBean{" +
                "alarmMessage='" + alarmMessage + '\'' +
                ", contentType='" + contentType + '\'' +
                ", headOperation='" + headOperation + '\'' +
                ", channelid='" + channelid + '\'' +
                ", unit='" + unit + '\'' +
                ", device='" + device + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", alarmID=" + alarmID +
                ", type=" + type +
                ", clientId=" + clientId +
                ", operation=" + operation +
                ", time=" + time +
                ", level=" + level +
                ", session=" + session +
                ", sequence=" + sequence +
                ", domain=" + domain +
                ", channel=" + channel +
                '}';
    }
}
