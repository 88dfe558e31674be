/*
 * Holds one time zone entry with a check flag, and can be passed between Android components as a
 * Parcelable whose write and read steps keep the same field order.
 */
package com.dallarex.modulecommon.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时区：name 为时区 id，value 为显示文字
 */
public class TimeZoneBean implements Parcelable {

    private String name;
    private String value;
    private boolean check;

    public TimeZoneBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        // check travels as one byte, 1 for true and 0 for false; the reader below treats any
        // nonzero byte as true.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    protected TimeZoneBean(Parcel in) {
        name = in.readString();
        value = in.readString();
        // Must stay third, matching the write order above; moving it shifts what each field reads.
        check = in.readByte() != 0;
    }

    public static final Creator<TimeZoneBean> CREATOR = new Creator<TimeZoneBean>() {
        @Override
        public TimeZoneBean createFromParcel(Parcel source) {
            return new TimeZoneBean(source);
        }

        @Override
        public TimeZoneBean[] newArray(int size) {
            return new TimeZoneBean[size];
        }
    };
}
