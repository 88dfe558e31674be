// Stand-in for the cloud server's device-control endpoints: the command relay answered from each device's stored state, firmware, time zones, device info.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.stub.ble.BlePeripheral;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device record keeps switchStatus, defAction, delays {switchIndex,action,sec,at}, times, zoneId/zoneName,
 * isEnable, IsAutoAddDev, firVersion and (gateways) nodes [{devno,mac}]. BLE frames (ControlBle) go to the
 * addressed record's BlePeripheral (State.peripherals), whose switches the record mirrors. Other areas add relay actions to ACTIONS.
 */
class ControlEndpoints {
    interface Action {
        Object run(State st, JSONObject dev, JSONObject data) throws Exception;
    }

    static final Map<String, Action> ACTIONS = new HashMap<>();
    private static final String[][] ZONES = {{"Asia/Shanghai", "(GMT+08:00) Beijing"}, {"Europe/London", "(GMT+00:00) London"},
            {"America/New_York", "(GMT-05:00) New York"}, {"Australia/Sydney", "(GMT+10:00) Sydney"}};
    private static HttpServer files;

    static void register(CloudServer s) {
        State st = s.state;
        s.on("dallarex-scene/control/device/cmd", r -> {
            JSONObject cmd = JSON.parseObject(r.need("deviceJson")), d = usable(st, r, cmd.getString("devno"));
            if (!d.getBooleanValue("online") && gateway(st, d) == null) throw new CloudServer.Fail(1004, "device offline");
            Action a = ACTIONS.get(cmd.getString("action"));
            if (a == null) throw new CloudServer.Fail(1, "unknown action " + cmd.getString("action"));
            tick(d);
            JSONObject data = cmd.getJSONObject("data");
            Object out = a.run(st, d, data == null ? new JSONObject() : data);
            JSONObject reply = new JSONObject(true);
            reply.put("devno", d.getString("devno"));
            reply.put("action", cmd.getString("action"));
            reply.put("data", out);
            reply.put("__datetime", System.currentTimeMillis());
            return reply.toJSONString();
        });
        s.on("dallarex-scene/User/device/queryCorefirmwareByProId", r -> {
            r.user();
            JSONObject o = new JSONObject(true);
            o.put("file", firmwareBase() + "firmware/" + r.need("proId") + "/");
            o.put("version", latest(r.need("proId")));
            return o.toJSONString();
        });
        s.on("dallarex-scene/User/device/updateDeviceInfo", r -> {
            JSONObject d = usable(st, r, r.need("devno"));
            if (r.p("devname") != null) d.put("devname", r.p("devname"));
            if (r.p("devimg") != null) d.put("image", r.p("devimg"));
            return "";
        });
        s.on("dallarex-scene/User/device/queryTimezone", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (String[] z : ZONES) list.add(new JSONObject(true).fluentPut("name", z[0]).fluentPut("value", z[1]));
            return list;
        });
        s.on("dallarex-scene/User/device/queryMyOnePlaceDevice", r -> {
            int user = r.user().id;
            JSONArray list = new JSONArray();
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("user_id") != user) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"devno", "devname", "placeName", "mac", "image", "protocolCode", "proName", "proId", "bpwd", "online"}) o.put(k, d.get(k));
                o.put("bind", 1);
                o.put("bleConnection", false);
                list.add(o);
            }
            return list;
        });

        ACTIONS.put("GetSwitchStatus", (t, d, data) -> {
            JSONObject o = info(d);
            o.put("switchStatus", status(d));
            o.put("defAction", defaults(d));
            return o;
        });
        ACTIONS.put("GetDeviceMsg", (t, d, data) -> info(d).fluentPut("IsAutoAddDev", d.getIntValue("IsAutoAddDev")));
        ACTIONS.put("Open", (t, d, data) -> set(d, data.getIntValue("switchIndex"), 1));
        ACTIONS.put("Close", (t, d, data) -> set(d, data.getIntValue("switchIndex"), 0));
        ACTIONS.put("SetDefaultAct", (t, d, data) -> {
            defaults(d).set(index(d, data.getIntValue("switchIndex")) - 1, "Open".equals(data.getString("action")) ? 1 : 0);
            return data;
        });
        ACTIONS.put("DelayTime", (t, d, data) -> {
            JSONArray delays = list(d, "delays");
            delays.removeIf(o -> ((JSONObject) o).getIntValue("switchIndex") == data.getIntValue("switchIndex"));
            if (data.getIntValue("sec") > 0) delays.add(((JSONObject) data.clone()).fluentPut("at", System.currentTimeMillis()));
            return data;
        });
        ACTIONS.put("GetDelayTime", (t, d, data) -> {
            JSONArray out = new JSONArray();
            for (Object o : list(d, "delays")) {
                JSONObject e = (JSONObject) ((JSONObject) o).clone();
                e.put("sec", e.getIntValue("sec") - (System.currentTimeMillis() - e.getLongValue("at")) / 1000);
                e.remove("at");
                out.add(e);
            }
            return out;
        });
        ACTIONS.put("CfgTime", (t, d, data) -> {
            removeTime(d, data);
            list(d, "times").add(((JSONObject) data.clone()).fluentPut("activate", 1));
            return data;
        });
        ACTIONS.put("DeleteTime", (t, d, data) -> {
            if (!removeTime(d, data)) throw new CloudServer.Fail(1, "no such timer");
            return data;
        });
        ACTIONS.put("ActivateTime", (t, d, data) -> {
            for (Object o : list(d, "times"))
                if (same((JSONObject) o, data)) ((JSONObject) o).put("activate", data.getIntValue("isActivate"));
            return data;
        });
        ACTIONS.put("GetTime", (t, d, data) -> {
            JSONArray times = new JSONArray();
            for (Object o : list(d, "times"))
                if (((JSONObject) o).getIntValue("switchIndex") == data.getIntValue("switchIndex")) times.add(o);
            return new JSONObject(true).fluentPut("switchIndex", data.getIntValue("switchIndex")).fluentPut("timeArray", times);
        });
        ACTIONS.put("SetTimeZone", (t, d, data) -> {
            d.put("zoneId", data.getString("zoneId"));
            d.put("zoneName", data.getString("zoneName"));
            return data;
        });
        ACTIONS.put("IsEnable", (t, d, data) -> ok(d, "isEnable", data));
        ACTIONS.put("IsAutoAddDev", (t, d, data) -> ok(d, "IsAutoAddDev", data));
        ACTIONS.put("OTA", (t, d, data) -> {
            d.put("firVersion", latest(d.getString("proId")));
            return new JSONObject().fluentPut("result", "ok");
        });
        ACTIONS.put("QuerySonDev", (t, d, data) -> {
            JSONArray out = new JSONArray();
            for (Object o : list(d, "nodes")) {
                JSONObject n = device(t, ((JSONObject) o).getString("devno"));
                out.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("status", n != null ? 1 : 0));
            }
            return new JSONObject().fluentPut("sonDevData", out);
        });
        ACTIONS.put("ScanBleDev", (t, d, data) -> {
            // the gateway sees the owner's BLE devices (with a MAC) that no gateway holds yet
            JSONArray out = new JSONArray();
            for (JSONObject n : t.devices.values())
                if (n != d && n.getIntValue("user_id") == d.getIntValue("user_id") && n.getString("mac") != null && gateway(t, n) == null
                        && (n.getIntValue("proId") == 53 || n.getIntValue("proId") == 54))
                    out.add(new JSONObject().fluentPut("mac", n.getString("mac").replace(":", "")));
            return new JSONObject().fluentPut("scanBleDevMac", out);
        });
        ACTIONS.put("AddSonBle", (t, d, data) -> {
            for (Object o : data.getJSONArray("devInfo")) {
                JSONObject n = (JSONObject) o;
                list(d, "nodes").add(new JSONObject(true).fluentPut("devno", n.containsKey("deviceNo") ? n.get("deviceNo") : n.get("devno"))
                        .fluentPut("mac", n.containsKey("deviceMac") ? n.get("deviceMac") : n.get("mac")));
            }
            return new JSONObject().fluentPut("result", "ok");
        });
        ACTIONS.put("DelSonBle", (t, d, data) -> {
            JSONArray gone = data.getJSONArray("devno");
            list(d, "nodes").removeIf(o -> gone.contains(((JSONObject) o).getString("devno")));
            return new JSONObject().fluentPut("result", "ok");
        });
        ACTIONS.put("ControlBle", (t, d, data) -> {
            BlePeripheral p = peripheral(t, d);
            JSONArray on = p.switches.length == 0 ? new JSONArray() : status(d);
            for (int i = 0; i < p.switches.length; i++) p.switches[i] = on.getIntValue(i) == 1;
            List<byte[]> out = p.answer(unhex(data.getString("bleCmd")));
            for (int i = 0; i < p.switches.length; i++) set(d, i + 1, p.switches[i] ? 1 : 0);
            if (out.isEmpty()) throw new CloudServer.Fail(1103, "the device did not answer");
            // one answer as its hex; several, or a list's end (index 0xFF), as an array
            if (out.size() == 1 && out.get(0).length > 1 && out.get(0)[1] != (byte) 0xFF) return new JSONObject().fluentPut("bleCmd", hex(out.get(0)));
            JSONArray frames = new JSONArray();
            for (byte[] f : out) frames.add(hex(f));
            return new JSONObject().fluentPut("bleCmd", frames);
        });
    }

    /** d's BLE device: a lock (DALLAREX1020), a meter (EXTERNAL003/004) or a switch of d's switch count; made from the record at first use */
    private static BlePeripheral peripheral(State st, JSONObject d) {
        return st.peripherals.computeIfAbsent(d.getInteger("id"), id -> {
            String code = String.valueOf(d.getString("protocolCode")), mac = String.valueOf(d.getString("mac")).replace(":", "");
            if (!mac.matches("[0-9A-Fa-f]{12}")) mac = String.format("C8FD19%06X", id);
            boolean lock = code.equals("DALLAREX1020"), meter = code.matches("EXTERNAL00[34]");
            BlePeripheral p = new BlePeripheral(mac.replaceAll("(..)(?!$)", "$1:"), d.getIntValue("proId"), lock || meter ? 0 : status(d).size(), lock);
            p.meter = meter;
            if (d.containsKey("bpwd")) p.password = d.getString("bpwd");
            if (d.containsKey("adminPwd")) p.adminPwd = d.getString("adminPwd");
            if (d.containsKey("battery")) p.battery = d.getIntValue("battery");
            return p;
        });
    }

    private static JSONObject info(JSONObject d) {
        JSONObject o = new JSONObject(true);
        o.put("firVersion", d.getString("firVersion") != null ? d.getString("firVersion") : "V1." + d.getString("proId"));
        o.put("zoneId", d.getString("zoneId") != null ? d.getString("zoneId") : ZONES[0][0]);
        o.put("zoneName", d.getString("zoneName") != null ? d.getString("zoneName") : ZONES[0][1]);
        o.put("isEnable", d.containsKey("isEnable") ? d.getIntValue("isEnable") : 1);
        return o;
    }

    private static String latest(String proId) {
        return "V1." + proId + ".1";
    }

    private static JSONObject ok(JSONObject d, String key, JSONObject data) {
        d.put(key, data.getIntValue("enable"));
        return new JSONObject().fluentPut("result", "ok");
    }

    /** switch i (1-based; 0 means every switch) of d to on (1) or off (0) */
    private static JSONObject set(JSONObject d, int i, int on) {
        index(d, i);
        // the home page reads status.statusN
        if (d.getJSONObject("status") == null) d.put("status", new JSONObject(true));
        for (int k = 1; k <= status(d).size(); k++) {
            if (i != 0 && i != k) continue;
            status(d).set(k - 1, on);
            d.getJSONObject("status").put("status" + k, on == 1);
        }
        return new JSONObject().fluentPut("switchIndex", i);
    }

    private static int index(JSONObject d, int i) {
        if (i < 0 || i > status(d).size()) throw new CloudServer.Fail(1, "no switch " + i);
        return Math.max(i, 1);
    }

    private static JSONArray status(JSONObject d) {
        if (!d.containsKey("switchStatus")) {
            String code = d.getString("protocolCode");
            int n = "DALLAREX1003".equals(code) || "DALLAREX007".equals(code) ? 3 : 1;
            JSONArray a = new JSONArray();
            JSONObject shown = d.getJSONObject("status");
            for (int i = 0; i < n; i++) a.add(shown != null && shown.getBooleanValue("status" + (i + 1)) ? 1 : 0);
            d.put("switchStatus", a);
        }
        return d.getJSONArray("switchStatus");
    }

    private static JSONArray defaults(JSONObject d) {
        if (!d.containsKey("defAction")) d.put("defAction", status(d).clone());
        return d.getJSONArray("defAction");
    }

    /** carries out the delays whose time has come */
    private static void tick(JSONObject d) {
        list(d, "delays").removeIf(o -> {
            JSONObject e = (JSONObject) o;
            if (System.currentTimeMillis() < e.getLongValue("at") + e.getIntValue("sec") * 1000L) return false;
            set(d, e.getIntValue("switchIndex"), "Open".equals(e.getString("action")) ? 1 : 0);
            return true;
        });
    }

    private static boolean removeTime(JSONObject d, JSONObject data) {
        return list(d, "times").removeIf(o -> same((JSONObject) o, data));
    }

    private static boolean same(JSONObject a, JSONObject b) {
        return a.getIntValue("switchIndex") == b.getIntValue("switchIndex") && a.getIntValue("timeIndex") == b.getIntValue("timeIndex");
    }

    private static JSONArray list(JSONObject d, String key) {
        if (!d.containsKey(key)) d.put(key, new JSONArray());
        return d.getJSONArray(key);
    }

    private static JSONObject device(State st, String devno) {
        for (JSONObject d : st.devices.values()) if (devno != null && devno.equals(d.getString("devno"))) return d;
        return null;
    }

    /** the gateway that holds d as a node, or null */
    private static JSONObject gateway(State st, JSONObject d) {
        for (JSONObject g : st.devices.values())
            for (Object n : list(g, "nodes")) if (d.getString("devno").equals(((JSONObject) n).getString("devno"))) return g;
        return null;
    }

    /** the device, when the caller owns it or received it as a share */
    private static JSONObject usable(State st, CloudServer.Request r, String devno) {
        int user = r.user().id;
        JSONObject d = device(st, devno);
        if (d != null && d.getIntValue("user_id") == user) return d;
        for (JSONObject sh : st.shares.values())
            if (d != null && devno.equals(sh.getString("devno")) && sh.getIntValue("userId") == user) return d;
        throw new CloudServer.Fail(1, "no such device");
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    /** Firmware files, served raw on a loopback port of their own: /firmware/<proId>/<name> is the DFU package of that product's latest version. */
    private static synchronized String firmwareBase() throws IOException {
        if (files == null) {
            files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            files.createContext("/firmware/", ex -> {
                String path = ex.getRequestURI().getPath();
                byte[] body = FirmwarePackage.zip(latest(path.split("/")[2]), path);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            });
            files.start();
        }
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/";
    }
}
