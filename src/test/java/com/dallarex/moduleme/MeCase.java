package com.dallarex.moduleme;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;
import com.dallarex.stub.cloud.State;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The Me tab's tests: Ann logged in against the cloud stand-in, owning device D1; Bob, a phone account. */
abstract class MeCase {
    CloudServer server;
    BaseApplication app;
    State.Account ann, bob;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
        PreferenceUtils.putValue(app, "server_url", server.url());
        PreferenceUtils.putValue(app, "cloud_url", server.url());
        ann = account("ann@example.com", "Ann");
        bob = account("+86-13800000001", "Bob");
        logIn(ann);
        // D1 belongs to Ann and sits in her house, so screens that list her devices show it.
        server.state.add(server.state.devices, "devno", "D1", "devname", "Lamp", "user_id", ann.id, "houseId", ann.houseId, "mac", "AABBCCDDEEFF");
        // double-tap guard is static: an earlier test's last tap would swallow this test's first
        Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        // The field is static, so the null target is allowed here.
        guard.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private State.Account account(String name, String nick) {
        State.Account a = new State.Account();
        a.id = server.state.nextId();
        a.name = name;
        a.nick = nick;
        a.houseId = server.state.add(server.state.houses, "userId", a.id).getIntValue("id");
        server.state.accounts.put(name, a);
        server.state.tokens.put("token-" + a.id, a);
        return a;
    }

    /**
     * Logs in on the app side only: it sets the request token and writes the stored login JSON
     * that screens read the current user and house from. The server already knows the token from
     * account().
     */
    void logIn(State.Account a) {
        app.setToken("token-" + a.id);
        PreferenceUtils.putValue(app, "user_msg_new", "{\"token\":\"token-" + a.id + "\",\"user\":{\"id\":" + a.id
                + ",\"user\":\"" + a.nick + "\",\"countryCode\":\"+86\"},\"house\":{\"id\":" + a.houseId + "}}");
    }

    /**
     * Polls up to 250 times, sleeping 20 ms each time and then running the main looper's queued
     * tasks, so it waits about five seconds at most. A condition that is already true returns at
     * once, and one that never becomes true fails the final assertion.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    static void swipeDelete(RecyclerView list, int row) {
        // The row argument is a child index among the views on screen, not an adapter position.
        ViewGroup menu = list.getChildAt(row).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        // The row is scrolled by the menu's width to open the swipe menu, and then its first item
        // is clicked.
        list.getChildAt(row).scrollTo(menu.getWidth(), 0);
        menu.getChildAt(0).performClick();
    }
}
