/*
 * Carries one curtain timer: a slot index, a repeat weekday mask, hour and minute, a type, a
 * weekday label, an on/off flag and a percent, and can be passed between Android components as a
 * Parcelable. Identity rests on timeIndex alone, because equals and hashCode read only that field,
 * so two beans in the same slot count as equal whatever their times. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.dallarex.modulecommon.device.curtain.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CurtainTimeBean implements Parcelable {
    private int timeIndex;
    private int repeat;
    private int hour;
    private int min;
    private int timeType;
    private String weekday;
    private boolean activate;
    private int percent;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public CurtainTimeBean() {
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
     * Leaves weekday null and percent at 0. AddCurtainTimeActivity sets percent straight after
     * building the bean.
     */
    public CurtainTimeBean(int timeIndex, int repeat, int hour, int min, int timeType, boolean activated) {
        this.timeIndex = timeIndex;
        this.repeat = repeat;
        this.hour = hour;
        this.min = min;
        this.timeType = timeType;
        this.activate = activated;
    }


    /**
     * Changes only the schedule values, so timeIndex, activate, weekday and percent stay as they
     * were and an edited timer keeps its slot.
     */
    public void setParameter(int repeat, int hour, int min, int timeType) {
        this.repeat = repeat;
        this.hour = hour;
        this.min = min;
        this.timeType = timeType;
    }

    /**
     * Leaves out activate and percent, so two beans can print the same and still differ in those
     * fields.
     */
    @Override
    public String toString() {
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
        // Null gives false and the same instance gives true; otherwise any CurtainTimeBean with
        // the same timeIndex is equal, for example slot 3 at 07:00 equals slot 3 at 22:30.
        return obj != null && (this == obj ? true : obj instanceof CurtainTimeBean &&
                ((CurtainTimeBean) obj).timeIndex == this.timeIndex);
    }

    @Override
    public int hashCode() {
        // Uses the slot index so that it agrees with equals, which means beans in hash-based
        // collections collapse by slot.
        return timeIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the order on the wire, and the Parcel constructor must read the same
        // sequence, so a new field needs the same position in both.
        dest.writeInt(this.timeIndex);
        dest.writeInt(this.repeat);
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        dest.writeInt(this.timeType);
        dest.writeString(this.weekday);
        // The flag is stored as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.activate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.percent);
    }

    protected CurtainTimeBean(Parcel in) {
        this.timeIndex = in.readInt();
        this.repeat = in.readInt();
        this.hour = in.readInt();
        this.min = in.readInt();
        this.timeType = in.readInt();
        this.weekday = in.readString();
        this.activate = in.readByte() != 0;
        this.percent = in.readInt();
    }

    /**
     * Required for unmarshalling; it rebuilds each bean through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CurtainTimeBean> CREATOR = new Parcelable.Creator<CurtainTimeBean>() {
        @Override
        public CurtainTimeBean createFromParcel(Parcel source) {
            return new CurtainTimeBean(source);
        }

        @Override
        public CurtainTimeBean[] newArray(int size) {
            return new CurtainTimeBean[size];
        }
    };
}
