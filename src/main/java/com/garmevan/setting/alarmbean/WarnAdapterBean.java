package com.garmevan.setting.alarmbean;

/**
 * One row of the device alarm list: alarm kind, device time and where it came from.
 */
public class WarnAdapterBean {

    private String type;
    private String time;
    private String from;

    public WarnAdapterBean() {
    }

    public WarnAdapterBean(String type, String time, String from) {
        this.type = type;
        this.time = time;
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getFrom() {
        return from;
    }
}
