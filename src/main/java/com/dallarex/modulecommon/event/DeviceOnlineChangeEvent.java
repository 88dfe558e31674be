package com.dallarex.modulecommon.event;

/**
 * Reports whether a device went online or offline, identified by either a MAC or a device number.
 * The order of the constructor arguments decides which identifier gets set. The other identifier
 * stays null.
 */
public class DeviceOnlineChangeEvent {
    private String devno;
    private String mac;
    private boolean online;

    /**
     * MAC first, then the flag; BaseApplication uses this form, and devno stays null.
     */
    public DeviceOnlineChangeEvent(String mac, boolean online) {
        this.online = online;
        this.mac = mac;
    }

    /**
     * Flag first, then the device number; mac stays null.
     */
    public DeviceOnlineChangeEvent(boolean online, String devno) {
        this.online = online;
        this.devno = devno;
    }

    public String getMac() {
        return this.mac;
    }

    public boolean getOnline() {
        return this.online;
    }

    public String getDevno() {
        return this.devno;
    }

    @Override
    public String toString() {
        return "DeviceOnlineChangeEvent{online=" + this.online + ", devno='" + this.devno + "', mac='" + this.mac + "'}";
    }
}
