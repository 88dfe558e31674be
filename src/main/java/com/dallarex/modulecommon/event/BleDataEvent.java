package com.dallarex.modulecommon.event;

/**
 * Pairs the raw bytes from a device with that device's MAC. BaseApplication's BLE data receiver
 * posts one of these for each data broadcast it gets.
 */
public class BleDataEvent {
    private byte[] data;
    private String deviceMac;

    public BleDataEvent(byte[] data, String deviceMac) {
        this.data = data;
        this.deviceMac = deviceMac;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    @Override
    public String toString() {
        // Concatenating the array prints its type and hash code, not its bytes.
        return "BleDataEvent{data=" + this.data + ", deviceMac='" + this.deviceMac + "'}";
    }
}
