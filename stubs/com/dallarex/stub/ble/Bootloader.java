// Stand-in for a BLE device's Nordic Secure DFU bootloader at the device's MAC + 1: takes the init packet and the image over the DFU service and, when the image is whole and its CRC32 matches, makes it the device's firmware.
package com.dallarex.stub.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Secure DFU as Nordic documents it: service 0xFE59, control point 8EC90001 (write, notify) and packet 8EC90002
 * (write without response). Control point requests (little endian) are Create 01 type size, Set PRN 02, Calculate
 * checksum 03, Execute 04 and Select 06 type; each is answered 60 op result [values]. Type 1 is the command object
 * (the init packet, protobuf Packet{command{init{app_size 7, hash 8{hash_type 1, hash 2}}}}), type 2 a data object
 * of the image. Executing the last data object checks the whole image against the init packet, then the bootloader
 * starts the new firmware and drops the link.
 */
public class Bootloader extends BlePeripheral {
    public static final UUID DFU = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    public static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    private static final int COMMAND_MAX = 256, DATA_MAX = 4096;
    private static final int SUCCESS = 1, OP_NOT_SUPPORTED = 2, INVALID_PARAMETER = 3, INSUFFICIENT_RESOURCES = 4, NOT_PERMITTED = 8, EXTENDED = 0x0B;
    private static final int EXT_INIT_INVALID = 4, EXT_HASH_FAILED = 0x0A;
    private final BlePeripheral device;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream(), image = new ByteArrayOutputStream();
    private ByteArrayOutputStream object;
    private int objectEnd, appSize = -1;
    private long hash;

    public Bootloader(BlePeripheral device) {
        super(next(device.mac), device.productId, 0, false);
        this.device = device;
    }

    private static String next(String mac) {
        return mac.substring(0, 15) + String.format("%02X", Integer.parseInt(mac.substring(15), 16) + 1);
    }

    /** Flags, the DFU service's 16-bit UUID and the name DfuTarg. */
    @Override
    public byte[] scanRecord() {
        byte[] r = new byte[31];
        System.arraycopy(new byte[]{2, 1, 6, 3, 3, 0x59, (byte) 0xFE, 8, 9, 'D', 'f', 'u', 'T', 'a', 'r', 'g'}, 0, r, 0, 16);
        return r;
    }

    @Override
    public BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(DFU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic cp = new BluetoothGattCharacteristic(CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        cp.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(cp);
        s.addCharacteristic(new BluetoothGattCharacteristic(PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return s;
    }

    @Override
    public synchronized List<byte[]> answer(UUID written, byte[] f) {
        List<byte[]> out = new ArrayList<>();
        if (PACKET.equals(written)) {
            if (object != null) object.write(f, 0, f.length);
            return out;
        }
        int op = f[0] & 0xFF, type = f.length > 1 ? f[1] : 0;
        switch (op) {
            case 0x02:
                out.add(reply(op, SUCCESS));
                break;
            case 0x06:
                ByteArrayOutputStream o = type == 1 ? command : image;
                out.add(type == 1 || type == 2 ? reply(op, SUCCESS, type == 1 ? COMMAND_MAX : DATA_MAX, o.size(), crc(o)) : reply(op, INVALID_PARAMETER));
                break;
            case 0x01:
                int size = f.length > 5 ? le(f, 2) : -1;
                if (type != 1 && type != 2 || size < 0) {
                    out.add(reply(op, INVALID_PARAMETER));
                } else if (size > (type == 1 ? COMMAND_MAX : DATA_MAX)) {
                    out.add(reply(op, INSUFFICIENT_RESOURCES));
                } else if (type == 2 && appSize < 0) {
                    out.add(reply(op, NOT_PERMITTED));
                } else {
                    if (type == 1) command.reset();
                    object = type == 1 ? command : image;
                    objectEnd = object.size() + size;
                    out.add(reply(op, SUCCESS));
                }
                break;
            case 0x03:
                out.add(object == null ? reply(op, NOT_PERMITTED) : reply(op, SUCCESS, object.size(), crc(object)));
                break;
            case 0x04:
                execute(out);
                break;
            default:
                out.add(reply(op, OP_NOT_SUPPORTED));
        }
        return out;
    }

    private void execute(List<byte[]> out) {
        if (object == null || object.size() != objectEnd) {
            out.add(reply(4, NOT_PERMITTED));
        } else if (object == command) {
            readInit(command.toByteArray());
            out.add(appSize < 0 ? reply(4, EXTENDED, EXT_INIT_INVALID) : reply(4, SUCCESS));
        } else if (image.size() < appSize) {
            out.add(reply(4, SUCCESS));
        } else if (image.size() != appSize || crc(image) != hash) {
            out.add(reply(4, EXTENDED, EXT_HASH_FAILED));
        } else {
            byte[] b = image.toByteArray();
            int end = 0;
            while (end < b.length && b[end] != 0) end++;
            device.flashed = new String(b, 0, end);
            out.add(reply(4, SUCCESS));
            out.add(new byte[0]);
        }
    }

    /** reads app_size and the CRC hash of the init packet; appSize stays -1 when either is missing */
    private void readInit(byte[] packet) {
        appSize = -1;
        try {
            Map<Integer, Object> init = fields((byte[]) fields((byte[]) fields(packet).get(1)).get(2));
            Map<Integer, Object> h = fields((byte[]) init.get(8));
            byte[] crc = (byte[]) h.get(2);
            if ((Long) h.get(1) == 1 && crc.length == 4 && init.get(7) != null) {
                hash = le(crc, 0) & 0xFFFFFFFFL;
                appSize = (int) (long) (Long) init.get(7);
                image.reset();
            }
        } catch (RuntimeException e) {
            // not an init packet this bootloader reads
        }
    }

    /** one protobuf message's fields: number to a Long (varint) or a byte[] (length-delimited) */
    private static Map<Integer, Object> fields(byte[] b) {
        Map<Integer, Object> m = new HashMap<>();
        int[] at = {0};
        while (at[0] < b.length) {
            long key = varint(b, at);
            if ((key & 7) == 0) {
                m.put((int) (key >> 3), varint(b, at));
            } else if ((key & 7) == 2) {
                int n = (int) varint(b, at);
                m.put((int) (key >> 3), Arrays.copyOfRange(b, at[0], at[0] + n));
                at[0] += n;
            } else {
                throw new IllegalArgumentException("wire type " + (key & 7));
            }
        }
        return m;
    }

    private static long varint(byte[] b, int[] at) {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            byte x = b[at[0]++];
            v |= (long) (x & 0x7F) << shift;
            if (x >= 0) return v;
        }
    }

    private static long crc(ByteArrayOutputStream o) {
        CRC32 c = new CRC32();
        c.update(o.toByteArray());
        return c.getValue();
    }

    private static int le(byte[] b, int at) {
        return b[at] & 0xFF | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    /** 60 op result, then each value as a little-endian uint32 (an extended error code as one byte) */
    private static byte[] reply(int op, int result, long... values) {
        byte[] r = new byte[3 + (result == EXTENDED ? 1 : 4 * values.length)];
        r[0] = 0x60;
        r[1] = (byte) op;
        r[2] = (byte) result;
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < (result == EXTENDED ? 1 : 4); k++) r[3 + 4 * i + k] = (byte) (values[i] >> 8 * k);
        }
        return r;
    }
}
