/*
 * Parcelable value for a shared device carrying a device number, name, product id, MAC and a
 * string held in bpwd. Parcel reads are positional, so writeToParcel and the Parcel constructor
 * must keep the same field order: devno, devname, proId, mac, bpwd. CREATOR uses that constructor
 * to rebuild instances.
 */
package com.dallarex.modulecommon.control.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareDevice implements Parcelable {
    private String devno;
    private String devname;
    private int proId;
    private String mac;
    private String bpwd;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public ShareDevice(String devno, String devname, int proId, String mac, String bpwd) {
        this.devno = devno;
        this.devname = devname;
        this.proId = proId;
        this.mac = mac;
        this.bpwd = bpwd;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    /**
     * Leaves every string field null and proId at zero until setters run.
     */
    public ShareDevice() {
    }

    /**
     * Two-field form leaves proId at zero and mac and bpwd null.
     */
    public ShareDevice(String devno, String devname) {
        this.devno = devno;
        this.devname = devname;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.devno);
        dest.writeString(this.devname);
        dest.writeInt(this.proId);
        dest.writeString(this.mac);
        dest.writeString(this.bpwd);
    }

    protected ShareDevice(Parcel in) {
        this.devno = in.readString();
        this.devname = in.readString();
        this.proId = in.readInt();
        this.mac = in.readString();
        this.bpwd = in.readString();
    }

    public static final Creator<ShareDevice> CREATOR = new Creator<ShareDevice>() {
        @Override
        public ShareDevice createFromParcel(Parcel source) {
            return new ShareDevice(source);
        }
        @Override
        public ShareDevice[] newArray(int size) {
            return new ShareDevice[size];
        }
    };
}
