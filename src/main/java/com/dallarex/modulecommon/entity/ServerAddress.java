/*
 * Describes a server, filled from JSON by fastjson and passed between components as a Parcelable.
 * host and deviceUrl hold two address strings, serverName and serverNameEn hold the names,
 * isdefault is an integer flag from the data, and isCheck is a boolean flag. The parcel methods
 * write and read the seven fields in one fixed order.
 */
package com.dallarex.modulecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Describe: 服务器地址实体
 */
public class ServerAddress implements Parcelable {

    /**
     * fastjson maps the JSON key "device_list" onto this field, so the JSON name and the Java name
     * differ.
     */
    @JSONField(name = "device_list")
    private String deviceUrl;
    private String host;
    private int id;
    private String serverName;
    private String serverNameEn;
    private boolean isCheck;
    private int isdefault;

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public String getServerNameEn() {
        return serverNameEn;
    }

    public void setServerNameEn(String serverNameEn) {
        this.serverNameEn = serverNameEn;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "ServerAddress{" +
                "deviceUrl='" + deviceUrl + '\'' +
                ", host='" + host + '\'' +
                ", id=" + id +
                ", serverName='" + serverName + '\'' +
                ", serverNameEn='" + serverNameEn + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is deviceUrl, host, id, serverName, serverNameEn, isdefault, isCheck.
        // The Parcel constructor reads in the same order, so the two must change together.
        dest.writeString(this.deviceUrl);
        dest.writeString(this.host);
        dest.writeInt(this.id);
        dest.writeString(this.serverName);
        dest.writeString(this.serverNameEn);
        dest.writeInt(this.isdefault);
        // The flag is stored as the byte 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * An empty instance lets setters, or JSON mapping, fill the fields afterwards.
     */
    public ServerAddress() {
    }

    protected ServerAddress(Parcel in) {
        this.deviceUrl = in.readString();
        this.host = in.readString();
        this.id = in.readInt();
        this.serverName = in.readString();
        this.serverNameEn = in.readString();
        this.isdefault = in.readInt();
        this.isCheck = in.readByte() != 0;
    }

    public static final Creator<ServerAddress> CREATOR = new Creator<ServerAddress>() {
        @Override
        public ServerAddress createFromParcel(Parcel source) {
            return new ServerAddress(source);
        }

        @Override
        public ServerAddress[] newArray(int size) {
            return new ServerAddress[size];
        }
    };
}
