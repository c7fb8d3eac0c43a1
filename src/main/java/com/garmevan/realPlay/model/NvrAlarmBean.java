/*
 * Holds a result record and a list of alarm configuration entries. Each entry has int channel,
 * enable and sensor type values, a String type, a nested list of string rows, and an event-handler
 * block. Unlike the handler blocks in LocalAlarm and MotionDetect, this one holds only ints and
 * lists: lists of Integer plus a list of PtzBean records of three ints each. Every accessor simply
 * stores or returns the value or reference. Nothing here enforces ranges or list sizes, or
 * agreement between an int value and a related list.
 */
package com.garmevan.realPlay.model;

import java.util.List;

public class NvrAlarmBean {

    private ResultBean result;
    /**
     * Null until setAlarmCfg is called. The setter assigns without this because its parameter
     * differs from the field only in the case of the first letter.
     */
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

    public void setAlarmCfg(List<AlarmCfgBean> alarmCfg) {
        AlarmCfg = alarmCfg;
    }

    /**
     * Its own nested type, not assignable to the ResultBean of the other model classes even though
     * both hold a message and a num.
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
         * An int here, while LocalAlarm.LocalAlarmBean keeps SensorType as a String, so moving a
         * value between the two needs a conversion.
         */
        private int SensorType;
        private String Type;
        /**
         * Rows are lists of strings of any length, unchecked. A null Sector differs from an empty
         * one, and the getter returns whichever was stored.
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

        public int getSensorType() {
            return SensorType;
        }

        public void setSensorType(int sensorType) {
            SensorType = sensorType;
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

        public void setSector(List<List<String>> Sector) {
            this.Sector = Sector;
        }

        /**
         * The int fields AlarmOutEn, Beep, Mail, PtzEn, RecordEn, Tip and TourEn can hold any int
         * and read 0 when never set. Nothing links one of them to its neighboring list; for
         * example, RecordEn and RecordCh are set and read independently.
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
            /**
             * Elements are boxed Integer, so the list can contain null. Unboxing such an element
             * into an int throws a NullPointerException.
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
             * Returns the live list, so adding a PtzBean through it adds one to this handler.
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

            public void setTourCh(List<Integer> TourCh) {
                this.TourCh = TourCh;
            }

            /**
             * Element type of the Ptz list. Each of its three ints defaults to 0 and accepts any
             * value without checks.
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
