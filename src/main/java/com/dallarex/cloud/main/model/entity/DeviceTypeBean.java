/*
 * Describes a product type: display name, icon, product id, protocol code, a device type code and
 * an isNews flag. It is Serializable so that BleScanDevice can carry it through a Parcel. The
 * constants BLE_ONE_SWITCH to BLE_SOCKET give the values 1 to 4 for deviceType, though the field
 * itself is a plain int that nothing checks against them.
 */
package com.dallarex.cloud.main.model.entity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceTypeBean implements Serializable {

    private String productName;
    private String productIcon;
    private String protocolCode;
    private int productID;
    private int deviceType;
    private boolean isNews;

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public DeviceTypeBean(String productName, String productIcon, int productID, int deviceType, String protocolCode, boolean isNews) {
        this.productName = productName;
        this.productIcon = productIcon;
        this.productID = productID;
        this.deviceType = deviceType;
        this.protocolCode = protocolCode;
        this.isNews = isNews;
    }

    /**
     * Leaves protocolCode null; use the six-argument constructor or setProtocolCode when a
     * protocol code is needed.
     */
    public DeviceTypeBean(String productName, String productIcon, int productID, int deviceType, boolean isNews) {
        this.productName = productName;
        this.productIcon = productIcon;
        this.productID = productID;
        this.deviceType = deviceType;
        this.isNews = isNews;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isNews() {
        return isNews;
    }

    public void setNews(boolean news) {
        isNews = news;
    }

    /**
     * Source retention drops this annotation at compilation, and since it declares no value set it
     * places no limit on which ints are passed.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface DeviceTypeDef {
    }

    /**
     * Candidate deviceType values; nothing ties them to DeviceTypeDef.
     */
    public static final int BLE_ONE_SWITCH = 1;
    public static final int BLE_TWO_SWITCH = 2;
    public static final int BLE_THREE_SWITCH = 3;
    public static final int BLE_SOCKET = 4;
}
