/*
 * Holds an alarm configuration reply: a result with a message and a number, and a list of
 * per-channel alarm entries, each with an event handler block that has its own PTZ actions. Every
 * type is a plain mutable holder with only getters and setters, so nothing is validated; ints stay
 * 0 and objects and lists stay null until set. Field names keep their capitalized spelling, which
 * any name-based mapping to the payload would rely on.
 */
package com.garmevan.setting.alarmbean;

import java.util.List;

public class AlarmBean {
    private ResultBean result;
    /**
     * Stays null until setAlarmCfg is called, so callers iterating it must check for null first.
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

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getAlarmCfg.
     */
    public void setAlarmCfg(List<AlarmCfgBean> AlarmCfg) {
        this.AlarmCfg = AlarmCfg;
    }

    /**
     * Nested static so it can be created without an AlarmBean instance; it shares its name with
     * ResultBean in the other alarm beans but is a distinct type.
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
        private int SensorType;
        private String Type;
        /**
         * A list of string lists; neither level is checked, so rows may differ in length or be
         * empty.
         */
        private List<List<String>> Sector;

        public int getChannel() {
            return Channel;
        }

        /**
         * The parameter has the same name as the field, which is why the assignment needs this.
         */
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

        public void setSensorType(int SensorType) {
            this.SensorType = SensorType;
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
         * Eight int settings plus a PTZ list; every value is stored as given with no range check.
         */
        public static class EventHandlerBean {
            private int AlarmOutEn;
            private int PtzEn;
            private int Mail;
            private int RecordEn;
            private int RecordLatch;
            private int SnapEn;
            private int AOLatch;
            private int EventLatch;
            /**
             * Null until setPtz runs; null and an empty list are kept apart.
             */
            private List<PtzBean> Ptz;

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

            public int getSnapEn() {
                return SnapEn;
            }

            public void setSnapEn(int SnapEn) {
                this.SnapEn = SnapEn;
            }

            public List<PtzBean> getPtz() {
                return Ptz;
            }

            public void setPtz(List<PtzBean> Ptz) {
                this.Ptz = Ptz;
            }

            /**
             * One PTZ action as three ints, channel, type and value, with no check on any of them.
             */
            public static class PtzBean {
                private int Type;
                private int Ch;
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
