/*
 * Event carrying one untyped payload, read back through getData.
 */
package com.dallarex.modulecommon.event;

public class BusEvent {
    private Object data;

    public Object getData() {
        return this.data;
    }
}
