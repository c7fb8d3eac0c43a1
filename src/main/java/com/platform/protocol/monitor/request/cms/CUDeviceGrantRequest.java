/*
 * Carries a grant of device rights for a client. The constructor tags it with the operation name
 * "cuDeviceGrant" through the inherited setHeadOperation. Callers fill it through setters, which
 * store each value as given with no range check or conversion, so each getter returns exactly what
 * was last set. The video, ptz, config and alarm rights each pair an int right with a String of
 * channels it covers. The diskfailed, diskspace and statusRight rights have no channel list.
 * Fields never set keep Java defaults, 0 for every int and null for every String.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

public class CUDeviceGrantRequest extends HTTPRequest {


    /**
     * The operation name is set once here, and no setter changes it, so the type alone fixes which
     * operation the request names.
     */
    public CUDeviceGrantRequest() {
        setHeadOperation("cuDeviceGrant");
    }

    private String id;
    private String reserved;
    private int clientid;
    /**
     * ptz rights
     */
    private int ptzRight;
    /**
     * Right for parameter configuration, paired with configChannel for the channels it applies to.
     */
    private int configRight;
    /**
     * monitor rights
     */
    private int videoRight;
    /**
     * storage failed alarm rights
     */
    private int diskfailed;
    /**
     * storage freespace alarm rights
     */
    private int diskspace;
    /**
     * platform receive device event rights
     */
    private int alarmRight;

    /**
     * monitor channels，channel list，separated with ';'
     */
    private String videoChannel;
    /**
     * ptz channels, same usage as videoChannel
     */
    private String ptzChannel;
    /**
     * parameter configure channels, same usage as videoChannel
     */
    private String configChannel;
    /**
     * alarm events channels, same usage as videoChannel
     */
    private String alarmChannel;

    /**
     * Stored and returned unchanged like the other rights, but it has no channel list of its own.
     */
    private int statusRight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getDiskspace() {
        return diskspace;
    }

    public void setDiskspace(int diskspace) {
        this.diskspace = diskspace;
    }

    public int getDiskfailed() {
        return diskfailed;
    }

    public void setDiskfailed(int diskfailed) {
        this.diskfailed = diskfailed;
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public int getPtzRight() {
        return ptzRight;
    }

    public void setPtzRight(int ptzRight) {
        this.ptzRight = ptzRight;
    }

    /**
     * Declared among the accessors rather than with the other fields, and like them it stays 0
     * until setLevel is called.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPtzChannel() {
        return ptzChannel;
    }

    public void setPtzChannel(String ptzChannel) {
        this.ptzChannel = ptzChannel;
    }

    public int getConfigRight() {
        return configRight;
    }

    public void setConfigRight(int configRight) {
        this.configRight = configRight;
    }

    public String getConfigChannel() {
        return configChannel;
    }

    public void setConfigChannel(String configChannel) {
        this.configChannel = configChannel;
    }

    public int getAlarmRight() {
        return alarmRight;
    }

    public void setAlarmRight(int alarmRight) {
        this.alarmRight = alarmRight;
    }

    public String getAlarmChannel() {
        return alarmChannel;
    }

    public void setAlarmChannel(String alarmChannel) {
        this.alarmChannel = alarmChannel;
    }

    public int getStatusRight() {
        return statusRight;
    }

    public void setStatusRight(int statusRight) {
        this.statusRight = statusRight;
    }

    public int getVideoRight() {
        return videoRight;
    }

    public void setVideoRight(int videoRight) {
        this.videoRight = videoRight;
    }

    public String getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(String videoChannel) {
        this.videoChannel = videoChannel;
    }
}
