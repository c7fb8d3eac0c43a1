package com.garmevan.setting.model;

/**
 * Reply of an NVR's QueryAlarmState.cgi: each State holds one character per channel, "1" when
 * that channel's alarm is active.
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

    public static class AlarmStateBean {

        private StateBean Alarm;
        private StateBean Motion;
        private StateBean Loss;
        private StateBean Blind;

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
    }

    public static class StateBean {

        private String State;

        public String getState() {
            return State;
        }
    }
}
