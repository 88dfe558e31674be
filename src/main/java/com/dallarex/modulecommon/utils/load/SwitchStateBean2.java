/*
 * Groups the per-switch states of one device under a tag and a MAC string, and is the value type
 * that SwitchStateLoader caches for each device.
 */
package com.dallarex.modulecommon.utils.load;

import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.ArrayList;

public class SwitchStateBean2 {
    private String tag;
    private String mac;
    /**
     * Starts as an empty list. setSwitchStates replaces the list object, and getSwitchStates
     * returns the list itself, so callers who change it change the cached bean.
     */
    private ArrayList<SocketState> switchStates;

    public SwitchStateBean2() {
        switchStates = new ArrayList<>();
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArrayList<SocketState> getSwitchStates() {
        return switchStates;
    }

    public void setSwitchStates(ArrayList<SocketState> switchStates) {
        this.switchStates = switchStates;
    }

    @Override
    public String toString() {
        return "SwitchStateBean{" +
                "tag='" + tag + '\'' +
                ", mac='" + mac + '\'' +
                ", switchState=" + switchStates +
                '}';
    }

}
