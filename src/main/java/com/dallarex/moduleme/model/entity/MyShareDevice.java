/*
 * Wraps the list of this account's shareable devices. Each DataBean has the devno, devname, proId,
 * mac and bpwd keys that the devices JSON array of shareDeviceToUser lists, plus image, a share
 * count and a checked flag.
 */
package com.dallarex.moduleme.model.entity;

import java.util.List;

/**
 * 我可分享的设备
 */
public class MyShareDevice {
    /**
     * Stays null until set, since nothing initializes it here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The device number, the key used by the device-specific share endpoints.
         */
        private String devno;
        private String devname;
        private int proId;
        private String mac;
        private String bpwd;
        private String image;
        /**
         * 已分享的用户数
         */
        private int count;
        /**
         * Starts false until setChecked is called.
         */
        private boolean checked;

        public String getDevno() {
            return devno;
        }

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getBpwd() {
            return bpwd;
        }

        public void setBpwd(String bpwd) {
            this.bpwd = bpwd;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
