/*
 * Exercises DeviceDispatcher and CommandSender against a simulated BLE switch that FastBle
 * connects before each test and disconnects after. Each command is issued with a callback, then
 * the main looper is advanced a second so the exchange completes. A single recorder turns every
 * callback into a string in one list, so one assertion checks both the results and their order.
 * Malformed addresses and unsupported products are rejected with error codes before anything is
 * sent.
 */
package com.dallarex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.StringIntCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Switch commands of a device that is offline in the cloud: DeviceDispatcher sends them over BLE. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDispatcherTest {
    /**
     * The 3 gives three switches, which read back as states 1 to 3.
     */
    private final BlePeripheral device = new BlePeripheral("C8:FD:19:00:00:03", 0x42, 3, false);
    /**
     * The bean carries the peripheral's MAC and product code 0x42, so commands reach it.
     */
    private final DeviceMsgBean bean = new DeviceMsgBean("DEV3", device.mac, 0x42, false);
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private final Rec rec = new Rec();
    private BleAir air;

    /**
     * One object implements every callback type, so any command can report into results.
     */
    class Rec implements VoidCallback, SwitchStateListCallback, DelayTimeCallback, TimeListCallback, StringIntCallback {
        @Override
        public void onResult(int code, String message) {
            results.add(code + " " + message);
        }

        @Override
        public void onDone() {
            results.add("done");
        }

        @Override
        public void onSwitchStates(List<SwitchStateBean> states) {
            for (SwitchStateBean s : states) {
                results.add(s.getSwitchIndex() + "=" + s.isState());
            }
        }

        @Override
        public void onDelayTimes(List<DelayTimeBean> delays) {
            for (DelayTimeBean d : delays) {
                results.add(d.getSwitchIndex() + " " + d.getSec() + "s " + d.isState());
            }
        }

        @Override
        public void onTimes(List<TimeBean> times) {
            // The "timers" marker is added even for an empty list, which is how a deleted timer
            // shows up.
            results.add("timers");
            for (TimeBean t : times) {
                results.add(t.getTimeIndex() + " " + t.getHour() + ":" + t.getMin() + " " + t.getRepeat() + " " + t.isActivate());
            }
        }

        @Override
        public void onNamedValue(String name, int value) {
            results.add(name.trim() + " " + value);
        }
    }

    /**
     * Advances the main looper's clock by one second, running all work posted to it within that
     * time.
     */
    private static void run() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Before
    public void connect() {
        // The air object links FastBle's adapter to the simulated peripheral.
        air = new BleAir(BleManager.getInstance().getBluetoothAdapter(), device);
        // The callbacks are empty; the test only needs the connection to be in place after run().
        BleManager.getInstance().connect(device.mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(String mac, com.clj.fastble.exception.BleException exception) {
            }

            @Override
            public void onConnectSuccess(String mac, android.bluetooth.BluetoothGatt gatt) {
            }

            @Override
            public void onDisConnected(boolean active, String mac, android.bluetooth.BluetoothGatt gatt, int status) {
            }
        });
        run();
    }

    @After
    public void disconnect() {
        // Disconnecting and stopping the air reset the shared FastBle singleton for the next test.
        BleManager.getInstance().disconnectAllDevice();
        air.stop();
    }

    @Test
    public void switchTurnedOnOverBleComesBackAsBusEventAndInTheStateQuery() {
        List<SocketState> events = new ArrayList<>();
        RxBus.getInstance().toObservable(SocketState.class).subscribe(events::add);
        // Switch 2 maps to device.switches[1], as switch numbers start at 1.
        DeviceDispatcher.getInstance().turnOn(2, bean, "on", rec);
        run();
        DeviceDispatcher.getInstance().querySwitchStates(bean, "query", rec);
        run();

        // turnOn reports "done", then the query lists all three states with only switch 2 on.
        assertEquals(Arrays.asList("done", "1=false", "2=true", "3=false"), results);
        assertTrue(device.switches[1]);
        // The last SocketState on the bus must name the device by MAC with switch 2 on.
        SocketState event = events.get(events.size() - 1);
        assertEquals(device.mac, event.getDevno());
        assertEquals(2, event.getSwitchId());
        assertTrue(event.isState());
    }

    @Test
    public void timerIsSetListedDeactivatedAndDeleted() {
        // Timer slot 4 of switch 1 at 7:30 on days 1 and 3, activated.
        DeviceDispatcher.getInstance().setTimerRule(1, bean, 4, 7, 30, Arrays.asList(1, 3), true, "set", rec);
        run();
        DeviceDispatcher.getInstance().queryTimeRules(1, bean, "list", rec);
        run();
        // setModeFlag with false deactivates timer 4, so the second listing shows it false;
        // setLevel on slot 4 removes it, and the third listing has only the marker.
        DeviceDispatcher.getInstance().setModeFlag(1, bean, 4, false, "off", rec);
        run();
        DeviceDispatcher.getInstance().queryTimeRules(1, bean, "list", rec);
        run();
        DeviceDispatcher.getInstance().setLevel(1, bean, 4, "delete", rec);
        run();
        DeviceDispatcher.getInstance().queryTimeRules(1, bean, "list", rec);
        run();

        assertEquals(Arrays.asList("done", "timers", "4 7:30 [1, 3] true", "done", "timers", "4 7:30 [1, 3] false",
                "done", "timers"), results);
    }

    @Test
    public void delayIsSetAndReadBack() {
        // A 300 s delay with state true on switch 2 reads back as one entry.
        DeviceDispatcher.getInstance().setRelayState(2, bean, 300, true, "delay", rec);
        run();
        DeviceDispatcher.getInstance().queryDelayTimes(2, bean, "delays", rec);
        run();
        assertEquals(Arrays.asList("done", "2 300s true"), results);
    }

    @Test
    public void passwordIsChangedThenCheckedAndDeviceInfoRead() {
        // Once the password is 654321, the former 000000 fails with code 1, while the new one
        // succeeds.
        CommandSender.getInstance().setPassword(bean, "654321", "set", rec);
        run();
        CommandSender.getInstance().verifyPassword(bean, "000000", "old", rec);
        run();
        CommandSender.getInstance().verifyPassword(bean, "654321", "new", rec);
        run();
        // readDeviceInfo reports through onNamedValue with the serial and product code 0x42.
        CommandSender.getInstance().readDeviceInfo(bean, "info", rec);
        run();
        assertEquals(Arrays.asList("done", "1 pass is error", "done", device.serial + " " + 0x42), results);
    }

    @Test
    public void badAddressOrUnsupportedProductIsRefusedBeforeSending() {
        // Both calls fail before any BLE traffic: the malformed MAC gives code 7 and product 0x99
        // gives code 2, in call order.
        DeviceDispatcher.getInstance().turnOn(1, new DeviceMsgBean("X", "not a mac", 0x42, false), "a", rec);
        DeviceDispatcher.getInstance().turnOn(1, new DeviceMsgBean("X", device.mac, 0x99, false), "b", rec);
        run();
        assertEquals(Arrays.asList("7 Device address incorrect.", "2 The device does not support this function."), results);
        assertTrue(!device.switches[0]);
    }
}
