// Stand-in for a BLE device (a switch, a door lock or a meter): advertises the app's scan record and answers each written frame from its own state.
package com.dallarex.stub.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * One GATT service with a write and a notify characteristic. answer(frame) gives the notifications the
 * device sends back, in order; list answers end with an entry whose index is 0xFF.
 */
public class BlePeripheral {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final String mac, name;
    public final int productId;
    public final boolean lock;
    public boolean[] switches, defaults, delayOn;
    public int[] delays;
    /** switch timers, energy-saving periods (key switch<<8|index), lock passwords (key index) */
    public final Map<Integer, byte[]> timers = new TreeMap<>(), powerSaves = new TreeMap<>(), pwds = new TreeMap<>();
    public final TreeSet<Integer> fingerprints = new TreeSet<>();
    public String password = "000000", adminPwd = "123456", bindAddress = "", serial;
    public int battery = 80, major = 1, minor = 3, firmwareSum = 0x1234ABCD;
    public byte[] time = new byte[6];
    /** version text of the image a bootloader last wrote (null: the first firmware, "V" major "." minor) */
    public String flashed;
    public boolean doorClosed = true, opened;
    /** a meter answers 0xC0 with its total (tenths, growing by one a second from its start) and its supply (10 mV) */
    public boolean meter;
    public long meterTenths = 123450;
    public int meterVolts = 350;
    private final long start = System.currentTimeMillis();
    private String addressHead = "";
    private int pendingSum;

    public BlePeripheral(String mac, int productId, int switchCount, boolean lock) {
        this.mac = mac;
        this.productId = productId;
        this.lock = lock;
        this.name = (lock ? "LOCK-" : "SWITCH-") + mac.substring(12).replace(":", "");
        this.serial = "SN" + mac.replace(":", "");
        switches = new boolean[switchCount];
        reset();
    }

    private void reset() {
        int n = switches.length;
        switches = new boolean[n];
        defaults = new boolean[n];
        delayOn = new boolean[n];
        delays = new int[n];
        timers.clear();
        powerSaves.clear();
        password = "000000";
    }

    /** Flags, then manufacturer data: MAC at 7..12, product id at 15..16, "DALLAREX" at 17..24, 0 at 25. */
    public byte[] scanRecord() {
        byte[] r = new byte[31];
        r[0] = 2;
        r[1] = 1;
        r[2] = 6;
        r[3] = 22;
        r[4] = (byte) 0xFF;
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            r[7 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        r[15] = (byte) (productId >> 8);
        r[16] = (byte) productId;
        System.arraycopy("DALLAREX".getBytes(), 0, r, 17, 8);
        return r;
    }

    public BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        return s;
    }

    /** the answer to a frame written to the given characteristic; an empty frame among them drops the link */
    public List<byte[]> answer(UUID written, byte[] f) {
        // The characteristic written is ignored in this stub, so a frame gets the same answer
        // whichever characteristic carried it.
        return answer(f);
    }

    public synchronized List<byte[]> answer(byte[] f) {
        List<byte[]> out = new ArrayList<>();
        if (f.length > 0) {
            if (lock) {
                lockAnswer(f, f[0] & 0xFF, out);
            } else if (meter && (f[0] & 0xFF) == 0xC0) {
                out.add(reading());
            } else {
                switchAnswer(f, f[0] & 0xFF, f.length > 1 ? f[1] & 0xFF : 0, out);
            }
        }
        return out;
    }

    private void switchAnswer(byte[] f, int op, int a, List<byte[]> out) {
        boolean on = f.length > 2 && f[2] == 1;
        boolean sw = a >= 1 && a <= switches.length;
        switch (op) {
            case 0x07:
            case 0x18:
                out.add(flags(op == 7 ? 7 : 0x13, switches, 20));
                break;
            case 0x01:
            case 0x15:
                // index 0 is the whole device
                if (sw || a == 0) {
                    for (int i = 0; i < switches.length; i++) {
                        if (a == 0 || a == i + 1) {
                            (op == 1 ? switches : defaults)[i] = on;
                        }
                    }
                    out.add(new byte[]{(byte) op, (byte) a, (byte) (on ? 1 : 0)});
                }
                break;
            case 0x16:
                out.add(flags(0x16, defaults, 0));
                break;
            case 0x24:
                if (sw) {
                    delayOn[a - 1] = on;
                    delays[a - 1] = (f[3] & 0xFF) << 8 | f[4] & 0xFF;
                    out.add(new byte[]{0x24, 1});
                }
                break;
            case 0x26:
                for (int i = 0; i < switches.length; i++) {
                    if (delays[i] > 0 && (a == 0xFF || a == i + 1)) {
                        out.add(new byte[]{0x26, (byte) (i + 1), (byte) (delayOn[i] ? 1 : 0), (byte) (delays[i] >> 8), (byte) delays[i]});
                    }
                }
                out.add(new byte[]{0x26, -1});
                break;
            case 0x22:
            case 0x37:
                // a timer keeps the written frame (its type at byte 8) and its enabled flag at byte 9
                byte[] kept = Arrays.copyOf(f, op == 0x22 ? 10 : f.length);
                if (op == 0x22) {
                    kept[9] = 1;
                }
                (op == 0x22 ? timers : powerSaves).put(a << 8 | f[2] & 0xFF, kept);
                out.add(new byte[]{(byte) op, 1});
                break;
            case 0x20:
            case 0x39:
                for (Map.Entry<Integer, byte[]> e : (op == 0x20 ? timers : powerSaves).entrySet()) {
                    if (e.getKey() >> 8 == a) {
                        byte[] t = e.getValue();
                        out.add(op == 0x20 ? new byte[]{0x20, t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9]}
                                : answerPowerSave(t));
                    }
                }
                out.add(new byte[]{(byte) op, -1});
                break;
            case 0x23:
            case 0x28:
                byte[] t = timers.get(a << 8 | f[2] & 0xFF);
                if (op == 0x23) {
                    timers.remove(a << 8 | f[2] & 0xFF);
                } else if (t != null) {
                    t[9] = (byte) (f[3] == 1 ? 1 : 0);
                }
                out.add(new byte[]{(byte) op, (byte) (t != null ? 1 : 0)});
                break;
            case 0x38:
                out.add(new byte[]{0x38, (byte) (powerSaves.remove(a << 8 | f[2] & 0xFF) != null ? 1 : 0)});
                break;
            case 0x17:
                out.add(f.clone());
                break;
            case 0x0A:
                out.add(text(0x0A, flashed != null ? flashed : "V" + major + "." + minor, 0));
                break;
            case 0x0C:
                password = new String(f, 2, f.length - 2);
                out.add(new byte[]{0x0C, 1});
                break;
            case 0x36:
                byte[] info = text(0x36, serial, 20);
                info[18] = (byte) (productId >> 8);
                info[19] = (byte) productId;
                out.add(info);
                break;
            case 0x0D:
                reset();
                out.add(new byte[]{0x0D, 1});
                break;
            case 0x04:
            case 0x05:
                String part = new String(f, 2, Math.min(a, f.length - 2));
                bindAddress = op == 4 ? bindAddress : addressHead + part;
                addressHead = op == 4 ? part : "";
                out.add(new byte[]{(byte) op, 1});
                break;
            default:
                common(f, op, out);
        }
    }

    private static byte[] answerPowerSave(byte[] t) {
        byte[] r = Arrays.copyOf(t, 12);
        r[0] = 0x39;
        r[11] = 1;
        return r;
    }

    private void lockAnswer(byte[] f, int op, List<byte[]> out) {
        int index = f.length > 2 ? (f[1] & 0xFF) << 8 | f[2] & 0xFF : 0;
        switch (op) {
            case 0x01:
                opened = true;
                out.add(new byte[]{1, 1});
                break;
            case 0x03:
                time = Arrays.copyOfRange(f, 1, 7);
                out.add(new byte[]{3, (byte) (doorClosed ? 1 : 0)});
                break;
            case 0x84:
                out.add(new byte[]{(byte) 0x84, (byte) battery});
                break;
            case 0x22:
                int free = 1;
                while (pwds.containsKey(free)) {
                    free++;
                }
                byte[] record = new byte[17];
                System.arraycopy(f, 1, record, 0, Math.min(6, f.length - 12));
                System.arraycopy(f, f.length - 11, record, 6, 11);
                pwds.put(free, record);
                out.add(new byte[]{0x22, (byte) (free >> 8), (byte) free, 1});
                break;
            case 0x20:
                for (Map.Entry<Integer, byte[]> e : pwds.entrySet()) {
                    byte[] r = e.getValue();
                    if (f.length < 2 || r[16] == f[1]) {
                        byte[] a = new byte[19];
                        a[0] = 0x20;
                        a[1] = (byte) (e.getKey() >> 8);
                        a[2] = (byte) (int) e.getKey();
                        System.arraycopy(r, 0, a, 3, 16);
                        out.add(a);
                    }
                }
                byte[] none = new byte[19];
                none[0] = 0x20;
                none[1] = none[2] = -1;
                out.add(none);
                break;
            case 0x23:
                out.add(new byte[]{0x23, (byte) (pwds.remove(index) != null ? 1 : 0)});
                break;
            case 0x3A:
                out.add(new byte[]{0x3A, (byte) (adminPwd.equals(new String(f, 1, f.length - 1)) ? 1 : 0)});
                break;
            case 0x3B:
                adminPwd = new String(f, 1, f.length - 1);
                out.add(new byte[]{0x3B, 1});
                break;
            case 0x99:
                int fp = fingerprints.isEmpty() ? 1 : fingerprints.last() + 1;
                fingerprints.add(fp);
                out.add(new byte[]{(byte) 0x99, 1, (byte) (fp >> 8), (byte) fp});
                break;
            case 0x9A:
                out.add(new byte[]{(byte) 0x9A, (byte) (fingerprints.remove(index) ? 1 : 0), f[1], f[2]});
                break;
            case 0x9B:
                fingerprints.clear();
                out.add(new byte[]{(byte) 0x9B, 1});
                break;
            case 0x0F:
                pwds.clear();
                fingerprints.clear();
                adminPwd = "123456";
                out.add(new byte[]{0x0F, 1});
                break;
            case 0x9C:
                for (int id : fingerprints) {
                    out.add(new byte[]{(byte) 0x9C, (byte) (id >> 8), (byte) id});
                }
                out.add(new byte[]{(byte) 0x9C, -1, -1});
                break;
            default:
                common(f, op, out);
        }
    }

    /** Both kinds: password check (0x2A), version (0x42) and the firmware update (0x40 checksum, 0x43, 0x41 packets). */
    private void common(byte[] f, int op, List<byte[]> out) {
        switch (op) {
            case 0x2A:
                out.add(new byte[]{0x2A, (byte) (new String(f, 1, f.length - 1).startsWith(password) ? 1 : 0)});
                break;
            case 0x42:
                out.add(new byte[]{0x42, 0, (byte) major, 0, (byte) minor});
                break;
            case 0x40:
                pendingSum = f.length > 4 ? (f[1] & 0xFF) << 24 | (f[2] & 0xFF) << 16 | (f[3] & 0xFF) << 8 | f[4] & 0xFF : firmwareSum;
                out.add(new byte[]{0x40, (byte) (pendingSum != firmwareSum ? 1 : 0)});
                break;
            case 0x43:
                if (f.length > 1 && f[1] == 3) {
                    firmwareSum = pendingSum;
                    minor++;
                    out.add(new byte[]{0x42, 1});
                } else {
                    out.add(new byte[]{1, 1, 1});
                }
                break;
            case 0x41:
                // This stub does not store firmware packets; it only acknowledges each one by
                // echoing its two packet-number bytes.
                out.add(new byte[]{0x41, f[1], f[2]});
                break;
        }
    }

    /** 19 bytes: C0, the total as BCD (byte 1 the tenths digit, bytes 2-4 two digits each, low first), the volts x100 */
    private byte[] reading() {
        byte[] r = new byte[19];
        r[0] = (byte) 0xC0;
        // The total in this stub comes from the clock, not from any load: it is meterTenths plus
        // one tenth for each second since this object was made.
        long v = meterTenths + (System.currentTimeMillis() - start) / 1000;
        r[1] = (byte) (v % 10);
        v /= 10;
        for (int i = 2; i <= 4; i++, v /= 100) {
            r[i] = (byte) (v % 100 / 10 << 4 | v % 10);
        }
        r[5] = (byte) (meterVolts >> 8);
        r[6] = (byte) meterVolts;
        return r;
    }

    private static byte[] flags(int op, boolean[] b, int size) {
        byte[] r = new byte[Math.max(size, b.length + 2)];
        r[0] = (byte) op;
        r[1] = (byte) b.length;
        for (int i = 0; i < b.length; i++) {
            r[2 + i] = (byte) (b[i] ? 1 : 0);
        }
        return r;
    }

    private static byte[] text(int op, String s, int size) {
        byte[] b = s.getBytes();
        byte[] r = new byte[Math.max(size, b.length + 2)];
        r[0] = (byte) op;
        r[1] = (byte) b.length;
        System.arraycopy(b, 0, r, 2, b.length);
        return r;
    }
}
