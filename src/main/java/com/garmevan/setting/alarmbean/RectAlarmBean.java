/*
 * Holds one response as plain mutable objects: a list of alarm entries with rectangle corners and
 * action settings, a list of per-channel int switches, and a result status. The top-level object
 * owns the two lists and one ResultBean, and each list element is a static nested type that can be
 * built on its own, without an outer instance. Values go in through the setters and come out of
 * the getters unchanged, and nothing checks ranges, sizes or consistency between the parts. Every
 * reference field reads null and every int reads 0 until its setter runs.
 */
package com.garmevan.setting.alarmbean;

import java.util.List;

/**
 * Field names keep their leading capitals while the accessors use the usual get/set prefix. Under
 * JavaBeans naming the property for AlarmCfg is therefore alarmCfg, but a name like LD, whose
 * first two letters are capitals, stays LD. Renaming a field without its accessors, or the
 * reverse, splits these two views.
 */
public class RectAlarmBean {

    /**
     * Each setter stores the caller's list reference itself, so later changes made through that
     * list, or through the list returned by a getter, show up in this object too.
     */
    private List<AlarmCfgBean> AlarmCfg;
    private List<ConfigStateBean> ConfigState;
    /**
     * Status part of the response. It is its own type, distinct from the equally shaped ResultBean
     * in DeviceEncodeAbility, so one cannot be assigned to the other.
     */
    private ResultBean         result;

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

    /**
     * Pairs one channel number with a set of int switches. Nothing here ties this Channel to the
     * Channel of any AlarmCfgBean, so matching them by number is left to the code that reads both
     * lists.
     */
    public static class ConfigStateBean {

        private int         Channel;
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
         * Eleven int fields, each 0 until set. The setters accept any int, so a value such as 2 or
         * -1 is stored as is, and reading code decides how to treat values other than 0 and 1.
         */
        public static class EnabledBean {

            private int Abandon;
            private int Card;
            private int ColorDvt;
            private int CrossLine;
            private int CrossNet;
            private int Face;
            private int Focus;
            private int Intrude;
            private int Leave;
            private int Scene;
            private int Trace;

            public int getAbandon() {
                return Abandon;
            }

            public void setAbandon(int Abandon) {
                this.Abandon = Abandon;
            }

            public int getCard() {
                return Card;
            }

            public void setCard(int Card) {
                this.Card = Card;
            }

            public int getColorDvt() {
                return ColorDvt;
            }

            public void setColorDvt(int ColorDvt) {
                this.ColorDvt = ColorDvt;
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

            public void setCrossNet(int CrossNet) {
                this.CrossNet = CrossNet;
            }

            public int getFace() {
                return Face;
            }

            public void setFace(int Face) {
                this.Face = Face;
            }

            public int getFocus() {
                return Focus;
            }

            public void setFocus(int Focus) {
                this.Focus = Focus;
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

            public void setScene(int Scene) {
                this.Scene = Scene;
            }

            public int getTrace() {
                return Trace;
            }

            public void setTrace(int Trace) {
                this.Trace = Trace;
            }
        }
    }

    /**
     * One alarm entry: scalar int settings, a type string, rectangle and sector lists, and a
     * nested EventHandlerBean, all set independently of one another.
     */
    public static class AlarmCfgBean {

        private int                   AlarmColor;
        private int                   Channel;
        private int                   Enable;
        private EventHandlerBean      EventHandler;
        private int                   Level;
        private int                   RectColor;
        /**
         * RectNum is stored apart from RectInfo and nothing keeps them equal. With RectNum set to
         * 3 and a RectInfo list of two elements, both values come back as given, so a loop up to
         * RectNum over RectInfo must check the list size first.
         */
        private int                   RectNum;
        /**
         * Type is the only String among the scalar settings and may stay null. Compare with it as
         * the argument, e.g. "x".equals(getType()), to avoid a NullPointerException.
         */
        private String                Type;
        private List<RectInfoBean>    RectInfo;
        /**
         * A list of lists: the outer list holds rows and each row its own list of strings. Either
         * level may be null or of uneven length, since the setter takes the structure as given.
         */
        private List<List<String>>    Sector;

        public int getAlarmColor() {
            return AlarmColor;
        }

        public void setAlarmColor(int AlarmColor) {
            this.AlarmColor = AlarmColor;
        }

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

        public List<RectInfoBean> getRectInfo() {
            return RectInfo;
        }

        public void setRectInfo(List<RectInfoBean> RectInfo) {
            this.RectInfo = RectInfo;
        }

        public List<List<String>> getSector() {
            return Sector;
        }

        public void setSector(List<List<String>> Sector) {
            this.Sector = Sector;
        }

        /**
         * Four corner points plus an index. Each corner has its own class with the same x and y
         * fields, so a corner object cannot be passed to another corner's setter. To copy LU into
         * RU, make a new RUBean and set its x and y from getLU().getX() and getLU().getY().
         */
        public static class RectInfoBean {

            private LDBean LD;
            private LUBean LU;
            private RDBean RD;
            private RUBean RU;
            /**
             * index is the only lower-case field here. It is stored as given and is not checked
             * against the element's position in the RectInfo list.
             */
            private int    index;

            public LDBean getLD() {
                return LD;
            }

            public void setLD(LDBean LD) {
                this.LD = LD;
            }

            public LUBean getLU() {
                return LU;
            }

            public void setLU(LUBean LU) {
                this.LU = LU;
            }

            public RDBean getRD() {
                return RD;
            }

            public void setRD(RDBean RD) {
                this.RD = RD;
            }

            public RUBean getRU() {
                return RU;
            }

            public void setRU(RUBean RU) {
                this.RU = RU;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            /**
             * x and y are plain ints with no bounds, so negative or very large coordinates are
             * kept unchanged.
             */
            public static class RUBean {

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

            public static class RDBean {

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

            public static class LUBean {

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

            public static class LDBean {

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

        /**
         * Action settings held as int values plus a list of PtzBean entries. PtzEn and the Ptz
         * list are set separately, so PtzEn may read 0 while Ptz still holds entries, or the
         * reverse.
         */
        public static class EventHandlerBean {

            private int AOLatch;
            private int AlarmOutEn;
            private int       EventLatch;
            private int       Mail;
            /**
             * Declared among the ints, but its accessors come last in the class. A null list here
             * means none was set, which differs from an empty list.
             */
            private List<PtzBean> Ptz;
            private int PtzEn;
            private int RecordEn;
            private int RecordLatch;

            private int SnapEn;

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
             * Three ints per entry. Ch is kept apart from the enclosing AlarmCfgBean's Channel and
             * may differ from it.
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
     * message may be null and num is 0 until set, so num alone cannot tell a default-built
     * ResultBean from one explicitly set to 0.
     */
    public static class ResultBean {

        private String message;
        private int    num;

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
