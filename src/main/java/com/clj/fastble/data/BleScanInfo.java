/*
 * Keeps results in an ArrayList; containsAddress walks it comparing each device's MAC with equals,
 * so a null address matches nothing, and getDevices hands out the live list rather than a copy.
 */
package com.clj.fastble.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found in one scan round, in the order found.
 */
public class BleScanInfo {
    private final List<BleDevice> devices = new ArrayList<>();

    public void clear() {
        devices.clear();
    }

    public boolean containsAddress(String address) {
        for (BleDevice device : devices) {
            if (device.getMac().equals(address)) {
                return true;
            }
        }
        return false;
    }

    public void addDevice(BleDevice device) {
        devices.add(device);
    }

    public List<BleDevice> getDevices() {
        return devices;
    }
}
