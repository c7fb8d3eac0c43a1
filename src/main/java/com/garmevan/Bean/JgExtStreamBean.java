/*
 * Holds the option lists for one video stream: compression and bitrate-control names as strings,
 * frame-rate, GOP and image-quality values as integers, and resolution entries. The constructor
 * sets all six at once, and each has a plain getter and setter with no checks or copies. Lists are
 * therefore shared with whoever passed them in or fetched them.
 */
package com.garmevan.Bean;

import com.garmevan.realPlay.model.EncodeCfg;

import java.util.List;

public class JgExtStreamBean {
    private List<String> compression;
    private List<String> bitratectr;
    private List<Integer> fps;
    private List<Integer> gop;
    private List<Integer> imagequality;
    /**
     * Resolution entries use the nested type from EncodeCfg's ExtStream1 video section rather than
     * a type of their own.
     */
    private List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> resolution;

    /**
     * Null arguments are kept as given, so a getter may return null.
     */
    public JgExtStreamBean(List<String> compression, List<String> bitratectr, List<Integer> fps, List<Integer> gop, List<Integer> imagequality, List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> resolution) {
        this.compression = compression;
        this.bitratectr = bitratectr;
        this.fps = fps;
        this.gop = gop;
        this.imagequality = imagequality;
        this.resolution = resolution;
    }

    public List<String> getCompression() {
        return compression;
    }

    public void setCompression(List<String> compression) {
        this.compression = compression;
    }

    public List<String> getBitratectr() {
        return bitratectr;
    }

    public void setBitratectr(List<String> bitratectr) {
        this.bitratectr = bitratectr;
    }

    public List<Integer> getFps() {
        return fps;
    }

    public void setFps(List<Integer> fps) {
        this.fps = fps;
    }

    public List<Integer> getGop() {
        return gop;
    }

    public void setGop(List<Integer> gop) {
        this.gop = gop;
    }

    public List<Integer> getImagequality() {
        return imagequality;
    }

    public void setImagequality(List<Integer> imagequality) {
        this.imagequality = imagequality;
    }

    public List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> getResolution() {
        return resolution;
    }

    public void setResolution(List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> resolution) {
        this.resolution = resolution;
    }
}
