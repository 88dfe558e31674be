/*
 * Decodes the byte responses the lock returns, reading fields from index 1 onward and leaving the
 * first byte unchecked. Small status replies all go through one shared flag test on byte 1. The
 * password and fingerprint parsers slice fixed-width fields and convert them with
 * HexUtils.bytesToInt. Bad input mostly comes back as null, -1, false or a zero index rather than
 * an exception, except in parseStatusValue.
 */
package com.dallarex.modulecommon.protocol.codec;

import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;
import com.dallarex.modulecommon.device.newlock.model.entity.FpEntryBean;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;

/**
 * 设备响应解析器
 */
public class LockResponseParser {

    /**
     * Reads the index from bytes 1–2 and reports success only when the last byte is 0x01; null or
     * fewer than three bytes gives (false, -1). With exactly three bytes, the last byte is also
     * the index's second byte.
     */
    public static CreatePwdResult parseCreatePwdResult(byte[] data) {
        if (data == null || data.length < 3) {
            return new CreatePwdResult(false, -1);
        }
        byte[] createNum = new byte[2];
        System.arraycopy(data, 1, createNum, 0, createNum.length);
        int index = HexUtils.bytesToInt(createNum);
        boolean result = data[data.length - 1] == 0x01;
        return new CreatePwdResult(result, index);
    }

    public static PwdBean parsePwdBean(byte[] data) {
        // Needs 19 bytes: one leading byte, a 2-byte index, a 6-byte password and two 5-byte
        // times.
        if (data == null || data.length < 1 + 2 + 6 + 5 + 5) {
            return null;
        }
        // An entry is decoded only if neither index byte is 0xFF; an 0xFF in either one yields
        // null.
        if (data[1] != (byte) 0xff && data[2] != (byte) 0xff) {
            byte[] pwdIndexBytes = new byte[2];
            byte[] pwdBytes = new byte[6];
            byte[] startTimeBytes = new byte[5];
            byte[] endTimeBytes = new byte[5];
            System.arraycopy(data, 1, pwdIndexBytes, 0, pwdIndexBytes.length);
            // The offsets are index 1–2, password 3–8, start time 9–13 and end time 14–18.
            System.arraycopy(data, 1 + pwdIndexBytes.length, pwdBytes, 0, pwdBytes.length);
            System.arraycopy(data, 1 + pwdIndexBytes.length + pwdBytes.length, startTimeBytes, 0, startTimeBytes.length);
            System.arraycopy(data, 1 + pwdIndexBytes.length + startTimeBytes.length + pwdBytes.length, endTimeBytes, 0, endTimeBytes.length);
            int pwdIndex = HexUtils.bytesToInt(pwdIndexBytes);
            String pwd = new String(pwdBytes);
            // Fields below 10 get a leading zero, so start bytes 24, 3, 5, 9, 7 become
            // "2024/03/05,09:07".
            StringBuilder startTime = new StringBuilder()
                    .append("20" + (startTimeBytes[0] < 10 ? "0" + startTimeBytes[0] : startTimeBytes[0]) + "/"
                            + (startTimeBytes[1] < 10 ? "0" + startTimeBytes[1] : "" + startTimeBytes[1]) + "/"
                            + (startTimeBytes[2] < 10 ? "0" + startTimeBytes[2] : "" + startTimeBytes[2]) + ","
                            + (startTimeBytes[3] < 10 ? "0" + startTimeBytes[3] : "" + startTimeBytes[3]) + ":"
                            + (startTimeBytes[4] < 10 ? "0" + startTimeBytes[4] : "" + startTimeBytes[4]));

            StringBuilder endTime = new StringBuilder()
                    .append("20" + (endTimeBytes[0] < 10 ? "0" + endTimeBytes[0] : endTimeBytes[0]) + "/"
                            + (endTimeBytes[1] < 10 ? "0" + endTimeBytes[1] : "" + endTimeBytes[1]) + "/"
                            + (endTimeBytes[2] < 10 ? "0" + endTimeBytes[2] : "" + endTimeBytes[2]) + ","
                            + (endTimeBytes[3] < 10 ? "0" + endTimeBytes[3] : "" + endTimeBytes[3]) + ":"
                            + (endTimeBytes[4] < 10 ? "0" + endTimeBytes[4] : "" + endTimeBytes[4]));
            LogUtils.log("ffl", "开始时间：" + startTime.toString() + "-----结束时间：" + endTime.toString());
            return new PwdBean(pwdIndex, pwd, startTime.toString(), endTime.toString());
        }
        return null;
    }

    public static boolean isEnabled(byte[] data) {
        return isFlagSet(data);
    }

    public static boolean isActivated(byte[] data) {
        return isFlagSet(data);
    }

    public static boolean isLocked(byte[] data) {
        return isFlagSet(data);
    }

    public static boolean isOpened(byte[] data) {
        return isFlagSet(data);
    }

    public static boolean isDoorClosed(byte[] data) {
        return isFlagSet(data);
    }

    public static boolean isReversed(byte[] data) {
        return isFlagSet(data);
    }

    private static boolean isFlagSet(byte[] data) {
        // Anything but exactly 0x01 in byte 1 counts as false, as do null and arrays shorter than
        // two bytes. Every is-check above and isConfirmed delegate here unchanged.
        return data != null && data.length > 1 && data[1] == 0x01;
    }

    /**
     * The caller must pass at least two bytes; the byte is returned signed, so 0xFF comes back as
     * -1.
     */
    public static int parseStatusValue(byte[] data) {
        return data[1];
    }

    public static FpEntryBean parseFingerprintEntry(byte[] data) {
        byte[] fpIndexBytes = new byte[2];
        // Only a four-byte reply fills the index from bytes 2–3. Any other length leaves both
        // index bytes zero, while the flag still comes from byte 1.
        if (data != null && data.length == 4) {
            System.arraycopy(data, 2, fpIndexBytes, 0, fpIndexBytes.length);
        }
        int fpIndex = HexUtils.bytesToInt(fpIndexBytes);
        return new FpEntryBean(isFlagSet(data), fpIndex);
    }

    /**
     * Identical to parseFingerprintEntry byte for byte.
     */
    public static FpEntryBean parseFingerprintEntryAlt(byte[] data) {
        byte[] fpIndexBytes = new byte[2];
        if (data != null && data.length == 4) {
            System.arraycopy(data, 2, fpIndexBytes, 0, fpIndexBytes.length);
        }
        int fpIndex = HexUtils.bytesToInt(fpIndexBytes);
        return new FpEntryBean(isFlagSet(data), fpIndex);
    }

    public static boolean isConfirmed(byte[] data) {
        return isFlagSet(data);
    }

    public static int parseOptionalIndex(byte[] data) {
        if (data == null || data.length < 3) {
            return -1;
        }
        // Only the first index byte is checked for 0xFF, whereas parsePwdBean checks both.
        if (data[1] != (byte) 0xFF) {
            byte[] indexBytes = new byte[2];
            System.arraycopy(data, 1, indexBytes, 0, indexBytes.length);
            return HexUtils.bytesToInt(indexBytes);
        }
        return -1;
    }
}
