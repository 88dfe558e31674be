/*
 * Builds the raw byte frames sent to the lock as commands. Each static method allocates a fresh
 * array whose first byte is an opcode and appends that command's parameters after it. The methods
 * share no state and may be called in any order. Parameters are two-digit date fields, integers
 * converted through HexUtils.intToBytes, or strings encoded with the platform default charset.
 */
package com.dallarex.modulecommon.protocol.codec;

import com.dallarex.modulecommon.utils.HexUtils;

import java.util.Calendar;

/**
 * 设备命令帧构建器
 */
public class LockFrameBuilder {

    /**
     * Lays out [0x22][password bytes][start time as 5 bytes][end time as 5 bytes][state], so the
     * array is always the password length plus 12. A six-byte password gives 18 bytes, with the
     * start year at index 7 and the state at index 17. Returns null unless both times are exactly
     * ten characters, read as YYMMDDhhmm; Integer.parseInt throws on a non-digit field.
     */
    public static byte[] buildPwdSetFrame(String pwd, String startTime, String endTime, byte state) {
        byte[] pwdBytes = pwd.getBytes();
        byte[] value = null;
        if (startTime.length() == 10 && endTime.length() == 10) {
            // Each two-digit field parses to 0..99, which fits a byte without wrapping.
            byte startYear = (byte) Integer.parseInt(startTime.substring(0, 2));
            byte startMonth = (byte) Integer.parseInt(startTime.substring(2, 4));
            byte startDay = (byte) Integer.parseInt(startTime.substring(4, 6));
            byte startHour = (byte) Integer.parseInt(startTime.substring(6, 8));
            byte startMin = (byte) Integer.parseInt(startTime.substring(8, 10));
            byte endYear = (byte) Integer.parseInt(endTime.substring(0, 2));
            byte endMonth = (byte) Integer.parseInt(endTime.substring(2, 4));
            byte endDay = (byte) Integer.parseInt(endTime.substring(4, 6));
            byte endHour = (byte) Integer.parseInt(endTime.substring(6, 8));
            byte endMin = (byte) Integer.parseInt(endTime.substring(8, 10));
            value = new byte[pwdBytes.length + 12];
            System.arraycopy(pwdBytes, 0, value, 1, pwdBytes.length);
            value[0] = 0x22;
            value[pwdBytes.length + 1] = startYear;
            value[pwdBytes.length + 2] = startMonth;
            value[pwdBytes.length + 3] = startDay;
            value[pwdBytes.length + 4] = startHour;
            value[pwdBytes.length + 5] = startMin;
            value[pwdBytes.length + 6] = endYear;
            value[pwdBytes.length + 7] = endMonth;
            value[pwdBytes.length + 8] = endDay;
            value[pwdBytes.length + 9] = endHour;
            value[pwdBytes.length + 10] = endMin;
            // The state takes the last slot, right after the end minute at pwdBytes.length + 10.
            value[value.length - 1] = state;
        }
        return value;
    }

    /**
     * op 0x20: [1B opcode][1B state]
     */
    public static byte[] buildOpCode32(byte state) {
        byte[] value = new byte[2];
        value[0] = 0x20;
        value[1] = state;
        return value;
    }

    /**
     * op 0x23: [1B opcode][index bytes]
     */
    public static byte[] buildIndexedCommand35(int index) {
        // The frame length follows whatever length intToBytes returns, unlike the fixed three-byte
        // frames further down.
        byte[] indexBytes = HexUtils.intToBytes(index);
        byte[] value = new byte[indexBytes.length + 1];
        value[0] = 0x23;
        System.arraycopy(indexBytes, 0, value, 1, indexBytes.length);
        return value;
    }

    /**
     * Opcode 0x3a is followed by the string's default-charset bytes; an empty string yields a lone
     * opcode byte.
     */
    public static byte[] buildStringCommand58(String str) {
        byte[] value = str.getBytes();
        byte[] qrcodeByte = new byte[value.length + 1];
        System.arraycopy(value, 0, qrcodeByte, 1, value.length);
        qrcodeByte[0] = 0x3a;
        return qrcodeByte;
    }

    /**
     * Same layout as buildStringCommand58, under opcode 0x3b.
     */
    public static byte[] buildStringCommand59(String str) {
        byte[] value = str.getBytes();
        byte[] qrcodeByte = new byte[value.length + 1];
        System.arraycopy(value, 0, qrcodeByte, 1, value.length);
        qrcodeByte[0] = 0x3b;
        return qrcodeByte;
    }

    public static byte[] buildOpCode1() {
        byte[] value = new byte[1];
        value[0] = 0x01;
        return value;
    }

    /**
     * Seven bytes: opcode, two-digit year, month, day, day of week, hour and minute, read from the
     * default time zone at call time.
     */
    public static byte[] buildTimeSyncFrame() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        byte[] value = new byte[7];
        value[0] = 0x03;
        // The first two digits of the year are dropped, so 2024 is sent as 24.
        value[1] = (byte) Integer.parseInt((year + "").substring(2, (year + "").length()));
        // Calendar.MONTH is zero-based, so it is shifted to send January as 1.
        value[2] = (byte) month;
        value[3] = (byte) day;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        value[4] = (byte) week;
        value[5] = (byte) hour;
        value[6] = (byte) min;
        return value;
    }

    public static byte[] buildOpCode15() {
        byte[] value = new byte[1];
        value[0] = 0x0f;
        return value;
    }

    public static byte[] buildOpCodeNeg124() {
        byte[] value = new byte[1];
        // The cast is needed because 0x84 is above the byte range; it is stored as -124.
        value[0] = (byte) 0x84;
        return value;
    }

    /**
     * op 0x99: [1B opcode][2B value]
     */
    public static byte[] buildOpCodeNeg103(int floatDiv100) {
        byte[] value = new byte[3];
        value[0] = (byte) 0x99;
        // System.arraycopy throws if intToBytes returns more than the two bytes left after the
        // opcode; fewer bytes leave trailing zeros.
        byte[] openByte = HexUtils.intToBytes(floatDiv100);
        System.arraycopy(openByte, 0, value, 1, openByte.length);
        return value;
    }

    /**
     * op 0x9A: [1B opcode][2B value]
     */
    public static byte[] buildOpCodeNeg102(int floatDiv100) {
        byte[] value = new byte[3];
        value[0] = (byte) 0x9a;
        // Same layout as buildOpCodeNeg103, under opcode 0x9A.
        byte[] closeByte = HexUtils.intToBytes(floatDiv100);
        System.arraycopy(closeByte, 0, value, 1, closeByte.length);
        return value;
    }

    public static byte[] buildOpCodeNeg101() {
        byte[] value = new byte[1];
        value[0] = (byte) 0x9b;
        return value;
    }

    public static byte[] buildOpCodeNeg100() {
        byte[] value = new byte[1];
        value[0] = (byte) 0x9c;
        return value;
    }
}
