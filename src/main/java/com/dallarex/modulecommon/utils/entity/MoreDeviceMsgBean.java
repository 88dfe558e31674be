/*
 * Pairs a device number with a DataBean of that device's extra details: firmware version strings
 * and a firmware URL, a zone id and name, two integer lists and an enable flag. Both classes are
 * plain accessors with no parsing or checks, so any field never set stays null, or false for
 * isEnable.
 */
package com.dallarex.modulecommon.utils.entity;

import java.util.List;

public class MoreDeviceMsgBean {

    /**
     * Stays null until setData is called.
     */
    private DataBean data;
    private String devno;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    @Override
    public String toString() {
        return "MoreDeviceMsgBean{" +
                "data=" + data +
                ", devno='" + devno + '\'' +
                '}';
    }

    /**
     * Holds the values in the form they were given, without converting them; zoneId is kept as a
     * String.
     */
    public static class DataBean {
        private String lastFirVersion;
        private String firVersion;
        private String zoneId;
        private String zoneName;
        /**
         * The getters return the same list objects, so changes made through them reach this bean;
         * either list is null if never set.
         */
        private List<Integer> defAction;
        private List<Integer> switchStatus;
        private String lastFirUrl;
        /**
         * The accessor pair isEnable and setEnable makes JavaBeans tools see this property as
         * enable.
         */
        private boolean isEnable;

        public String getFirVersion() {
            return firVersion;
        }

        public void setFirVersion(String firVersion) {
            this.firVersion = firVersion;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public List<Integer> getDefAction() {
            return defAction;
        }

        public void setDefAction(List<Integer> defAction) {
            this.defAction = defAction;
        }

        public List<Integer> getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(List<Integer> switchStatus) {
            this.switchStatus = switchStatus;
        }

        public String getLastFirVersion() {
            return lastFirVersion;
        }

        public void setLastFirVersion(String lastFirVersion) {
            this.lastFirVersion = lastFirVersion;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public String getLastFirUrl() {
            return lastFirUrl;
        }

        public void setLastFirUrl(String lastFirUrl) {
            this.lastFirUrl = lastFirUrl;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "lastFirVersion='" + lastFirVersion + '\'' +
                    ", lastFirUrl='" + lastFirUrl + '\'' +
                    ", firVersion='" + firVersion + '\'' +
                    ", zoneId='" + zoneId + '\'' +
                    ", zoneName='" + zoneName + '\'' +
                    ", defAction=" + defAction +
                    ", switchStatus=" + switchStatus +
                    '}';
        }
    }
}
