/*
 * Holds an alarm configuration reply: a result plus per-channel alarm entries that carry a level,
 * a type string, a flat Region list, a nested Sector list and an event handler block with PTZ
 * actions. The types only store and return values through getters and setters, with no checks.
 * References stay null and ints 0 until set, and setters keep the caller's lists instead of
 * copying them.
 */
package com.garmevan.setting.alarmbean;

import java.util.List;

public class MotionAlarmBean {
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

    public void setAlarmCfg(List<AlarmCfgBean> AlarmCfg) {
        this.AlarmCfg = AlarmCfg;
    }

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
        private int Level;
        private String Type;
        /**
         * A flat list of strings, unlike Sector below, which is a list of lists; the two are
         * stored separately and neither is derived from the other.
         */
        private List<String> Region;
        private List<List<String>> Sector;

        private EventHandlerBean EventHandler;


        public int getChannel() {
            return Channel;
        }

        /**
         * The lowercase parameter lets the bare assignment reach the field; a parameter named
         * Channel would shadow it and leave the field unchanged.
         */
        public void setChannel(int channel) {
            Channel = channel;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int enable) {
            Enable = enable;
        }

        public EventHandlerBean getEventHandler() {
            return EventHandler;
        }

        public void setEventHandler(EventHandlerBean eventHandler) {
            EventHandler = eventHandler;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean.
         */
        public List<String> getRegion() {
            return Region;
        }

        public void setRegion(List<String> region) {
            Region = region;
        }

        public List<List<String>> getSector() {
            return Sector;
        }

        public void setSector(List<List<String>> sector) {
            Sector = sector;
        }

        /**
         * Distinct from the same-named types in the other alarm beans even though the fields
         * match; converting between them means copying each field.
         */
        public static class EventHandlerBean {
            private int AOLatch;
            private int AlarmOutEn;
            private int EventLatch;
            private int Mail;
            private int PtzEn;
            private int RecordEn;
            private int RecordLatch;
            private int SnapEn;
            /**
             * Null until setPtz runs.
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
             * One PTZ action as channel, type and value ints.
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
