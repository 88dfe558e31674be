/*
 * Turns a device reply into a version string, read either as two big-endian 16-bit numbers or as
 * four BCD bytes; data[0] is skipped in both cases.
 */
package com.dallarex.modulecommon.protocol.version;

/**
 * 版本数据解析类
 */
public class VersionParser {

    /**
     * 解析版本号
     *
     * @param data 协议数据
     * @return 根据协议解析的版本号
     */
    public static String parseVersion(byte[] data) {
        String firmwareVersion = "";
        if (data.length >= 5) {
            // Both pairs are read unsigned and big-endian, so bytes 01 02 00 05 after data[0] give
            // "258.5"; fewer than five bytes leave the empty string.
            firmwareVersion = ((data[2] & 0xFF) + ((data[1] & 0xFF) * 256))
                    + "."
                    + ((data[4] & 0xff) + (data[3] & 0xff) * 256);
        }
        return firmwareVersion;
    }

    /**
     * 解析 BCD 编码的软件版本号
     */
    public static String parseBcdVersion(byte[] data) {
        String firmwareVersion = "0.0";
        if (data.length > 18) {
            // Each byte holds two decimal digits, high nibble first, so 0x12 becomes 12.
            int vvvv = ((data[1] & 0xFF) >> 4) * 10 + (data[1] & 0x0F);
            int vvv = ((data[2] & 0xFF) >> 4) * 10 + (data[2] & 0x0F);
            int ddd = ((data[3] & 0xFF) >> 4) * 10 + (data[3] & 0x0F);
            int dddd = ((data[4] & 0xFF) >> 4) * 10 + (data[4] & 0x0F);
            // The integer sum is worked out before the string join: bytes 05 01 02 03 give 1 + 200
            // + 30000 and "30201.5".
            firmwareVersion = vvv + ddd * 100 + dddd * 10000 + "." + vvvv;
        }
        return firmwareVersion;
    }
}
