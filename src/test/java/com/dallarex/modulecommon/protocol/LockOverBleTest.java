/*
 * Drives a simulated door lock over BLE: each test builds frames with LockFrameBuilder, writes
 * them through the BleConnector singleton, and decodes the lock's replies with LockResponseParser.
 * The lock's replies reach the test through the write callback, and each test is one ordered
 * conversation in which later replies depend on what earlier frames stored in the lock. Some tests
 * also set or read the simulated lock's fields directly, such as its battery level and its clock.
 */
package com.dallarex.modulecommon.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.protocol.ble2.BleConnector;
import com.dallarex.modulecommon.protocol.codec.LockFrameBuilder;
import com.dallarex.modulecommon.protocol.codec.LockResponseParser;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A door lock driven over BLE with BleConnector and the lock frame builder and parser. */
@RunWith(RobolectricTestRunner.class)
public class LockOverBleTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh lock with no
     * passwords or fingerprints from an earlier test.
     */
    private final BlePeripheral lock = new BlePeripheral("C8:FD:19:00:00:07", 0x70, 0, true);
    private BleAir air;

    @Before
    public void connect() {
        air = BleAir.connected(lock);
    }

    @After
    public void disconnect() {
        BleManager.getInstance().disconnectAllDevice();
        air.stop();
    }

    /**
     * Writes one frame and returns the data that onWriteSuccess delivered, which is the lock's
     * reply list. A failed write adds nothing, so a caller's get(0) then throws. Replies are only
     * collected while the main looper is idled for one second, so a reply that arrives later is
     * missing from the returned list.
     */
    private List<byte[]> send(byte[] frame) {
        final List<byte[]> replies = new ArrayList<>();
        BleConnector.getInstance().sendData(RuntimeEnvironment.getApplication(), lock.mac, frame, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                replies.add(data);
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return replies;
    }

    @Test
    public void timedPasswordIsStoredAndListedWithItsPeriod() {
        // The first password stored goes into slot 1. The start and end times are ten-digit year,
        // month, day, hour, minute strings.
        assertEquals(1, LockResponseParser.parseCreatePwdResult(send(LockFrameBuilder.buildPwdSetFrame("135790", "2401020304", "2412312359", (byte) 2)).get(0)).getIndex());
        PwdBean pwd = LockResponseParser.parsePwdBean(send(LockFrameBuilder.buildOpCode32((byte) 2)).get(0));
        assertEquals("135790", pwd.getPwd());
        // The stored time comes back reformatted: a yyMMddHHmm string turns into 20yy/MM/dd,HH:mm.
        assertEquals("2024/01/02,03:04", pwd.getStartTime());
        assertEquals("2024/12/31,23:59", pwd.getEndTime());
        assertTrue(LockResponseParser.isEnabled(send(LockFrameBuilder.buildIndexedCommand35(1)).get(0)));
        // After command 35 on slot 1, the same listing request returns no password.
        assertEquals(null, LockResponseParser.parsePwdBean(send(LockFrameBuilder.buildOpCode32((byte) 2)).get(0)));
    }

    @Test
    public void fingerprintsAreEnrolledListedAndDeleted() {
        // Each enrolment gets the next id, so two enrolments in a row get ids 1 and then 2.
        assertEquals(1, LockResponseParser.parseFingerprintEntry(send(LockFrameBuilder.buildOpCodeNeg103(1)).get(0)).getId());
        assertEquals(2, LockResponseParser.parseFingerprintEntry(send(LockFrameBuilder.buildOpCodeNeg103(1)).get(0)).getId());
        assertTrue(LockResponseParser.parseFingerprintEntryAlt(send(LockFrameBuilder.buildOpCodeNeg102(1)).get(0)).isSuccess());
        List<byte[]> ids = send(LockFrameBuilder.buildOpCodeNeg100());
        // The listing answers with one reply per remaining id and then one more reply, which
        // parses as -1. Only id 2 is left after the -102 call on id 1.
        assertEquals(2, LockResponseParser.parseOptionalIndex(ids.get(0)));
        assertEquals(-1, LockResponseParser.parseOptionalIndex(ids.get(1)));
    }

    @Test
    public void batteryTimeAndAdminPassword() {
        // The battery value is set on the simulated lock and then read back through the status
        // reply.
        lock.battery = 57;
        assertEquals(57, LockResponseParser.parseStatusValue(send(LockFrameBuilder.buildOpCodeNeg124()).get(0)));
        assertTrue(LockResponseParser.isDoorClosed(send(LockFrameBuilder.buildTimeSyncFrame()).get(0)));
        // The lock's first time byte is the year in two digits, taken from the current calendar
        // year modulo 100.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100, lock.time[0]);
        assertTrue(LockResponseParser.isConfirmed(send(LockFrameBuilder.buildStringCommand59("246810")).get(0)));
        // After command 59 has sent "246810", command 58 confirms that same string and refuses a
        // different one.
        assertTrue(LockResponseParser.isConfirmed(send(LockFrameBuilder.buildStringCommand58("246810")).get(0)));
        assertTrue(!LockResponseParser.isConfirmed(send(LockFrameBuilder.buildStringCommand58("123456")).get(0)));
    }

    @Test
    public void timeSyncSetsTheLockToTheCalendarMonth() {
        send(LockFrameBuilder.buildTimeSyncFrame());
        // Calendar.MONTH counts from 0, so 1 is added to match the lock's 1-to-12 month byte.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1, lock.time[1]);
    }
}
