/*
 * Holds the on/off state, automatic flag and light index of one channel on a device identified by
 * a MAC string, and carries it across Android Parcel boundaries. The Parcel constructor reads
 * fields back in the same order that writeToParcel writes them, so the two must change together.
 */
package com.dallarex.modulecommon.protocol.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BleSwitchState implements Parcelable {
    private int lightId;
    private boolean state;
    private boolean auto;
    private String mac;


    public BleSwitchState(String mac, boolean state, boolean auto, int lightId) {
        this.state = state;
        this.auto = auto;
        this.lightId = lightId;
        this.mac = mac;
    }

    /**
     * Leaves auto at false, and the next constructor leaves state at false, so a caller that sets
     * only one flag gets false for the other.
     */
    public BleSwitchState(String mac, int lightId, boolean state) {
        this.lightId = lightId;
        this.state = state;
        this.mac = mac;
    }

    public BleSwitchState(String mac, boolean auto, int lightId) {
        this.lightId = lightId;
        this.auto = auto;
        this.mac = mac;
    }

    public BleSwitchState() {
        super();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getLightId() {
        return lightId;
    }

    public void setLightId(int lightId) {
        this.lightId = lightId;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    @Override
    public String toString() {
        return "BleSwitchState{" + "lightId=" + lightId + ", state=" + state + ", auto=" + auto + ", mac='" + mac + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lightId);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeByte(this.auto ? (byte) 1 : (byte) 0);
        dest.writeString(this.mac);
    }

    protected BleSwitchState(Parcel in) {
        this.lightId = in.readInt();
        // Any nonzero byte reads as true, so a byte of 1 written by writeToParcel comes back as
        // true.
        this.state = in.readByte() != 0;
        this.auto = in.readByte() != 0;
        this.mac = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and it hands
     * the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<BleSwitchState> CREATOR = new Parcelable.Creator<BleSwitchState>() {
        @Override
        public BleSwitchState createFromParcel(Parcel source) {
            return new BleSwitchState(source);
        }

        @Override
        public BleSwitchState[] newArray(int size) {
            return new BleSwitchState[size];
        }
    };


}
