package com.dallarex.device.util;

import android.bluetooth.BluetoothAdapter;

public class AddressValidator {

    /**
     * A Bluetooth address in the form "00:11:22:AA:BB:CC", hex digits in upper case.
     */
    public static boolean isValidAddress(String mac) {
        return BluetoothAdapter.checkBluetoothAddress(mac);
    }
}
