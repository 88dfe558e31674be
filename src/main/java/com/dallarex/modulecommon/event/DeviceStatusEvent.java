package com.dallarex.modulecommon.event;

/**
 * Connection status keyed by a device number or a MAC, chosen by the order of the constructor
 * arguments as in DeviceOnlineChangeEvent.
 */
public class DeviceStatusEvent {
    private boolean connected;
    private String devno;
    private String mac;

    public DeviceStatusEvent(boolean connected, String devno) {
        this.connected = connected;
        this.devno = devno;
    }

    public DeviceStatusEvent(String mac, boolean connected) {
        this.connected = connected;
        this.mac = mac;
    }

    /**
     * Leaves connected false and both identifiers null.
     */
    public DeviceStatusEvent() {
    }

    public String getMac() {
        return this.mac;
    }

    public boolean getConnected() {
        return this.connected;
    }

    public String getDevno() {
        return this.devno;
    }
}
