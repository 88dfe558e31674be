package com.dallarex.modulecommon.event;

/**
 * Carries a single name string that is fixed at construction.
 */
public class NameEvent {
    private String name;

    public NameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
