/*
 * One device entry of the tree that getDeviceList fills, with its channels, rights strings and
 * online status. The channel list is created with the object and has no setter, so callers fill it
 * through getChannels and share that same list. Fields are stored exactly as set, and nothing here
 * checks that the rights strings match the channel count.
 */
package com.platform.protocol.monitor.response.cms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device of the tree. videoChannel and ptzChannel hold one '1'/'0' per channel for the video and PTZ rights; typeid 2 is a plain device, others are NVRs; status 1 is online.
 */
public class DeviceBean implements Serializable {

    /**
     * Created eagerly and never replaced, so getChannels never returns null; an entry with no
     * channels gives an empty list.
     */
    private List<ChannelBean> channels = new ArrayList<ChannelBean>();
    private String id;
    private String title;
    private int typeid;
    /**
     * Index i of the string stands for channel i. For three channels where only the second lacks
     * the right, the string is "101".
     */
    private String videoChannel;
    private String ptzChannel;
    private int status;

    public List<ChannelBean> getChannels() {
        return channels;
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

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(String videoChannel) {
        this.videoChannel = videoChannel;
    }

    public String getPtzChannel() {
        return ptzChannel;
    }

    public void setPtzChannel(String ptzChannel) {
        this.ptzChannel = ptzChannel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves out videoChannel and ptzChannel, and prints each channel through ChannelBean's own
     * toString.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", typeid=" + typeid +
                ", status=" + status +
                ", channels=" + channels +
                '}';
    }
}
