package com.dallarex.modulecommon.event;

import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

/**
 * Carries a device identifier, which may be a device number or a MAC, together with the list of
 * that device's socket states.
 */
public class DeviceListEvent {
    private String devnoOrMac;
    private List<SocketState> socketStates;

    public DeviceListEvent(String devnoOrMac, List<SocketState> socketStates) {
        this.devnoOrMac = devnoOrMac;
        this.socketStates = socketStates;
    }

    public String getDevnoOrMac() {
        return this.devnoOrMac;
    }

    public List<SocketState> getSocketStates() {
        return this.socketStates;
    }

    @Override
    public String toString() {
        // Calls size() on the list, so a null list makes this throw a NullPointerException.
        return "devnoOrMac=" + this.devnoOrMac + "--list.size==" + this.socketStates.size();
    }
}
