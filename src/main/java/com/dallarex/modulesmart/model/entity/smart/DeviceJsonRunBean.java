/*
 * Device task of a scene, holding a type string and a key string, the device's int id and devno,
 * and three display names. It matches the device condition bean field by field but stays a
 * separate type, so a task list never accepts a condition. It is Serializable, so a whole task can
 * pass through Java serialization.
 */
package com.dallarex.modulesmart.model.entity.smart;

import java.io.Serializable;

/**
 * @describe 设备执行: ppName, deviceName and placeName are for display and cleared before saving
 */
public class DeviceJsonRunBean implements Serializable {
    private String type;
    private String key;
    /**
     * deviceID is an int, so an unset id reads as 0.
     */
    private int deviceID;
    private String devno;
    /**
     * These are display fields. After they are nulled, fastjson's default output skips them.
     */
    private String ppName;
    private String deviceName;
    private String placeName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getPpName() {
        return ppName;
    }

    public void setPpName(String ppName) {
        this.ppName = ppName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
