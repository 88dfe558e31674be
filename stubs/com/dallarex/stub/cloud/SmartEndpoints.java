// Stand-in for the cloud server's scene endpoints: scene icons, devices and their actions, scenes (save, list, run, enable, delete) and the run log.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A scene is {houseId, userId, name, icon, type 1 manual | 2 all | 3 any, status 1 on | 2 off, repeat, startTime, endTime,
 * ifWhere, thenWhere} as the app's SmartScene json sends them. A log entry is {logTime, result, scName, jsonLog}.
 */
class SmartEndpoints {
    private static final String P = "dallarex-scene/scenes/";
    /** what switches and sockets do: name, describe, key (status field=value), the same as a BLE command */
    private static final String[][] ACTIONS = {{"Power", "on", "status1=true", "A10101"}, {"Power", "off", "status1=false", "A10100"}};
    private static final List<Integer> SWITCHING = Arrays.asList(49, 50, 53, 54), BLE = Arrays.asList(53, 54);
    private static final Timer TIMER = new Timer("scene-delays", true);

    static void register(CloudServer s) {
        State st = s.state;
        Map<Integer, List<JSONObject>> logs = new HashMap<>();
        s.on(P + "image_v2", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 12; i++) list.add(o("name", "Scene " + i, "value", i + ".png"));
            return o("imagePath", r.base() + "static/image/scene/v2/noopsyche/", "list", list);
        });
        s.on(P + "query_device_v2", r -> {
            JSONObject house = house(st, r);
            JSONArray names = places(house), placeList = new JSONArray(), udList = new JSONArray();
            for (int i = 0; i < names.size(); i++) placeList.add(o("plId", i + 1, "placeName", names.get(i), "icon", "", "imgUrl", ""));
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("houseId") != house.getIntValue("id") || !SWITCHING.contains(d.getIntValue("proId"))) continue;
                boolean ble = BLE.contains(d.getIntValue("proId"));
                JSONArray actions = new JSONArray();
                for (int i = 0; i < ACTIONS.length; i++) actions.add(action(i, ble));
                udList.add(o("udId", d.get("id"), "devno", d.get("devno"), "devname", d.get("devname"), "image", d.get("image"),
                        "proId", d.get("proId"), "transportType", ble ? 2 : 1, "plId", names.indexOf(d.getString("placeName")) + 1,
                        "placeName", d.get("placeName"), "actions", actions));
            }
            return o("placeList", placeList, "udList", udList);
        });
        s.on(P + "query_devnoAction", r -> {
            JSONObject d = st.devices.get(Integer.valueOf(r.need("udId")));
            if (d == null || !own(st, r, d.getIntValue("houseId"))) throw new CloudServer.Fail(1, "no such device");
            JSONArray actions = new JSONArray();
            if (SWITCHING.contains(d.getIntValue("proId")))
                for (int i = 0; i < ACTIONS.length; i++) actions.add(action(i, false));
            return actions;
        });
        s.on(P + "update_scenes_v2", r -> {
            JSONObject house = house(st, r), json = JSON.parseObject(r.need("json"));
            JSONArray ifWhere = json.getJSONArray("ifWhere"), thenWhere = json.getJSONArray("thenWhere");
            if (thenWhere == null || thenWhere.isEmpty()) throw new CloudServer.Fail(25, "no tasks");
            for (Object t : thenWhere)
                for (Object c : ifWhere == null ? new JSONArray() : ifWhere)
                    if (((JSONObject) t).getIntValue("type") == 5 && ((JSONObject) c).getIntValue("type") == 2
                            && ((JSONObject) t).getIntValue("devId") == ((JSONObject) c).getIntValue("devId"))
                        throw new CloudServer.Fail(24, "a device is both condition and task");
            JSONObject sc = "1".equals(r.need("mode")) ? st.add(st.scenes, "houseId", house.getIntValue("id"), "userId", r.user().id, "status", 1)
                    : scene(st, r);
            JSONObject valid = json.getJSONObject("validTime") == null ? new JSONObject() : json.getJSONObject("validTime");
            sc.putAll(o("name", json.getString("name"), "icon", json.getString("icon"), "type", json.getIntValue("type"),
                    "repeat", valid.getIntValue("repeat"), "startTime", valid.getString("startTime"), "endTime", valid.getString("endTime"),
                    "ifWhere", ifWhere == null ? new JSONArray() : ifWhere, "thenWhere", thenWhere, "uptime", System.currentTimeMillis()));
            return "";
        });
        s.on(P + "my_scenes_v2", r -> {
            JSONObject house = house(st, r);
            boolean manual = "man".equals(r.need("type"));
            JSONArray list = new JSONArray();
            for (JSONObject sc : st.scenes.values()) {
                if (sc.getIntValue("houseId") != house.getIntValue("id") || (sc.getIntValue("type") == 1) != manual) continue;
                list.add(o("scId", sc.get("id"), "scName", sc.get("name"), "scIcon", sc.get("icon"), "scStatus", sc.get("status"),
                        "scType", sc.get("type"), "scRepeat", sc.get("repeat"), "scStartTime", sc.get("startTime"),
                        "scEndTime", sc.get("endTime"), "scUserId", sc.get("userId"), "scUptime", String.valueOf(sc.get("uptime")),
                        "act_if", acts(st, sc.getJSONArray("ifWhere"), "scif", "scifJsonWhere", "where"),
                        "act_then", acts(st, sc.getJSONArray("thenWhere"), "scth", "scthJsonRun", "run")));
            }
            return list;
        });
        s.on(P + "set_scenes_v2", r -> {
            if (!"enable".equals(r.need("action"))) throw new CloudServer.Fail(1, "unknown action");
            scene(st, r).put("status", "1".equals(r.need("value")) ? 1 : 2);
            return "";
        });
        s.on(P + "del_scene_v2", r -> {
            st.scenes.remove(scene(st, r).getInteger("id"));
            return "";
        });
        s.on(P + "execute_scenes_v2", r -> candidates(st, r, true));
        s.on(P + "startOrForbid_scenes_v2", r -> candidates(st, r, false));
        s.on(P + "run_scenes_v2", r -> {
            JSONObject sc = scene(st, r);
            run(st, logs, sc, 0, new JSONArray(), System.currentTimeMillis(), 0);
            return "";
        });
        s.on(P + "scenes_mylog_v2", r -> {
            List<JSONObject> all = logs.getOrDefault(house(st, r).getIntValue("id"), new ArrayList<>());
            int page = Math.max(1, Integer.parseInt(r.need("pageNum"))), size = Math.max(1, Integer.parseInt(r.need("pageCount")));
            Map<String, JSONArray> days = new LinkedHashMap<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (JSONObject e : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))
                days.computeIfAbsent(day.format(new Date(e.getLongValue("logTime"))), k -> new JSONArray()).add(e);
            JSONArray data = new JSONArray();
            days.forEach((k, v) -> data.add(o(k, v)));
            return JSON.toJSONString(o("data", data, "pageNum", page, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size));
        });
        s.on(P + "del_mylog_v2", r -> {
            logs.remove(house(st, r).getIntValue("id"));
            return "";
        });
    }

    /**
     * Runs the scene's tasks from task number from on; a delay task goes on with the rest after its seconds, and the log
     * entry is written when the last task has run. depth stops scenes that run each other in a ring.
     */
    private static void run(State st, Map<Integer, List<JSONObject>> logs, JSONObject sc, int from, JSONArray steps, long start, int depth) {
        JSONArray tasks = sc.getJSONArray("thenWhere");
        for (int i = from; i < tasks.size(); i++) {
            JSONObject task = tasks.getJSONObject(i), go = task.getJSONObject("run");
            int type = task.getIntValue("type");
            String name;
            boolean ok;
            if (type == 4) {
                int next = i + 1, second = go.getIntValue("second");
                steps.add(o("name", "Delay " + second + " s", "time", System.currentTimeMillis(), "success", true));
                TIMER.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (st) {
                            if (st.scenes.containsValue(sc)) SmartEndpoints.run(st, logs, sc, next, steps, start, depth);
                        }
                    }
                }, second * 1000L);
                return;
            } else if (type == 1 || type == 2) {
                JSONObject other = st.scenes.get(go.getInteger("sce_id"));
                ok = other != null && other.getIntValue("userId") == sc.getIntValue("userId") && depth < 8;
                name = other == null ? go.getString("sce_name") : other.getString("name");
                if (ok && type == 1) run(st, logs, other, 0, new JSONArray(), System.currentTimeMillis(), depth + 1);
                if (ok && type == 2) other.put("status", go.getBooleanValue("enable") ? 1 : 2);
            } else if (type == 3) {
                name = go.getString("content");
                st.add(st.messages, "userId", sc.get("userId"), "type", 1, "status", 0, "title", sc.getString("name"),
                        "content", name, "action", "", "pushTime", System.currentTimeMillis());
                ok = true;
            } else {
                JSONObject d = st.devices.get(task.getIntValue("devId"));
                String key = go.getString("key");
                int a = 0;
                while (a < ACTIONS.length && !ACTIONS[a][2].equals(key) && !ACTIONS[a][3].equals(key)) a++;
                ok = d != null && d.getIntValue("houseId") == sc.getIntValue("houseId") && d.getBooleanValue("online") && a < ACTIONS.length;
                name = (d == null ? "" : d.getString("devname") + " ") + (a < ACTIONS.length ? ACTIONS[a][0] + " " + ACTIONS[a][1] : key);
                if (ok) {
                    String[] kv = ACTIONS[a][2].split("=");
                    JSONObject status = d.getJSONObject("status") == null ? new JSONObject() : d.getJSONObject("status");
                    status.put(kv[0], Boolean.valueOf(kv[1]));
                    d.put("status", status);
                }
            }
            steps.add(o("name", name, "time", System.currentTimeMillis(), "success", ok));
        }
        int done = 0;
        for (Object step : steps) if (((JSONObject) step).getBooleanValue("success")) done++;
        logs.computeIfAbsent(sc.getIntValue("houseId"), k -> new ArrayList<>()).add(0, o("logTime", start,
                "result", done == steps.size() ? 1 : done > 0 ? 2 : 3, "scName", sc.getString("name"), "jsonLog", steps.toJSONString()));
    }

    /** the saved conditions or tasks as the app reads them (act_if / act_then), with the device's current name and place */
    private static JSONArray acts(State st, JSONArray items, String pre, String json, String payload) {
        JSONArray list = new JSONArray();
        for (Object item : items) {
            JSONObject it = (JSONObject) item, d = st.devices.get(it.getIntValue("devId"));
            JSONObject a = o(pre + "Type", it.get("type"), pre + "Sorting", it.get("sorting"), pre + "DevId", it.get("devId"),
                    json, it.get(payload));
            if (d != null) a.putAll(o("udDevname", d.get("devname"), "udImage", d.get("image"), "plPlaceName", d.get("placeName"), "devno", d.get("devno")));
            list.add(a);
        }
        return list;
    }

    /** the house's other manual scenes (to run) or automations (to enable or disable) */
    private static JSONArray candidates(State st, CloudServer.Request r, boolean manual) {
        int house = house(st, r).getIntValue("id"), self = Integer.parseInt(r.need("sce_id"));
        JSONArray list = new JSONArray();
        for (JSONObject sc : st.scenes.values())
            if (sc.getIntValue("houseId") == house && sc.getIntValue("id") != self && (sc.getIntValue("type") == 1) == manual)
                list.add(o("id", sc.get("id"), "name", sc.get("name")));
        return list;
    }

    private static JSONObject action(int i, boolean ble) {
        String[] a = ACTIONS[i];
        return o("ppId", i + 1, "ppName", a[0], "describe", a[1], "key", a[2], "sorting", i + 1,
                "protocol", ble ? JSON.toJSONString(o("data", o("bleCmd", a[3]))) : "");
    }

    private static JSONArray places(JSONObject house) {
        JSONArray names = house.getJSONArray("category");
        return names == null ? new JSONArray() : names;
    }

    private static boolean own(State st, CloudServer.Request r, int houseId) {
        JSONObject h = st.houses.get(houseId);
        return h != null && h.getIntValue("userId") == r.user().id;
    }

    private static JSONObject house(State st, CloudServer.Request r) {
        r.user();
        int id = Integer.parseInt(r.need("houseId"));
        if (!own(st, r, id)) throw new CloudServer.Fail(1, "no such house");
        return st.houses.get(id);
    }

    /** the caller's scene named by "sce_id" */
    private static JSONObject scene(State st, CloudServer.Request r) {
        r.user();
        JSONObject sc = st.scenes.get(Integer.valueOf(r.need("sce_id")));
        if (sc == null || sc.getIntValue("userId") != r.user().id) throw new CloudServer.Fail(1, "no such scene");
        return sc;
    }

    private static JSONObject o(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }
}
