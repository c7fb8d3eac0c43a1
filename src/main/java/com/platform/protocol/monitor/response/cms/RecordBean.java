/*
 * One recording entry that playback lists show and play from. The same type covers recordings
 * reported by the platform, recordings reported by a device queried directly, and local files, and
 * source tells them apart. In the tests, a platform query yields source 2 and a direct device
 * query yields source 3, and both set devId. The class is Serializable, and so are all of its
 * field types.
 */
package com.platform.protocol.monitor.response.cms;

import java.io.Serializable;

/**
 * One recording, from a 160-byte record of the cuQueryRecord reply (times in epoch seconds, length
 * in KB), or a local file (source 1, showName is its path).
 */
public class RecordBean implements Serializable {

    /**
     * 1 local file, 2 time range, 3 record file
     */
    private int source;
    private int type;
    /**
     * startTime and endTime are signed 32-bit epoch seconds. A half-hour recording has endTime -
     * startTime = 1800, and values past Integer.MAX_VALUE seconds cannot be held.
     */
    private int startTime;
    private int endTime;
    private String name;
    /**
     * An int count of kilobytes caps a single record at about 2 TB.
     */
    private int length;
    private int planId;
    private int ssId;
    private String diskId;
    private int fileHandle;
    /**
     * Kept as a string; in the direct device query it is the connection id in decimal, for example
     * "41" for id 41L.
     */
    private String devId;
    /**
     * Zero-based: a query for camera id "41$0" yields records with channelNo 0.
     */
    private int channelNo;

    /**
     * text shown in the lists
     */
    private String showName;
    /**
     * id of the device connection that found the record (device mode)
     */
    private Long playbackid;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getSsId() {
        return ssId;
    }

    public void setSsId(int ssId) {
        this.ssId = ssId;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public void setFileHandle(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public String getdevId() {
        return devId;
    }

    public void setdevId(String devId) {
        this.devId = devId;
    }

    public int getchannelNo() {
        return channelNo;
    }

    public void setchannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * A boxed Long, so it stays null until set, and readers must check for null before unboxing.
     */
    public Long getPlaybackid() {
        return playbackid;
    }

    public void setPlaybackid(Long playbackid) {
        this.playbackid = playbackid;
    }
}
