/*
 * Models a scene with its id, name, icon, selected and unselected image URLs and a device count.
 * Identity is the id alone: equals compares ids and hashCode returns the id, so two scenes with
 * the same id are interchangeable in sets and list lookups whatever their other fields hold. It is
 * Parcelable so scenes can be passed between Android components, and it writes every field.
 */
package com.dallarex.cloud.main.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneData implements Parcelable {

    private String selectUrl;
    private int id;
    private String sceneName;
    private String icon;
    private String unSelectUrl;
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
     * Leaves icon null and deviceCount 0; set them afterwards if they are needed.
     */
    public SceneData(int id, String sceneName, String selectUrl, String unSelectUrl) {
        this.selectUrl = selectUrl;
        this.id = id;
        this.sceneName = sceneName;
        this.unSelectUrl = unSelectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public static final Parcelable.Creator<SceneData> CREATOR = new Parcelable.Creator<SceneData>() {
        @Override
        public SceneData createFromParcel(Parcel source) {
            return new SceneData(source);
        }

        @Override
        public SceneData[] newArray(int size) {
            return new SceneData[size];
        }
    };

    /**
     * Only id is compared, so a scene loaded from the server equals a SceneData(id) placeholder
     * with the same id, which lets contains or indexOf find it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof SceneData) {
            SceneData scene = (SceneData) obj;
            return scene.getId() == getId();
        }
        return false;
    }

    /**
     * Returning id keeps hashCode consistent with equals; for example, scenes with id 7 hash to 7
     * whatever their names.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Prints icon after unSelectUrl, which differs from the field declaration order.
     */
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
