package com.dallarex.product.device.entity;

/**
 * Description : 设备数据信息bean
 */
public class DeviceMsgBean {
    /**
     * deviceNo, deviceMac and productId are final, so they are fixed at construction.
     */
    private final String deviceNo;
    private final String deviceMac;
    private final int productId;
    /**
     * Not final, but there is no setter, so the value never changes after construction.
     */
    private boolean remoteOnline;

    /**
     * 构造函数
     *
     * @param deviceNo     设备唯一码
     * @param deviceMac    设备mac
     * @param remoteOnline 设备在线状态
     * @param productId    int      产品ID
     */
    public DeviceMsgBean(String deviceNo, String deviceMac, int productId, boolean remoteOnline) {
        this.deviceNo = deviceNo;
        this.deviceMac = deviceMac;
        this.productId = productId;
        this.remoteOnline = remoteOnline;
    }

    /**
     * 构造函数
     *
     * @param deviceNo  设备唯一码
     * @param deviceMac 设备mac
     * @param productId int      产品ID
     */
    public DeviceMsgBean(String deviceNo, String deviceMac, int productId) {
        // remoteOnline is not assigned here, so it stays false and isRemoteOnline reports the
        // device as offline.
        this.deviceNo = deviceNo;
        this.deviceMac = deviceMac;
        this.productId = productId;
    }

    /**
     * 获取设备唯一标识码
     *
     * @return String 设备唯一码
     */
    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * 获取设备mac
     *
     * @return String 设备mac地址
     */
    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * 获取设备的产品ID
     *
     * @return int 产品ID
     */
    public int getProductId() {
        return productId;
    }

    /**
     * 获取设备的网络状态
     *
     * @return boolean false 设备未连接网络 true 设备已连接网络
     */
    public boolean isRemoteOnline() {
        return remoteOnline;
    }

    @Override
    public String toString() {
        return "DeviceMsgBean{" +
                "deviceNo='" + deviceNo + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", productID=" + productId +
                ", remoteOnline=" + remoteOnline +
                '}';
    }
}
