/*
 * Records the on/off state of one numbered switch on a device identified by MAC and device number,
 * together with the time of the message that reported it. It is Parcelable for passing between
 * Android components. It is also Comparable, so a collection of these states sorts by switch
 * index.
 */
package com.dallarex.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchStateBean implements Parcelable, Comparable<SwitchStateBean> {

    /**
     * 设备MAC
     */
    private String deviceMac;
    /**
     * 设备编号
     */
    private String deviceNo;
    /**
     * 0 关  1开
     */
    private boolean state;
    /**
     * 第几路开关
     */
    private Integer switchIndex;
    /**
     * 报文发送/扩展报文更新时间
     */
    private long messageTime;

    /**
     * The constructor takes deviceNo before deviceMac, while parcelling writes deviceMac first,
     * and the two orders are independent of each other.
     */
    public SwitchStateBean(String deviceNo,String deviceMac, boolean state, Integer switchIndex, long messageTime) {
        this.deviceNo = deviceNo;
        this.deviceMac = deviceMac;
        this.state = state;
        this.switchIndex = switchIndex;
        this.messageTime = messageTime;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Integer getSwitchIndex() {
        return switchIndex;
    }

    public void setSwitchIndex(Integer switchIndex) {
        this.switchIndex = switchIndex;
    }

    @Override
    public String toString() {
        return "SwitchStateBean{" +
                "deviceMac='" + deviceMac + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", state=" + state +
                ", switchIndex=" + switchIndex +
                ", messageTime=" + messageTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order (MAC, number, state, index, time) must match the Parcel constructor
        // exactly.
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceNo);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        // The boxed switchIndex is written as a plain int and reboxed when the Parcel constructor
        // assigns it back.
        dest.writeInt(this.switchIndex);
        dest.writeLong(this.messageTime);
    }

    protected SwitchStateBean(Parcel in) {
        this.deviceMac = in.readString();
        this.deviceNo = in.readString();
        this.state = in.readByte() != 0;
        this.switchIndex = in.readInt();
        this.messageTime = in.readLong();
    }

    public static final Creator<SwitchStateBean> CREATOR = new Creator<SwitchStateBean>() {
        @Override
        public SwitchStateBean createFromParcel(Parcel source) {
            return new SwitchStateBean(source);
        }

        @Override
        public SwitchStateBean[] newArray(int size) {
            return new SwitchStateBean[size];
        }
    };

    @Override
    public int compareTo(SwitchStateBean another) {
        // Orders by switch index alone, ascending, through Integer.compareTo. For example, indexes
        // 3 and 1 give a positive result, so sorting puts index 1 first. Beans from different
        // devices with equal indexes compare as 0.
        return this.getSwitchIndex().compareTo(another.getSwitchIndex());
    }
}
