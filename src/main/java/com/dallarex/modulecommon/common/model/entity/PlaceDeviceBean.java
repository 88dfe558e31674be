/*
 * Mutable record of one device in a place, mixing identity fields such as devno, mac and
 * protocolCode with flags such as bleConnection and the isCheck selection state. Only getMac does
 * more than read or write a field. It turns a colon-free MAC into colon-separated pairs and stores
 * that form back, so the field can change on a read.
 */
package com.dallarex.modulecommon.common.model.entity;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

public class PlaceDeviceBean {


    private boolean bleConnection;
    private boolean isCheck;//是否选中
    private int bind;
    private String bpwd;
    private String devname;
    private String devno;
    private String icon;
    private String image;
    private String mac;
    private String name;
    private boolean online;
    private int plId;
    private String protocolCode;
    /**
     * status holds a structured HomeDataBean.StatusBean while statusValue is a separate string,
     * and the setters do not keep the two in step.
     */
    private HomeDataBean.StatusBean status;
    private String statusValue;
    private int udId;
    private int userId;
    /**
     * Held as an int, unlike the BigDecimal longitude that bindDeviceToUser sends as xlng, so a
     * fractional value cannot be stored here.
     */
    private int xlng;
    private String gatewayState;

    public void setGatewayState(String gatewayState) {
        this.gatewayState = gatewayState;
    }

    public String getGatewayState() {
        return gatewayState;
    }

    public void setBleConnection(boolean bleConnection) {
        this.bleConnection = bleConnection;
    }

    public boolean isBleConnection() {
        return bleConnection;
    }

    /**
     * Writes the isCheck field; there is no separate check field behind this accessor pair.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMac() {
        // A null MAC returns an empty string but leaves the field null, so nothing is stored on
        // this path.
        if (mac == null) {
            return "";
        }
        // A MAC without colons gets one before every pair of characters, and the leading colon is
        // then dropped. Example: AABBCCDDEEFF gives :AA:BB:CC:DD:EE:FF, then AA:BB:CC:DD:EE:FF.
        // With an odd length the last character stays joined, so ABCDE gives AB:CDE. The result is
        // stored back into the field, so later calls return it directly. An empty or one-character
        // value gets no colon and stays as it is.
        if (!mac.contains(":")) {
            // Any colon at all skips the reformat, so a partly formatted value such as AA:BBCCDD
            // is returned unchanged.
            mac = mac.replaceAll("(.{2})", ":$1").replaceFirst("^:", "");
        }
        return mac;
    }

    /**
     * Stores the raw value. Formatting happens only on the next getMac, so a value set here may be
     * replaced by its colon form after a read.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getPlId() {
        return plId;
    }

    public void setPlId(int plId) {
        this.plId = plId;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public HomeDataBean.StatusBean getStatus() {
        return status;
    }

    public void setStatus(HomeDataBean.StatusBean status) {
        this.status = status;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public int getUdId() {
        return udId;
    }

    public void setUdId(int udId) {
        this.udId = udId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getXlng() {
        return xlng;
    }

    public void setXlng(int xlng) {
        this.xlng = xlng;
    }
}
