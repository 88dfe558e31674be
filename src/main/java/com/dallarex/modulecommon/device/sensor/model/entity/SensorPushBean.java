/*
 * Holds the same seven values as SensorDefenseBean, two times and five flags, with its own
 * Parcelable layout: endTime first, then the alarm, defense, push, SMS and vibrate bytes, then
 * startTime. Parcels from the two classes are therefore not interchangeable. The Parcel
 * constructor here must track writeToParcel field for field. Accessors use an isIs/setIs prefix
 * instead of SensorDefenseBean's is/set.
 */
package com.dallarex.modulecommon.device.sensor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorPushBean implements Parcelable {

    private String endTime;//布防结束时间
    private boolean isAlarm;
    private boolean isDefense;//是否布防
    private boolean isPush;//是否打开APP推送
    private boolean isSms;//是否打开短信
    private boolean isVibrate;//是否震动
    private String startTime;//布防开始时间

    public SensorPushBean() {

    }

    /**
     * Argument order follows the field order, with endTime before startTime. This is the reverse
     * of SensorDefenseBean's constructor.
     */
    public SensorPushBean(String endTime, boolean isAlarm, boolean isDefense, boolean isPush, boolean isSms, boolean isVibrate, String startTime) {
        this.endTime = endTime;
        this.isAlarm = isAlarm;
        this.isDefense = isDefense;
        this.isPush = isPush;
        this.isSms = isSms;
        this.isVibrate = isVibrate;
        this.startTime = startTime;
    }

    /**
     * A flag byte reads as true when non-zero; startTime is read last because writeToParcel writes
     * it last.
     */
    protected SensorPushBean(Parcel in) {
        endTime = in.readString();
        isAlarm = in.readByte() != 0;
        isDefense = in.readByte() != 0;
        isPush = in.readByte() != 0;
        isSms = in.readByte() != 0;
        isVibrate = in.readByte() != 0;
        startTime = in.readString();
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public boolean isIsDefense() {
        return isDefense;
    }

    public void setIsDefense(boolean isDefense) {
        this.isDefense = isDefense;
    }

    public boolean isIsPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isIsSms() {
        return isSms;
    }

    public void setIsSms(boolean isSms) {
        this.isSms = isSms;
    }

    public boolean isIsVibrate() {
        return isVibrate;
    }

    public void setIsVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing endTime first and startTime last is the layout the Parcel constructor expects.
        // Moving a line here without moving its counterpart misreads every later field.
        dest.writeString(endTime);
        dest.writeByte((byte) (isAlarm ? 1 : 0));
        dest.writeByte((byte) (isDefense ? 1 : 0));
        dest.writeByte((byte) (isPush ? 1 : 0));
        dest.writeByte((byte) (isSms ? 1 : 0));
        dest.writeByte((byte) (isVibrate ? 1 : 0));
        dest.writeString(startTime);
    }

    /**
     * Android calls createFromParcel to rebuild instances sent across a Parcel; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Creator<SensorPushBean> CREATOR = new Creator<SensorPushBean>() {
        @Override
        public SensorPushBean createFromParcel(Parcel in) {
            return new SensorPushBean(in);
        }

        @Override
        public SensorPushBean[] newArray(int size) {
            return new SensorPushBean[size];
        }
    };
}
