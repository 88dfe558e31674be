/*
 * Reads the second byte of a sensor reply in three ways: as two bit flags, as an exact match with
 * 1, or as its raw value.
 */
package com.dallarex.modulecommon.protocol.sensor;

import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;

/**
 * 传感器业务层工具类
 */
public class SensorStatusParser {

    /**
     * 解析当前传感器的状态
     *
     * @param data 字节流
     * @return 字节流代表的传感器状态类
     */
    public static SensorStatus parseStatus(byte[] data) {
        boolean status1 = (data[1] & 0x01) == 1;
        // For example, data[1] = 0x02 sets only status2, and 0x03 sets both flags.
        boolean status2 = ((data[1] >> 1) & 0x01) == 1;
        LogUtils.log("HandleSensorDataUtil", "querySensorStatus: data:" + HexUtils.bytesToHex(data) + "   status1:" + status1 + "    status2:" + status2);
        SensorStatus sensorStatus = new SensorStatus();
        sensorStatus.setStatus1(status1);
        sensorStatus.setStatus2(status2);
        return sensorStatus;
    }

    public static boolean isActive(byte[] data) {
        // Compares the whole byte, so 0x03 is not active even though bit 0 is set.
        return data[1] == 1;
    }

    public static int getRawValue(byte[] data) {
        // The byte is sign-extended, so 0xFF returns -1.
        return data[1];
    }
}
