/*
 * Holds one timed action for a switch or curtain: a time index, a repeat list, an hour and minute,
 * a boolean timeType flag and an activation flag. Equality and hashing use timeIndex alone, so in
 * sets or list lookups two entries with the same timeIndex count as the same schedule. It crosses
 * Android component boundaries as a Parcelable, and writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.dallarex.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimeBean implements Parcelable {

    /**
     * 时段开启
     */
    public static final int TIME_TYPE_OPEN = 1;
    /**
     * 时段关闭
     */
    public static final int TIME_TYPE_CLOSE = 2;

    /**
     * 开关/窗帘索引
     */
    private int switchIndex;
    /**
     * 设置时间索引
     */
    private int timeIndex;
    /**
     * 重复日历
     */
    private List<Integer> repeat;
    /**
     * 开启时间小时
     */
    private int hour;
    /**
     * 开启时间分钟
     */
    private int min;
    private boolean timeType;
    /**
     * 0不激活  1激活
     */
    private boolean activate;


    /**
     * Leaves repeat null, the numbers zero and both flags false until the setters fill them in.
     */
    public TimeBean() {

    }


    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public List<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(List<Integer> repeat) {
        this.repeat = repeat;
    }

    public boolean isTimeType() {
        return timeType;
    }

    public void setTimeType(boolean timeType) {
        this.timeType = timeType;
    }


    public TimeBean(int switchIndex, int timeIndex, List<Integer> repeat, int hour, int min, boolean timeType, boolean activate) {
        this.switchIndex = switchIndex;
        this.timeIndex = timeIndex;
        this.repeat = repeat;
        this.hour = hour;
        this.min = min;
        this.timeType = timeType;
        this.activate = activate;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }


    @Override
    public String toString() {
        return "CurtainTimeBean{" +
                "timeIndex=" + timeIndex +
                ", repeat=" + repeat +
                ", hour=" + hour +
                ", min=" + min +
                ", timeType=" + timeType +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (!(obj instanceof TimeBean)) return false;
        // Only timeIndex is compared. Two beans that both have timeIndex 2 but differ in
        // switchIndex, hour or repeat are equal, so List.contains or remove will match either of
        // them.
        return ((TimeBean) obj).timeIndex == timeIndex;
    }

    @Override
    public int hashCode() {
        // Returning timeIndex itself keeps hashCode consistent with equals, since both look at
        // that one field.
        return timeIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.switchIndex);
        dest.writeInt(this.timeIndex);
        // The repeat list sits between timeIndex and hour in the stream. A null list comes back as
        // an empty one because the reader always starts from a new ArrayList.
        dest.writeList(this.repeat);
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        // Each flag takes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.timeType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activate ? (byte) 1 : (byte) 0);
    }

    protected TimeBean(Parcel in) {
        this.switchIndex = in.readInt();
        this.timeIndex = in.readInt();
        // readList appends into the list it is given, so a fresh list is made first.
        this.repeat = new ArrayList<Integer>();
        in.readList(this.repeat, Integer.class.getClassLoader());
        this.hour = in.readInt();
        this.min = in.readInt();
        this.timeType = in.readByte() != 0;
        this.activate = in.readByte() != 0;
    }

    public static final Creator<TimeBean> CREATOR = new Creator<TimeBean>() {
        @Override
        public TimeBean createFromParcel(Parcel source) {
            return new TimeBean(source);
        }

        @Override
        public TimeBean[] newArray(int size) {
            return new TimeBean[size];
        }
    };
}
