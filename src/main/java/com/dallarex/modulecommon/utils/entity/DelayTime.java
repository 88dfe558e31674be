/*
 * Holds four values that travel together: a seconds count, a boolean state, a switch id and a
 * device number. The constructor sets all four at once, and plain getters and setters read or
 * replace them afterwards.
 */
package com.dallarex.modulecommon.utils.entity;

public class DelayTime {
    private int sec;
    private boolean state;
    private int switchId;
    private String devno;

    /**
     * There is no no-argument constructor, so every instance begins with values chosen by its
     * creator.
     */
    public DelayTime(int sec, boolean state, int switchId, String devno) {
        this.sec = sec;
        this.state = state;
        this.switchId = switchId;
        this.devno = devno;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    @Override
    public String toString() {
        return "DelayTime{" +
                "sec=" + sec +
                ", state=" + state +
                ", switchId=" + switchId +
                ", devno='" + devno + '\'' +
                '}';
    }
}
