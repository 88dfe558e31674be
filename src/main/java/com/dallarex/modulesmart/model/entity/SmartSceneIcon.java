/*
 * Response model for the scene icon query: an imagePath string plus a list of named icon entries,
 * both Parcelable so the whole set or a single icon can travel through an Android Parcel. Each
 * class writes and reads its fields in the same order through writeToParcel and a protected Parcel
 * constructor reached via CREATOR.
 */
package com.dallarex.modulesmart.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description: 获取场景图标集合，bean类
 */

public class SmartSceneIcon implements Parcelable {

    private String imagePath;
    /**
     * Null until set or deserialized; SceneIconView.showIcons takes this list's element type.
     */
    private List<IconBean> list;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<IconBean> getList() {
        return list;
    }

    public void setList(List<IconBean> list) {
        this.list = list;
    }

    /**
     * List.toString prints each element through IconBean.toString, so the output grows with the
     * icon count.
     */
    @Override
    public String toString() {
        return "SmartSceneIcon{" +
                "imagePath='" + imagePath + '\'' +
                ", list=" + list +
                '}';
    }

    public SmartSceneIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * imagePath first, then the icon list; a null list is written as length -1 and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imagePath);
        dest.writeTypedList(this.list);
    }

    protected SmartSceneIcon(Parcel in) {
        this.imagePath = in.readString();
        // Elements are rebuilt through IconBean.CREATOR, matching what writeTypedList wrote.
        this.list = in.createTypedArrayList(IconBean.CREATOR);
    }

    public static final Creator<SmartSceneIcon> CREATOR = new Creator<SmartSceneIcon>() {
        @Override
        public SmartSceneIcon createFromParcel(Parcel source) {
            return new SmartSceneIcon(source);
        }

        @Override
        public SmartSceneIcon[] newArray(int size) {
            return new SmartSceneIcon[size];
        }
    };

    public static class IconBean implements Parcelable {

        private String name;
        private String value;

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

        public IconBean() {
        }

        @Override
        public String toString() {
            return "IconBean{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * name then value; the constructor below must read them in the same order, or the two
         * strings swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.value);
        }

        protected IconBean(Parcel in) {
            this.name = in.readString();
            this.value = in.readString();
        }

        /**
         * Must keep the name CREATOR and stay public, static and final for Android to unparcel
         * IconBean.
         */
        public static final Creator<IconBean> CREATOR = new Creator<IconBean>() {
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
}
