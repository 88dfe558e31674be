// Stand-in for the cloud server's home endpoints: home page, houses, weather, products, binding, scenes, voice.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

class HomeEndpoints {
    /** the products this server sells: id, name, protocol code, type id, transport type (1 = shown in the grid) */
    private static final Object[][] PRODUCTS = {{49, "Wi-Fi socket", "DALLAREX001", 1, 1}, {50, "Wi-Fi switch", "DALLAREX1003", 2, 1},
            {53, "BLE switch", "DALLAREX007", 3, 1}, {54, "BLE socket", "DALLAREX003", 4, 1}, {64, "Gateway", "DALLAREX1001", 5, 1},
            {65, "QR-code lock", "DALLAREX1019", 6, 1}};
    private static final String[] CATEGORIES = {"Living room", "Bedroom", "Kitchen", "Study"};

    static void register(CloudServer s) {
        State st = s.state;
        s.on("dallarex-scene/v2/houseManage/queryHomepageDate_v2", r -> {
            JSONObject house = house(st, r, r.need("houseId"));
            JSONArray category = new JSONArray();
            JSONArray scenes = new JSONArray();
            for (JSONObject sc : st.scenes.values())
                if (sc.getIntValue("houseId") == house.getIntValue("id")) scenes.add(sc);
            category.add(category(1, "Usual scenes", scenes));
            for (Object place : places(house)) {
                JSONArray list = new JSONArray();
                for (JSONObject d : st.devices.values())
                    if (d.getIntValue("houseId") == house.getIntValue("id") && place.equals(d.getString("placeName"))) list.add(entry(d, 1));
                if (!list.isEmpty()) category.add(category(2, (String) place, list));
            }
            // the house's devices of no place (as bound, or added by QR code), then those shared to me (bind 0: the app unbinds them as a receiver)
            int me = r.user().id;
            JSONArray rest = new JSONArray(), shared = new JSONArray();
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("houseId") == house.getIntValue("id") && !places(house).contains(d.getString("placeName"))) rest.add(entry(d, 1));
                for (JSONObject sh : st.shares.values())
                    if (sh.getIntValue("userId") == me && d.getString("devno").equals(sh.getString("devno"))) shared.add(entry(d, 0));
            }
            if (!rest.isEmpty()) category.add(category(2, "默认房间", rest));
            if (!shared.isEmpty()) category.add(category(2, "共享设备", shared));
            JSONObject data = new JSONObject(true);
            data.put("category", category);
            return data;
        });
        s.on("dallarex-scene/v2/houseManage/queryUserHouseInfoList_v2", r -> {
            int user = r.user().id;
            JSONArray list = new JSONArray();
            for (JSONObject h : st.houses.values()) {
                if (h.getIntValue("userId") != user) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", h.get("id"));
                o.put("name", h.get("name"));
                o.put("roomCount", places(h).size());
                int n = 0;
                for (JSONObject d : st.devices.values()) if (d.getIntValue("houseId") == h.getIntValue("id")) n++;
                o.put("devCount", n);
                list.add(o);
            }
            return list;
        });
        s.on("dallarex-scene/v2/houseManage/queryUserHouseDetail", r -> {
            JSONObject house = house(st, r, r.need("houseId")), data = categories(r, house);
            data.put("house", house);
            return data;
        });
        s.on("dallarex-scene/v2/houseManage/queryCategoryList_v2", r -> {
            String id = r.p("json");
            return categories(r, id == null || id.isEmpty() ? null : house(st, r, id));
        });
        s.on("dallarex-scene/v2/houseManage/addOrEditHouseInfo_v2", r -> {
            State.Account a = r.user();
            JSONObject json = JSON.parseObject(r.need("json")), family = json.getJSONObject("family");
            JSONObject house;
            if (family.getString("id") == null || family.getString("id").isEmpty()) {
                int count = 0;
                for (JSONObject h : st.houses.values()) if (h.getIntValue("userId") == a.id) count++;
                if (count >= 10) throw new CloudServer.Fail(22, "house limit reached");
                house = st.add(st.houses, "userId", a.id, "createDttm", System.currentTimeMillis());
            } else {
                house = house(st, r, family.getString("id"));
            }
            house.put("name", family.getString("name"));
            house.put("isWeather", family.getIntValue("isWeather"));
            house.put("image", family.getString("image"));
            JSONArray names = new JSONArray();
            for (Object c : json.getJSONArray("category")) names.add(((JSONObject) c).getString("name"));
            house.put("category", names);
            return "";
        });
        s.on("dallarex-scene/v2/houseManage/deleteHouseInfo_v2", r -> {
            JSONObject house = house(st, r, r.need("houseId"));
            if (house.getIntValue("id") == r.user().houseId) throw new CloudServer.Fail(23, "current house");
            st.houses.remove(house.getInteger("id"));
            st.devices.values().removeIf(d -> d.getIntValue("houseId") == house.getIntValue("id"));
            return "";
        });
        s.on("dallarex-scene/v2/houseManage/queryTianqiInfoByIp", r -> {
            // a seasonal temperature for today, the air level from it, the city from the caller's host
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int wendu = (int) Math.round(15 - 12 * Math.cos(2 * Math.PI * (day - 15) / 365.0));
            JSONObject t = new JSONObject(true);
            t.put("wendu", wendu);
            t.put("aqi_level", wendu > 25 ? "Moderate" : "Good");
            t.put("city_info", String.valueOf(r.host).replaceFirst(":.*", ""));
            JSONObject data = new JSONObject(true);
            data.put("tianqi", t);
            return data;
        });
        s.on("dallarex-scene/fileCon/sceuplaoad", r -> {
            r.user();
            byte[] file = r.files.get("file");
            if (file == null) throw new CloudServer.Fail(1, "missing file");
            String path = "files/" + r.p("type") + "/" + st.nextId() + ".jpg";
            st.files.put(path, file);
            JSONObject data = new JSONObject(true);
            data.put("path", r.base() + path);
            return data;
        });
        s.on("dallarex-scene/v2/deviceShare/queryMfrsProductByAppkey_v2", r -> {
            r.user();
            JSONArray device = new JSONArray(), product = new JSONArray();
            for (Object[] p : PRODUCTS) {
                JSONObject o = product(r, p);
                product.add(o);
                if ((int) p[0] == 53 || (int) p[0] == 54) device.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("device", device);
            data.put("product", product);
            return data;
        });
        s.on("dallarex-scene/User/device/bindDeviceToUser", r -> {
            State.Account a = r.user();
            String devno = r.need("devno");
            JSONObject d = device(st, devno);
            if (d != null && d.getIntValue("user_id") != a.id) throw new CloudServer.Fail(27, "devno bound to another user");
            Object[] p = null;
            for (Object[] q : PRODUCTS) if (String.valueOf(q[0]).equals(r.p("proId"))) p = q;
            if (d == null) d = st.add(st.devices, "devno", devno);
            d.put("devname", r.p("devname"));
            d.put("mac", r.p("mac"));
            d.put("bpwd", r.p("bpwd"));
            d.put("proId", r.p("proId") == null ? 0 : Integer.parseInt(r.p("proId")));
            d.put("protocolCode", p == null ? "" : p[2]);
            d.put("proName", p == null ? r.p("devname") : p[1]);
            d.put("user_id", a.id);
            d.put("houseId", a.houseId);
            d.put("online", true);
            d.put("xlng", r.p("xlng"));
            d.put("ylat", r.p("ylat"));
            JSONArray roomr = new JSONArray();
            for (Object place : places(st.houses.get(a.houseId))) {
                JSONObject o = new JSONObject(true);
                o.put("place_name", place);
                o.put("icon", "");
                roomr.add(o);
            }
            JSONObject data = (JSONObject) d.clone();
            data.put("roomr", roomr);
            return data;
        });
        s.on("dallarex-scene/v2/deviceShare/updateDevinfoAndPlace", r -> {
            JSONObject d = own(st, r);
            d.put("devname", r.p("devname"));
            d.put("placeName", r.p("placeName"));
            d.put("image", r.p("icon"));
            return "";
        });
        s.on("dallarex-scene/shareDevice/unbindPrimaryUserDevice", r -> {
            st.devices.remove(own(st, r).getInteger("id"));
            return "";
        });
        s.on("dallarex-scene/shareDevice/unbindMyDeviceWithUser", r -> {
            // the owner ends a share with userId, or the receiver leaves it (the app then sends the owner's id)
            int user = r.user().id;
            String devno = r.need("devno");
            for (Iterator<JSONObject> it = st.shares.values().iterator(); it.hasNext(); ) {
                JSONObject sh = it.next();
                if (devno.equals(sh.getString("devno")) && (sh.getIntValue("userId") == user || sh.getIntValue("ownerId") == user && r.need("userId").equals(sh.getString("userId")))) {
                    it.remove();
                    return "";
                }
            }
            throw new CloudServer.Fail(1, "no such share");
        });
        s.on("cmd_api/", r -> {
            // "open"/"close" (or 打开/关闭) followed by a device name switches that device
            int user = r.user().id;
            String text = r.need("voice_text");
            boolean open = text.contains("open") || text.contains("打开");
            if (!open && !text.contains("close") && !text.contains("关闭")) throw new CloudServer.Fail(1, "not understood: " + text);
            for (JSONObject d : st.devices.values()) {
                String name = d.getString("devname");
                if (d.getIntValue("user_id") == user && name != null && text.contains(name)) {
                    JSONObject status = new JSONObject(true);
                    status.put("status1", open);
                    d.put("status", status);
                    return name + (open ? " opened" : " closed");
                }
            }
            throw new CloudServer.Fail(1, "no device named in: " + text);
        });
    }

    /** a device as the home page lists it: bind 1 for the owner's own */
    private static JSONObject entry(JSONObject d, int bind) {
        return ((JSONObject) d.clone()).fluentPut("bind", bind);
    }

    private static JSONObject category(int type, String name, JSONArray list) {
        JSONObject c = new JSONObject(true);
        c.put("type", type);
        c.put("name", name);
        c.put("datalist", list);
        return c;
    }

    private static JSONArray places(JSONObject house) {
        JSONArray names = house.getJSONArray("category");
        return names == null ? new JSONArray() : names;
    }

    /** the house's categories (selected or not) and the preset backgrounds */
    private static JSONObject categories(CloudServer.Request r, JSONObject house) {
        JSONArray data = new JSONArray(), imgs = new JSONArray();
        JSONArray chosen = house == null ? new JSONArray() : places(house);
        for (int i = 0; i < CATEGORIES.length; i++) {
            JSONObject c = new JSONObject(true);
            c.put("name", CATEGORIES[i]);
            c.put("isSelect", chosen.contains(CATEGORIES[i]) ? 1 : 0);
            c.put("user_id", r.user().id);
            c.put("placeId", i + 1);
            c.put("type", 2);
            data.add(c);
            JSONObject img = new JSONObject(true);
            img.put("value", r.base() + "bg/" + (i + 1) + ".jpg");
            imgs.add(img);
        }
        JSONObject o = new JSONObject(true);
        o.put("data", data);
        o.put("imglist", imgs);
        return o;
    }

    private static JSONObject house(State st, CloudServer.Request r, String id) {
        JSONObject h = st.houses.get(Integer.valueOf(id));
        if (h == null || h.getIntValue("userId") != r.user().id) throw new CloudServer.Fail(1, "no such house");
        return h;
    }

    private static JSONObject device(State st, String devno) {
        for (JSONObject d : st.devices.values()) if (devno.equals(d.getString("devno"))) return d;
        return null;
    }

    private static JSONObject own(State st, CloudServer.Request r) {
        JSONObject d = device(st, r.need("devno"));
        if (d == null || d.getIntValue("user_id") != r.user().id) throw new CloudServer.Fail(1, "no such device");
        return d;
    }

    private static JSONObject product(CloudServer.Request r, Object[] p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p[0]);
        o.put("icon", r.base() + "img/" + p[0] + ".png");
        o.put("proName", p[1]);
        o.put("protocolCode", p[2]);
        o.put("protype_id", p[3]);
        o.put("transport_type", p[4]);
        return o;
    }
}
