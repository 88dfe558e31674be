/*
 * One user a device is shared with, holding user id, remark and image, and Parcelable so it can be
 * passed between screens. writeToParcel writes userId, remark and img in that order, and CREATOR
 * reads them back in the same order.
 */
package com.dallarex.moduleme.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备分享到的一个用户
 */
public class UserUnderDevice implements Parcelable {
    private int userId;
    /**
     * 分享时填写的关系名称
     */
    private String remark;
    private String img;

    /**
     * CREATOR uses this constructor, since the class has none that takes the fields.
     */
    public UserUnderDevice() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(remark);
        dest.writeString(img);
    }

    public static final Creator<UserUnderDevice> CREATOR = new Creator<UserUnderDevice>() {
        @Override
        public UserUnderDevice createFromParcel(Parcel in) {
            // Builds through the empty constructor and sets the private fields directly, which is
            // allowed because the anonymous Creator sits inside the class.
            UserUnderDevice user = new UserUnderDevice();
            user.userId = in.readInt();
            user.remark = in.readString();
            user.img = in.readString();
            return user;
        }

        @Override
        public UserUnderDevice[] newArray(int size) {
            return new UserUnderDevice[size];
        }
    };
}
