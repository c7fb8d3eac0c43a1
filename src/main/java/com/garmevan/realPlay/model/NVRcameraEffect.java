/*
 * Holds one image configuration, an int Ch plus a color block of brightness, contrast, saturation
 * and hue ints, together with a result record carrying a message and a number. Values pass
 * straight through the setters and getters with no range checks, so any int, including a negative
 * one, is stored as given.
 */
package com.garmevan.realPlay.model;

public class NVRcameraEffect {

    /**
     * Null until setImageCfg is called, so calling getImageCfg().getColor() on a fresh instance
     * throws a NullPointerException.
     */
    private ImageCfgBean ImageCfg;
    private ResultBean result;

    public ImageCfgBean getImageCfg() {
        return ImageCfg;
    }

    public void setImageCfg(ImageCfgBean ImageCfg) {
        this.ImageCfg = ImageCfg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ImageCfgBean {

        private int Ch;
        private ColorBean Color;

        public int getCh() {
            return Ch;
        }

        public void setCh(int Ch) {
            this.Ch = Ch;
        }

        public ColorBean getColor() {
            return Color;
        }

        public void setColor(ColorBean Color) {
            this.Color = Color;
        }

        public static class ColorBean {

            /**
             * All four read 0 when never set, which cannot be told apart from an explicit 0.
             */
            private int Brightness;
            private int Contrast;
            private int Saturation;
            private int Hue;

            public int getBrightness() {
                return Brightness;
            }

            public void setBrightness(int Brightness) {
                this.Brightness = Brightness;
            }

            public int getContrast() {
                return Contrast;
            }

            public void setContrast(int Contrast) {
                this.Contrast = Contrast;
            }

            public int getSaturation() {
                return Saturation;
            }

            public void setSaturation(int Saturation) {
                this.Saturation = Saturation;
            }

            public int getHue() {
                return Hue;
            }

            public void setHue(int Hue) {
                this.Hue = Hue;
            }
        }
    }

    /**
     * A separate type from the other model classes' ResultBean despite identical fields.
     */
    public static class ResultBean {

        private String message;
        private int num;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
