package com.dallarex.modulecommon.protocol.ble;

public class SwitchStateParser {

    /**
     * 判断当前开关状态
     *
     * @param data 协议数据
     * @return 根据协议解析当前的开关状态
     */
    public static boolean isSwitchOn(byte data[]) {
        // The switch is on only when data[1] is exactly 1. data needs at least two bytes.
        return data[1] == 1;
    }

}
