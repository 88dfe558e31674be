/*
 * A feedback device type with image, product id and name, made Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel and CREATOR must keep the same field order: image, proId,
 * proName.
 */
package com.dallarex.moduleme.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反馈的设备类型，proId为-1表示“其他”
 */
public class FeedBackDeviceBean implements Parcelable {
    private String image;
    private int proId;
    private String proName;

    /**
     * Leaves proId at 0, which differs from -1.
     */
    public FeedBackDeviceBean() {
    }

    public FeedBackDeviceBean(String image, int proId, String proName) {
        this.image = image;
        this.proId = proId;
        this.proName = proName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeInt(proId);
        dest.writeString(proName);
    }

    public static final Creator<FeedBackDeviceBean> CREATOR = new Creator<FeedBackDeviceBean>() {
        @Override
        public FeedBackDeviceBean createFromParcel(Parcel in) {
            // Reads in write order, and the values map straight onto the three-argument
            // constructor, so reordering either side would swap image and proName without any
            // error.
            return new FeedBackDeviceBean(in.readString(), in.readInt(), in.readString());
        }

        @Override
        public FeedBackDeviceBean[] newArray(int size) {
            return new FeedBackDeviceBean[size];
        }
    };
}
