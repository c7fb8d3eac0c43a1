/*
 * Holds the line-crossing settings as a tree of mutable beans. IntdetectLine carries a ResultBean
 * and a list of INTDETECTLINEBean entries. Each entry carries one EventHandlerBean, display values
 * and a list of LineInfoBean segments, and each segment carries two end points. Every method is a
 * plain getter or setter, so callers build the tree top-down by setting children and read it back
 * through the same chain. Unset object fields read as null, ints as 0 and booleans as false, so
 * lists and nested beans need a null check before they are walked.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * 穿越警戒线模型
 */
public class IntdetectLine {
    /**
     * Stays null until setResult is called; nothing here creates a default instance.
     */
    private ResultBean result;
    /**
     * Stored by reference, so changes a caller makes to the list it passed in or got back show up
     * in this object; null and empty lists are both accepted as they are.
     */
    private List<INTDETECTLINEBean> INTDETECT_LINE;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * JavaBeans naming turns getINTDETECT_LINE into the property INTDETECT_LINE, matching the
     * field, because its first two letters are capitals.
     */
    public List<INTDETECTLINEBean> getINTDETECT_LINE() {
        return INTDETECT_LINE;
    }

    public void setINTDETECT_LINE(List<INTDETECTLINEBean> INTDETECT_LINE) {
        this.INTDETECT_LINE = INTDETECT_LINE;
    }

    /**
     * Same fields as IntdetectRect.ResultBean, but a distinct nested type, so an instance of one
     * cannot be assigned to the other.
     */
    public static class ResultBean {
        private String message;
        /**
         * Reads as 0 when never set, which cannot be told apart from an explicit 0.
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
     * lineNum is not derived from lineInfo and nothing keeps the two in step, so a lineNum of 2
     * can sit beside a list of any size.
     */
    public static class INTDETECTLINEBean {
        /**
         * The field starts with a capital, but getEventHandler and setEventHandler give the
         * JavaBeans property eventHandler, so matching by field name and matching by accessor see
         * different spellings.
         */
        private EventHandlerBean EventHandler;
        /**
         * Both colors are raw strings with no format check; null means never set.
         */
        private String alarmColor;
        private int level;
        private int lineNum;
        private String normalColor;
        /**
         * Stored as an int, so the setter accepts any value in the int range unchanged.
         */
        private int showLine;
        private List<LineInfoBean> lineInfo;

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

        public int getLineNum() {
            return lineNum;
        }

        public void setLineNum(int lineNum) {
            this.lineNum = lineNum;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(String normalColor) {
            this.normalColor = normalColor;
        }

        public int getShowLine() {
            return showLine;
        }

        public void setShowLine(int showLine) {
            this.showLine = showLine;
        }

        /**
         * Returns the stored list itself, or null if setLineInfo was never called.
         */
        public List<LineInfoBean> getLineInfo() {
            return lineInfo;
        }

        public void setLineInfo(List<LineInfoBean> lineInfo) {
            this.lineInfo = lineInfo;
        }

        /**
         * Each ...Enabled flag is a separate boolean, and nothing links a flag to its companion
         * string, such as RecordEnabled to Record, so either can be set without the other.
         */
        public static class EventHandlerBean {
            private int AOLatch;
            private String AlarmOut;
            private boolean AlarmOutEnabled;
            /**
             * JavaBeans naming keeps WSName and FTPEnabled as written because their first two
             * letters are capitals, while isBeepEnabled yields beepEnabled against the field
             * BeepEnabled.
             */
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
             * Two-level list of strings; the inner lists are held by reference like the outer one
             * and their lengths are not checked.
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

            /**
             * Primitive boolean getters use the is prefix, following the JavaBeans convention.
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
         * valid is stored as given and read by nothing in this class; it defaults to 0.
         */
        public static class LineInfoBean {
            private int valid;
            /**
             * pointA and pointB have separate but identical types, so a PointABean cannot be
             * passed where a PointBBean is expected; copying an end point between them means
             * copying x and y.
             */
            private PointABean pointA;
            private PointBBean pointB;

            /**
             * Returns the point held by reference, so calling setX on it moves this segment's end
             * point too.
             */
            public PointABean getPointA() {
                return pointA;
            }

            public void setPointA(PointABean pointA) {
                this.pointA = pointA;
            }

            public PointBBean getPointB() {
                return pointB;
            }

            public void setPointB(PointBBean pointB) {
                this.pointB = pointB;
            }

            public int getValid() {
                return valid;
            }

            public void setValid(int valid) {
                this.valid = valid;
            }

            /**
             * Integer coordinates with no range check; negative values and values of any size are
             * kept.
             */
            public static class PointABean {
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
             * Same shape as PointABean; a created but unset point reads as (0, 0), while a segment
             * whose pointB was never set holds null.
             */
            public static class PointBBean {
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
}
