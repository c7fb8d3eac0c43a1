package com.garmevan.realPlay.model;

import java.util.List;

/**
 * Platform config table ALMWorksheet: the weekly schedule of the external alarm input alarm.
 */
public class AlarmWorksheet {

    private List<WorksheetBean> ALMWorksheet;

    public List<WorksheetBean> getALMWorksheet() {
        return ALMWorksheet;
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
