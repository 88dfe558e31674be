package com.dallarex.modulecommon.event;

/**
 * Carries a single text string that is fixed at construction.
 */
public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
