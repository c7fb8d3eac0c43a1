/*
 * Read-only view of a camera's encode ability: Ability holds a main stream and an extra stream,
 * and each stream lists compression formats, bitrate control modes, gop and fps ranges, and
 * supported resolutions. There are only getters, so values come solely from the parsed reply.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Encode ability of a single camera from the platform (GetEncodeAbility.cgi): the coding
 * formats it offers as a list.
 */
public class EncodeAbility {

    private AbilityBean Ability;

    public AbilityBean getAbility() {
        return Ability;
    }

    public static class AbilityBean {

        private StreamBean mainstream;
        /**
         * ExtStream is capitalized while mainstream is not; each spelling is kept as it stands.
         */
        private StreamBean ExtStream;

        public StreamBean getMainstream() {
            return mainstream;
        }

        public StreamBean getExtStream() {
            return ExtStream;
        }
    }

    /**
     * gop and fps are [min, max].
     */
    public static class StreamBean {

        private List<String> compressioncap;
        private List<String> bitratectr;
        private List<Integer> gop;
        private List<Integer> fps;
        private List<ResolutionBean> resolution;

        public List<String> getCompressioncap() {
            return compressioncap;
        }

        public List<String> getBitratectr() {
            return bitratectr;
        }

        /**
         * Two elements: index 0 is the minimum and index 1 the maximum.
         */
        public List<Integer> getGop() {
            return gop;
        }

        public List<Integer> getFps() {
            return fps;
        }

        public List<ResolutionBean> getResolution() {
            return resolution;
        }
    }

    public static class ResolutionBean {

        /**
         * Height is listed before width here; keep the two apart when copying into other
         * resolution types.
         */
        private int h;
        private int w;

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }
    }
}
