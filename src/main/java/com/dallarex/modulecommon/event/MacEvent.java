package com.dallarex.modulecommon.event;

/**
 * Carries a single MAC string that is fixed at construction.
 */
public class MacEvent {
    private String mac;

    public MacEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return this.mac;
    }
}
