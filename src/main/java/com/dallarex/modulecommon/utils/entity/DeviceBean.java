/*
 * Holds one device's record as parsed from JSON and passes it between Android components as a
 * Parcelable. Three JSON keys are renamed onto fields through JSONField. The Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them, and the platform reaches
 * that constructor through CREATOR. setMac reformats a raw MAC string into colon-separated pairs,
 * while the parcel path stores and restores the already formatted value directly.
 */
package com.dallarex.modulecommon.utils.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceBean implements Parcelable {

    /**
     * The operator value that marks the current user as the device owner, matching the note on
     * operator.
     */
    public static final int DEVICE_OWNER = 1;

    private int bind;
    /**
     * JSON key devname fills deviceName, not a key named after the field.
     */
    @JSONField(name = "devname")
    private String deviceName;
    private String devno;
    private boolean online;
    private boolean bleConnection;//蓝牙是否连接
    private int operator;//1：设备拥有者
    /**
     * JSON keys placeId and placeName fill sceneId and sceneName, so a JSON place populates the
     * scene fields.
     */
    @JSONField(name = "placeId")
    private int sceneId;
    @JSONField(name = "placeName")
    private String sceneName;
    private int proGroup;
    private int proId;
    private String proImage;
    private String proModel;
    private String proName;
    private String proTypeName;
    private String statusKey;
    private String protocolCode; //固件通讯协议
    private String image; //设备公共图片
    private long uptime;
    private int userId;
    private double xlng;
    private double ylat;
    private String bpwd;
    private String mac;
    /**
     * isCheck and socketState are left out of toString but are still parcelled, as the last two
     * bytes.
     */
    private boolean isCheck;
    private boolean socketState;

    public void setSocketState(boolean socketState) {
        this.socketState = socketState;
    }

    public boolean isSocketState() {
        return socketState;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isBleConnection() {
        return bleConnection;
    }

    public void setBleConnection(boolean bleConnection) {
        this.bleConnection = bleConnection;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Puts a colon before every two-character pair and drops the leading one: AABBCCDDEEFF becomes
     * :AA:BB:CC:DD:EE:FF and then AA:BB:CC:DD:EE:FF. With an odd length the final single character
     * stays attached to the last pair, so ABC stays ABC.
     */
    public void setMac(String mac) {
        // A null or empty mac leaves the previous value in place instead of clearing it.
        if (!TextUtils.isEmpty(mac)) {
            // A value that already contains colons is split again, so AA:BB becomes AA::BB; the
            // formatting assumes an unseparated string.
            String result = mac.replaceAll("(.{2})", ":$1");
            this.mac = result.substring(1);
        }
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getProGroup() {
        return proGroup;
    }

    public void setProGroup(int proGroup) {
        this.proGroup = proGroup;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getProImage() {
        return proImage;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public String getProModel() {
        return proModel;
    }

    public void setProModel(String proModel) {
        this.proModel = proModel;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProTypeName() {
        return proTypeName;
    }

    public void setProTypeName(String proTypeName) {
        this.proTypeName = proTypeName;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getXlng() {
        return xlng;
    }

    public void setXlng(double xlng) {
        this.xlng = xlng;
    }

    public double getYlat() {
        return ylat;
    }

    public void setYlat(double ylat) {
        this.ylat = ylat;
    }

    /**
     * A no-argument constructor for code that builds the bean empty and fills it through setters.
     */
    public DeviceBean() {
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "bind=" + bind +
                ", deviceName='" + deviceName + '\'' +
                ", devno='" + devno + '\'' +
                ", online=" + online +
                ", operator=" + operator +
                ", sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", proGroup=" + proGroup +
                ", proId=" + proId +
                ", proImage='" + proImage + '\'' +
                ", proModel='" + proModel + '\'' +
                ", proName='" + proName + '\'' +
                ", proTypeName='" + proTypeName + '\'' +
                ", protocolCode='" + protocolCode + '\'' +
                ", uptime=" + uptime +
                ", userId=" + userId +
                ", xlng=" + xlng +
                ", ylat=" + ylat +
                ", bpwd='" + bpwd + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written here, including isCheck and socketState. A new field must be
        // added here and at the same position in the Parcel constructor, or every later read
        // shifts onto the wrong value.
        dest.writeInt(this.bind);
        dest.writeString(this.deviceName);
        dest.writeString(this.devno);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bleConnection ? (byte) 1 : (byte) 0);
        dest.writeInt(this.operator);
        dest.writeInt(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeInt(this.proGroup);
        dest.writeInt(this.proId);
        dest.writeString(this.proImage);
        dest.writeString(this.proModel);
        dest.writeString(this.proName);
        dest.writeString(this.proTypeName);
        dest.writeString(this.statusKey);
        dest.writeString(this.protocolCode);
        dest.writeString(this.image);
        dest.writeLong(this.uptime);
        dest.writeInt(this.userId);
        dest.writeDouble(this.xlng);
        dest.writeDouble(this.ylat);
        dest.writeString(this.bpwd);
        dest.writeString(this.mac);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.socketState ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes. mac is assigned directly, so it is not passed
     * through setMac's colon insertion a second time.
     */
    protected DeviceBean(Parcel in) {
        this.bind = in.readInt();
        this.deviceName = in.readString();
        this.devno = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for booleans.
        this.online = in.readByte() != 0;
        this.bleConnection = in.readByte() != 0;
        this.operator = in.readInt();
        this.sceneId = in.readInt();
        this.sceneName = in.readString();
        this.proGroup = in.readInt();
        this.proId = in.readInt();
        this.proImage = in.readString();
        this.proModel = in.readString();
        this.proName = in.readString();
        this.proTypeName = in.readString();
        this.statusKey = in.readString();
        this.protocolCode = in.readString();
        this.image = in.readString();
        this.uptime = in.readLong();
        this.userId = in.readInt();
        this.xlng = in.readDouble();
        this.ylat = in.readDouble();
        this.bpwd = in.readString();
        this.mac = in.readString();
        this.isCheck = in.readByte() != 0;
        this.socketState = in.readByte() != 0;
    }

    /**
     * The platform calls createFromParcel to rebuild a DeviceBean from a parcel and newArray to
     * allocate typed arrays.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel source) {
            return new DeviceBean(source);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            // The array holds only nulls until the caller fills it.
            return new DeviceBean[size];
        }
    };
}
