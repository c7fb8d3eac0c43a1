/*
 * Mirrors an NVR's alarm-state reply: a Time string and an AlarmState of fifteen StateBeans, one
 * per alarm kind. Unlike the single-camera WarnMessage, it has no Line or Cross, and its StateBean
 * has no Info list. To test channel n, read the character at index n-1 of State. For example, a
 * Motion State of "0100" marks only the second channel.
 */
package com.garmevan.setting.model;

/**
 * Reply of an NVR's QueryAlarmState.cgi: each State holds one character per channel, "1" when
 * that channel's alarm is active; Lowspace, StorageError and NoStorage are for the whole device.
 */
public class NVRWarnMessage {

    private String Time;
    private AlarmStateBean AlarmState;

    public String getTime() {
        return Time;
    }

    public AlarmStateBean getAlarmState() {
        return AlarmState;
    }

    /**
     * Shares its name with WarnMessage.AlarmStateBean but is a separate type, so the import
     * decides which reply is read.
     */
    public static class AlarmStateBean {

        private StateBean Alarm;
        private StateBean Motion;
        private StateBean Loss;
        private StateBean Blind;
        private StateBean Scene;
        private StateBean Face;
        private StateBean Abandon;
        private StateBean Unfocus;
        private StateBean Colordvt;
        private StateBean Leave;
        private StateBean Trace;
        private StateBean Intrude;
        /**
         * These three take the same String form but are not read per channel.
         */
        private StateBean Lowspace;
        private StateBean StorageError;
        private StateBean NoStorage;

        public StateBean getAlarm() {
            return Alarm;
        }

        public StateBean getMotion() {
            return Motion;
        }

        public StateBean getLoss() {
            return Loss;
        }

        public StateBean getBlind() {
            return Blind;
        }

        public StateBean getScene() {
            return Scene;
        }

        public StateBean getFace() {
            return Face;
        }

        public StateBean getAbandon() {
            return Abandon;
        }

        public StateBean getUnfocus() {
            return Unfocus;
        }

        public StateBean getColordvt() {
            return Colordvt;
        }

        public StateBean getLeave() {
            return Leave;
        }

        public StateBean getTrace() {
            return Trace;
        }

        public StateBean getIntrude() {
            return Intrude;
        }

        public StateBean getLowspace() {
            return Lowspace;
        }

        public StateBean getStorageError() {
            return StorageError;
        }

        public StateBean getNoStorage() {
            return NoStorage;
        }
    }

    public static class StateBean {

        /**
         * Indexing past the string's length throws, so check the length before reading a channel's
         * character.
         */
        private String State;

        public String getState() {
            return State;
        }
    }
}
