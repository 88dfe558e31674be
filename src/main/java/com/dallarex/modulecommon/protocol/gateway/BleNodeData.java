/*
 * Plain getter and setter model that mirrors a nested reply: a top object holds data, which holds
 * a list of child devices, each with a number, a MAC and a status. Nothing is validated, so any
 * level may be null when the reply leaves it out.
 */
package com.dallarex.modulecommon.protocol.gateway;

import java.util.List;

/**
 * Gateway reply to QuerySonDev: {"data":{"sonDevData":[{"devno","mac","status"}]}}, status 1 = online.
 */
public class BleNodeData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A null list and an empty list are different cases; code that reads this needs to handle
         * both.
         */
        private List<SonDevDataBean> sonDevData;

        public List<SonDevDataBean> getSonDevData() {
            return sonDevData;
        }

        public void setSonDevData(List<SonDevDataBean> sonDevData) {
            this.sonDevData = sonDevData;
        }

        public static class SonDevDataBean {
            private String devno;
            private String mac;
            /**
             * Raw status integer; this class never interprets it.
             */
            private int status;

            public String getDevno() {
                return devno;
            }

            public void setDevno(String devno) {
                this.devno = devno;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
