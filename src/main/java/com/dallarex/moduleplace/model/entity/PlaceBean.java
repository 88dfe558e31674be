/*
 * Describes one place of the house with an int id, a name, an icon string, an image location and
 * an int count, each set through a plain setter. It is Parcelable, so a place can be passed whole
 * in a Bundle, and the write and read methods must list the fields in the same order.
 */
package com.dallarex.moduleplace.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of the house: id -1 is the default place, -2 the shared devices. imgUrl is the icon base
 * URL, or the local file of a custom image.
 */
public class PlaceBean implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private String imgUrl;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PlaceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, icon, imgUrl, count, and the Parcel constructor reads them in
        // that order. A Parcel keeps positions, not field names, so a swap shifts every later
        // field without any error.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.count);
    }

    /**
     * Reads the fields back in write order. A string written as null comes back as null.
     */
    protected PlaceBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.imgUrl = in.readString();
        this.count = in.readInt();
    }

    /**
     * CREATOR rebuilds a place from a Parcel, and newArray gives the typed array Android needs
     * when it unpacks several places.
     */
    public static final Parcelable.Creator<PlaceBean> CREATOR = new Parcelable.Creator<PlaceBean>() {
        @Override
        public PlaceBean createFromParcel(Parcel source) {
            return new PlaceBean(source);
        }

        @Override
        public PlaceBean[] newArray(int size) {
            return new PlaceBean[size];
        }
    };
}
