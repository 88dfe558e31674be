/*
 * Holds a sensor's defense settings, a start and end time plus five on/off flags, and carries them
 * between Android components as a Parcelable. Values enter through either public constructor or
 * the setters. The Parcel constructor and writeToParcel must keep the same field order, because
 * CREATOR relies on it to rebuild instances.
 */
package com.dallarex.modulecommon.device.sensor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorDefenseBean implements Parcelable {

    private String startTime;     //布防开始时间
    private String endTime;   //布防结束时间
    private boolean isAlarm;
    private boolean isSms; //是否打开短信
    private boolean isPush;  //是否打开APP推送
    private boolean isVibrate; //是否振动
    private boolean isDefense;    //是否布防
    public SensorDefenseBean() {
    }
    /**
     * Takes the times first and the flags in the order alarm, SMS, push, vibrate, defense.
     * SensorPushBean's constructor uses a different order, so arguments cannot be moved across
     * unchanged.
     */
    public SensorDefenseBean(String startTime, String endTime, boolean isAlarm, boolean isSms, boolean isPush, boolean isVibrate, boolean isDefense) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isAlarm = isAlarm;
        this.isSms = isSms;
        this.isPush = isPush;
        this.isVibrate = isVibrate;
        this.isDefense = isDefense;
    }

    /**
     * Reads the two strings, then five flag bytes, in exactly the order writeToParcel wrote them.
     * A mismatch silently swaps values rather than failing.
     */
    protected SensorDefenseBean(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
        // Any non-zero byte counts as true, so the 1 written for true reads back as true and 0 as
        // false.
        isAlarm = in.readByte() != 0;
        isSms = in.readByte() != 0;
        isPush = in.readByte() != 0;
        isVibrate = in.readByte() != 0;
        isDefense = in.readByte() != 0;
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
        // Debug text of name:value pairs joined by commas; null times print as the text null.
        return "startTime:" + startTime + ",endTime:" + endTime + ",isAlarm:" + isAlarm
                + ",isSms:" + isSms + ",isPush:" + isPush + ",isVibrate:" + isVibrate
                + ",isDefense:" + isDefense;
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isAlarm ? 1 : 0));
        dest.writeByte((byte) (isSms ? 1 : 0));
        dest.writeByte((byte) (isPush ? 1 : 0));
        dest.writeByte((byte) (isVibrate ? 1 : 0));
        dest.writeByte((byte) (isDefense ? 1 : 0));
    }

    public static final Creator<SensorDefenseBean> CREATOR = new Creator<SensorDefenseBean>() {
        @Override
        public SensorDefenseBean createFromParcel(Parcel in) {
            return new SensorDefenseBean(in);
        }

        @Override
        public SensorDefenseBean[] newArray(int size) {
            return new SensorDefenseBean[size];
        }
    };
}
