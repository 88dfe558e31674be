/*
 * Holds one icon choice for a place: its name, the url and value that build its image, and a
 * boolean check flag. It is Parcelable, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.dallarex.moduleplace.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place icon choice; its image is url + "70_70/android/drawable-xhdpi/" + value + ".png".
 */
public class IconBean implements Parcelable {
    private String name;
    private String url;
    private String value;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public IconBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as name, url, value, then check. The Parcel constructor reads them back in
        // exactly that order, so a new field must sit at the same spot in both.
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.value);
        // check is stored as one byte, 1 for true and 0 for false. On reading, any non-zero byte
        // counts as true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected IconBean(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.value = in.readString();
        this.check = in.readByte() != 0;
    }

    /**
     * Android rebuilds an IconBean from a Parcel through this CREATOR, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<IconBean> CREATOR = new Parcelable.Creator<IconBean>() {
        @Override
        public IconBean createFromParcel(Parcel source) {
            return new IconBean(source);
        }

        @Override
        public IconBean[] newArray(int size) {
            return new IconBean[size];
        }
    };
}
