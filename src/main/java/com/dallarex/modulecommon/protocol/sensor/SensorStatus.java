/*
 * Holds two separate on/off flags for a Bluetooth sensor; SensorStatusParser.parseStatus fills
 * them from bits 0 and 1 of byte 1, and both start false.
 */
package com.dallarex.modulecommon.protocol.sensor;

/**
 * 蓝牙传感器的状态
 */
public class SensorStatus {

    private boolean status1;
    private boolean status2;

    public void setStatus1(boolean status1) {
        this.status1 = status1;
    }

    public void setStatus2(boolean status2) {
        this.status2 = status2;
    }

    public boolean isStatus1() {
        return status1;
    }

    public boolean isStatus2() {
        return status2;
    }
}
