/*
 * Keeps one Connection per MAC in a map held by a singleton, and each Connection is itself the
 * GATT callback for its device. Every GATT event is reposted to a main-looper handler and dropped
 * unless its gatt is still the current one, so a link's GATT events, timers and write completions
 * all run on that one thread. A connect goes through open, onConnectionStateChange,
 * onServicesDiscovered, an optional descriptor write and onReady; any failure goes through lost,
 * which either schedules a reopen or ends the link and removes it from the map. Writes queue per
 * link and go out one at a time through next, ending in received, failWrite or the reply timeout.
 * init must run before connect, because without an adapter every connect fails at once.
 */
package com.clj.fastble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * BLE central keyed by MAC. On connect it picks the device's writable characteristic (preferably in a
 * service that also notifies) and turns notifications on. A write waits for the next notification,
 * which goes to its callback as onWriteSuccess; later notifications go to the same callback until the
 * next write. Every notification is also broadcast locally as ble_data (and 0x01 frames as
 * switch_state), and connection changes as connect.state. Callbacks run on the main thread.
 */
@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public class BleManager {
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what turns on
     * notifications or indications at the peer.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    /**
     * Every GATT event, connect timeout, reopen and reply timeout runs through this main-looper
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An entry lives from the first connect attempt, through any retries, until lost gives up or
     * the link ends, so a second connect for the same MAC reuses it instead of opening another
     * link.
     */
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private boolean logEnabled;
    /**
     * Copied into Connection.retries when a Connection is built, so a later change only affects
     * links created afterwards.
     */
    private int reConnectCount;
    private long reConnectInterval;
    /**
     * Milliseconds each open attempt may take to reach onReady before it is treated as lost.
     */
    private long connectOverTime = 10000;
    /**
     * Milliseconds a sent write waits for its first notification before failing with a timeout.
     */
    private int operateTimeout = 5000;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    /**
     * Keeps the application context, which connectGatt and the local broadcasts use; if the
     * Bluetooth service is missing, the adapter stays null and isBlueEnable stays false.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.ready;
    }

    public void scan(BleScanner scanner) {
        scanner.startScan();
    }

    public void scan(BleScanner scanner, int timeout) {
        scanner.setTimeout(timeout).startScan();
    }

    /**
     * Stops the scanner and drops its pending timers; it can be started again later.
     */
    public void removeScanner(BleScanner scanner) {
        scanner.reset().setScanEnabled(false).startScan();
        scanner.setScanEnabled(true);
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        connect(device.getDevice(), callback);
    }

    /**
     * A malformed address or a missing adapter fails through the callback right away, without
     * onStartConnect.
     */
    public void connect(String mac, BleGattCallback callback) {
        if (bluetoothAdapter != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            connect(bluetoothAdapter.getRemoteDevice(mac), callback);
        } else {
            callback.onConnectFail(mac, new BleException(BleException.ERROR_CODE_OTHER, "Invalid address " + mac));
        }
    }

    /**
     * For a MAC already in the map only the callback is swapped: a ready link reports success at
     * once, and a link still connecting reports its outcome to the new callback alone, with no
     * second onStartConnect.
     */
    private void connect(BluetoothDevice device, BleGattCallback callback) {
        String mac = device.getAddress();
        if (!isBlueEnable()) {
            callback.onConnectFail(mac, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth is off"));
            return;
        }
        Connection connection = connections.get(mac);
        if (connection == null) {
            connection = new Connection(device);
            // The entry and callback are set before open, so a connect arriving meanwhile reuses
            // this Connection and every later outcome has a callback to report to.
            connections.put(mac, connection);
            connection.callback = callback;
            callback.onStartConnect();
            connection.open();
        } else {
            connection.callback = callback;
            if (connection.ready) {
                callback.onConnectSuccess(mac, connection.gatt);
            }
        }
    }

    public void write(String mac, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(mac);
        // Writes are refused while the link is connecting or retrying, so the queue only fills on
        // a ready link.
        if (connection == null || !connection.ready) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "Device not connected"));
            return;
        }
        // Stored as {data, callback}; next casts the two slots in this order.
        connection.writes.add(new Object[]{data, callback});
        connection.next();
    }

    public void disconnect(String mac) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            // active is true, so lost skips the retry and always removes the entry.
            connection.lost(new BleException(BleException.ERROR_CODE_OTHER, "Disconnected"), 0, true);
        }
    }

    public void disconnectAllDevice() {
        // Iterates over a copy of the keys because each disconnect removes its own entry from the
        // map.
        for (String mac : new ArrayList<>(connections.keySet())) {
            disconnect(mac);
        }
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d("FastBle", msg);
        }
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private class Connection extends BluetoothGattCallback {
        final BluetoothDevice device;
        final String mac;
        final LinkedList<Object[]> writes = new LinkedList<>();
        BleGattCallback callback;
        BluetoothGatt gatt;
        BluetoothGattCharacteristic writer;
        boolean ready;
        /**
         * Counts down in lost; with reConnectCount 2 the device gets a first attempt plus two
         * reopens.
         */
        int retries = reConnectCount;
        // The callback of the latest write; awaiting while its first reply is outstanding.
        BleWriteCallback listener;
        boolean awaiting;

        /**
         * Each Runnable is a field so removeCallbacks can cancel the exact instance that was
         * posted.
         */
        final Runnable reopen = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                lost(new BleException(BleException.ERROR_CODE_TIMEOUT, "Connect timeout"), 0, false);
            }
        };
        final Runnable replyTimeout = new Runnable() {
            @Override
            public void run() {
                failWrite(new BleException(BleException.ERROR_CODE_TIMEOUT, "No reply"));
            }
        };

        Connection(BluetoothDevice device) {
            this.device = device;
            this.mac = device.getAddress();
        }

        void open() {
            // Cleared so service discovery on this attempt chooses the characteristic afresh; each
            // attempt arms its own connect timeout.
            writer = null;
            gatt = device.connectGatt(context, false, this);
            handler.postDelayed(connectTimeout, connectOverTime);
        }

        void onReady() {
            // Removing the timeout first keeps it from tearing down a link that has already
            // finished connecting.
            handler.removeCallbacks(connectTimeout);
            ready = true;
            log("connected " + mac);
            broadcast(new Intent("com.clj.fastble.common.connect.state").putExtra("deviceMac", mac).putExtra("connectState", true));
            callback.onConnectSuccess(mac, gatt);
            next();
        }

        /**
         * Closes the link. A connect that fails by itself is retried reConnectCount times.
         */
        void lost(BleException e, int status, boolean active) {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(reopen);
            // gatt is nulled before the old one is closed, so callbacks still arriving for it fail
            // the g == gatt checks and are dropped.
            BluetoothGatt old = gatt;
            gatt = null;
            if (old != null) {
                old.disconnect();
                old.close();
            }
            boolean wasReady = ready;
            // ready drops before the pending write is failed: failWrite then calls next, and since
            // a send needs ready, every write still queued fails in turn with Write failed.
            ready = false;
            log("lost " + mac + " " + e);
            if (awaiting) {
                failWrite(e);
            }
            // Cleared so no later notification reaches the callback of a write from this link.
            listener = null;
            // Only a connect that never got ready and was not ended by disconnect is retried;
            // retries is decremented only when the first two tests pass, and the post-decrement
            // means a start of 2 reopens at 2 and 1 and gives up at 0.
            if (!wasReady && !active && retries-- > 0) {
                handler.postDelayed(reopen, reConnectInterval);
                return;
            }
            // The entry is removed before the callbacks run, so a connect made from inside them
            // builds a fresh Connection.
            connections.remove(mac);
            // A link that had been ready reports onDisConnected with the old gatt; one that never
            // got there reports onConnectFail with e.
            if (wasReady) {
                broadcast(new Intent("com.clj.fastble.common.connect.state").putExtra("deviceMac", mac).putExtra("connectState", false));
                callback.onDisConnected(active, mac, old, status);
            } else {
                callback.onConnectFail(mac, e);
            }
        }

        void next() {
            // At most one write is in flight: a new one starts only when no reply is awaited.
            if (awaiting || writes.isEmpty()) {
                return;
            }
            Object[] write = writes.poll();
            listener = (BleWriteCallback) write[1];
            awaiting = true;
            writer.setValue((byte[]) write[0]);
            // On a successful send the reply timeout starts; the write then ends in received, in
            // failWrite via a failed onCharacteristicWrite, or in that timeout.
            if (ready && gatt.writeCharacteristic(writer)) {
                handler.postDelayed(replyTimeout, operateTimeout);
            } else {
                failWrite(new BleException(BleException.ERROR_CODE_GATT, "Write failed"));
            }
        }

        void failWrite(BleException e) {
            // Cancels the timer so it cannot fail the next write, then reports the failure and
            // moves on through the queue.
            handler.removeCallbacks(replyTimeout);
            awaiting = false;
            BleWriteCallback failed = listener;
            listener = null;
            failed.onWriteFailure(e);
            next();
        }

        void received(byte[] data) {
            log("received " + mac + " " + data.length + " bytes");
            broadcast(new Intent("com.clj.fastble.common.receive.ble_data").putExtra("deviceMac", mac).putExtra("bleData", data));
            // A frame of at least three bytes starting with 0x01 is also a switch report: {0x01,
            // 0x03, 0x01} gives index 3 and state true; the byte cast is signed, so an index byte
            // of 0x80 comes out as -128.
            if (data.length > 2 && data[0] == 0x01) {
                broadcast(new Intent("com.clj.fastble.common.receive.switch_state").putExtra("deviceMac", mac)
                        .putExtra("switchIndex", (int) data[1]).putExtra("state", data[2] == 1));
            }
            if (listener != null) {
                // Only the first notification after a write settles it and advances the queue;
                // later ones reach the same callback with awaiting already false, so next is not
                // called again.
                boolean first = awaiting;
                handler.removeCallbacks(replyTimeout);
                awaiting = false;
                listener.onWriteSuccess(1, 1, data);
                if (first) {
                    next();
                }
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        // A refused discovery is handled like a dropped connect, so it can be
                        // retried.
                        if (!g.discoverServices()) {
                            lost(new BleException(BleException.ERROR_CODE_GATT, "Service discovery failed"), status, false);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        lost(new BleException(BleException.ERROR_CODE_GATT, "GATT status " + status), status, false);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // ready keeps a second discovery result from rebuilding the choice on a
                    // working link.
                    if (g != gatt || ready) {
                        return;
                    }
                    BluetoothGattCharacteristic notifier = null;
                    // Per service, the first writable and the first notify or indicate
                    // characteristic are found. A service's writer is taken if none is chosen yet,
                    // or if the chosen one has no notifier and this service has one: with service
                    // A write-only and B write plus notify, A is picked then replaced by B, and a
                    // later C with both does not replace B.
                    for (BluetoothGattService service : g.getServices()) {
                        BluetoothGattCharacteristic w = null;
                        BluetoothGattCharacteristic n = null;
                        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                            int p = c.getProperties();
                            if (w == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                                w = c;
                            }
                            if (n == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                                n = c;
                            }
                        }
                        if (w != null && (writer == null || notifier == null && n != null)) {
                            writer = w;
                            notifier = n;
                        }
                    }
                    // The status is checked only after the scan; an error or no writable
                    // characteristic goes to lost and may be retried.
                    if (status != BluetoothGatt.GATT_SUCCESS || writer == null) {
                        lost(new BleException(BleException.ERROR_CODE_GATT, "No writable characteristic"), status, false);
                        return;
                    }
                    if (notifier != null && g.setCharacteristicNotification(notifier, true)) {
                        BluetoothGattDescriptor descriptor = notifier.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null) {
                            // Notify is preferred when the characteristic supports both; otherwise
                            // indications are asked for.
                            descriptor.setValue((notifier.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            // When the descriptor write starts, readiness waits for
                            // onDescriptorWrite; in every other case the link becomes ready right
                            // here.
                            if (g.writeDescriptor(descriptor)) {
                                return;
                            }
                        }
                    }
                    onReady();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The link becomes ready whatever status the descriptor write returned.
                    if (g == gatt && !ready) {
                        onReady();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A successful write status is not taken as success; only a failed status ends
                    // the awaited write early.
                    if (g == gatt && awaiting && status != BluetoothGatt.GATT_SUCCESS) {
                        failWrite(new BleException(BleException.ERROR_CODE_GATT, "Write status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is read before posting, since the shared characteristic object may hold a
            // newer value by the time the handler runs.
            final byte[] data = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && data != null) {
                        received(data);
                    }
                }
            });
        }
    }
}
