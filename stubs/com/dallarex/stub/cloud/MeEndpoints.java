// Stand-in for the cloud server's Me-tab endpoints: profile, WeChat binding, device shares, notices, feedback, about us.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A share is {devno, ownerId, userId (receiver), remark}; a notice is {userId, type 1 system | 2 device, status 0 unread,
 * title, content, action, pushTime}. A bound WeChat is the account stored again under "wx-&lt;openid&gt;".
 */
class MeEndpoints {
    static void register(CloudServer s) {
        State st = s.state;
        Map<Integer, String> images = new HashMap<>();
        s.on("dallarex-scene/appLogin/aboutUs", r -> {
            if (!"11111111".equals(r.p("key"))) throw new CloudServer.Fail(1, "unknown app");
            JSONObject o = new JSONObject(true);
            o.put("company", "Dallarex");
            o.put("helpline", "400-000-0000");
            o.put("logo", r.base() + "logo.png");
            o.put("website", r.base());
            return o;
        });
        s.on("dallarex-scene/newAppLogin/getUserInfoByToken", r -> {
            State.Account a = r.user();
            JSONObject user = new JSONObject(true), data = new JSONObject(true);
            user.put("id", a.id);
            user.put("user", a.nick);
            user.put("countryCode", a.countryCode);
            user.put("pushUser", "user" + a.id);
            user.put("img", images.get(a.id));
            data.put("token", r.p("token"));
            data.put("user", user);
            data.put("house", st.houses.get(a.houseId));
            return data;
        });
        s.on("dallarex-scene/appLogin/loginOut", r -> {
            r.user();
            st.tokens.remove(r.p("token"));
            return "";
        });
        s.on("dallarex-scene/User/updateUserName", r -> {
            State.Account a = r.user();
            a.nick = r.need("nickname");
            return "";
        });
        s.on("dallarex-scene/User/updateUserImage", r -> {
            images.put(r.user().id, r.need("img"));
            return "";
        });
        s.on("dallarex-scene/User/queryWxBind", r -> {
            JSONObject o = new JSONObject();
            o.put("bindwx", wx(st, r.user()) != null);
            return o;
        });
        s.on("dallarex-scene/User/bindWx", r -> {
            State.Account a = r.user();
            String openId = st.wxCodes.remove(r.need("code"));
            if (openId == null) throw new CloudServer.Fail(1, "invalid WeChat code");
            if (wx(st, a) != null || st.accounts.containsKey("wx-" + openId)) throw new CloudServer.Fail(7, "WeChat already bound");
            st.accounts.put("wx-" + openId, a);
            return "";
        });
        s.on("dallarex-scene/User/unbindWx", r -> {
            State.Account a = r.user();
            // an account made by WeChat log-in has no other way in
            if (a.name.startsWith("wx-")) throw new CloudServer.Fail(26, "account of WeChat log-in");
            String key = wx(st, a);
            if (key == null) throw new CloudServer.Fail(1, "WeChat not bound");
            st.accounts.remove(key);
            return "";
        });
        s.on("dallarex-scene/shareDevice/shareDeviceToUser", r -> {
            State.Account a = r.user(), to = st.accounts.get(r.need("account"));
            if (to == null) throw new CloudServer.Fail(8, "no such user");
            if (to == a) throw new CloudServer.Fail(12, "cannot share to yourself");
            for (Object o : JSON.parseArray(r.need("devices"))) {
                JSONObject d = own(st, a, ((JSONObject) o).getString("devno"));
                if (share(st, d.getString("devno"), a.id, to.id) == null) {
                    st.add(st.shares, "devno", d.getString("devno"), "ownerId", a.id, "userId", to.id, "remark", r.p("relationName"));
                    notice(st, to.id, 2, "Device shared", a.nick + " shared " + d.getString("devname") + " with you");
                }
            }
            return "";
        });
        s.on("dallarex-scene/shareDevice/queryMyShareDevices", r -> {
            int me = r.user().id, house = Integer.parseInt(r.need("houseId"));
            JSONArray list = new JSONArray();
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("user_id") != me || d.getIntValue("houseId") != house) continue;
                JSONObject o = pick(d, "devno", "devname", "proId", "mac", "bpwd", "image");
                int count = 0;
                for (JSONObject sh : st.shares.values()) if (sh.getIntValue("ownerId") == me && d.getString("devno").equals(sh.getString("devno"))) count++;
                o.put("count", count);
                list.add(o);
            }
            return page(r, list);
        });
        s.on("dallarex-scene/shareDevice/queryReceivedDevices", r -> {
            int me = r.user().id;
            JSONArray list = new JSONArray();
            for (JSONObject sh : st.shares.values()) {
                JSONObject d = device(st, sh.getString("devno"));
                if (sh.getIntValue("userId") != me || d == null) continue;
                JSONObject o = pick(d, "devno", "devname", "image");
                o.put("user", account(st, sh.getIntValue("ownerId")).nick);
                list.add(o);
            }
            return page(r, list);
        });
        s.on("dallarex-scene/shareDevice/deleteReceivedDevices", r -> {
            int me = r.user().id;
            List<String> devnos = Arrays.asList(r.need("devnos").split(","));
            if (!st.shares.values().removeIf(sh -> sh.getIntValue("userId") == me && devnos.contains(sh.getString("devno"))))
                throw new CloudServer.Fail(1, "no such share");
            return "";
        });
        s.on("dallarex-scene/shareDevice/queryDeviceShareUsers", r -> {
            State.Account a = r.user();
            String devno = own(st, a, r.need("devno")).getString("devno");
            JSONArray list = new JSONArray();
            for (JSONObject sh : st.shares.values()) {
                if (sh.getIntValue("ownerId") != a.id || !devno.equals(sh.getString("devno"))) continue;
                JSONObject o = pick(sh, "userId", "remark");
                o.put("img", images.get(sh.getIntValue("userId")));
                list.add(o);
            }
            return list;
        });
        s.on("dallarex-scene/shareDevice/queryShareDeviceByUser", r -> {
            int me = r.user().id, user = Integer.parseInt(r.need("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject sh : st.shares.values()) {
                JSONObject d = device(st, sh.getString("devno"));
                if (sh.getIntValue("ownerId") != me || sh.getIntValue("userId") != user || d == null) continue;
                JSONObject o = pick(d, "devno", "devname", "placeName", "image");
                o.put("userId", user);
                list.add(o);
            }
            return list;
        });
        s.on("dallarex-scene/shareDevice/updateShareUserRemark", r -> {
            int me = r.user().id, user = Integer.parseInt(r.need("userId"));
            String remark = r.need("remark");
            boolean found = false;
            for (JSONObject sh : st.shares.values()) {
                if (sh.getIntValue("ownerId") == me && sh.getIntValue("userId") == user) {
                    sh.put("remark", remark);
                    found = true;
                }
            }
            if (!found) throw new CloudServer.Fail(1, "no such share");
            return "";
        });
        s.on("dallarex-scene/notice/queryNoticeList", r -> {
            int me = r.user().id, type = Integer.parseInt(r.need("type"));
            JSONArray list = new JSONArray();
            for (JSONObject n : st.messages.values())
                if (n.getIntValue("userId") == me && n.getIntValue("type") == type) list.add(0, n);
            return page(r, list);
        });
        s.on("dallarex-scene/notice/readNotice", r -> {
            notice(st, r).put("status", 1);
            return "";
        });
        s.on("dallarex-scene/notice/deleteNotice", r -> {
            st.messages.remove(notice(st, r).getInteger("id"));
            return "";
        });
        s.on("dallarex-scene/notice/clearNotice", r -> {
            int me = r.user().id;
            st.messages.values().removeIf(n -> n.getIntValue("userId") == me);
            return "";
        });
        s.on("dallarex-scene/feedback/queryFeedbackProducts", r -> {
            int me = r.user().id, house = Integer.parseInt(r.need("houseId"));
            Map<Integer, JSONObject> products = new HashMap<>();
            for (JSONObject d : st.devices.values()) {
                if (d.getIntValue("user_id") != me || d.getIntValue("houseId") != house) continue;
                JSONObject o = pick(d, "proId", "proName", "image");
                products.putIfAbsent(o.getIntValue("proId"), o);
            }
            return new ArrayList<>(products.values());
        });
        s.on("dallarex-scene/feedback/addFeedback", r -> {
            State.Account a = r.user();
            String content = r.need("content");
            r.need("contact");
            // the reply to a feedback comes as a system notice
            notice(st, a.id, 1, "Feedback received", content);
            return "";
        });
    }

    /** the "wx-…" name this account is stored under (its own when made by WeChat log-in), or null */
    private static String wx(State st, State.Account a) {
        for (Map.Entry<String, State.Account> e : st.accounts.entrySet())
            if (e.getValue() == a && e.getKey().startsWith("wx-")) return e.getKey();
        return null;
    }

    private static State.Account account(State st, int id) {
        for (State.Account a : st.accounts.values()) if (a.id == id) return a;
        throw new CloudServer.Fail(8, "no such user");
    }

    private static JSONObject device(State st, String devno) {
        for (JSONObject d : st.devices.values()) if (d.getString("devno").equals(devno)) return d;
        return null;
    }

    private static JSONObject own(State st, State.Account a, String devno) {
        JSONObject d = device(st, devno);
        if (d == null || d.getIntValue("user_id") != a.id) throw new CloudServer.Fail(1, "no such device " + devno);
        return d;
    }

    private static JSONObject share(State st, String devno, int owner, int user) {
        for (JSONObject sh : st.shares.values())
            if (devno.equals(sh.getString("devno")) && sh.getIntValue("ownerId") == owner && sh.getIntValue("userId") == user) return sh;
        return null;
    }

    private static void notice(State st, int user, int type, String title, String content) {
        st.add(st.messages, "userId", user, "type", type, "status", 0, "title", title, "content", content, "action", "",
                "pushTime", System.currentTimeMillis());
    }

    /** the caller's notice named by "noticeId" */
    private static JSONObject notice(State st, CloudServer.Request r) {
        JSONObject n = st.messages.get(Integer.valueOf(r.need("noticeId")));
        if (n == null || n.getIntValue("userId") != r.user().id) throw new CloudServer.Fail(1, "no such notice");
        return n;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    /** {data: the page pageNum (from 1) of pageSize rows, page, totalPage} */
    private static JSONObject page(CloudServer.Request r, JSONArray all) {
        int num = Integer.parseInt(r.need("pageNum")), size = Integer.parseInt(r.need("pageSize"));
        JSONObject o = new JSONObject(true);
        o.put("data", new JSONArray(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size))));
        o.put("page", num);
        o.put("totalPage", (all.size() + size - 1) / size);
        return o;
    }
}
