package com.dallarex.stub.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;

/**
 * Puts stand-in BLE devices in range of Robolectric's Bluetooth adapter: each advertises its scan record to
 * every running LE scan every 100 ms, and a GATT connection to it comes up, offers its service and gets its
 * answers to written frames as notifications on the main looper.
 */
public class BleAir {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BlePeripheral[] devices;
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                for (BlePeripheral d : devices) {
                    scan.onLeScan(adapter.getRemoteDevice(d.mac), -60, d.scanRecord());
                }
            }
            main.postDelayed(this, 100);
        }
    };

    public BleAir(BluetoothAdapter adapter, BlePeripheral... devices) {
        this.adapter = adapter;
        this.devices = devices;
        shadowOf(adapter).setEnabled(true);
        for (final BlePeripheral d : devices) {
            BluetoothDevice device = adapter.getRemoteDevice(d.mac);
            shadowOf(device).setName(d.name);
            shadowOf(device).setGattConnectionInterceptor(gatt -> serve(d, gatt));
        }
        main.post(advertise);
    }

    /** puts the device in range and connects the app's BleManager to it */
    public static BleAir connected(BlePeripheral device) {
        BleAir air = new BleAir(com.clj.fastble.BleManager.getInstance().getBluetoothAdapter(), device);
        com.clj.fastble.BleManager.getInstance().connect(device.mac, new com.clj.fastble.callback.BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(String mac, com.clj.fastble.exception.BleException exception) {
            }

            @Override
            public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            }

            @Override
            public void onDisConnected(boolean active, String mac, BluetoothGatt gatt, int status) {
            }
        });
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return air;
    }

    public void stop() {
        main.removeCallbacks(advertise);
    }

    private void serve(final BlePeripheral d, final BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = d.service();
        BluetoothGattCharacteristic n = service.getCharacteristic(BlePeripheral.NOTIFY);
        for (BluetoothGattCharacteristic c : service.getCharacteristics())
            if (n == null && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) n = c;
        final BluetoothGattCharacteristic notify = n;
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        final BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                // a phone reports the write after writeDescriptor returns; the shadow reports it inside the call,
                // before the DFU library starts waiting for it (BaseDfuImpl.enableCCCD would wait forever)
                main.post(() -> app.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // answered before the app hears of the write: a writer that sends its next frame from the callback keeps its order
                java.util.List<byte[]> replies = d.answer(c.getUuid(), c.getValue());
                app.onCharacteristicWrite(g, c, status);
                for (final byte[] reply : replies) {
                    if (reply.length == 0) {
                        // a device that resets does so a little after its last answer
                        main.postDelayed(() -> link.notifyDisconnection(d.mac), 200);
                        continue;
                    }
                    main.post(() -> {
                        notify.setValue(reply);
                        app.onCharacteristicChanged(g, notify);
                    });
                }
            }
        });
        main.post(gatt::connect);
    }
}
