/*
 * A plain data holder for one device shared to a user, with only getters and setters.
 * ShareUserContract passes lists of it to the view.
 */
package com.dallarex.moduleme.model.entity;

/**
 * 分享给某个用户的一个设备
 */
public class DeviceUnderShareUser {
    private String devno;
    private String devname;
    private String placeName;
    private String image;
    /**
     * The recipient's user id, an int as in getSharedDeviceUsers. It stays 0 when unset.
     */
    private int userId;

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
