/*
 * Groups the scene runs of one day under a date string and an int week, with each run kept as a
 * nested Journal. The outer fields have setters but no getters, so values are only written into
 * this class. The nested Journal shares its simple name with the top-level step class, so code
 * that uses both must qualify one of them.
 */
package com.dallarex.modulesmart.model.entity.journal;

import java.util.List;

/**
 * The scene runs logged on one day.
 */
public class JournalBean {
    private List<Journal> journalList;
    private String date;
    private int week;

    public void setJournalList(List<Journal> journalList) {
        this.journalList = journalList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * One scene run: result 1 success, 2 partial success, else failure; jsonLog is the JSON array
     * text of its steps.
     */
    public static class Journal {
        private long logTime;
        private int result;
        private String scName;
        private String jsonLog;

        public long getLogTime() {
            return logTime;
        }

        public void setLogTime(long logTime) {
            this.logTime = logTime;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getScName() {
            return scName;
        }

        public void setScName(String scName) {
            this.scName = scName;
        }

        /**
         * jsonLog stays raw text here. Nothing in this class parses it into step objects.
         */
        public String getJsonLog() {
            return jsonLog;
        }

        public void setJsonLog(String jsonLog) {
            this.jsonLog = jsonLog;
        }
    }
}
