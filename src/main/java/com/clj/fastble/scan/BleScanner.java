/*
 * Runs Bluetooth LE scans on BleManager's adapter and acts as the adapter's scan callback. Each
 * onLeScan result with enough signal is posted to a main-looper handler, skipped if its address is
 * already known, passed through the overridable filter, then stored in scanInfo and reported
 * through scanCallback. startScan picks a mode: when disabled it cancels every posted task and
 * stops; with timeout above 0 one delayed task stops and reports; otherwise a positive scan
 * interval starts a self-reposting stop, report and restart cycle; with neither, the scan runs
 * until reset or a disabled startScan. The scanning flag and scanInfo are shared with subclasses.
 */
package com.clj.fastble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.config.BleScanConfig;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanInfo;

/**
 * 扫描相关信息，如是否在扫描中，结束，结果回调，超时，以及实时回调扫描到的蓝牙设备合法性
 */
@TargetApi(VERSION_CODES.JELLY_BEAN_MR2)
public class BleScanner implements BluetoothAdapter.LeScanCallback {
    /**
     * Bound to the main looper, so every timer and device post runs on the main thread, one at a
     * time.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 表示扫描的状态，可以开始，暂停，重置
    private boolean scanEnabled = true;

    // 表示是否正在扫描
    protected boolean scanning = false;

    // 扫描的当前结果
    protected BleScanInfo scanInfo;
    // 扫描结果的回调
    protected BleScanCallback scanCallback;

    // 只允许扫描大于该设置的信号强度的蓝牙设备
    private int minRssi = -150;
    // 扫描的持续时间
    private int timeout = BleScanConfig.getInstance().getScanTimeout();

    /**
     * 构造方法
     *
     * @param callback 回调
     */
    public BleScanner(BleScanCallback callback) {
        // A null callback throws here, which lets every later callback use go without a null
        // check.
        scanCallback = callback;
        if (scanCallback == null) {
            throw new NullPointerException("this scanCallback is null!");
        }
        // Created once and reused; startScan and reset clear it instead of replacing it.
        scanInfo = new BleScanInfo();
    }

    /**
     * 设置搜索参数
     */
    public synchronized BleScanner setScanEnabled(boolean enable) {
        // Takes effect only on the next startScan, where false makes that call act as a stop.
        scanEnabled = enable;
        return this;
    }

    /**
     * 设置搜索参数
     */
    public BleScanner setTimeout(int time) {
        // Read only when startScan schedules; 0 or below means no timed stop, while 10000 stops
        // and reports after 10 seconds.
        timeout = time;
        return this;
    }

    /**
     * 开始搜索
     */
    public synchronized void startScan() {
        if (scanEnabled) {
            // A repeat call while scanning does nothing, so no second timer or startLeScan is
            // queued.
            if (!scanning) {
                // Emptied before a new round so devices already seen can be found and reported
                // again.
                scanInfo.clear();
                // 搜索开启状态
                if (timeout > 0) {
                    // 限时搜索状态
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag drops before the stop and the report, so the callback sees
                            // the scan as over.
                            scanning = false;
                            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
                            }
                            // At least one stored device gives onScanFinished; none gives
                            // onNoDevice.
                            if (scanInfo.getDevices() != null && scanInfo.getDevices().size() > 0) {
                                scanCallback.onScanFinished(scanInfo);
                            } else {
                                scanCallback.onNoDevice();
                            }
                        }
                    }, timeout);
                } else {
                    // The interval is used only when timeout is 0 or below.
                    if (BleScanConfig.getInstance().getScanInterval() > 0) {
                        // 间歇搜索状态下
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanning = false;
                                if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                    BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
                                }
                                if (scanInfo.getDevices() != null && scanInfo.getDevices().size() > 0) {
                                    scanCallback.onScanFinished(scanInfo);
                                } else {
                                    scanCallback.onNoDevice();
                                }

                                // scanInfo is not cleared between rounds, so with an interval of
                                // 5000 each report at 5 s, 10 s and so on holds every device since
                                // startScan, and known addresses are not reported again.
                                scanning = true;
                                if (BleManager.getInstance().getBluetoothAdapter() != null) {
                                    BleManager.getInstance().getBluetoothAdapter().startLeScan(BleScanner.this);
                                }
                                // Reposting this same Runnable is what makes the rounds repeat
                                // until the handler is emptied.
                                handler.postDelayed(this, BleScanConfig.getInstance().getScanInterval());
                            }
                        }, BleScanConfig.getInstance().getScanInterval());
                    }
                }

                // The scan itself starts only if BleManager has an adapter.
                scanning = true;
                if (BleManager.getInstance().getBluetoothAdapter() != null) {
                    BleManager.getInstance().getBluetoothAdapter().startLeScan(BleScanner.this);
                }
            }
        } else {
            // Passing null removes all pending timers and queued device posts, which stops an
            // interval cycle.
            handler.removeCallbacksAndMessages(null);
            scanning = false;
            if (BleManager.getInstance().getBluetoothAdapter() != null) {
                BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
            }
        }
    }

    /**
     * 重置搜索状态
     */
    public BleScanner reset() {
        // Drops all pending timers and queued device posts, and stops any running scan.
        handler.removeCallbacksAndMessages(null);
        scanning = false;
        if (BleManager.getInstance().getBluetoothAdapter() != null) {
            BleManager.getInstance().getBluetoothAdapter().stopLeScan(BleScanner.this);
        }
        // Cleared after stopping, so a later startScan begins empty; scanEnabled is left as it
        // was.
        scanInfo.clear();
        return this;
    }

    /**
     * LeScanCallback回调
     */
    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // The test is strict: with the default -150, a reading of -150 is dropped and -149 passes.
        if (rssi > minRssi) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This first check skips building a BleDevice for an address that is already
                    // known.
                    if (!scanInfo.containsAddress(device.getAddress())) {
                        BleDevice bleDevice = new BleDevice(device, rssi, scanRecord);
                        BleDevice result = filter(bleDevice);
                        // Rechecked after filter, so a device whose address a subclass filter
                        // already stored is not added or reported a second time.
                        if (!scanInfo.containsAddress(device.getAddress()) && result != null) {
                            scanInfo.addDevice(result);
                            scanCallback.onDeviceFound(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 过滤扫描到的设备，返回null表示丢弃该设备
     */
    public BleDevice filter(BleDevice deviceWrapper) {
        // The base filter accepts every device; subclasses return null to drop one.
        return deviceWrapper;
    }

}
