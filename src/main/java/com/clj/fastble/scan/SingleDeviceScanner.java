/*
 * Scans for one device, matched case-insensitively against a trimmed MAC or name. The first match
 * inside filter sets the found latch, clears scanning, removes this scanner from BleManager,
 * stores the device and reports onScanFinished at once; later results are rejected until reset.
 */
package com.clj.fastble.scan;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 指定设备名称和Mac地址的扫描
 */
@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public class SingleDeviceScanner extends BleScanner {
    private String deviceMac;
    private String deviceName;
    /**
     * Latch that makes filter accept only the first match; only reset clears it.
     */
    private AtomicBoolean found = new AtomicBoolean(false);

    public SingleDeviceScanner(BleScanCallback callback) {
        super(callback);
    }

    public BleScanner setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
        return this;
    }

    @Override
    public BleScanner reset() {
        // Cleared before the base reset so the next scan can match again.
        found.set(false);
        return super.reset();
    }

    @Override
    public BleDevice filter(BleDevice deviceWrapper) {
        if (!found.get()) {
            // The MAC is tried first; the name is compared only when the MAC does not match.
            if (deviceWrapper != null && deviceWrapper.getMac() != null && deviceMac != null && deviceMac.equalsIgnoreCase(deviceWrapper.getMac().trim())) {
                found.set(true);
                scanning = false;
                BleManager.getInstance().removeScanner(this);
                scanInfo.addDevice(deviceWrapper);
                scanCallback.onScanFinished(scanInfo);
                return deviceWrapper;
            } else if (deviceWrapper != null && deviceWrapper.getName() != null && deviceName != null && deviceName.equalsIgnoreCase(deviceWrapper.getName().trim())) {
                found.set(true);
                scanning = false;
                BleManager.getInstance().removeScanner(this);
                scanInfo.addDevice(deviceWrapper);
                scanCallback.onScanFinished(scanInfo);
                return deviceWrapper;
            }
        }
        // Null drops non-matching devices and every device after the first match.
        return null;
    }
}
