/*
 * Holds the CameraEffect table of a camera: a result status plus a list of image parameter
 * entries. Each entry is five ints that can be read and changed through getters and setters, so
 * one entry can be edited in place. ResultBean offers no accessors, so its message and num cannot
 * be read through this class.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Image parameters of a camera, the "CameraEffect" config table:
 * {"CameraEffect":[{"contrast":..,"hue":..,"luminance":..,"saturation":..,"sharpness":..}],"result":{"message":..,"num":..}}
 */
public class CameraEffect {

    /**
     * No getter or setter exists for result.
     */
    private ResultBean result;
    /**
     * The field name equals the "CameraEffect" key of the table shown above, capital C included.
     */
    private List<CameraEffectBean> CameraEffect;

    public List<CameraEffectBean> getCameraEffect() {
        return CameraEffect;
    }

    public static class ResultBean {

        private String message;
        private int num;
    }

    public static class CameraEffectBean {

        private int contrast;
        private int hue;
        private int luminance;
        private int saturation;
        private int sharpness;

        /**
         * Arguments follow the field order: contrast, hue, luminance, saturation, sharpness; all
         * are plain ints with no range check.
         */
        public CameraEffectBean(int contrast, int hue, int luminance, int saturation, int sharpness) {
            this.contrast = contrast;
            this.hue = hue;
            this.luminance = luminance;
            this.saturation = saturation;
            this.sharpness = sharpness;
        }

        public int getContrast() {
            return contrast;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public int getHue() {
            return hue;
        }

        public void setHue(int hue) {
            this.hue = hue;
        }

        public int getLuminance() {
            return luminance;
        }

        public void setLuminance(int luminance) {
            this.luminance = luminance;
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
    }
}
