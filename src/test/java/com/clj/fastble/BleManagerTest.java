/*
 * Robolectric tests that drive the BleManager singleton against simulated peripherals in a BleAir,
 * with time advanced by hand on the main looper. The tests cover protocol scans, connecting, a
 * write queue that answers requests in order, a write timeout followed by the next queued write,
 * and an out-of-range connect that fails after a retry. Gatt and write callbacks append to one
 * shared event list whose exact order is asserted, and tearDown disconnects everything so no link
 * carries over to the next test.
 */
package com.clj.fastble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanInfo;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanCallback;
import com.clj.fastble.scan.ProtocolScanner;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    /**
     * The peripheral shared by most tests; the scan test expects its product ID to read back as
     * 0x42.
     */
    private final BlePeripheral device = new BlePeripheral("C8:FD:19:00:00:01", 0x42, 3, false);
    /**
     * Gatt callbacks and write failures both append here, so the asserted strings record one
     * combined order of events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each test builds its own air with the peripherals in range; tearDown stops it.
     */
    private BleAir air;

    /**
     * BleManager is a singleton, so every device is disconnected before the next test starts.
     */
    @After
    public void tearDown() {
        BleManager.getInstance().disconnectAllDevice();
        air.stop();
    }

    /**
     * Runs every main-looper task due within the given number of seconds, including scan and
     * timeout timers, so timing stays deterministic.
     */
    private static void run(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private final BleGattCallback gatt = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            events.add("start");
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            events.add("fail " + exception.getCode());
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt g) {
            events.add("connected " + mac);
        }

        @Override
        public void onDisConnected(boolean active, String mac, BluetoothGatt g, int status) {
            events.add("disconnected " + active);
        }
    };

    /**
     * Successful replies go into the caller's list, and failures go into the shared events list so
     * their order against the gatt events can be asserted.
     */
    private BleWriteCallback write(final List<byte[]> replies) {
        return new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                replies.add(data);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                events.add("write failed " + exception.getCode());
            }
        };
    }

    @Test
    public void protocolScanListsEachAdvertisingDeviceOnceWithItsProductId() {
        // A second peripheral whose scan record is changed at one byte; the test expects the
        // protocol scanner to leave it out.
        BlePeripheral other = new BlePeripheral("C8:FD:19:00:00:02", 0x43, 1, false) {
            @Override
            public byte[] scanRecord() {
                byte[] r = super.scanRecord();
                r[25] = 1;
                return r;
            }
        };
        air = new BleAir(BleManager.getInstance().getBluetoothAdapter(), device, other);
        final List<BleDevice> found = new ArrayList<>();
        final List<BleScanInfo> finished = new ArrayList<>();
        BleManager.getInstance().scan(new ProtocolScanner(new BleScanCallback() {
            @Override
            public void onDeviceFound(BleDevice bleDevice) {
                found.add(bleDevice);
            }

            @Override
            public void onNoDevice() {
            }

            @Override
            public void onScanFinished(BleScanInfo scanDevices) {
                finished.add(scanDevices);
            }
        }), 1000);
        // Two seconds is past the 1000 ms scan period, so onScanFinished has fired by the time the
        // assertions run.
        run(2);

        assertEquals(1, found.size());
        assertEquals(device.mac, found.get(0).getMac());
        assertEquals(device.name, found.get(0).getName());
        assertEquals(0x42, found.get(0).getProductID());
        assertEquals(1, finished.size());
        // The finished scan reports the same single device that onDeviceFound delivered.
        assertEquals(found, finished.get(0).getDevices());
    }

    @Test
    public void connectedDeviceAnswersEachWriteInTurnAndReportsTheLink() {
        air = new BleAir(BleManager.getInstance().getBluetoothAdapter(), device);
        List<Boolean> bus = new ArrayList<>();
        // Records true only for an online event about this peripheral, so an offline event, or an
        // event for another mac, shows up as false.
        RxBus.getInstance().toObservable(DeviceOnlineChangeEvent.class).subscribe(e -> bus.add(e.getMac().equals(device.mac) && e.getOnline()));
        List<byte[]> first = new ArrayList<>(), second = new ArrayList<>();
        BleManager.getInstance().connect(device.mac, gatt);
        run(1);
        assertTrue(BleManager.getInstance().isConnected(device.mac));

        // Both writes are queued before the looper runs, so the second waits until the first is
        // answered.
        BleManager.getInstance().write(device.mac, new byte[]{1, 2, 1}, write(first));
        BleManager.getInstance().write(device.mac, new byte[]{7}, write(second));
        run(1);
        BleManager.getInstance().disconnect(device.mac);
        run(1);

        assertArrayEquals(new byte[]{1, 2, 1}, first.get(0));
        assertEquals(1, first.size());
        // Only bytes 2 to 4 of the second reply are checked, and they must be {0, 1, 0}.
        assertArrayEquals(new byte[]{0, 1, 0}, java.util.Arrays.copyOfRange(second.get(0), 2, 5));
        assertFalse(BleManager.getInstance().isConnected(device.mac));
        // The disconnect passes true to onDisConnected because the test asked for it.
        assertEquals("[start, connected " + device.mac + ", disconnected true]", events.toString());
        assertTrue(bus.contains(true));
        // The last bus event must be an offline one, sent after the disconnect.
        assertFalse(bus.get(bus.size() - 1));
    }

    @Test
    public void unansweredWriteTimesOutAndTheQueueMovesOn() {
        air = new BleAir(BleManager.getInstance().getBluetoothAdapter(), device);
        List<byte[]> replies = new ArrayList<>();
        BleManager.getInstance().connect(device.mac, gatt);
        run(1);
        // 0x77 gets no answer, so it times out within the six seconds below, and the queue then
        // sends 0x42, whose reply is checked in full.
        BleManager.getInstance().write(device.mac, new byte[]{0x77}, write(replies));
        BleManager.getInstance().write(device.mac, new byte[]{0x42}, write(replies));
        run(6);

        assertEquals("[start, connected " + device.mac + ", write failed " + BleException.ERROR_CODE_TIMEOUT + "]", events.toString());
        assertArrayEquals(new byte[]{0x42, 0, 1, 0, 3}, replies.get(0));
    }

    @Test
    public void deviceOutOfRangeFailsAfterOneRetry() {
        // An air with no peripherals, so no device at this mac is in range.
        air = new BleAir(BleManager.getInstance().getBluetoothAdapter());
        BleManager.getInstance().connect("C8:FD:19:00:00:09", gatt);
        // After 12 s only "start" has been reported because the first attempt has timed out and a
        // retry is still pending; the next 12 s let the retry fail too, which gives exactly one
        // timeout failure.
        run(12);
        assertEquals("[start]", events.toString());
        run(12);
        assertEquals("[start, fail " + BleException.ERROR_CODE_TIMEOUT + "]", events.toString());
        // The assertion follows without running the looper, so a write to a device that never
        // connected must fail synchronously, with ERROR_CODE_OTHER, as the third event.
        BleManager.getInstance().write("C8:FD:19:00:00:09", new byte[]{7}, write(new ArrayList<>()));
        assertEquals("write failed " + BleException.ERROR_CODE_OTHER, events.get(2));
    }
}
