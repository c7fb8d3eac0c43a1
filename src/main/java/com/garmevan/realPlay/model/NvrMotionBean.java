/*
 * Holds a result record and a list of configuration entries as a tree of plain mutable objects,
 * like NvrLineBean. Each entry here adds an integer Level and a flat string list Region beside the
 * nested Sector lists, and its handler has no Iinkage field. Nothing is computed: getters return
 * stored values or the stored references, and setters overwrite them unchecked. The nested classes
 * share names with those in NvrLineBean and NvrRectbean yet are separate types, so values must be
 * copied field by field to move between them.
 */
package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Both top-level references start null, and an instance only describes entries once setAlarmCfg
 * has been given a list.
 */
public class NvrMotionBean {
    private ResultBean result;
    private List<AlarmCfgBean> AlarmCfg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<AlarmCfgBean> getAlarmCfg() {
        return AlarmCfg;
    }

    /**
     * The passed list is kept by reference, so changes the caller makes to it afterwards are
     * visible through getAlarmCfg, and passing null empties the bean again.
     */
    public void setAlarmCfg(List<AlarmCfgBean> AlarmCfg) {
        this.AlarmCfg = AlarmCfg;
    }

    /**
     * Mirrors the result holder in the other two beans but is its own type, and num defaults to 0
     * when never set.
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
        private int Enable;
        private EventHandlerBean EventHandler;
        /**
         * Level is stored unchecked, and an entry that never had it set reads as 0.
         */
        private int Level;
        private String Type;
        /**
         * Region is a flat list of strings while Sector is a list of lists; the two are set
         * independently, so either can be null while the other is filled.
         */
        private List<String> Region;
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

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public List<String> getRegion() {
            return Region;
        }

        public void setRegion(List<String> Region) {
            this.Region = Region;
        }

        public List<List<String>> getSector() {
            return Sector;
        }

        public void setSector(List<List<String>> Sector) {
            this.Sector = Sector;
        }

        /**
         * Has ten integer switches, one fewer than the handlers in NvrLineBean and NvrRectbean, so
         * copying between them must skip the missing one.
         */
        public static class EventHandlerBean {

            private int AOLatch;
            private int AlarmOutEn;
            private int Beep;
            private int EventLatch;
            private int Mail;
            private int PtzEn;
            private int RecordEn;
            private int RecordLatch;
            private int Tip;
            private int TourEn;
            private List<Integer> AlarmOutCh;
            /**
             * Ptz may be null or empty regardless of PtzEn, and each element is a PtzBean of three
             * ints.
             */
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

            /**
             * Hands out the live list, so callers that sort or filter it in place alter this
             * handler.
             */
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

            /**
             * Tour channels are stored as given, without checking them against TourEn or removing
             * duplicates.
             */
            public void setTourCh(List<Integer> TourCh) {
                this.TourCh = TourCh;
            }

            /**
             * A record built without setters reads as 0 for Ch, Type and Value, since nothing here
             * assigns other defaults.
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
