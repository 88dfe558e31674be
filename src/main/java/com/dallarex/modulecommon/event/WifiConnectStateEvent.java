package com.dallarex.modulecommon.event;

/**
 * Reports a Wi-Fi connection state along with the access point's BSSID and, when given, the
 * network name. The constructor used decides which fields are set, and any field left out stays
 * null or false.
 */
public class WifiConnectStateEvent {
    private String apBssid;
    private boolean connectState;
    private String wifiName;

    public WifiConnectStateEvent(boolean connectState, String apBssid, String wifiName) {
        this.connectState = connectState;
        this.apBssid = apBssid;
        this.wifiName = wifiName;
    }

    /**
     * Leaves connectState false and both strings null.
     */
    public WifiConnectStateEvent() {
    }

    /**
     * Sets no network name, so getWifiName returns null for events built this way.
     */
    public WifiConnectStateEvent(boolean connectState, String apBssid) {
        this.connectState = connectState;
        this.apBssid = apBssid;
    }

    public String getWifiName() {
        return this.wifiName;
    }

    public boolean getConnectState() {
        return this.connectState;
    }

    public String getApBssid() {
        return this.apBssid;
    }

    @Override
    public String toString() {
        return "WifiConnectStateEvent{connectState=" + this.connectState + ", apBssid='" + this.apBssid + "', wifiName='" + this.wifiName + "'}";
    }
}
