/*
 * A parcelable record for a scene: its id, name, icon, two URL strings for the selected and
 * unselected states, and a device count. Identity rests on the id alone, because equals and
 * hashCode compare nothing else, so collections treat two objects with the same id as one scene.
 * writeToParcel and the Parcel constructor must keep the same field order for the object to pass
 * intact through an Intent or Bundle.
 */
package com.dallarex.modulecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作用:图标数据实体
 */
public class SceneData implements Parcelable {

    private String selectUrl;
    private int id;
    private String sceneName;
    private String unSelectUrl;

    private String icon;
    /**
     * No constructor sets this; it arrives only through setDeviceCount or a parcel.
     */
    private int deviceCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getUnSelectUrl() {
        return unSelectUrl;
    }

    public void setUnSelectUrl(String unSelectUrl) {
        this.unSelectUrl = unSelectUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public SceneData() {
    }

    public SceneData(int id) {
        this.id = id;
    }

    /**
     * Argument names differ from field names: beforeUrl fills selectUrl and afterUrl fills
     * unSelectUrl. icon and deviceCount keep their defaults.
     */
    public SceneData(int id, String name, String beforeUrl, String afterUrl) {
        this.selectUrl = beforeUrl;
        this.id = id;
        this.sceneName = name;
        this.unSelectUrl = afterUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is selectUrl, id, sceneName, icon, unSelectUrl, deviceCount, which
        // differs from the declaration order. The Parcel constructor reads in exactly this order,
        // so a new field must go in at the same position in both places.
        dest.writeString(this.selectUrl);
        dest.writeInt(this.id);
        dest.writeString(this.sceneName);
        dest.writeString(this.icon);
        dest.writeString(this.unSelectUrl);
        dest.writeInt(this.deviceCount);
    }

    protected SceneData(Parcel in) {
        this.selectUrl = in.readString();
        this.id = in.readInt();
        this.sceneName = in.readString();
        this.icon = in.readString();
        this.unSelectUrl = in.readString();
        this.deviceCount = in.readInt();
    }

    public static final Creator<SceneData> CREATOR = new Creator<SceneData>() {
        @Override
        public SceneData createFromParcel(Parcel source) {
            return new SceneData(source);
        }

        @Override
        public SceneData[] newArray(int size) {
            return new SceneData[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // True when obj is this object or any SceneData with the same id; names, URLs, icon and
        // count are ignored. A null obj gives false.
        return obj != null && (this == obj || (obj instanceof SceneData && ((SceneData) obj).getId() == this.getId()));
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which matches equals comparing only the id.
        return id;
    }

    @Override
    public String toString() {
        return "SceneData{" +
                "selectUrl='" + selectUrl + '\'' +
                ", id=" + id +
                ", sceneName='" + sceneName + '\'' +
                ", unSelectUrl='" + unSelectUrl + '\'' +
                ", icon='" + icon + '\'' +
                ", deviceCount=" + deviceCount +
                '}';
    }
}
