/*
 * Bundles a device number, raw state bytes and a timestamp into one mutable object with plain
 * getters and setters.
 */
package com.dallarex.modulecommon.device.sensor.model.entity;

public class SensorUpdateState {

    private String devno;
    private byte[] value;
    private long datetime;

    public SensorUpdateState(String devno, byte[] value, long datetime) {
        this.devno = devno;
        // The array is kept by reference, so later changes to the caller's array show through
        // getValue.
        this.value = value;
        this.datetime = datetime;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getDevno() {

        return devno;
    }

    public byte[] getValue() {
        return value;
    }

    public long getDatetime() {
        return datetime;
    }
}
