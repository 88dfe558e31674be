// Stand-in for the cloud server's place endpoints: icon catalogue, places of a house, their devices, add/edit/delete.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A place is {houseId, name, icon, imgUrl}; its names are also the house's "category" (the home page groups by them) and a
 * device belongs to the place whose name is its "placeName". Place -1 holds the house's devices of no place, -2 those shared to me.
 */
class PlaceEndpoints {
    /** icon value, English name, Chinese name */
    private static final String[][] ICONS = {{"living_room", "Living room", "客厅"}, {"bedroom", "Bedroom", "卧室"},
            {"kitchen", "Kitchen", "厨房"}, {"study", "Study", "书房"}, {"bathroom", "Bathroom", "卫生间"},
            {"dining_room", "Dining room", "餐厅"}, {"balcony", "Balcony", "阳台"}};

    static void register(CloudServer s) {
        State st = s.state;
        s.on("dallarex-scene/place/device/houseIcon_v2", r -> icons(r, false));
        s.on("dallarex-scene/place/device/iconConfig_v2", r -> icons(r, true));
        s.on("dallarex-scene/place/device/count_v2", r -> {
            JSONObject house = house(st, r);
            JSONArray list = new JSONArray();
            list.add(place(r, -1, "默认房间", devices(st, r, house, -1).size()));
            for (JSONObject p : places(st, r, house)) {
                JSONObject o = place(r, p.getIntValue("id"), p.getString("name"), devices(st, r, house, p.getIntValue("id")).size());
                o.put("icon", p.get("icon"));
                o.put("imgUrl", p.get("imgUrl"));
                list.add(o);
            }
            int shared = devices(st, r, house, -2).size();
            if (shared > 0) list.add(place(r, -2, "共享设备", shared));
            return list;
        });
        s.on("dallarex-scene/place/device/placeDevice_v2", r -> devices(st, r, house(st, r), 0));
        s.on("dallarex-scene/place/device/currentPlaceDevice_v2", r -> devices(st, r, house(st, r), Integer.parseInt(r.need("plId"))));
        s.on("dallarex-scene/place/device/deletePlace_v2", r -> {
            JSONObject house = house(st, r), p = own(st, r, house, r.need("plId"));
            for (JSONObject d : st.devices.values())
                if (d.getIntValue("houseId") == house.getIntValue("id") && p.getString("name").equals(d.getString("placeName"))) d.remove("placeName");
            st.places.remove(p.getInteger("id"));
            category(house).remove(p.getString("name"));
            return "";
        });
        s.on("dallarex-scene/place/device/addPlaceDevice_v2", r -> {
            JSONObject house = house(st, r), p = "2".equals(r.need("mode")) ? own(st, r, house, r.need("plId")) : null;
            String name = r.need("placeName"), old = p == null ? null : p.getString("name");
            if (!name.equals(old) && category(house).contains(name)) throw new CloudServer.Fail(1, "place name exists");
            if (p == null) p = st.add(st.places, "houseId", house.getIntValue("id"));
            if ("1".equals(r.p("custom"))) {
                byte[] file = r.files.get("file");
                if (file == null) throw new CloudServer.Fail(1, "missing file");
                p.put("icon", "custom");
                p.put("imgUrl", r.base() + "files/place/" + p.get("id") + "/");
                st.files.put("files/place/" + p.get("id") + "/", file);
                p.put("imageSize", file.length);
            } else {
                p.put("icon", r.need("placeIcon"));
                p.put("imgUrl", r.base() + "icons/");
            }
            JSONArray devnos = JSON.parseObject(r.need("devnos")).getJSONArray("devnos");
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("houseId") != house.getIntValue("id")) continue;
                if (devnos.contains(d.getString("devno"))) d.put("placeName", name);
                else if (old != null && old.equals(d.getString("placeName"))) d.remove("placeName");
            }
            p.put("name", name);
            if (old != null) category(house).remove(old);
            category(house).add(name);
            return "";
        });
    }

    private static JSONArray icons(CloudServer.Request r, boolean custom) {
        r.user();
        int name = "1".equals(r.p("language")) ? 2 : 1;
        JSONArray list = new JSONArray();
        for (String[] i : ICONS) list.add(icon(r, i[name], i[0]));
        if (custom) list.add(icon(r, name == 2 ? "自定义" : "Custom", "user-defined"));
        return list;
    }

    private static JSONObject icon(CloudServer.Request r, String name, String value) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("url", r.base() + "icons/").fluentPut("value", value);
    }

    private static JSONObject place(CloudServer.Request r, int id, String name, int count) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("count", count);
        o.put("icon", "default");
        o.put("imgUrl", r.base() + "icons/");
        return o;
    }

    private static JSONObject house(State st, CloudServer.Request r) {
        JSONObject h = st.houses.get(Integer.valueOf(r.need("houseId")));
        if (h == null || h.getIntValue("userId") != r.user().id) throw new CloudServer.Fail(1, "no such house");
        return h;
    }

    private static JSONArray category(JSONObject house) {
        if (house.getJSONArray("category") == null) house.put("category", new JSONArray());
        return house.getJSONArray("category");
    }

    /** The house's places, one for each category name (a category named on the house screen becomes a place). */
    private static List<JSONObject> places(State st, CloudServer.Request r, JSONObject house) {
        String base = r.base() + "icons/";
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : st.places.values()) if (p.getIntValue("houseId") == house.getIntValue("id")) list.add(p);
        for (Object name : category(house)) {
            boolean known = false;
            for (JSONObject p : list) known |= name.equals(p.getString("name"));
            if (!known) list.add(st.add(st.places, "houseId", house.getIntValue("id"), "name", name, "icon", "default", "imgUrl", base));
        }
        return list;
    }

    private static JSONObject own(State st, CloudServer.Request r, JSONObject house, String plId) {
        for (JSONObject p : places(st, r, house)) if (String.valueOf(p.get("id")).equals(plId)) return p;
        throw new CloudServer.Fail(21, "no such place");
    }

    /** PlaceDeviceBeans of place plId: -1 of no place, -2 shared to me, 0 all of the house. */
    private static JSONArray devices(State st, CloudServer.Request r, JSONObject house, int plId) {
        JSONArray list = new JSONArray();
        List<JSONObject> places = places(st, r, house);
        int me = r.user().id;
        for (JSONObject d : st.devices.values()) {
            boolean shared = false;
            for (JSONObject sh : st.shares.values()) shared |= sh.getIntValue("userId") == me && d.getString("devno").equals(sh.getString("devno"));
            if (!shared && d.getIntValue("houseId") != house.getIntValue("id")) continue;
            JSONObject o = (JSONObject) d.clone();
            o.put("plId", shared ? -2 : -1);
            o.put("name", shared ? "共享设备" : "默认房间");
            for (JSONObject p : places)
                if (!shared && p.getString("name").equals(d.getString("placeName"))) o.fluentPut("plId", p.get("id")).put("name", p.get("name"));
            if (o.get("protocolCode") == null) o.put("protocolCode", "");
            if (plId == 0 ? !shared : o.getIntValue("plId") == plId) list.add(o);
        }
        return list;
    }
}
