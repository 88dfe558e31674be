/*
 * Base class for tests that need a logged-in user. Before each test it starts a CloudServer and
 * points Retrofit and the server_url and cloud_url preferences at it. It seeds the server state,
 * stores a login record under user_msg_new and sets the app token to 'tok'. After each test it
 * stops the server. Subclasses use server, account, house and app directly, and wait and look up
 * rows through waitFor and find.
 */
package com.dallarex.cloud.main;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;
import com.dallarex.stub.cloud.State;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** A user logged in to the cloud stand-in with one house and one lamp in its living room. */
abstract class LoggedInTest {
    CloudServer server;
    State.Account account;
    JSONObject house;
    BaseApplication app;

    @Before
    public void logIn() throws Exception {
        // ButterKnife re-enables clicks in a main-looper post, which an earlier test's looper reset may have dropped
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = new CloudServer(0);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Retrofit's base URL and both preferences have to name this server before any screen
        // starts, since screens built afterwards send their requests to them.
        RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
        PreferenceUtils.putValue(app, "server_url", server.url());
        PreferenceUtils.putValue(app, "cloud_url", server.url());
        account = new State.Account();
        // Taken from the server state's id sequence, like the house's id that add assigns.
        account.id = server.state.nextId();
        house = server.state.add(server.state.houses, "name", "My home", "userId", account.id,
                "category", new JSONArray(java.util.Collections.<Object>singletonList("Living room")));
        account.houseId = house.getIntValue("id");
        // The server maps 'tok' to this account, and the app's token is set to the same value at
        // the end, so requests count as logged in without a login call.
        server.state.tokens.put("tok", account);
        server.state.add(server.state.devices, "devno", "AA0001", "devname", "Lamp", "user_id", account.id,
                "houseId", account.houseId, "placeName", "Living room", "protocolCode", "DALLAREX001", "online", true);
        JSONObject login = new JSONObject();
        login.put("token", "tok");
        login.put("house", house);
        login.put("voice_url", server.url() + "cmd_api/");
        // The saved login JSON carries the token, the house and a voice URL on the same server.
        PreferenceUtils.putValue(app, "user_msg_new", login.toJSONString());
        app.setToken("tok");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to ms / 20 times, sleeping 20 ms and advancing the main looper by 20 ms each time,
     * then asserts done once more. For example, 5000 gives 250 polls, about five seconds plus the
     * time the checks take.
     */
    static void waitFor(Callable<Boolean> done, int ms) throws Exception {
        for (int i = 0; i < ms / 20 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /**
     * Returns the first row met in the table's values whose key, read as a string, equals value.
     * It throws AssertionError when none matches, so a missing row fails the test.
     */
    static JSONObject find(java.util.Map<Integer, JSONObject> table, String key, String value) {
        for (JSONObject o : table.values()) if (value.equals(o.getString(key))) return o;
        throw new AssertionError("no " + key + " " + value);
    }
}
