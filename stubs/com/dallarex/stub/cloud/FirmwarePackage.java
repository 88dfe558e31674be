// Stand-in for the firmware files the cloud serves: a Nordic DFU distribution package (manifest.json, init packet, image) built for the version it names.
package com.dallarex.stub.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The image (whole words) is the version text, a 0, then bytes computed from the file's path. The init packet is the protobuf
 * Packet{command{op_code INIT, init{type APPLICATION, app_size, hash{hash_type CRC, hash: the image's CRC32, little endian}}}}.
 */
final class FirmwarePackage {
    private FirmwarePackage() {
    }

    static byte[] zip(String version, String path) throws IOException {
        byte[] text = version.getBytes(StandardCharsets.UTF_8), image = new byte[9000 + 4 * path.length()];
        System.arraycopy(text, 0, image, 0, text.length);
        for (int i = text.length + 1; i < image.length; i++) image[i] = (byte) (i * 31 + path.charAt(i % path.length()));
        CRC32 crc = new CRC32();
        crc.update(image);
        long sum = crc.getValue();
        byte[] hash = message(1, 1, 2, new byte[]{(byte) sum, (byte) (sum >> 8), (byte) (sum >> 16), (byte) (sum >> 24)});
        byte[] init = message(4, 0, 7, image.length, 8, hash);
        byte[] packet = message(1, message(1, 1, 2, init));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, "manifest.json", "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}"
                    .getBytes(StandardCharsets.UTF_8));
            put(zip, "application.dat", packet);
            put(zip, "application.bin", image);
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] b) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(b);
        zip.closeEntry();
    }

    /** a protobuf message from field number, value pairs: an Integer is a varint, a byte[] length-delimited */
    private static byte[] message(Object... fields) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            int no = (Integer) fields[i];
            if (fields[i + 1] instanceof byte[]) {
                byte[] b = (byte[]) fields[i + 1];
                varint(o, no << 3 | 2);
                varint(o, b.length);
                o.write(b, 0, b.length);
            } else {
                varint(o, no << 3);
                varint(o, (Integer) fields[i + 1]);
            }
        }
        return o.toByteArray();
    }

    private static void varint(ByteArrayOutputStream o, long v) {
        for (; v > 0x7F; v >>>= 7) o.write((int) (v & 0x7F | 0x80));
        o.write((int) v);
    }
}
