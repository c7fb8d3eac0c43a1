/*
 * Holds an alarm configuration reply with a result, a list of per-channel alarm entries and a list
 * of per-channel ConfigState records whose Enabled block carries eleven int fields. Like the other
 * alarm beans it is a set of plain mutable holders with only getters and setters; nothing is
 * validated, ints start at 0 and references at null. Its nested AlarmCfgBean and EventHandlerBean
 * are separate from the same-named types in AlarmBean and MotionAlarmBean, so values cannot be
 * assigned across them without copying each field.
 */
package com.garmevan.setting.alarmbean;

import java.util.List;

public class LineAlarmBean {
    private ResultBean result;
    /**
     * Both lists carry a Channel per entry, but nothing here pairs them, so callers must match
     * AlarmCfg and ConfigState entries by Channel themselves.
     */
    private List<AlarmCfgBean> AlarmCfg;
    private List<ConfigStateBean> ConfigState;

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

    public List<ConfigStateBean> getConfigState() {
        return ConfigState;
    }

    public void setConfigState(List<ConfigStateBean> ConfigState) {
        this.ConfigState = ConfigState;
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
        private int Enable;
        private EventHandlerBean EventHandler;
        private int Level;
        /**
         * Typed as Object, so any value can be stored and callers must check its runtime type
         * before casting.
         */
        private Object LineInfo;
        private int RectColor;
        private int RectNum;
        private String Type;

        private int Channel;
        /**
         * Nested string lists, stored as given without checking row lengths.
         */
        private List<List<String>> Sector;

        /**
         * Reads AlarmColor, which is declared further down; Java lets a method use a field
         * declared later in the class.
         */
        public int getAlarmColor() {
            return AlarmColor;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment reaches the
         * field; renaming the parameter to AlarmColor would turn this into a self-assignment.
         */
        public void setAlarmColor(int alarmColor) {
            AlarmColor = alarmColor;
        }

        /**
         * Like the other int fields, 0 until set.
         */
        private int AlarmColor;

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

        public Object getLineInfo() {
            return LineInfo;
        }

        /**
         * Keeps the exact reference passed in, including null.
         */
        public void setLineInfo(Object LineInfo) {
            this.LineInfo = LineInfo;
        }

        public int getRectColor() {
            return RectColor;
        }

        public void setRectColor(int RectColor) {
            this.RectColor = RectColor;
        }

        public int getRectNum() {
            return RectNum;
        }

        public void setRectNum(int RectNum) {
            this.RectNum = RectNum;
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
         * Same eight int settings and PTZ list as in AlarmBean, declared in another order; field
         * order has no effect on the accessors.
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
             * Null until setPtz is called.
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
             * Channel, type and value of one PTZ action, each a bare int.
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

    /**
     * One record per channel pairing a Channel number with its Enabled block.
     */
    public static class ConfigStateBean {
        private int Channel;
        /**
         * Null until set, so chaining getEnabled() into a getter throws NullPointerException when
         * no block was supplied.
         */
        private EnabledBean Enabled;

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        public EnabledBean getEnabled() {
            return Enabled;
        }

        public void setEnabled(EnabledBean Enabled) {
            this.Enabled = Enabled;
        }

        /**
         * Eleven independent int fields; nothing limits them to 0 or 1 or ties one to another.
         */
        public static class EnabledBean {
            private int CrossLine;
            private int Intrude;
            private int Leave;
            private int Focus;
            private int Face;
            private int CrossNet;
            private int Scene;
            private int Abandon;
            private int Trace;
            private int Card;
            private int ColorDvt;

            public int getAbandon() {
                return Abandon;
            }

            /**
             * The lowercase parameter lets the assignment reach the field without this; setters
             * above use this with a same-case parameter, and both forms behave the same.
             */
            public void setAbandon(int abandon) {
                Abandon = abandon;
            }

            public int getCard() {
                return Card;
            }

            public void setCard(int card) {
                Card = card;
            }

            public int getColorDvt() {
                return ColorDvt;
            }

            public void setColorDvt(int colorDvt) {
                ColorDvt = colorDvt;
            }

            public int getCrossLine() {
                return CrossLine;
            }

            public void setCrossLine(int CrossLine) {
                this.CrossLine = CrossLine;
            }

            public int getCrossNet() {
                return CrossNet;
            }

            public void setCrossNet(int crossNet) {
                CrossNet = crossNet;
            }

            public int getFace() {
                return Face;
            }

            public void setFace(int face) {
                Face = face;
            }

            public int getFocus() {
                return Focus;
            }

            public void setFocus(int focus) {
                Focus = focus;
            }

            public int getIntrude() {
                return Intrude;
            }

            public void setIntrude(int Intrude) {
                this.Intrude = Intrude;
            }

            public int getLeave() {
                return Leave;
            }

            public void setLeave(int Leave) {
                this.Leave = Leave;
            }

            public int getScene() {
                return Scene;
            }

            public void setScene(int scene) {
                Scene = scene;
            }

            public int getTrace() {
                return Trace;
            }

            public void setTrace(int trace) {
                Trace = trace;
            }
        }
    }
}
