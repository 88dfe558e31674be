/*
 * Describes one power-saving period for a switch: a repeat list, start and end times held as
 * separate hour and minute fields, a duration, a type meant to hold TIME_TYPE_OPEN or
 * TIME_TYPE_CLOSE, and an active flag. It crosses Android component boundaries as a Parcelable,
 * with writeToParcel and the Parcel constructor walking the fields in one shared order. Nothing in
 * the class checks that timeType holds one of the two constants.
 */
package com.dallarex.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PowerSaveBean implements Parcelable {

    /**
     * 节电时段开启
     */
    public static final int TIME_TYPE_OPEN = 1;
    /**
     * 节电时段关闭
     */
    public static final int TIME_TYPE_CLOSE = 2;

    /**
     * 开关索引
     */
    private int switchIndex;
    /**
     * 设置时间索引
     */
    private int timeIndex;
    /**
     * 节能日历
     */
    private List<Integer> repeat;
    /**
     * 节能开始时间小时
     */
    private int startHour;
    /**
     * 节能开始时间分钟
     */
    private int startMin;
    /**
     * 节能结束时间小时
     */
    private int endHour;
    /**
     * 节能结束时间分钟
     */
    private int endMin;
    /**
     * 该时间段节电时长
     */
    private int delayTime;
    /**
     * 该时间段节电时长类型
     */
    private int timeType;
    /**
     * 是否激活
     */
    private boolean activate;

    /**
     * The repeat list is kept by reference, so later changes by the caller show through getRepeat.
     * No value is range-checked, and hours and minutes are stored exactly as passed.
     */
    public PowerSaveBean(int switchIndex, int timeIndex, List<Integer> repeat, int startHour, int startMin, int endHour,
                         int endMin, int delayTime, int timeType, boolean activate) {
        this.switchIndex = switchIndex;
        this.timeIndex = timeIndex;
        this.repeat = repeat;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.delayTime = delayTime;
        this.timeType = timeType;
        this.activate = activate;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public List<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(List<Integer> repeat) {
        this.repeat = repeat;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.switchIndex);
        dest.writeInt(this.timeIndex);
        // writeList writes the list size and then each element. A null repeat is written as size
        // -1, which readList skips, so it comes back as an empty list rather than null.
        dest.writeList(this.repeat);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMin);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMin);
        // timeType is written before delayTime, the reverse of the field and constructor order.
        // The Parcel constructor reads them in this same order, and both sides must change
        // together.
        dest.writeInt(this.timeType);
        dest.writeInt(this.delayTime);
        dest.writeByte(this.activate ? (byte) 1 : (byte) 0);
    }

    protected PowerSaveBean(Parcel in) {
        this.switchIndex = in.readInt();
        this.timeIndex = in.readInt();
        // readList fills an existing list instead of returning one, so a fresh ArrayList is
        // created first. Integer's class loader suffices because the elements are boxed integers.
        this.repeat = new ArrayList<Integer>();
        in.readList(this.repeat, Integer.class.getClassLoader());
        this.startHour = in.readInt();
        this.startMin = in.readInt();
        this.endHour = in.readInt();
        this.endMin = in.readInt();
        this.timeType = in.readInt();
        this.delayTime = in.readInt();
        // activate is the last byte read, and any non-zero value becomes true.
        this.activate = in.readByte() != 0;
    }

    /**
     * Android finds CREATOR by this exact static field name to rebuild PowerSaveBean objects and
     * arrays from a Parcel, so renaming it breaks unparcelling.
     */
    public static final Creator<PowerSaveBean> CREATOR = new Creator<PowerSaveBean>() {
        @Override
        public PowerSaveBean createFromParcel(Parcel source) {
            return new PowerSaveBean(source);
        }

        @Override
        public PowerSaveBean[] newArray(int size) {
            return new PowerSaveBean[size];
        }
    };
}
