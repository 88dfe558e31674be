package com.dallarex.modulecommon.event;

/**
 * Pairs a connected flag with a MAC string. Both are set only in the constructor, which takes the
 * flag first and then the MAC.
 */
public class ConnectionStateEvent {
    private boolean connected;
    private String mac;

    public ConnectionStateEvent(boolean connected, String mac) {
        this.connected = connected;
        this.mac = mac;
    }

    public boolean getConnected() {
        return this.connected;
    }

    public String getMac() {
        return this.mac;
    }
}
