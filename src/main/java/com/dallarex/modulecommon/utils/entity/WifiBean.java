/*
 * Pairs a Wi-Fi frequency with a flag marking it as 5 GHz; the two values are set independently,
 * so nothing ties the flag to the frequency.
 */
package com.dallarex.modulecommon.utils.entity;

public class WifiBean {
    private int freq;
    private boolean is5GWifi;

    public WifiBean(int freq, boolean is5GWifi) {
        this.freq = freq;
        this.is5GWifi = is5GWifi;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setIs5GWifi(boolean is5GWifi) {
        this.is5GWifi = is5GWifi;
    }

    public boolean is5GWifi() {
        return is5GWifi;
    }

    public int getFreq() {
        return freq;
    }
}
