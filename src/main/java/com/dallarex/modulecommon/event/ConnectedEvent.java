package com.dallarex.modulecommon.event;

/**
 * Wraps a single connected flag that is fixed at construction and has no setter.
 */
public class ConnectedEvent {
    private boolean connected;

    public ConnectedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean getConnected() {
        return this.connected;
    }
}
