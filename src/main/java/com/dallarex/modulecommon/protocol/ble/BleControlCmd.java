/*
 * Builds the gateway's ControlBle JSON message, addressed by devno, that carries a Bluetooth
 * command as text under data.bleCmd; the byte[] overload hex-encodes the bytes first and then
 * delegates.
 */
package com.dallarex.modulecommon.protocol.ble;

import com.dallarex.modulecommon.utils.HexUtils;

/**
 * 控制蓝牙开关的工具类
 */
public class BleControlCmd {

    public static String buildControl(String devNo, byte[] data) {
        return buildControl(devNo, HexUtils.bytesToHex(data));
    }

    public static String buildControl(String devNo, String bluetoothCmd) {
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"ControlBle\"," +
                "\"data\":{" +
                "\"bleCmd\":\"" + bluetoothCmd + "\"" +
                "}" +
                "}";
    }

}
