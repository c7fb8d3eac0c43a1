package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Platform config table IntdetectLineWorksheet: the weekly schedule of the line-crossing detection alarm.
 */
public class IntdetectLineWorksheet {

    private List<WorksheetBean> IntdetectLineWorksheet;

    public List<WorksheetBean> getIntdetectLineWorksheet() {
        return IntdetectLineWorksheet;
    }

    /**
     * TimeSector: one list per weekday of sectors such as "1 00:00:00-24:00:00" (first character 1 =
     * enabled).
     */
    public static class WorksheetBean {

        private List<List<String>> TimeSector;

        public List<List<String>> getTimeSector() {
            return TimeSector;
        }

        public void setTimeSector(List<List<String>> TimeSector) {
            this.TimeSector = TimeSector;
        }
    }
}
