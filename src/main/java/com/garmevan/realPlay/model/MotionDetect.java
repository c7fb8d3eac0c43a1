/*
 * Holds a result record and a list of entries, each carrying an int enable value, an int level, a
 * list of region strings and a nested event-handler block. Values move in and out only through
 * plain accessors: setters store the argument and getters return it unchanged, with no validation
 * or copying. Fields keep Java's defaults of 0, false or null until set. MotionDetect owns a
 * ResultBean and a list of MotionDetectBean, and each MotionDetectBean owns one EventHandlerBean.
 */
package com.garmevan.realPlay.model;

import java.util.List;

public class MotionDetect {


    private ResultBean result;
    /**
     * Named the same as its enclosing class. In setMotionDetect the bare name MotionDetect means
     * this field, since a variable wins over a type when a simple name could be either. The getter
     * returns this very list, so edits made through it land here.
     */
    private List<MotionDetectBean> MotionDetect;

    public ResultBean getResult() {
        return result;
    }

    /**
     * No null check: passing null clears the result, and later reads of getResult return null.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<MotionDetectBean> getMotionDetect() {
        return MotionDetect;
    }

    public void setMotionDetect(List<MotionDetectBean> motionDetect) {
        MotionDetect = motionDetect;
    }

    /**
     * Its own type, not interchangeable with the identically shaped ResultBean in the other model
     * classes; converting requires copying message and num by hand.
     */
    public static class ResultBean {

        private String message;
        /**
         * Reads 0 when never set, which cannot be told apart from an explicit 0.
         */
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

    /**
     * One element of the outer list. Enable, Level, Region and EventHandler are stored
     * independently, and none of them is checked against the others.
     */
    public static class MotionDetectBean {

        private int Enable;
        private EventHandlerBean EventHandler;
        /**
         * Any int is kept exactly as set; nothing clamps it, so -1 or 1000 are stored unchanged.
         */
        private int Level;
        /**
         * A flat list of strings with no fixed count or format checked here. Null and an empty
         * list remain distinct states, since getRegion returns whichever was stored.
         */
        private List<String> Region;

        public int getEnable() {
            return Enable;
        }

        /**
         * Unlike LocalAlarmBean.setEnable, the parameter reuses the field's exact spelling, so the
         * this qualifier is required to reach the field.
         */
        public void setEnable(int Enable) {
            this.Enable = Enable;
        }

        public EventHandlerBean getEventHandler() {
            return EventHandler;
        }

        public void setEventHandler(EventHandlerBean EventHandler) {
            this.EventHandler = EventHandler;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public List<String> getRegion() {
            return Region;
        }

        public void setRegion(List<String> Region) {
            this.Region = Region;
        }

        /**
         * Has the same fields and accessors as LocalAlarm.LocalAlarmBean.EventHandlerBean but is a
         * distinct type. Code handling both must convert field by field, and a field added to one
         * does not appear in the other.
         */
        public static class EventHandlerBean {

            /**
             * The int fields here, AOLatch, RecordLatch, WSName and iEventLatch, accept any value
             * and read 0 when unset. The boolean fields read false when unset.
             */
            private int AOLatch;
            private String AlarmOut;
            private boolean AlarmOutEnabled;
            private boolean BeepEnabled;
            private boolean FTPEnabled;
            private boolean LogEnabled;
            private boolean MailEnabled;
            private String Matrix;
            private boolean MatrixEnabled;
            private boolean MessageEnabled;
            private boolean MtoNetEnabled;
            private boolean PtzEnabled;
            private String Record;
            private boolean RecordEnabled;
            private String RecordEx;
            private int RecordLatch;
            private boolean SnapEnabled;
            private String SnapShot;
            private String SnapShotEx;
            private boolean TipEnabled;
            private String Tour;
            private boolean TourEnabled;
            private String TourEx;
            private boolean VoiceEnabled;
            private int WSName;
            private int iEventLatch;
            /**
             * Each inner list is an independent row of strings with no length or format enforced.
             * A null outer list, an empty one, and one holding empty rows are all accepted and
             * kept apart.
             */
            private List<List<String>> PtzLink;
            private List<List<String>> dwReserved;

            public int getAOLatch() {
                return AOLatch;
            }

            public void setAOLatch(int AOLatch) {
                this.AOLatch = AOLatch;
            }

            public String getAlarmOut() {
                return AlarmOut;
            }

            public void setAlarmOut(String AlarmOut) {
                this.AlarmOut = AlarmOut;
            }

            public boolean isAlarmOutEnabled() {
                return AlarmOutEnabled;
            }

            public void setAlarmOutEnabled(boolean AlarmOutEnabled) {
                this.AlarmOutEnabled = AlarmOutEnabled;
            }

            public boolean isBeepEnabled() {
                return BeepEnabled;
            }

            public void setBeepEnabled(boolean BeepEnabled) {
                this.BeepEnabled = BeepEnabled;
            }

            public boolean isFTPEnabled() {
                return FTPEnabled;
            }

            public void setFTPEnabled(boolean FTPEnabled) {
                this.FTPEnabled = FTPEnabled;
            }

            public boolean isLogEnabled() {
                return LogEnabled;
            }

            public void setLogEnabled(boolean LogEnabled) {
                this.LogEnabled = LogEnabled;
            }

            public boolean isMailEnabled() {
                return MailEnabled;
            }

            public void setMailEnabled(boolean MailEnabled) {
                this.MailEnabled = MailEnabled;
            }

            public String getMatrix() {
                return Matrix;
            }

            public void setMatrix(String Matrix) {
                this.Matrix = Matrix;
            }

            public boolean isMatrixEnabled() {
                return MatrixEnabled;
            }

            public void setMatrixEnabled(boolean MatrixEnabled) {
                this.MatrixEnabled = MatrixEnabled;
            }

            public boolean isMessageEnabled() {
                return MessageEnabled;
            }

            public void setMessageEnabled(boolean MessageEnabled) {
                this.MessageEnabled = MessageEnabled;
            }

            public boolean isMtoNetEnabled() {
                return MtoNetEnabled;
            }

            public void setMtoNetEnabled(boolean MtoNetEnabled) {
                this.MtoNetEnabled = MtoNetEnabled;
            }

            public boolean isPtzEnabled() {
                return PtzEnabled;
            }

            public void setPtzEnabled(boolean PtzEnabled) {
                this.PtzEnabled = PtzEnabled;
            }

            public String getRecord() {
                return Record;
            }

            public void setRecord(String Record) {
                this.Record = Record;
            }

            public boolean isRecordEnabled() {
                return RecordEnabled;
            }

            public void setRecordEnabled(boolean RecordEnabled) {
                this.RecordEnabled = RecordEnabled;
            }

            public String getRecordEx() {
                return RecordEx;
            }

            public void setRecordEx(String RecordEx) {
                this.RecordEx = RecordEx;
            }

            public int getRecordLatch() {
                return RecordLatch;
            }

            public void setRecordLatch(int RecordLatch) {
                this.RecordLatch = RecordLatch;
            }

            public boolean isSnapEnabled() {
                return SnapEnabled;
            }

            public void setSnapEnabled(boolean SnapEnabled) {
                this.SnapEnabled = SnapEnabled;
            }

            public String getSnapShot() {
                return SnapShot;
            }

            public void setSnapShot(String SnapShot) {
                this.SnapShot = SnapShot;
            }

            public String getSnapShotEx() {
                return SnapShotEx;
            }

            public void setSnapShotEx(String SnapShotEx) {
                this.SnapShotEx = SnapShotEx;
            }

            public boolean isTipEnabled() {
                return TipEnabled;
            }

            public void setTipEnabled(boolean TipEnabled) {
                this.TipEnabled = TipEnabled;
            }

            public String getTour() {
                return Tour;
            }

            public void setTour(String Tour) {
                this.Tour = Tour;
            }

            public boolean isTourEnabled() {
                return TourEnabled;
            }

            public void setTourEnabled(boolean TourEnabled) {
                this.TourEnabled = TourEnabled;
            }

            public String getTourEx() {
                return TourEx;
            }

            public void setTourEx(String TourEx) {
                this.TourEx = TourEx;
            }

            public boolean isVoiceEnabled() {
                return VoiceEnabled;
            }

            public void setVoiceEnabled(boolean VoiceEnabled) {
                this.VoiceEnabled = VoiceEnabled;
            }

            public int getWSName() {
                return WSName;
            }

            public void setWSName(int WSName) {
                this.WSName = WSName;
            }

            /**
             * Spelled with a capital I, although the field starts with a lowercase i. Tools that
             * match properties by accessor name will therefore see IEventLatch.
             */
            public int getIEventLatch() {
                return iEventLatch;
            }

            public void setIEventLatch(int iEventLatch) {
                this.iEventLatch = iEventLatch;
            }

            public List<List<String>> getPtzLink() {
                return PtzLink;
            }

            public void setPtzLink(List<List<String>> PtzLink) {
                this.PtzLink = PtzLink;
            }

            /**
             * Returns the stored reference, so removing a row from the result removes it from this
             * handler.
             */
            public List<List<String>> getDwReserved() {
                return dwReserved;
            }

            public void setDwReserved(List<List<String>> dwReserved) {
                this.dwReserved = dwReserved;
            }
        }
    }
}
