/*
 * Carries one curtain timer entry: its index, weekly repeat value, hour and minute, whether it
 * opens or closes, a weekday text and an active flag. It can be passed between Android components
 * as a Parcelable. Equality and hashing use only the index, so two entries with the same index
 * count as the same timer whatever their times. Writing to and reading from a Parcel walk the
 * fields in one fixed order, and both sides must keep that order in step.
 */
package com.dallarex.modulecommon.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 窗帘的定时属性Bean
 */

public class TimeBean implements Parcelable {
    private int timeIndex; //定时序号
    private int repeat = 0;  // 周循环
    private int hour;
    private int min;
    /**
     * Holds TIME_TYPE_OPEN or TIME_TYPE_CLOSE; the setters and constructor accept any int.
     */
    private int timeType; // 定时类型(1: open, 2: close)
    private String weekday;// 周天
    private boolean activate;//是否激活

    public static final int TIME_TYPE_OPEN = 1;
    public static final int TIME_TYPE_CLOSE = 2;

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public TimeBean() {
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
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

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    /**
     * Leaves weekday null, so it must be set separately.
     */
    public TimeBean(int timeIndex, int repeat, int hour, int min, int timeType, boolean activate) {
        this.timeIndex = timeIndex;
        this.repeat = repeat;
        this.hour = hour;
        this.min = min;
        this.timeType = timeType;
        this.activate = activate;
    }

    /**
     * Updates the schedule values but keeps timeIndex, weekday and the active flag, so the entry's
     * identity under equals does not change.
     */
    public void setParameter(int repeat, int hour, int min, int timeType) {
        this.repeat = repeat;
        this.hour = hour;
        this.min = min;
        this.timeType = timeType;
    }

    @Override
    public String toString() {
        // The activate flag is not part of this text, so two entries that differ only in that flag
        // print alike.
        return "CurtainTimeBean{" +
                "timeIndex=" + timeIndex +
                ", repeat=" + repeat +
                ", hour=" + hour +
                ", min=" + min +
                ", timeType=" + timeType +
                ", weekday='" + weekday + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null) {
            if (this == obj) {
                return true;
            } else if (obj instanceof TimeBean) {
                TimeBean timeBean = (TimeBean) obj;
                // Only timeIndex is compared: two beans with index 3 but different hours are
                // equal, so a list's indexOf or remove finds an entry by its index alone.
                isEqual = timeBean.timeIndex == this.timeIndex;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Matches equals, because the index itself is the hash and equal beans therefore hash
        // alike.
        return timeIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeIndex);
        dest.writeInt(this.repeat);
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        dest.writeInt(this.timeType);
        dest.writeString(this.weekday);
        // The boolean is written as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        dest.writeByte(this.activate ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in the same order writeToParcel wrote: five ints, then the weekday string, then
     * the flag byte; swapping two reads would put values in the wrong fields.
     */
    protected TimeBean(Parcel in) {
        this.timeIndex = in.readInt();
        this.repeat = in.readInt();
        this.hour = in.readInt();
        this.min = in.readInt();
        this.timeType = in.readInt();
        this.weekday = in.readString();
        this.activate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TimeBean> CREATOR = new Parcelable.Creator<TimeBean>() {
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
