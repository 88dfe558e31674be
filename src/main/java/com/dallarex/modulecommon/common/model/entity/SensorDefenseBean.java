/*
 * Holds one sensor defense schedule as a Parcelable so it can travel between Android components.
 * The schedule is a start time string, an end time string and five on/off flags. A Parcel stores
 * no field names, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order. CREATOR is how the framework reaches that constructor.
 */
package com.dallarex.modulecommon.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorDefenseBean implements Parcelable {
    /**
     * Times are kept as plain strings, and this class never checks their format.
     */
    private String startTime;
    private String endTime;
    private boolean isAlarm;
    private boolean isSms;
    private boolean isPush;
    private boolean isVibrate;
    private boolean isDefense;

    public SensorDefenseBean() {
    }

    public SensorDefenseBean(String startTime, String endTime, boolean isAlarm, boolean isSms, boolean isPush, boolean isVibrate, boolean isDefense) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isAlarm = isAlarm;
        this.isSms = isSms;
        this.isPush = isPush;
        this.isVibrate = isVibrate;
        this.isDefense = isDefense;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public void setSms(boolean sms) {
        isSms = sms;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public void setVibrate(boolean vibrate) {
        isVibrate = vibrate;
    }

    public void setDefense(boolean defense) {
        isDefense = defense;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isSms() {
        return isSms;
    }

    public boolean isPush() {
        return isPush;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public boolean isDefense() {
        return isDefense;
    }

    @Override
    public String toString() {
        // Plain string concatenation prints a null time as the text null, for example
        // startTime:null,endTime:null,isAlarm:false,...
        return "startTime:" + startTime + ",endTime:" + endTime + ",isAlarm:" + isAlarm + ",isSms:" + isSms +
                ",isPush:" + isPush + ",isVibrate:" + isVibrate + ",isDefense:" + isDefense;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is startTime, endTime, alarm, SMS, push, vibrate, defense. The Parcel
        // constructor reads in exactly this order, so a new field must be added at the same
        // position in both places or every later value shifts.
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.isAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSms ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefense ? (byte) 1 : (byte) 0);
    }


    /**
     * Rebuilds a bean from a Parcel written by writeToParcel, and is reached through CREATOR.
     */
    protected SensorDefenseBean(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
        // Any non-zero byte reads back as true, so the 1 and 0 written above map back to true and
        // false.
        this.isAlarm = in.readByte() != 0;
        this.isSms = in.readByte() != 0;
        this.isPush = in.readByte() != 0;
        this.isVibrate = in.readByte() != 0;
        this.isDefense = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this field: the framework calls createFromParcel to read
     * one bean and newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<SensorDefenseBean> CREATOR = new Parcelable.Creator<SensorDefenseBean>() {
        @Override
        public SensorDefenseBean createFromParcel(Parcel source) {
            return new SensorDefenseBean(source);
        }

        @Override
        public SensorDefenseBean[] newArray(int size) {
            return new SensorDefenseBean[size];
        }
    };
}
