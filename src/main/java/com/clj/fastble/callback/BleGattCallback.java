/*
 * Extends BluetoothGattCallback with abstract connection hooks: connect started, connect failed
 * with the MAC and a BleException, connected with the MAC and gatt, and disconnected with a flag,
 * MAC, gatt and status.
 */
package com.clj.fastble.callback;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build.VERSION_CODES;

import com.clj.fastble.exception.BleException;

@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(String mac, BleException exception);

    public abstract void onConnectSuccess(String mac, BluetoothGatt gatt);

    public abstract void onDisConnected(boolean isActiveDisConnected, String mac, BluetoothGatt gatt, int status);
}
