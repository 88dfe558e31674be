/*
 * Describes one sensor record: a device number, a timestamp, two status flags and a close-defense
 * flag. Sorting orders records newest first.
 */
package com.dallarex.modulecommon.device.sensor.model.entity;

public class SensorRecordBean implements Comparable<SensorRecordBean> {

    private Long datetime;
    private String devno;
    private boolean status1;
    private boolean status2;
    private boolean closeDefense;

    public void setCloseDefense(boolean closeDefense) {
        this.closeDefense = closeDefense;
    }

    public boolean isCloseDefense() {
        return closeDefense;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public void setStatus1(boolean status1) {
        this.status1 = status1;
    }

    public void setStatus2(boolean status2) {
        this.status2 = status2;
    }

    public Long getDatetime() {
        return datetime;
    }

    public String getDevno() {
        return devno;
    }

    public boolean isStatus1() {
        return status1;
    }

    public boolean isStatus2() {
        return status2;
    }

    @Override
    public int compareTo(SensorRecordBean o) {
        // Compares the other record's time to this one's, reversing natural order: with times 100
        // and 200, the record at 200 sorts first. Both datetimes must be set, since comparing a
        // null Long throws.
        return o.getDatetime().compareTo(getDatetime());
    }
}
