/*
 * Wraps devices that other users shared with this account. Each DataBean holds a device number,
 * name, sharer, image and checked flag. The device numbers can be joined with commas to form the
 * devnos argument of deleteReceivedDevice.
 */
package com.dallarex.moduleme.model.entity;

import java.util.List;

/**
 * 别人分享给我的设备
 */
public class ReceiveOtherDevice {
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
        private String devno;
        private String devname;
        /**
         * 分享者
         */
        private String user;
        private String image;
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

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
