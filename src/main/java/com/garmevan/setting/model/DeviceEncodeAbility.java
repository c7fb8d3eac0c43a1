/*
 * Holds a capability response as plain mutable objects: three stream descriptions with list-valued
 * choices and a nested level object each, plus a result status. The top object owns an AbilityBean
 * and a ResultBean, AbilityBean owns the three stream objects, and each stream owns its complevel
 * object and resolution list. The three stream classes share one field layout, but each declares
 * its own nested level and resolution types, so parts cannot be moved between streams without
 * copying. Values come in through setters and leave through getters with no checks, and only two
 * of the stream classes override toString.
 */
package com.garmevan.setting.model;

import java.util.List;

/**
 * Accessors add no logic and every reference reads null until set. Callers walking
 * getAbility().getMainstream() must therefore check each step for null.
 */
public class DeviceEncodeAbility {


    /**
     * Ability keeps a leading capital while its accessor is getAbility, so under JavaBeans naming
     * the property is ability. The field mainstream inside AbilityBean is lower-case, while
     * ExtStream and ExtStream2 are not.
     */
    private AbilityBean Ability;
    /**
     * Separate from RectAlarmBean.ResultBean despite having the same two fields; the two types are
     * not interchangeable.
     */
    private ResultBean  result;

    public AbilityBean getAbility() {
        return Ability;
    }

    public void setAbility(AbilityBean Ability) {
        this.Ability = Ability;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * num defaults to 0 and message to null, and setting either one leaves the other as it was.
     */
    public static class ResultBean {

        private String message;
        private int    num;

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

    /**
     * Groups the three stream descriptions. Any of them may be null, since nothing requires all
     * three to be set.
     */
    public static class AbilityBean {

        private ExtStreamBean  ExtStream;
        private ExtStream2Bean ExtStream2;
        private MainstreamBean mainstream;

        public ExtStreamBean getExtStream() {
            return ExtStream;
        }

        public void setExtStream(ExtStreamBean ExtStream) {
            this.ExtStream = ExtStream;
        }

        public ExtStream2Bean getExtStream2() {
            return ExtStream2;
        }

        public void setExtStream2(ExtStream2Bean ExtStream2) {
            this.ExtStream2 = ExtStream2;
        }

        public MainstreamBean getMainstream() {
            return mainstream;
        }

        public void setMainstream(MainstreamBean mainstream) {
            this.mainstream = mainstream;
        }

        /**
         * Its ComplevelBeanXX and ResolutionBeanXX types are only accepted by this class's
         * setters. Passing getMainstream().getComplevel() to an ExtStreamBean does not compile;
         * copy the three ints into a new ComplevelBean instead.
         */
        public static class MainstreamBean {

            private ComplevelBeanXX complevel;

            /**
             * compression is a single String while compressioncap is a list of Strings. Nothing
             * checks that compression is one of the compressioncap entries, so a value absent from
             * the list is kept as given.
             */
            private String         compression;
            /**
             * Each list setter stores the caller's reference, so edits made later through that
             * list, or through the list a getter returns, change this object too. The bitrate,
             * fps, gop and imagequality lists are not tied to each other in length or order.
             */
            private List<Integer>  bitrate;
            private List<String>   bitratectr;
            private List<String>   compressioncap;
            private List<Integer>  fps;
            private List<Integer>  gop;
            private List<Integer>  imagequality;
            private List<ResolutionBeanXX> resolution;

            /**
             * Builds a one-line dump by string concatenation. A null field prints as null, and
             * compression is wrapped in single quotes even then, so with every field unset the
             * result begins MainstreamBean{complevel=null, compression='null', bitrate=null and
             * continues the same way to resolution=null}. Lists print through their own toString,
             * e.g. [25, 30] for a standard list holding 25 and 30. complevel and each resolution
             * element print in the default Object form, class name and hash, because their classes
             * do not override toString.
             */
            @Override
            public String toString() {
                return "MainstreamBean{" +
                        "complevel=" + complevel +
                        ", compression='" + compression + '\'' +
                        ", bitrate=" + bitrate +
                        ", bitratectr=" + bitratectr +
                        ", compressioncap=" + compressioncap +
                        ", fps=" + fps +
                        ", gop=" + gop +
                        ", imagequality=" + imagequality +
                        ", resolution=" + resolution +
                        '}';
            }

            public ComplevelBeanXX getComplevel() {
                return complevel;
            }

            public void setComplevel(ComplevelBeanXX complevel) {
                this.complevel = complevel;
            }

            public String getCompression() {
                return compression;
            }

            public void setCompression(String compression) {
                this.compression = compression;
            }

            public List<Integer> getBitrate() {
                return bitrate;
            }

            public void setBitrate(List<Integer> bitrate) {
                this.bitrate = bitrate;
            }

            public List<String> getBitratectr() {
                return bitratectr;
            }

            public void setBitratectr(List<String> bitratectr) {
                this.bitratectr = bitratectr;
            }

            public List<String> getCompressioncap() {
                return compressioncap;
            }

            public void setCompressioncap(List<String> compressioncap) {
                this.compressioncap = compressioncap;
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

            public List<ResolutionBeanXX> getResolution() {
                return resolution;
            }

            public void setResolution(List<ResolutionBeanXX> resolution) {
                this.resolution = resolution;
            }

            public static class ResolutionBeanXX {

                /**
                 * h and w are plain ints. An element whose setters never ran reads h=0, w=0, which
                 * cannot be told apart from one set to zero.
                 */
                private int h;
                private int w;

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public int getW() {
                    return w;
                }

                public void setW(int w) {
                    this.w = w;
                }
            }

            /**
             * The three int fields are kept as given, with no rule that only one of them is
             * non-zero.
             */
            public static class ComplevelBeanXX {

                private int Baseline;
                private int HighProfile;
                private int MainProfile;

                public int getBaseline() {
                    return Baseline;
                }

                public void setBaseline(int Baseline) {
                    this.Baseline = Baseline;
                }

                public int getHighProfile() {
                    return HighProfile;
                }

                public void setHighProfile(int HighProfile) {
                    this.HighProfile = HighProfile;
                }

                public int getMainProfile() {
                    return MainProfile;
                }

                public void setMainProfile(int MainProfile) {
                    this.MainProfile = MainProfile;
                }
            }
        }

        /**
         * Unlike the other two stream classes this one does not override toString. Printing it
         * therefore gives the default class-name-and-hash form, not its field values.
         */
        public static class ExtStream2Bean {

            /**
             * Uses the X-suffixed nested types, which are distinct from the unsuffixed and
             * XX-suffixed ones in the sibling streams even though their fields match.
             */
            private ComplevelBeanX complevel;
            private String         compression;
            private List<Integer>  bitrate;
            private List<String>   bitratectr;
            private List<String>   compressioncap;
            private List<Integer>  fps;
            private List<Integer>  gop;
            private List<Integer>  imagequality;
            private List<ResolutionBeanX> resolution;

            public ComplevelBeanX getComplevel() {
                return complevel;
            }

            public void setComplevel(ComplevelBeanX complevel) {
                this.complevel = complevel;
            }

            public String getCompression() {
                return compression;
            }

            public void setCompression(String compression) {
                this.compression = compression;
            }

            public List<Integer> getBitrate() {
                return bitrate;
            }

            public void setBitrate(List<Integer> bitrate) {
                this.bitrate = bitrate;
            }

            public List<String> getBitratectr() {
                return bitratectr;
            }

            public void setBitratectr(List<String> bitratectr) {
                this.bitratectr = bitratectr;
            }

            public List<String> getCompressioncap() {
                return compressioncap;
            }

            public void setCompressioncap(List<String> compressioncap) {
                this.compressioncap = compressioncap;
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

            public List<ResolutionBeanX> getResolution() {
                return resolution;
            }

            public void setResolution(List<ResolutionBeanX> resolution) {
                this.resolution = resolution;
            }

            /**
             * Resolution entry usable only by this stream. Its h and w are stored without any
             * check that they are positive.
             */
            public static class ResolutionBeanX {

                private int h;
                private int w;

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public int getW() {
                    return w;
                }

                public void setW(int w) {
                    this.w = w;
                }
            }

            public static class ComplevelBeanX {

                private int Baseline;
                private int HighProfile;
                private int MainProfile;

                public int getBaseline() {
                    return Baseline;
                }

                public void setBaseline(int Baseline) {
                    this.Baseline = Baseline;
                }

                public int getHighProfile() {
                    return HighProfile;
                }

                public void setHighProfile(int HighProfile) {
                    this.HighProfile = HighProfile;
                }

                public int getMainProfile() {
                    return MainProfile;
                }

                public void setMainProfile(int MainProfile) {
                    this.MainProfile = MainProfile;
                }
            }
        }

        /**
         * Holds the same settings as the other stream classes, typed with the unsuffixed nested
         * classes ComplevelBean and ResolutionBean.
         */
        public static class ExtStreamBean {

            private ComplevelBean complevel;

            private String        compression;
            private List<Integer> bitrate;
            private List<String>  bitratectr;
            private List<String>  compressioncap;
            private List<Integer> fps;
            private List<Integer> gop;
            private List<Integer> imagequality;
            private List<ResolutionBean>   resolution;


            /**
             * Same layout as MainstreamBean.toString, but with the ExtStreamBean{ prefix. A field
             * added to this class appears in the output only if it is also added here by hand.
             */
            @Override
            public String toString() {
                return "ExtStreamBean{" +
                        "complevel=" + complevel +
                        ", compression='" + compression + '\'' +
                        ", bitrate=" + bitrate +
                        ", bitratectr=" + bitratectr +
                        ", compressioncap=" + compressioncap +
                        ", fps=" + fps +
                        ", gop=" + gop +
                        ", imagequality=" + imagequality +
                        ", resolution=" + resolution +
                        '}';
            }

            public ComplevelBean getComplevel() {
                return complevel;
            }

            public void setComplevel(ComplevelBean complevel) {
                this.complevel = complevel;
            }

            public String getCompression() {
                return compression;
            }

            public void setCompression(String compression) {
                this.compression = compression;
            }

            public List<Integer> getBitrate() {
                return bitrate;
            }

            public void setBitrate(List<Integer> bitrate) {
                this.bitrate = bitrate;
            }

            public List<String> getBitratectr() {
                return bitratectr;
            }

            public void setBitratectr(List<String> bitratectr) {
                this.bitratectr = bitratectr;
            }

            public List<String> getCompressioncap() {
                return compressioncap;
            }

            public void setCompressioncap(List<String> compressioncap) {
                this.compressioncap = compressioncap;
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

            public List<ResolutionBean> getResolution() {
                return resolution;
            }

            public void setResolution(List<ResolutionBean> resolution) {
                this.resolution = resolution;
            }

            /**
             * One element of the resolution list. w and h default to 0, and the list itself reads
             * null until setResolution runs.
             */
            public static class ResolutionBean {

                private int h;
                private int w;

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public int getW() {
                    return w;
                }

                public void setW(int w) {
                    this.w = w;
                }
            }

            /**
             * The three int fields have no range check and read 0 until set.
             */
            public static class ComplevelBean {

                private int Baseline;
                private int HighProfile;
                private int MainProfile;

                public int getBaseline() {
                    return Baseline;
                }

                public void setBaseline(int Baseline) {
                    this.Baseline = Baseline;
                }

                public int getHighProfile() {
                    return HighProfile;
                }

                public void setHighProfile(int HighProfile) {
                    this.HighProfile = HighProfile;
                }

                public int getMainProfile() {
                    return MainProfile;
                }

                public void setMainProfile(int MainProfile) {
                    this.MainProfile = MainProfile;
                }
            }
        }
    }
}
