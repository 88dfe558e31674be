package com.dallarex.modulecommon.event;

/**
 * Holds a key string and a value string, both set once by the constructor.
 */
public class KeyValueEvent {
    private String key;
    private String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
