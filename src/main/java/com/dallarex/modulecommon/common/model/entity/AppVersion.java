/*
 * App version record bound to JSON through fastjson annotations and passable between Android
 * components as a Parcelable. JSONField annotations map snake_case keys such as android_key and
 * upgrade_num onto camelCase fields, while unannotated fields such as appName and downloadUrl bind
 * by their own names. writeToParcel and the Parcel constructor walk all nineteen fields in one
 * fixed order with matching read and write types. CREATOR calls that constructor when the object
 * is unparcelled. Getters and setters do nothing beyond field access.
 */
package com.dallarex.modulecommon.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/***
 * App版本信息对象
 */
public class AppVersion implements Parcelable {

    @JSONField(name = "android_key")
    private String androidKey;
    @JSONField(name = "android_secret")
    private String androidSecret;
    private String appName;
    @JSONField(name = "app_only")
    private String appOnly;
    private String describe;
    private String downloadUrl;
    private int id;
    @JSONField(name = "mfrs_id")
    private int mfrsId;
    @JSONField(name = "name_en")
    private String nameEn;
    private int operator;
    @JSONField(name = "packet_name")
    private String packetName;
    private int status;
    @JSONField(name = "upgrade_num")
    private int upgradeNum;
    private int upmethod;
    private String upscheme;
    @JSONField(name = "upscheme_en")
    private String upschemeEn;
    /**
     * Stored as a long and carried through the Parcel with writeLong and readLong, so values
     * beyond int range survive the round trip.
     */
    private long uptime;
    private String version;
    /**
     * May be null. writeStringList writes null in a form that createStringArrayList reads back as
     * null; otherwise a new list of the same strings is rebuilt.
     */
    private List<String> appExt;

    public String getAndroidKey() {
        return androidKey;
    }

    public void setAndroidKey(String androidKey) {
        this.androidKey = androidKey;
    }

    public String getAndroidSecret() {
        return androidSecret;
    }

    public void setAndroidSecret(String androidSecret) {
        this.androidSecret = androidSecret;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppOnly() {
        return appOnly;
    }

    public void setAppOnly(String appOnly) {
        this.appOnly = appOnly;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMfrsId() {
        return mfrsId;
    }

    public void setMfrsId(int mfrsId) {
        this.mfrsId = mfrsId;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpgradeNum() {
        return upgradeNum;
    }

    public void setUpgradeNum(int upgradeNum) {
        this.upgradeNum = upgradeNum;
    }

    public int getUpmethod() {
        return upmethod;
    }

    public void setUpmethod(int upmethod) {
        this.upmethod = upmethod;
    }

    public String getUpscheme() {
        return upscheme;
    }

    public void setUpscheme(String upscheme) {
        this.upscheme = upscheme;
    }

    public String getUpschemeEn() {
        return upschemeEn;
    }

    public void setUpschemeEn(String upschemeEn) {
        this.upschemeEn = upschemeEn;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getAppExt() {
        return appExt;
    }

    public void setAppExt(List<String> appExt) {
        this.appExt = appExt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor must read the same fields in
        // the same order with matching types, or every value after the first mismatch is taken
        // from the wrong position. Example: swapping the id and mfrsId writes here alone would
        // silently exchange their values on the receiving side.
        dest.writeString(this.androidKey);
        dest.writeString(this.androidSecret);
        dest.writeString(this.appName);
        dest.writeString(this.appOnly);
        dest.writeString(this.describe);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.id);
        dest.writeInt(this.mfrsId);
        dest.writeString(this.nameEn);
        dest.writeInt(this.operator);
        dest.writeString(this.packetName);
        dest.writeInt(this.status);
        dest.writeInt(this.upgradeNum);
        dest.writeInt(this.upmethod);
        dest.writeString(this.upscheme);
        dest.writeString(this.upschemeEn);
        dest.writeLong(this.uptime);
        dest.writeString(this.version);
        dest.writeStringList(this.appExt);
    }

    /**
     * Fields keep their defaults until set: null for the strings and appExt, and 0 for the
     * numbers.
     */
    public AppVersion() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. In the shown code only
     * CREATOR calls it.
     */
    protected AppVersion(Parcel in) {
        this.androidKey = in.readString();
        this.androidSecret = in.readString();
        this.appName = in.readString();
        this.appOnly = in.readString();
        this.describe = in.readString();
        this.downloadUrl = in.readString();
        this.id = in.readInt();
        this.mfrsId = in.readInt();
        this.nameEn = in.readString();
        this.operator = in.readInt();
        this.packetName = in.readString();
        this.status = in.readInt();
        this.upgradeNum = in.readInt();
        this.upmethod = in.readInt();
        this.upscheme = in.readString();
        this.upschemeEn = in.readString();
        this.uptime = in.readLong();
        this.version = in.readString();
        this.appExt = in.createStringArrayList();
    }

    /**
     * Android's unparcelling looks up this public static CREATOR field by name. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel source) {
            return new AppVersion(source);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    /**
     * Prints all nineteen fields in declaration order. String values are wrapped in single quotes,
     * and appExt is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "AppVersion{" +
                "androidKey='" + androidKey + '\'' +
                ", androidSecret='" + androidSecret + '\'' +
                ", appName='" + appName + '\'' +
                ", appOnly='" + appOnly + '\'' +
                ", describe='" + describe + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", id=" + id +
                ", mfrsId=" + mfrsId +
                ", nameEn='" + nameEn + '\'' +
                ", operator=" + operator +
                ", packetName='" + packetName + '\'' +
                ", status=" + status +
                ", upgradeNum=" + upgradeNum +
                ", upmethod=" + upmethod +
                ", upscheme='" + upscheme + '\'' +
                ", upschemeEn='" + upschemeEn + '\'' +
                ", uptime=" + uptime +
                ", version='" + version + '\'' +
                ", appExt=" + appExt +
                '}';
    }
}
