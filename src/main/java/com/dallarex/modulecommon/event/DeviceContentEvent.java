/*
 * Immutable event that pairs a device number with a content string.
 */
package com.dallarex.modulecommon.event;

public class DeviceContentEvent {
    private String devno;
    private String content;

    public DeviceContentEvent(String devno, String content) {
        this.devno = devno;
        this.content = content;
    }

    public String getDevno() {
        return this.devno;
    }

    public String getContent() {
        return this.content;
    }
}
