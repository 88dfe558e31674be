/*
 * Holds one reported on/off state for one switch of a device, identified by a device string and a
 * switch number, with an optional message timestamp. SwitchStateLoader keeps lists of these per
 * device, where switch number 0 means every switch and numbers from 1 upward mean single switches.
 */
package com.dallarex.modulecommon.utils.entity;

/**
 * 智能插座的状态对象
 */

public class SocketState {
    private String devno;
    private boolean state;
    private int switchId;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private long messageTime;

    /**
     * Leaves messageTime at 0; SwitchStateLoader uses this form to fill off states for switches
     * that have not been reported yet.
     */
    public SocketState(String devno, boolean state, int switchId) {
        this.devno = devno;
        this.state = state;
        this.switchId = switchId;
    }

    public SocketState(String devno, boolean state, int switchId, long messageTime) {
        this.devno = devno;
        this.state = state;
        this.switchId = switchId;
        this.messageTime = messageTime;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getDevno() {
        return devno;
    }

    public void setDevno(String devno) {
        this.devno = devno;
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

    @Override
    public String toString() {
        return "SocketState{" +
                "devno='" + devno + '\'' +
                ", state=" + state +
                ", switchId=" + switchId +
                ", messageTime=" + messageTime +
                '}';
    }

}
