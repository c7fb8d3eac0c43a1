/*
 * Holds a result record and a list of configuration entries as a tree of plain mutable objects.
 * Each entry carries a handler of integer switches and channel lists, and the handler carries a
 * list of three-integer PTZ records. Nothing is computed anywhere: getters hand back the stored
 * value or the stored reference, and setters overwrite it without checks. NvrRectbean has the same
 * fields, but its nested classes are distinct types, so an entry from one cannot be assigned to
 * the other and must be copied field by field.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * A new instance has result and AlarmCfg both null, so readers must check before dereferencing or
 * iterating.
 */
public class NvrLineBean {


    private ResultBean result;
    /**
     * The field is capitalised, but the bean property named by getAlarmCfg and setAlarmCfg is
     * alarmCfg, so field-based and accessor-based access see different spellings and a rename must
     * keep both in step.
     */
    private List<AlarmCfgBean> AlarmCfg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this bean.
     */
    public List<AlarmCfgBean> getAlarmCfg() {
        return AlarmCfg;
    }

    public void setAlarmCfg(List<AlarmCfgBean> AlarmCfg) {
        this.AlarmCfg = AlarmCfg;
    }

    /**
     * An unset num reads as 0, the int default, and cannot be told apart from an explicit 0.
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

    public static class AlarmCfgBean {

        private int Channel;
        /**
         * Enable is an int rather than a boolean and is stored as given, so any value, not only 0
         * or 1, can appear here.
         */
        private int Enable;
        private EventHandlerBean EventHandler;
        private String Type;
        /**
         * Neither level of Sector is checked: inner lists may be empty, null or of differing
         * lengths.
         */
        private List<List<String>> Sector;

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int Enable) {
            this.Enable = Enable;
        }

        public EventHandlerBean getEventHandler() {
            return EventHandler;
        }

        public void setEventHandler(EventHandlerBean EventHandler) {
            this.EventHandler = EventHandler;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public List<List<String>> getSector() {
            return Sector;
        }

        /**
         * Stores the caller's outer list by reference, and its inner lists are shared as well, so
         * later edits through either side show in both.
         */
        public void setSector(List<List<String>> Sector) {
            this.Sector = Sector;
        }

        /**
         * The integer switches and the channel lists are independent fields, so a non-zero switch
         * with a null list, or a filled list with a zero switch, can both occur, and readers must
         * handle each.
         */
        public static class EventHandlerBean {

            private int AOLatch;
            private int AlarmOutEn;
            private int Beep;
            private int EventLatch;
            private int Iinkage;
            private int Mail;
            private int PtzEn;
            private int RecordEn;
            private int RecordLatch;
            private int Tip;
            private int TourEn;
            /**
             * These lists hold boxed Integer, so an element may be null, and unboxing it into an
             * int throws NullPointerException.
             */
            private List<Integer> AlarmOutCh;
            private List<PtzBean> Ptz;
            private List<Integer> RecordCh;
            private List<Integer> TourCh;

            public int getAOLatch() {
                return AOLatch;
            }

            public void setAOLatch(int AOLatch) {
                this.AOLatch = AOLatch;
            }

            public int getAlarmOutEn() {
                return AlarmOutEn;
            }

            public void setAlarmOutEn(int AlarmOutEn) {
                this.AlarmOutEn = AlarmOutEn;
            }

            public int getBeep() {
                return Beep;
            }

            public void setBeep(int Beep) {
                this.Beep = Beep;
            }

            public int getEventLatch() {
                return EventLatch;
            }

            public void setEventLatch(int EventLatch) {
                this.EventLatch = EventLatch;
            }

            public int getIinkage() {
                return Iinkage;
            }

            public void setIinkage(int Iinkage) {
                this.Iinkage = Iinkage;
            }

            public int getMail() {
                return Mail;
            }

            public void setMail(int Mail) {
                this.Mail = Mail;
            }

            public int getPtzEn() {
                return PtzEn;
            }

            public void setPtzEn(int PtzEn) {
                this.PtzEn = PtzEn;
            }

            public int getRecordEn() {
                return RecordEn;
            }

            public void setRecordEn(int RecordEn) {
                this.RecordEn = RecordEn;
            }

            public int getRecordLatch() {
                return RecordLatch;
            }

            public void setRecordLatch(int RecordLatch) {
                this.RecordLatch = RecordLatch;
            }

            public int getTip() {
                return Tip;
            }

            public void setTip(int Tip) {
                this.Tip = Tip;
            }

            public int getTourEn() {
                return TourEn;
            }

            public void setTourEn(int TourEn) {
                this.TourEn = TourEn;
            }

            public List<Integer> getAlarmOutCh() {
                return AlarmOutCh;
            }

            public void setAlarmOutCh(List<Integer> AlarmOutCh) {
                this.AlarmOutCh = AlarmOutCh;
            }

            public List<PtzBean> getPtz() {
                return Ptz;
            }

            public void setPtz(List<PtzBean> Ptz) {
                this.Ptz = Ptz;
            }

            public List<Integer> getRecordCh() {
                return RecordCh;
            }

            public void setRecordCh(List<Integer> RecordCh) {
                this.RecordCh = RecordCh;
            }

            public List<Integer> getTourCh() {
                return TourCh;
            }

            public void setTourCh(List<Integer> TourCh) {
                this.TourCh = TourCh;
            }

            /**
             * All three fields default to 0, so a record built without setters reads as Ch 0, Type
             * 0, Value 0.
             */
            public static class PtzBean {

                private int Ch;
                private int Type;
                private int Value;

                public int getCh() {
                    return Ch;
                }

                public void setCh(int Ch) {
                    this.Ch = Ch;
                }

                public int getType() {
                    return Type;
                }

                public void setType(int Type) {
                    this.Type = Type;
                }

                public int getValue() {
                    return Value;
                }

                public void setValue(int Value) {
                    this.Value = Value;
                }
            }
        }
    }
}
