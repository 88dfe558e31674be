package com.dallarex.modulecommon.event;

/**
 * Carries one on/off state. The no-argument constructor leaves it at false.
 */
public class SwitchStateEvent {
    private boolean state;

    public SwitchStateEvent(boolean state) {
        this.state = state;
    }

    public SwitchStateEvent() {
    }

    public boolean getState() {
        return this.state;
    }
}
