// Stand-in for the cloud server's start and login endpoints (server list, app info, accounts, codes, log in).
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class LoginEndpoints {
    /** the one app this server knows: androidKey, manufacturer id, latest published version code */
    private static final String APP_KEY = "11111111";
    private static final int MFRS_ID = 2, UPGRADE_NUM = 0;
    /** dial code, English name, Chinese name */
    private static final String[][] COUNTRIES = {{"+86", "China", "中国"}, {"+852", "Hong Kong", "香港"},
            {"+886", "Taiwan", "台湾"}, {"+1", "United States", "美国"}, {"+44", "United Kingdom", "英国"},
            {"+49", "Germany", "德国"}, {"+81", "Japan", "日本"}, {"+61", "Australia", "澳大利亚"}};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CloudServer s) {
        State st = s.state;
        s.on("dallarex-cloud/server/v2/queryServerMachinInfo", r -> {
            JSONObject me = new JSONObject(true);
            me.put("id", 1);
            me.put("device_list", r.base());
            me.put("host", r.host);
            me.put("serverName", "本机服务器");
            me.put("serverNameEn", "This machine");
            me.put("isdefault", 1);
            JSONArray list = new JSONArray();
            list.add(me);
            return list;
        });
        s.on("dallarex-scene/appLogin/readAppInfo", r -> {
            if (!APP_KEY.equals(r.p("androidKey"))) throw new CloudServer.Fail(1, "unknown app");
            JSONObject app = new JSONObject(true);
            app.put("android_key", APP_KEY);
            app.put("mfrs_id", MFRS_ID);
            app.put("upgrade_num", UPGRADE_NUM);
            app.put("downloadUrl", r.base() + "app.apk");
            return app;
        });
        s.on("dallarex-scene/User/device/queryAllScenePlace", r -> {
            int user = r.user().id;
            JSONArray list = new JSONArray();
            for (JSONObject place : st.places.values()) {
                JSONObject house = st.houses.get(place.getInteger("houseId"));
                if (house != null && house.getIntValue("userId") == user) list.add(place);
            }
            return list;
        });
        s.on("example-scene/appLogin/queryCountryAndCodeList", r -> {
            int name = "1".equals(r.p("language")) ? 2 : 1;
            JSONArray list = new JSONArray();
            for (String[] c : COUNTRIES) {
                JSONObject o = new JSONObject(true);
                o.put("country", c[name]);
                o.put("code", c[0]);
                list.add(o);
            }
            return list;
        });
        s.on("example-scene/appLogin/verifiUserIsExsits", r -> !st.accounts.containsKey(key(r.need("userName"))));
        s.on("example-scene/appLogin/appGetCode", r -> sendCode(st, r.need("phone"), "\\+\\d+-\\d{5,15}"));
        s.on("example-scene/appLogin/emailGetCode", r -> sendCode(st, r.need("email"), ".+@.+\\..+"));
        s.on("example-scene/v2/accountManager/validateVcode", r -> {
            String name = key(r.need("phone"));
            if (!r.need("code").equals(st.codes.get(name))) throw new CloudServer.Fail(3, "wrong code");
            st.codes.remove(name);
            st.verified.add(name);
            return null;
        });
        s.on("example-scene/appLogin/emailRegister", r -> create(st, key(r.need("email")), null, r.need("password")));
        s.on("example-scene/v2/accountManager/appRegister", r -> create(st, key(r.need("name")), r.need("countryCode"), r.need("password")));
        s.on("example-scene/v2/accountManager/forgetPasswordToUpdate", r -> {
            String name = key(r.need("account"));
            State.Account a = st.accounts.get(name);
            if (a == null) throw new CloudServer.Fail(8, "no such user");
            if (!st.verified.remove(name)) throw new CloudServer.Fail(3, "code not validated");
            a.password = r.need("password");
            return null;
        });
        s.on("example-scene/newAppLogin/appLoginIn", r -> {
            State.Account a = st.accounts.get(key(r.need("account")));
            if (a == null) throw new CloudServer.Fail(8, "no such user");
            if (!r.need("password").equals(a.password)) throw new CloudServer.Fail(17, "wrong password");
            return session(st, a, r);
        });
        s.on("example-scene/newAppLogin/wxapplicationLogin", r -> {
            String openId = st.wxCodes.remove(r.need("code"));
            if (openId == null) throw new CloudServer.Fail(1, "invalid WeChat code");
            State.Account a = st.accounts.get("wx-" + openId);
            return session(st, a != null ? a : account(st, "wx-" + openId, null, null), r);
        });
    }

    /** A phone's name comes as "+86-138…"; the code screens put the area code before an e-mail too. */
    private static String key(String name) {
        return name.contains("@") ? name.replaceFirst("^\\+\\d*-", "") : name;
    }

    private static Object sendCode(State st, String to, String pattern) {
        String name = key(to);
        if (!name.matches(pattern)) throw new CloudServer.Fail(4, "cannot send to " + to);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(name, code);
        System.out.println("cloud: verification code for " + name + ": " + code);
        return null;
    }

    private static Object create(State st, String name, String countryCode, String password) {
        if (st.accounts.containsKey(name)) throw new CloudServer.Fail(6, "user exists");
        if (!st.verified.remove(name)) throw new CloudServer.Fail(3, "code not validated");
        account(st, name, countryCode, password);
        return null;
    }

    private static State.Account account(State st, String name, String countryCode, String password) {
        State.Account a = new State.Account();
        a.id = st.nextId();
        a.name = name;
        a.nick = name.replaceFirst("^\\+\\d*-", "");
        a.countryCode = countryCode;
        a.password = password;
        a.houseId = st.add(st.houses, "name", "My home", "userId", a.id, "isWeather", 1,
                "createDttm", System.currentTimeMillis()).getIntValue("id");
        st.accounts.put(name, a);
        return a;
    }

    /** LoginData: a new token (the account's older ones end: their next request gets code 5), the user, the current house and this server's voice address. */
    private static JSONObject session(State st, State.Account a, CloudServer.Request r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.values().removeIf(old -> old == a);
        st.tokens.put(token, a);
        JSONObject user = new JSONObject(true);
        user.put("id", a.id);
        user.put("user", a.nick);
        user.put("countryCode", a.countryCode);
        user.put("pushUser", "user" + a.id);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("user", user);
        data.put("house", st.houses.get(a.houseId));
        data.put("voice_url", r.base() + "cmd_api/");
        return data;
    }
}
