/*
 * Models encode settings per channel. Each EncodeCfgBean pairs a channel number with a main stream
 * and one extra stream, and each stream holds an audio enable flag and a video block of bitrate,
 * bitrate control, compression, enable, fps, gop, image quality and resolution. The main-stream
 * and extra-stream trees are separate classes of identical shape, with X-suffixed names on the
 * main side, so copying a setting from one stream to the other means building the other type field
 * by field. Every value is set by a constructor argument, and the video and audio values can also
 * be changed through setters, so a config that was read can be edited in place and passed back
 * whole.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Encode settings of a device's channels, as GetEncodeCfg.cgi returns and SetEncodeCfg.cgi takes:
 * {"EncodeCfg":[{"channel":0,"mainstream":{"audio":{"enable":..},"video":{..}},"ExtStream1":{..}}]}
 */
public class EncodeCfg {

    /**
     * List of per-channel entries; each entry carries its own channel number.
     */
    private List<EncodeCfgBean> EncodeCfg;

    public List<EncodeCfgBean> getEncodeCfg() {
        return EncodeCfg;
    }

    public static class EncodeCfgBean {

        /**
         * Only this one extra stream is modeled; the field name matches the "ExtStream1" key of
         * the JSON shown above.
         */
        private ExtStream1Bean ExtStream1;
        /**
         * No getter exists for channel, so it is set only through the constructor and carried
         * along with the two streams.
         */
        private int channel;
        private MainstreamBean mainstream;

        /**
         * Argument order is extra stream, channel, main stream; the two stream arguments have
         * different types, so swapping them fails to compile.
         */
        public EncodeCfgBean(ExtStream1Bean ExtStream1, int channel, MainstreamBean mainstream) {
            this.ExtStream1 = ExtStream1;
            this.channel = channel;
            this.mainstream = mainstream;
        }

        public ExtStream1Bean getExtStream1() {
            return ExtStream1;
        }

        public MainstreamBean getMainstream() {
            return mainstream;
        }

        public static class ExtStream1Bean {

            /**
             * Audio holds nothing but an enable flag.
             */
            private AudioBean audio;
            private VideoBean video;

            public ExtStream1Bean(AudioBean audio, VideoBean video) {
                this.audio = audio;
                this.video = video;
            }

            public AudioBean getAudio() {
                return audio;
            }

            public VideoBean getVideo() {
                return video;
            }

            public static class AudioBean {

                /**
                 * enable is an int flag rather than a boolean; no value is checked here.
                 */
                private int enable;

                public AudioBean(int enable) {
                    this.enable = enable;
                }

                public int getEnable() {
                    return enable;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }
            }

            public static class VideoBean {

                /**
                 * bitrate is a plain int with no unit or range check; any value set is passed on
                 * unchanged.
                 */
                private int bitrate;
                /**
                 * bitratectr and compression are free-form strings; nothing here checks them
                 * against the bitratectr and compressioncap lists that EncodeAbility reports.
                 */
                private String bitratectr;
                private String compression;
                private int enable;
                /**
                 * fps and gop are single values, while EncodeAbility gives each as a [min, max]
                 * pair; no check against that range is made here.
                 */
                private int fps;
                private int gop;
                private int imagequality;
                /**
                 * ResolutionBean has no setters, so changing the size means building a new
                 * ResolutionBean and passing it to setResolution.
                 */
                private ResolutionBean resolution;

                /**
                 * Eight arguments in field order: bitrate, bitratectr, compression, enable, fps,
                 * gop, imagequality, resolution; the int arguments sit side by side, so swapping
                 * fps and gop, for example, compiles without complaint.
                 */
                public VideoBean(int bitrate, String bitratectr, String compression, int enable, int fps, int gop, int imagequality, ResolutionBean resolution) {
                    this.bitrate = bitrate;
                    this.bitratectr = bitratectr;
                    this.compression = compression;
                    this.enable = enable;
                    this.fps = fps;
                    this.gop = gop;
                    this.imagequality = imagequality;
                    this.resolution = resolution;
                }

                public int getBitrate() {
                    return bitrate;
                }

                public void setBitrate(int bitrate) {
                    this.bitrate = bitrate;
                }

                public String getBitratectr() {
                    return bitratectr;
                }

                public void setBitratectr(String bitratectr) {
                    this.bitratectr = bitratectr;
                }

                public String getCompression() {
                    return compression;
                }

                public void setCompression(String compression) {
                    this.compression = compression;
                }

                public int getEnable() {
                    return enable;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public int getFps() {
                    return fps;
                }

                public void setFps(int fps) {
                    this.fps = fps;
                }

                public int getGop() {
                    return gop;
                }

                public void setGop(int gop) {
                    this.gop = gop;
                }

                public ResolutionBean getResolution() {
                    return resolution;
                }

                public void setResolution(ResolutionBean resolution) {
                    this.resolution = resolution;
                }

                /**
                 * A different type from EncodeAbility.ResolutionBean and from ResolutionBeanX
                 * below, although all three hold h and w; values must be copied field by field
                 * between them.
                 */
                public static class ResolutionBean {

                    private int h;
                    private int w;

                    /**
                     * Height comes first, then width: new ResolutionBean(1080, 1920) describes a
                     * frame 1920 wide and 1080 high.
                     */
                    public ResolutionBean(int h, int w) {
                        this.h = h;
                        this.w = w;
                    }

                    public int getH() {
                        return h;
                    }

                    public int getW() {
                        return w;
                    }
                }
            }
        }

        /**
         * Same shape as ExtStream1Bean, built from its own X-suffixed classes, so objects of one
         * tree cannot be placed in the other.
         */
        public static class MainstreamBean {

            private AudioBeanX audio;
            private VideoBeanX video;

            public MainstreamBean(AudioBeanX audio, VideoBeanX video) {
                this.audio = audio;
                this.video = video;
            }

            public AudioBeanX getAudio() {
                return audio;
            }

            public VideoBeanX getVideo() {
                return video;
            }

            /**
             * Mirrors AudioBean field for field.
             */
            public static class AudioBeanX {

                private int enable;

                public AudioBeanX(int enable) {
                    this.enable = enable;
                }

                public int getEnable() {
                    return enable;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }
            }

            /**
             * Mirrors VideoBean field for field; a helper written for one stream's video type does
             * not accept the other's.
             */
            public static class VideoBeanX {

                private int bitrate;
                private String bitratectr;
                private String compression;
                private int enable;
                private int fps;
                private int gop;
                private int imagequality;
                private ResolutionBeanX resolution;

                /**
                 * Same argument order as VideoBean's constructor, so the same care about adjacent
                 * ints applies.
                 */
                public VideoBeanX(int bitrate, String bitratectr, String compression, int enable, int fps, int gop, int imagequality, ResolutionBeanX resolution) {
                    this.bitrate = bitrate;
                    this.bitratectr = bitratectr;
                    this.compression = compression;
                    this.enable = enable;
                    this.fps = fps;
                    this.gop = gop;
                    this.imagequality = imagequality;
                    this.resolution = resolution;
                }

                public int getBitrate() {
                    return bitrate;
                }

                public void setBitrate(int bitrate) {
                    this.bitrate = bitrate;
                }

                public String getBitratectr() {
                    return bitratectr;
                }

                public void setBitratectr(String bitratectr) {
                    this.bitratectr = bitratectr;
                }

                public String getCompression() {
                    return compression;
                }

                public void setCompression(String compression) {
                    this.compression = compression;
                }

                public int getEnable() {
                    return enable;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public int getFps() {
                    return fps;
                }

                public void setFps(int fps) {
                    this.fps = fps;
                }

                public int getGop() {
                    return gop;
                }

                public void setGop(int gop) {
                    this.gop = gop;
                }

                public ResolutionBeanX getResolution() {
                    return resolution;
                }

                public void setResolution(ResolutionBeanX resolution) {
                    this.resolution = resolution;
                }

                public static class ResolutionBeanX {

                    private int h;
                    private int w;

                    /**
                     * Height first, then width, as in ResolutionBean.
                     */
                    public ResolutionBeanX(int h, int w) {
                        this.h = h;
                        this.w = w;
                    }

                    public int getH() {
                        return h;
                    }

                    public int getW() {
                        return w;
                    }
                }
            }
        }
    }
}
