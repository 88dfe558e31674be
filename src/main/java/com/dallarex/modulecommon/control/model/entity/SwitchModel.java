/*
 * Parcelable state for one switch of a device: id, name, owning device number, on/off state, and a
 * delay value with its own flag. The constructor sets all but the delay fields, which start at
 * zero and false until their setters run. writeToParcel and the Parcel constructor share a fixed
 * field order, so a new field must be added at the same position in both.
 */
package com.dallarex.modulecommon.control.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchModel implements Parcelable {
    private int switchId;
    private String switchName;
    private long delayTime;
    private boolean delayTimeState;
    private boolean switchState;
    private String devno;

    /**
     * Argument order differs from field order: name and devno come before switchId and state.
     */
    public SwitchModel(String switchName, String devno, int switchId, boolean state) {
        this.devno = devno;
        this.switchId = switchId;
        this.switchName = switchName;
        this.switchState = state;
    }

    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isDelayTimeState() {
        return delayTimeState;
    }

    public void setDelayTimeState(boolean delayTimeState) {
        this.delayTimeState = delayTimeState;
    }

    public boolean isSwitchState() {
        return switchState;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.switchId);
        dest.writeString(this.switchName);
        dest.writeLong(this.delayTime);
        // Each flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.delayTimeState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.switchState ? (byte) 1 : (byte) 0);
        dest.writeString(this.devno);
    }

    protected SwitchModel(Parcel in) {
        this.switchId = in.readInt();
        this.switchName = in.readString();
        this.delayTime = in.readLong();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.delayTimeState = in.readByte() != 0;
        this.switchState = in.readByte() != 0;
        this.devno = in.readString();
    }

    public static final Creator<SwitchModel> CREATOR = new Creator<SwitchModel>() {
        @Override
        public SwitchModel createFromParcel(Parcel source) {
            return new SwitchModel(source);
        }

        @Override
        public SwitchModel[] newArray(int size) {
            return new SwitchModel[size];
        }
    };
}
