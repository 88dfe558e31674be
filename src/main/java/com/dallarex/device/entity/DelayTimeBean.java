/*
 * Holds a per-switch delay setting (a count of seconds, an on/off flag and a switch index) and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the three fields in one fixed order.
 */
package com.dallarex.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DelayTimeBean implements Parcelable {

    /**
     * 以s为单位
     */
    private int sec;
    /**
     * 0 关  1开
     */
    private boolean state;

    private int switchIndex;

    /**
     * The parameter order (switchIndex, sec, state) differs from the field declaration order, so
     * callers pass the index first.
     */
    public DelayTimeBean(int switchIndex, int sec, boolean state) {
        this.sec = sec;
        this.state = state;
        this.switchIndex = switchIndex;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    @Override
    public String toString() {
        return "DelayTimeBean{" +
                "sec=" + sec +
                ", state=" + state +
                ", switchIndex=" + switchIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sec, state, switchIndex must match the read order in the Parcel
        // constructor, or values silently land in the wrong fields.
        dest.writeInt(this.sec);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeInt(this.switchIndex);
    }

    protected DelayTimeBean(Parcel in) {
        this.sec = in.readInt();
        this.state = in.readByte() != 0;
        this.switchIndex = in.readInt();
    }

    public static final Creator<DelayTimeBean> CREATOR = new Creator<DelayTimeBean>() {
        @Override
        public DelayTimeBean createFromParcel(Parcel source) {
            return new DelayTimeBean(source);
        }

        @Override
        public DelayTimeBean[] newArray(int size) {
            return new DelayTimeBean[size];
        }
    };
}
