/*
 * Pairs a scanned BluetoothDevice with its RSSI, raw scan record and a product id; name and MAC
 * are read from the device on each call.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;
    private int productID;

    /**
     * The product id is read big-endian from bytes 15 and 16 of the scan record.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // & 0xFF keeps each byte unsigned: bytes 0x12 and 0x34 give 0x1234 = 4660. A null record
        // or one shorter than 17 bytes gives 0.
        this(device, rssi, scanRecord != null && scanRecord.length > 16 ? (scanRecord[15] & 0xFF) << 8 | scanRecord[16] & 0xFF : 0);
        this.scanRecord = scanRecord;
    }

    /**
     * Leaves scanRecord null.
     */
    public BleDevice(BluetoothDevice device, int rssi, int productID) {
        this.device = device;
        this.rssi = rssi;
        this.productID = productID;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public int getProductID() {
        return productID;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }
}
