/*
 * Sends byte commands to a BLE device by MAC address through the fastble BleManager, connecting
 * first when needed. sendData writes directly to a device that is already connected. Otherwise it
 * shows a progress dialog and starts a connection whose callback dismisses the dialog and posts a
 * DeviceOnlineChangeEvent on the RxBus with the device's online state. The single instance keeps
 * mac and dialog as shared state that bleCallback reads. Before each delegated event, callbackFor
 * copies one connection's values back into those fields.
 */
package com.dallarex.modulecommon.protocol.ble2;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.toast.ToastUtils;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.BleManager;
import com.clj.fastble.exception.BleException;

/**
 * 描述: 使用fastBle 连接蓝牙
 */

public class BleConnector {
    /**
     * The singleton is created lazily. getInstance checks for null once outside and once inside
     * the class lock, so the lock is needed only until the first instance exists.
     */
    private static  BleConnector instance;
    private IosProgressDialog dialog;

    private BleConnector(){

    }
    public static BleConnector getInstance(){
        if (instance == null){
            synchronized (BleConnector.class){
                if (instance == null){
                    instance = new BleConnector();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the mac of the connection whose callback is running. Every DeviceOnlineChangeEvent
     * posted from bleCallback carries this mac.
     */
    private String mac;
    /**
     * Reads the shared mac and dialog fields, so both must be set before any handler runs;
     * callbackFor does this for connections started by sendData. Failure and disconnect both
     * report the device offline, success reports it online, and each handler first dismisses the
     * dialog.
     */
    com.clj.fastble.callback.BleGattCallback bleCallback = new com.clj.fastble.callback.BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.log("BleUtil","onStartConnect: ");

        }

        @Override
        public void onConnectFail(String s, BleException bleException) {
            LogUtils.log("BleUtil","onConnectFail: ");
            dialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }

        @Override
        public void onConnectSuccess(String s, BluetoothGatt bluetoothGatt) {
            LogUtils.log("BleUtil","onConnectSuccess: ");
            dialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
        }

        @Override
        public void onDisConnected(boolean b, String s, BluetoothGatt bluetoothGatt, int i) {
            LogUtils.log("BleUtil","onDisConnected: ");
            dialog.dismiss();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
        }
    };

    public void sendData(Context context, String mac, byte[] data, BleWriteCallback writeCallback){
        // Stored before the Bluetooth check, so mac changes even when nothing is sent.
        this.mac = mac;
        // With Bluetooth off only a toast appears; no connection is attempted and writeCallback is
        // never called.
        if (!BleManager.getInstance().isBlueEnable()){
            ToastUtils.makeText(context, context.getString(R.string.toast_open_ble),Toast.LENGTH_SHORT).show2();
        }else {
            boolean isConnected = BleManager.getInstance().isConnected(mac);
            if (isConnected) {
                // When the device is already connected, the bytes go straight out and the result
                // goes to writeCallback; no dialog is shown.
                BleManager.getInstance().write(mac, data, writeCallback);
            } else {
                // The key listener closes the dialog on any key, including back, and returns true
                // so the key is consumed.
                dialog = IosProgressDialog.create(context, context.getString(R.string.tv_connect_device), true, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialogInterface.dismiss();
                        return true;
                    }
                });
                // This path only starts the connection; data and writeCallback are not used, so
                // the bytes are not written here.
                connect(mac, callbackFor(mac, dialog));
            }
        }
    }

    /**
     * Wraps bleCallback for one connection attempt. The final parameters capture this attempt's
     * mac and dialog. Each result handler writes them back into the shared fields just before
     * delegating, so the posted event and the dismissed dialog belong to this attempt even if
     * sendData has since been called for another device.
     */
    private com.clj.fastble.callback.BleGattCallback callbackFor(final String mac, final IosProgressDialog dialog) {
        return new com.clj.fastble.callback.BleGattCallback() {
            @Override
            public void onStartConnect() {
                // onStartConnect only logs, so no fields need restoring first.
                bleCallback.onStartConnect();
            }

            @Override
            public void onConnectFail(String s, BleException bleException) {
                BleConnector.this.mac = mac;
                BleConnector.this.dialog = dialog;
                bleCallback.onConnectFail(s, bleException);
            }

            @Override
            public void onConnectSuccess(String s, BluetoothGatt bluetoothGatt) {
                BleConnector.this.mac = mac;
                BleConnector.this.dialog = dialog;
                bleCallback.onConnectSuccess(s, bluetoothGatt);
            }

            @Override
            public void onDisConnected(boolean b, String s, BluetoothGatt bluetoothGatt, int i) {
                BleConnector.this.mac = mac;
                BleConnector.this.dialog = dialog;
                bleCallback.onDisConnected(b, s, bluetoothGatt, i);
            }
        };
    }

    /**
     * Passes the callback straight to BleManager, so a caller supplying its own callback gets none
     * of this class's dialog or event handling.
     */
    public void connect(String mac, com.clj.fastble.callback.BleGattCallback bleCallback){
        BleManager.getInstance().connect(mac, bleCallback);
    }
}
