package com.dallarex.modulecommon.event;

/**
 * Exposes one enabled flag, which keeps its default of false because nothing here assigns it.
 */
public class ToggleEvent {
    private boolean enabled;

    public boolean getEnabled() {
        return this.enabled;
    }
}
