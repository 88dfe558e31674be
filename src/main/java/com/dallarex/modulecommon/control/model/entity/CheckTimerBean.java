/*
 * Mutable holder pairing an open flag with a switch index. The constructor sets both, and plain
 * accessors read or replace each one.
 */
package com.dallarex.modulecommon.control.model.entity;

public class CheckTimerBean {
    private boolean isOpen;
    private int switchIndex;

    public CheckTimerBean(boolean isOpen, int switchIndex) {
        this.isOpen = isOpen;
        this.switchIndex = switchIndex;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getSwitchIndex() {
        return switchIndex;
    }
}
