/*
 * Holds the zone-entry settings as a tree of mutable beans that mirrors the line model but
 * describes each zone by four corner points instead of two end points. IntdetectRect carries a
 * ResultBean and a list of INTDETECTRECTBean entries. Each entry holds one EventHandlerBean,
 * display values, counters and a list of RectInfoBean zones. Every method is a plain getter or
 * setter, so no value is derived, validated or copied. Its nested types are declared inside this
 * class, so they are separate types from the matching ones in IntdetectLine, and moving data
 * between the two models means copying field by field.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * 进入警戒区
 */
public class IntdetectRect {
    /**
     * Stays null until setResult is called; declaring it apart from INTDETECT_RECT does not change
     * how either accessor works.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Stored by reference; a null or empty list is kept as is, and the getter hands back the same
     * list the setter received.
     */
    private List<INTDETECTRECTBean> INTDETECT_RECT;

    /**
     * JavaBeans naming turns getINTDETECT_RECT into the property INTDETECT_RECT, matching the
     * field, because its first two letters are capitals.
     */
    public List<INTDETECTRECTBean> getINTDETECT_RECT() {
        return INTDETECT_RECT;
    }

    public void setINTDETECT_RECT(List<INTDETECTRECTBean> INTDETECT_RECT) {
        this.INTDETECT_RECT = INTDETECT_RECT;
    }

    /**
     * rectNum is a separate count that nothing ties to rectInfo.size(), so a rectNum of 4 beside a
     * two-element list is stored without complaint.
     */
    public static class INTDETECTRECTBean {
        /**
         * The capitalized field EventHandler is exposed through getEventHandler, whose JavaBeans
         * property name is eventHandler.
         */
        private EventHandlerBean EventHandler;
        /**
         * Both colors are raw strings with no format check; null means never set.
         */
        private String alarmColor;
        /**
         * An unset level reads as 0, indistinguishable from a level explicitly set to 0.
         */
        private int level;
        private String normalColor;
        private int rectNum;
        /**
         * Stored as an int, so the setter accepts any value in the int range.
         */
        private int showRect;
        private List<RectInfoBean> rectInfo;

        public EventHandlerBean getEventHandler() {
            return EventHandler;
        }

        public void setEventHandler(EventHandlerBean EventHandler) {
            this.EventHandler = EventHandler;
        }

        public String getAlarmColor() {
            return alarmColor;
        }

        public void setAlarmColor(String alarmColor) {
            this.alarmColor = alarmColor;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(String normalColor) {
            this.normalColor = normalColor;
        }

        public int getRectNum() {
            return rectNum;
        }

        public void setRectNum(int rectNum) {
            this.rectNum = rectNum;
        }

        public int getShowRect() {
            return showRect;
        }

        public void setShowRect(int showRect) {
            this.showRect = showRect;
        }

        /**
         * Returns the stored list itself, or null if setRectInfo was never called, so iterating
         * needs a null check first.
         */
        public List<RectInfoBean> getRectInfo() {
            return rectInfo;
        }

        public void setRectInfo(List<RectInfoBean> rectInfo) {
            this.rectInfo = rectInfo;
        }

        /**
         * Field-for-field match of IntdetectLine's EventHandlerBean declared as its own type, so a
         * change to one class's fields does not reach the other.
         */
        public static class EventHandlerBean {
            private int AOLatch;
            private String AlarmOut;
            /**
             * Each ...Enabled boolean starts false and is independent of its companion string, so
             * AlarmOutEnabled may be true while AlarmOut is null.
             */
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
            /**
             * RecordLatch, AOLatch and iEventLatch are plain ints with no range check; negative
             * values are stored as given.
             */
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
            /**
             * The field is iEventLatch, but its accessors getIEventLatch and setIEventLatch give
             * the JavaBeans property IEventLatch.
             */
            private int iEventLatch;
            private List<List<String>> PtzLink;
            /**
             * A list of lists held by reference, so callers that get it back can change the inner
             * lists in place.
             */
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

            /**
             * Primitive boolean getters use the is prefix, so isMtoNetEnabled names the property
             * mtoNetEnabled while the field is MtoNetEnabled.
             */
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

            public List<List<String>> getDwReserved() {
                return dwReserved;
            }

            public void setDwReserved(List<List<String>> dwReserved) {
                this.dwReserved = dwReserved;
            }
        }

        /**
         * One zone given as four corner points named LD, LU, RD and RU; nothing checks that they
         * form a rectangle or that their positions match the names, so any four points are kept.
         */
        public static class RectInfoBean {
            /**
             * valid is stored as set and read by nothing in this class; it defaults to 0.
             */
            private int valid;
            /**
             * Each corner has its own class, so corners cannot be swapped by assignment; moving a
             * corner from pointLD to pointRU means copying x and y into a PointRUBean.
             */
            private PointLDBean pointLD;
            private PointLUBean pointLU;
            private PointRDBean pointRD;
            private PointRUBean pointRU;

            public PointLDBean getPointLD() {
                return pointLD;
            }

            public void setPointLD(PointLDBean pointLD) {
                this.pointLD = pointLD;
            }

            public PointLUBean getPointLU() {
                return pointLU;
            }

            public void setPointLU(PointLUBean pointLU) {
                this.pointLU = pointLU;
            }

            public PointRDBean getPointRD() {
                return pointRD;
            }

            public void setPointRD(PointRDBean pointRD) {
                this.pointRD = pointRD;
            }

            public PointRUBean getPointRU() {
                return pointRU;
            }

            public void setPointRU(PointRUBean pointRU) {
                this.pointRU = pointRU;
            }

            public int getValid() {
                return valid;
            }

            public void setValid(int valid) {
                this.valid = valid;
            }

            /**
             * Integer coordinates with no bounds; a corner never set stays null in RectInfoBean,
             * while a created but unset point reads as (0, 0).
             */
            public static class PointLDBean {
                private int x;
                private int y;

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }

            /**
             * Mutable point held by reference, so changing x on a point obtained from getPointLU
             * changes the zone too.
             */
            public static class PointLUBean {
                private int x;
                private int y;

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }

            /**
             * Same two int fields as the other corner classes; the setters overwrite without
             * checks.
             */
            public static class PointRDBean {
                private int x;
                private int y;

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }

            /**
             * Nothing derives one corner from another, so each of the four corners has to be set
             * on its own.
             */
            public static class PointRUBean {
                private int x;
                private int y;

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }
            }
        }
    }

    /**
     * Same fields as IntdetectLine.ResultBean but a distinct type; message is null and num is 0
     * until set.
     */
    public static class ResultBean {
        private String message;
        /**
         * A plain int, so a missing value and an explicit 0 look the same to a reader.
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
}
