/*
 * Carries the parameters of one recording query, together with the device, channel and camera it
 * targets, as plain mutable fields with one getter and one setter each. Nothing validates or links
 * the fields. Callers set what they need and read it back, and toString dumps every field for
 * logging.
 */
package com.garmevan.realPlay.activity.popupWindow;

import com.garmevan.dbUtils.DeviceConnect;
import com.platform.protocol.monitor.response.cms.ChannelBean;

import java.util.Arrays;

public class QueryBeanDevice {
    /**
     * Numeric fields start at 0, except type, which starts at 1. The String fields other than
     * cardinfo start as null, so readers of ip, fileName, diskId, deviceId, begintime, endtime and
     * cameraid must handle null.
     */
    private int length = 0;
    private boolean isPic=false;

    /**
     * Both arrays start with six zeroed slots. The setters store whatever array they are given, so
     * the length is not guaranteed to stay six.
     */
    private int[] sTime = new int[6];
    private int[] eTime = new int[6];
    private int position = 0;
    private int subType = 0;
    private String ip;
    private int ssid = 0;
    private String fileName;
    private String diskId;
    private int channel = 0;
    private String deviceId;
    private int handle;
    private int source = 0;
    private int type = 1;
    private String begintime;
    private String endtime;
    private DeviceConnect deviceBean;
    private ChannelBean channelBean;
    private String cameraid;
    /**
     * Starts as an empty string rather than null, so toString prints cardinfo='' until it is set.
     */
    private String cardinfo = "";

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        // Arrays are printed by content through Arrays.toString. String fields are wrapped in
        // single quotes, so a null prints as 'null' and an empty value as ''. deviceBean and
        // channelBean print through their own toString.
        return "QueryBeanDevice{" +
                "length=" + length +
                ", isPic=" + isPic +
                ", sTime=" + Arrays.toString(sTime) +
                ", eTime=" + Arrays.toString(eTime) +
                ", position=" + position +
                ", subType=" + subType +
                ", ip='" + ip + '\'' +
                ", ssid=" + ssid +
                ", fileName='" + fileName + '\'' +
                ", diskId='" + diskId + '\'' +
                ", channel=" + channel +
                ", deviceId='" + deviceId + '\'' +
                ", handle=" + handle +
                ", source=" + source +
                ", type=" + type +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", deviceBean=" + deviceBean +
                ", channelBean=" + channelBean +
                ", cameraid='" + cameraid + '\'' +
                ", cardinfo='" + cardinfo + '\'' +
                '}';
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isPic() {
        return isPic;
    }

    public void setPic(boolean pic) {
        isPic = pic;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this object's sTime.
     */
    public int[] getsTime() {
        return sTime;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through here.
     */
    public void setsTime(int[] sTime) {
        this.sTime = sTime;
    }

    /**
     * Returns the live array, like getsTime, so writes through it change this object.
     */
    public int[] geteTime() {
        return eTime;
    }

    public void seteTime(int[] eTime) {
        this.eTime = eTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    public int getSsid() {
        return ssid;
    }

    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    public String getFileName() {
        return fileName;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }



    public DeviceConnect getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceConnect deviceBean) {
        this.deviceBean = deviceBean;
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public String getCardinfo() {
        return cardinfo;
    }

    public void setCardinfo(String cardinfo) {
        this.cardinfo = cardinfo;
    }
}
