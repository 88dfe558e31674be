// Stand-in for the cloud server's store: accounts, codes, sessions and the records other areas keep.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSONObject;
import com.dallarex.stub.ble.BlePeripheral;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Guarded by CloudServer: handlers run one at a time. Records are JSONObjects keyed by their "id". */
public class State {
    public static class Account {
        public int id, houseId;
        public String name, countryCode, password, nick;
    }

    private int lastId;
    /** by user name: "+86-13800000000", an e-mail address or "wx-<openid>" */
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Account> tokens = new HashMap<>();
    /** verification code sent to a phone or e-mail, until it is validated */
    public final Map<String, String> codes = new HashMap<>();
    /** names whose code was validated, until they register or reset */
    public final Set<String> verified = new HashSet<>();
    /** WeChat auth codes (one use) to the openid they stand for */
    public final Map<String, String> wxCodes = new HashMap<>();
    public final Map<Integer, JSONObject> houses = new LinkedHashMap<>(), places = new LinkedHashMap<>(),
            devices = new LinkedHashMap<>(), shares = new LinkedHashMap<>(), scenes = new LinkedHashMap<>(),
            messages = new LinkedHashMap<>();
    /** uploaded files by the address they are served at; an address ending in "/" serves every path under it */
    public final Map<String, byte[]> files = new HashMap<>();
    /** the BLE device behind each BLE device record (by record id), which answers the frames relayed to it */
    public final Map<Integer, BlePeripheral> peripherals = new HashMap<>();

    public int nextId() {
        return ++lastId;
    }

    /** A new record with a fresh id, stored in the given table. */
    public JSONObject add(Map<Integer, JSONObject> table, Object... keyValues) {
        JSONObject o = new JSONObject(true);
        o.put("id", nextId());
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        table.put(o.getInteger("id"), o);
        return o;
    }
}
