/*
 * Converts between hex strings and byte arrays, and between an int and two big-endian bytes.
 */
package com.dallarex.modulecommon.utils;

public class HexUtils {

    /**
     * hexString to byteArray
     */
    public static byte[] hexToBytes(String hexString) {
        // Two characters make one byte; an odd last character is ignored, so "abc" yields a single
        // byte.
        int N = hexString.length() / 2;
        byte[] output = new byte[N];
        for (int i = 0; i < N; i++)
            output[i] = hexPairToByte(hexString.substring(i * 2, i * 2 + 1), hexString.substring(i * 2 + 1, i * 2 + 2));
        return output;
    }

    /**
     * 把16进制的两个字符串拼接在一起的表示的信息转化成一个字节
     *
     * @param ms 高4位的16进制字符
     * @param ls 低4位的16进制字符
     */
    private static byte hexPairToByte(String ms, String ls) {
        // For "a" and "f": 10 shifted left by 4 is 160, cast to byte is -96 (0xa0), and ORing 15
        // gives 0xaf.
        byte t = Byte.decode("0x" + ms).byteValue();
        int a = t << 4;
        byte newMS = (byte) a;
        byte newLS = Byte.decode("0x" + ls).byteValue();
        return (byte) (newMS | newLS);
    }

    /**
     * byte2hex
     */
    public static String bytesToHex(byte[] bytes) {
        String result = null;
        StringBuilder hex = new StringBuilder("");
        String stmp;
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                stmp = Integer.toHexString(aByte & 0xFF);
                // Pads single digits, so 5 becomes "05" and -1 becomes "ff"; a null or empty array
                // returns null.
                if (stmp.length() < 2) {
                    hex.append(0);
                }
                hex.append(stmp);
            }
            result = hex.toString();
        }
        return result;
    }

    public static byte[] intToBytes(int num) {
        byte[] bytes = new byte[2];
        // Only the low 16 bits are kept: 300 gives {0x01, 0x2c}, and bytesToInt reads such a pair
        // back as a value from 0 to 65535.
        bytes[0] = (byte) ((num >> 8) & 0xFF);
        bytes[1] = (byte) (num & 0xFF);
        return bytes;
    }

    public static int bytesToInt(byte[] bt) {
        return ((bt[0] & 0xFF) << 8) | ((bt[1] & 0xFF) << 0);
    }

}
