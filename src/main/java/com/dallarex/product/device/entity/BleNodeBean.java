/*
 * Holds a BLE node's online flag, MAC and device number, and lets it travel between Android
 * components inside a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order (flag, MAC, number), and CREATOR rebuilds instances through that constructor.
 */
package com.dallarex.product.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BleNodeBean implements Parcelable {
    private boolean isOnline;
    private String deviceMac;
    private String deviceNo;

    public BleNodeBean(boolean isOnline, String deviceMac, String deviceNo) {
        this.isOnline = isOnline;
        this.deviceMac = deviceMac;
        this.deviceNo = deviceNo;
    }

    /**
     * The online flag is not set here, so it keeps its default of false.
     */
    public BleNodeBean(String deviceMac, String deviceNo) {
        this.deviceMac = deviceMac;
        this.deviceNo = deviceNo;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for online and 0 for offline.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceNo);
    }

    public BleNodeBean() {
    }

    protected BleNodeBean(Parcel in) {
        // Any non-zero byte counts as online; the reads must follow the write order, or MAC and
        // number would swap.
        this.isOnline = in.readByte() != 0;
        this.deviceMac = in.readString();
        this.deviceNo = in.readString();
    }

    public static final Parcelable.Creator<BleNodeBean> CREATOR = new Parcelable.Creator<BleNodeBean>() {
        @Override
        public BleNodeBean createFromParcel(Parcel source) {
            return new BleNodeBean(source);
        }

        @Override
        public BleNodeBean[] newArray(int size) {
            // The array slots start as null, for Parcel to fill.
            return new BleNodeBean[size];
        }
    };

    @Override
    public String toString() {
        return "BleNodeBean{" +
                "online=" + isOnline +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                '}';
    }
}
