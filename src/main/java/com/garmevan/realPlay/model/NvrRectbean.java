/*
 * Holds a result record and a list of configuration entries as a tree of plain mutable objects
 * whose fields match NvrLineBean one for one. It has entries with channel, enable, type and nested
 * Sector lists, a handler of eleven integer switches and four lists, and three-integer PTZ
 * records. No method does more than read or replace a single field, and none validates its
 * argument or copies a list it is given. Because its nested classes are separate types from the
 * same-named ones elsewhere, code handling several of these beans needs explicit conversion.
 */
package com.garmevan.realPlay.model;

import java.util.List;

public class NvrRectbean {


    /**
     * Both fields start null, so a freshly built instance has no result and no entries.
     */
    private ResultBean result;
    private List<AlarmCfgBean> AlarmCfg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The returned list is the stored one, so changes made through it land in this bean.
     */
    public List<AlarmCfgBean> getAlarmCfg() {
        return AlarmCfg;
    }

    public void setAlarmCfg(List<AlarmCfgBean> AlarmCfg) {
        this.AlarmCfg = AlarmCfg;
    }

    /**
     * Both fields keep Java defaults until set: message is null and num is 0.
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
         * Enable holds any int it is given, and nothing restricts it to two states.
         */
        private int Enable;
        private EventHandlerBean EventHandler;
        private String Type;
        /**
         * Sector nests string lists two deep with no size rule, so code indexing into it must
         * check each level's length first.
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
         * Keeps the given outer list, and through it the inner lists, by reference.
         */
        public void setSector(List<List<String>> Sector) {
            this.Sector = Sector;
        }

        /**
         * Each switch is a separate field from the list beside it, so a reader cannot assume
         * RecordCh is non-null when RecordEn is non-zero, or the reverse.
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
             * Boxed Integer elements can be null, and auto-unboxing such an element into an int
             * throws NullPointerException.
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

            /**
             * Stores the list reference as given, so a null argument leaves the handler with no
             * PTZ records rather than an empty list.
             */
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
             * Unset Ch, Type and Value all read as 0, so a zero here may mean either an explicit 0
             * or no value.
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
