/*
 * Receives BleScanner events: each accepted device, an empty round, or the collected results.
 */
package com.clj.fastble.scan;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanInfo;

public interface BleScanCallback {

    void onDeviceFound(BleDevice bleDevice);

    void onNoDevice();

    void onScanFinished(BleScanInfo scanDevices);

}
