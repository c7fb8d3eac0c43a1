package com.garmevan.setting.model;

/**
 * One alarm picture record of the platform (getOtherAlarm); imgpath is the picture's path on the
 * platform's web server.
 */
public class WarnImageInfo {

    private int channelid;
    private String datatime;
    private String detail;
    private String deviceid;
    private int domain;
    private int id;
    private String imgpath;
    private int type;

    public WarnImageInfo(int channelid, String datatime, String detail, String deviceid, int domain, int id, String imgpath, int type) {
        this.channelid = channelid;
        this.datatime = datatime;
        this.detail = detail;
        this.deviceid = deviceid;
        this.domain = domain;
        this.id = id;
        this.imgpath = imgpath;
        this.type = type;
    }

    public String getImgpath() {
        return imgpath;
    }
}
