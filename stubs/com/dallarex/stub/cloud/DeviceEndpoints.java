// Stand-in for the cloud server's curtain, meter, lock, sensor and wall-socket endpoints, answered from each device's record.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Relay actions for curtains (CURTAIN*), and BLE frames for sensors (DALLAREX1012-1016); other devices (the lock
 * and external meters answer from their BlePeripheral) go on to the actions registered before (register after
 * ControlEndpoints). A device record keeps percent, mode, cdelay, ctimes, defense, alarm, battery,
 * fps, readings, batteryVol, gprsSignal and energy. The meter's own host (setting meter_url) is this server.
 */
class DeviceEndpoints {
    private static final long START = System.currentTimeMillis();

    static void register(CloudServer s) {
        State st = s.state;
        curtain("GetStatus", (t, d, data) -> percent(d));
        curtain("Open", (t, d, data) -> move(d, 100));
        curtain("Close", (t, d, data) -> move(d, 0));
        curtain("Stop", (t, d, data) -> percent(d));
        curtain("Distance", (t, d, data) -> move(d, data.getIntValue("percent")));
        curtain("SetMode", (t, d, data) -> {
            d.put("mode", data.getString("mode"));
            return "ok";
        });
        curtain("DelayTime", (t, d, data) -> {
            d.put("cdelay", data.fluentPut("at", System.currentTimeMillis()));
            return "ok";
        });
        curtain("GetDelayTime", (t, d, data) -> {
            JSONArray a = new JSONArray();
            JSONObject e = d.getJSONObject("cdelay");
            if (e != null) a.add(new JSONObject(true).fluentPut("sec", e.getIntValue("sec") - (System.currentTimeMillis() - e.getLongValue("at")) / 1000)
                    .fluentPut("action", e.getString("action")));
            return a;
        });
        curtain("CfgTime", (t, d, data) -> {
            times(d).removeIf(o -> ((JSONObject) o).getIntValue("timeIndex") == data.getIntValue("timeIndex"));
            times(d).add(data.fluentPut("activate", 1));
            return "ok";
        });
        curtain("DeleteTime", (t, d, data) -> {
            times(d).removeIf(o -> ((JSONObject) o).getIntValue("timeIndex") == data.getIntValue("timeIndex"));
            return "ok";
        });
        curtain("ActivateTime", (t, d, data) -> {
            for (Object o : times(d))
                if (((JSONObject) o).getIntValue("timeIndex") == data.getIntValue("timeIndex")) ((JSONObject) o).put("activate", data.getIntValue("isActivate"));
            return "ok";
        });
        curtain("GetTime", (t, d, data) -> new JSONObject().fluentPut("timeArray", times(d).toJSONString()));
        wrap("GetDevPower", "EXTERNAL", (t, d, data) -> {
            double kw = on(d) ? 0.06 : 0;
            energy(d);
            return new JSONObject(true).fluentPut("energy", String.format("%.3f", d.getDoubleValue("energy"))).fluentPut("power", String.valueOf(kw * 1000))
                    .fluentPut("electricity", String.format("%.2f", kw * 1000 / 220)).fluentPut("voltage", "220.0");
        });
        ControlEndpoints.Action ble = ControlEndpoints.ACTIONS.get("ControlBle");
        ControlEndpoints.ACTIONS.put("ControlBle", (t, d, data) -> {
            byte[] out = frame(d, unhex(data.getString("bleCmd")));
            return out == null ? ble.run(t, d, data) : new JSONObject().fluentPut("bleCmd", hex(out));
        });

        s.on("dallarex-scene/v2/deviceShare/querySensorConfig", r -> config(dev(st, r, r.need("devno"))));
        s.on("dallarex-scene/v2/deviceShare/setSensorConfig", r -> {
            JSONObject d = dev(st, r, r.need("devno")), c = JSON.parseObject(r.need("json"));
            config(d).putAll(c);
            d.put("defense", c.getBooleanValue("isDefense") ? 1 : 0);
            return config(d);
        });
        s.on("dallarex-scene/server/getDevAlarmFromRedis", r -> {
            JSONObject d = dev(st, r, r.need("devno"));
            return list(d, "alarms").toJSONString();
        });
        s.on("dallarex-scene/v2/userdevice/queryDeviceFingerPrintInfo", r -> list(dev(st, r, r.need("devno")), "fps"));
        s.on("dallarex-scene/v2/userdevice/deleteDeviceFingerPrintInfo", r -> {
            list(dev(st, r, r.need("devno")), "fps").removeIf(o -> ((JSONObject) o).getString("index").equals(r.need("index")));
            return "";
        });
        s.on("dallarex-scene/v2/userdevice/addOrEditDeviceFingerPrintInfo", r -> {
            JSONArray fps = list(dev(st, r, r.need("devno")), "fps");
            fps.removeIf(o -> ((JSONObject) o).getString("index").equals(r.need("index")));
            fps.add(new JSONObject(true).fluentPut("index", Integer.parseInt(r.need("index"))).fluentPut("nickName", r.need("nickName"))
                    .fluentPut("createTime", System.currentTimeMillis()));
            return "";
        });
        s.on("dallarex-scene/external/queryWaterMeterData", r -> {
            JSONObject d = dev(st, r, JSON.parseObject(r.need("json")).getString("devno")), m = reading(d);
            list(d, "readings").add(m);
            String token = r.p("token");
            // the meter's own GET, reached as http://<ip>:8088 or through the setting meter_url
            s.on("api/v1/feeding/" + token + "/" + d.getString("devno"), q -> {
                if (st.tokens.get(token) == null) throw new CloudServer.Fail(5, "token invalid");
                JSONObject payload = reading(d);
                list(d, "readings").add(payload);
                return new JSONObject(true).fluentPut("success", true).fluentPut("data", new JSONObject().fluentPut("payload", payload.toJSONString())).toJSONString();
            });
            return m.fluentPut("ip", r.host.replaceAll(":.*", "")).toJSONString();
        });
        s.on("dallarex-scene/external/queryWaterMeterHistoryInfo", r -> {
            JSONObject q = JSON.parseObject(r.need("json"));
            JSONArray all = list(dev(st, r, q.getString("devno")), "readings");
            int size = Math.max(1, q.getIntValue("pageCount")), page = Math.max(1, q.getIntValue("pageNum"));
            JSONArray data = new JSONArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && data.size() < size; i--) data.add(all.get(i));
            return new JSONObject(true).fluentPut("page", page).fluentPut("totalPage", Math.max(1, (all.size() + size - 1) / size)).fluentPut("data", data);
        });
        s.on("dallarex-scene/external/queryDevicetrendAnalysis", r -> {
            JSONObject q = JSON.parseObject(r.need("json"));
            String fmt = q.getIntValue("type") == 1 ? "yyyy-MM-dd HH" : q.getIntValue("type") == 2 ? "yyyy-MM-dd" : "yyyy-MM";
            Map<String, Integer> rate = new TreeMap<>(), total = new TreeMap<>();
            for (Object o : list(dev(st, r, q.getString("devno")), "readings")) {
                JSONObject m = (JSONObject) o;
                String key = new SimpleDateFormat(fmt).format(new Date(m.getLongValue("time")));
                rate.put(key, m.getIntValue("flowRate"));
                total.put(key, m.getIntValue("pflowAccumulator"));
            }
            return new JSONObject(true).fluentPut("rate", series(rate)).fluentPut("total", series(total)).toJSONString();
        });
        s.on("dallarex-scene/server/deviceEnergyStatistics", r -> {
            JSONObject q = JSON.parseObject(r.need("json")), d = dev(st, r, q.getString("devno"));
            energy(d);
            int type = q.getIntValue("type");
            String fmt = type == 1 ? "yyyy-MM-dd HH" : type == 2 ? "yyyy-MM-dd" : type == 3 ? "yyyy-MM" : "yyyy";
            Map<String, Integer> use = new TreeMap<>();
            use.put(new SimpleDateFormat(fmt).format(new Date()), (int) Math.round(d.getDoubleValue("energy") * 1000));
            return series(use).toJSONString();
        });
    }

    /** A BLE node's answer to one frame of this area's devices; null for other devices. */
    private static byte[] frame(JSONObject d, byte[] f) {
        String code = String.valueOf(d.getString("protocolCode"));
        if (!code.matches("DALLAREX101[2-6]")) return null;
        int arg = f.length > 1 ? f[1] : 0;
        switch (f[0]) {
            case (byte) 0xC0:
                return new byte[]{f[0], (byte) (d.getIntValue("defense") == 1 ? d.getIntValue("alarm") : 0)};
            case (byte) 0x86:
                if (arg == 0 || arg == 1) d.put("defense", arg);
                return new byte[]{f[0], (byte) d.getIntValue("defense")};
            case (byte) 0x84:
                return new byte[]{f[0], (byte) (d.containsKey("battery") ? d.getIntValue("battery") : 87)};
            case 0x0A:
                // version: its length, then its text
                byte[] v = ("V1." + d.getIntValue("proId")).getBytes(), ver = new byte[v.length + 2];
                ver[0] = f[0];
                ver[1] = (byte) v.length;
                System.arraycopy(v, 0, ver, 2, v.length);
                return ver;
            default:
                return new byte[]{f[0], 1};
        }
    }

    private static void curtain(String action, ControlEndpoints.Action a) {
        wrap(action, "CURTAIN", a);
    }

    /** a's answer for devices whose protocol code starts with prefix, else the earlier action */
    private static void wrap(String action, String prefix, ControlEndpoints.Action a) {
        ControlEndpoints.Action before = ControlEndpoints.ACTIONS.get(action);
        ControlEndpoints.ACTIONS.put(action, (t, d, data) ->
                before == null || String.valueOf(d.getString("protocolCode")).startsWith(prefix) ? a.run(t, d, data) : before.run(t, d, data));
    }

    private static JSONObject move(JSONObject d, int percent) {
        d.put("percent", percent);
        return percent(d);
    }

    private static JSONObject percent(JSONObject d) {
        JSONObject e = d.getJSONObject("cdelay");
        if (e != null && System.currentTimeMillis() >= e.getLongValue("at") + e.getIntValue("sec") * 1000L) {
            d.put("percent", "Open".equals(e.getString("action")) ? 100 : 0);
            d.remove("cdelay");
        }
        return new JSONObject().fluentPut("percent", d.getIntValue("percent"));
    }

    private static boolean on(JSONObject d) {
        JSONArray a = d.getJSONArray("switchStatus");
        return a != null ? a.getIntValue(0) == 1 : d.getJSONObject("status") != null && d.getJSONObject("status").getBooleanValue("status1");
    }

    /** adds the kWh used since the last look, at 60 W while on */
    private static void energy(JSONObject d) {
        long now = System.currentTimeMillis(), last = d.containsKey("energyAt") ? d.getLongValue("energyAt") : now;
        d.put("energy", d.getDoubleValue("energy") + (on(d) ? 0.06 * (now - last) / 3600000.0 : 0));
        d.put("energyAt", now);
    }

    private static JSONObject reading(JSONObject d) {
        long now = System.currentTimeMillis();
        int litres = (int) ((now - START) / 1000) * 2;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // the meter's battery (mV) and GPRS signal, kept on its record; both screens read batteryVol/mbatteryVol and gprsSignal
        d.putIfAbsent("batteryVol", 3600);
        d.putIfAbsent("gprsSignal", 24);
        return new JSONObject(true).fluentPut("assetcode", d.getString("devno")).fluentPut("flowRate", 7200).fluentPut("flowUnit", 1)
                .fluentPut("pflowAccumulator", litres).fluentPut("nflowAccumulator", 0).fluentPut("netflowAccumulator", litres)
                .fluentPut("batteryVol", d.getIntValue("batteryVol")).fluentPut("mbatteryVol", d.getIntValue("batteryVol"))
                .fluentPut("gprsSignal", d.getIntValue("gprsSignal")).fluentPut("valid", 1).fluentPut("time", now)
                .fluentPut("recordat", f.format(new Date(now))).fluentPut("reportat", f.format(new Date(now))).fluentPut("sampleat", f.format(new Date(now)));
    }

    private static JSONObject config(JSONObject d) {
        if (!d.containsKey("sensorConfig"))
            d.put("sensorConfig", new JSONObject(true).fluentPut("startTime", "").fluentPut("endTime", "").fluentPut("isAlarm", true).fluentPut("isSms", false)
                    .fluentPut("isPush", true).fluentPut("isVibrate", true).fluentPut("isDefense", d.getIntValue("defense") == 1));
        return d.getJSONObject("sensorConfig").fluentPut("isDefense", d.getIntValue("defense") == 1);
    }

    private static JSONArray series(Map<String, Integer> m) {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : m.entrySet()) a.add(new JSONObject().fluentPut(e.getKey(), e.getValue()));
        return a;
    }

    private static JSONArray times(JSONObject d) {
        return list(d, "ctimes");
    }

    private static JSONArray list(JSONObject d, String key) {
        if (!d.containsKey(key)) d.put(key, new JSONArray());
        return d.getJSONArray(key);
    }

    /** the device, when the caller owns it or received it as a share */
    private static JSONObject dev(State st, CloudServer.Request r, String devno) {
        int user = r.user().id;
        for (JSONObject d : st.devices.values()) {
            if (!String.valueOf(devno).equals(d.getString("devno"))) continue;
            if (d.getIntValue("user_id") == user) return d;
            for (JSONObject sh : st.shares.values()) if (devno.equals(sh.getString("devno")) && sh.getIntValue("userId") == user) return d;
        }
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
}
