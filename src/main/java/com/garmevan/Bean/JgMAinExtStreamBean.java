/*
 * Has the same six-list shape as JgExtStreamBean but is a separate type, so EncodeAbilityBean can
 * keep the two apart: compression and bitrate-control names, frame rates, GOP and image-quality
 * values, and resolutions. The lists pass in and out by reference, so a caller that edits a
 * returned list edits the one this bean holds.
 */
package com.garmevan.Bean;

import com.garmevan.realPlay.model.EncodeCfg;

import java.util.List;

public class JgMAinExtStreamBean {
    private List<String> compression;
    private List<String> bitratectr;
    private List<Integer> fps;
    private List<Integer> gop;
    private List<Integer> imagequality;
    /**
     * Uses the same ExtStream1 resolution type from EncodeCfg as JgExtStreamBean, so entries can
     * move between the two beans without conversion.
     */
    private List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> resolution;

    /**
     * Stores each argument as it is; nothing is validated.
     */
    public JgMAinExtStreamBean(List<String> compression, List<String> bitratectr, List<Integer> fps, List<Integer> gop, List<Integer> imagequality, List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> resolution) {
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
