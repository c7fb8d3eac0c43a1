/*
 * Wraps five image-effect values under one EFFECT object. The screen reads them through the
 * getters and changes them through the setters. Because the object is sent back whole, an edit to
 * one value also sends the other four as they were last read.
 */
package com.garmevan.setting.fragment;

/**
 * Image effect of a single camera from the device (Image_GetEffectCfg.cgi), sent back as
 * {"EFFECT": ...} when changed.
 */
public class CameraeffectDeviceBean {

    /**
     * The upper-case name matches the EFFECT key both in the reply and in the body that is sent
     * back.
     */
    private EFFECTBean EFFECT;

    public EFFECTBean getEFFECT() {
        return EFFECT;
    }

    public static class EFFECTBean {

        /**
         * These are ints that default to 0, so a value missing from the reply reads as 0 and is
         * sent back as 0.
         */
        private int luminance;
        private int contrast;
        private int saturation;
        private int sharpness;
        private int hue;

        public int getLuminance() {
            return luminance;
        }

        public void setLuminance(int luminance) {
            this.luminance = luminance;
        }

        public int getContrast() {
            return contrast;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public int getSaturation() {
            return saturation;
        }

        public void setSaturation(int saturation) {
            this.saturation = saturation;
        }

        public int getSharpness() {
            return sharpness;
        }

        public void setSharpness(int sharpness) {
            this.sharpness = sharpness;
        }

        public int getHue() {
            return hue;
        }

        public void setHue(int hue) {
            this.hue = hue;
        }
    }
}
