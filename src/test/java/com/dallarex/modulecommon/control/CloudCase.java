/*
 * Base for Robolectric screen tests against a local CloudServer. Before each test it starts the
 * server, points Retrofit, both stored server URLs and DeviceManager at it, and registers a
 * logged-in account whose token the app holds. Subclasses seed device records with device(), start
 * a screen from host and build it with started(), and poll with until() while the main looper
 * drains. They then read the server's records back with record(). After each test the server
 * stops, along with any BLE air opened by inRange().
 */
package com.dallarex.modulecommon.control;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.dallarex.device.DeviceManager;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;
import com.dallarex.stub.cloud.State;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** A logged-in app pointed at the cloud stand-in; seeds devices into its state. */
public abstract class CloudCase {
    protected CloudServer server;
    protected BaseApplication app;
    /**
     * The account seeded in login(): device() tags each record with its id, and "tok-" plus that
     * id becomes the app's token.
     */
    protected State.Account account = new State.Account();
    /** the screen that starts the screen under test */
    protected Activity host;

    @Before
    public void login() throws Exception {
        server = new CloudServer(0);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Every client is given the server's URL (Retrofit's base URL, both URL preferences and
        // DeviceManager's device key) so requests from the screens reach this server.
        RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
        PreferenceUtils.putValue(app, "server_url", server.url());
        PreferenceUtils.putValue(app, "cloud_url", server.url());
        account.id = server.state.nextId();
        account.name = "ann@example.com";
        // The account is stored under its name and under the token the app is given below.
        server.state.accounts.put(account.name, account);
        server.state.tokens.put("tok-" + account.id, account);
        app.setToken("tok-" + account.id);
        DeviceManager.getInstance().setDeviceKey(server.url()).setUserId(app.getToken());
        // A bare Activity that only starts screens: tests call a screen's start(host, ...) and
        // build it from the recorded intent through started().
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // double-tap guards are static: an earlier test's last tap (or later clock) would swallow this test's first
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        guard = MacUtils.class.getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.setLong(null, 0);
    }

    @After
    public void stop() {
        server.stop();
        // air is only set once inRange() ran; its devices are disconnected before the air stops.
        if (air != null) {
            BleManager.getInstance().disconnectAllDevice();
            air.stop();
        }
    }

    private BleAir air;

    /** puts the device in range and connects to it over BLE */
    protected BlePeripheral inRange(BlePeripheral device) {
        // Kept for stop(); a second call in one test replaces it, and only the last one is
        // stopped.
        air = BleAir.connected(device);
        return device;
    }

    /** a device record of this account, and the bean the screens are started with */
    protected DatalistBean device(String devno, int proId, String code, Object... more) {
        // The MAC ends in the devno's length followed by A: "DM1" gives C8:FD:19:00:00:3A, so
        // devnos of equal length share a MAC unless more sets "mac".
        JSONObject d = server.state.add(server.state.devices, "devno", devno, "mac", "C8:FD:19:00:00:" + devno.length() + "A",
                "devname", "Dev " + devno, "proId", proId, "protocolCode", code, "online", true, "user_id", account.id, "bpwd", "123456");
        // more holds key/value pairs applied after the defaults, so ("online", false) overrides
        // one; an odd count fails on more[i + 1].
        for (int i = 0; i < more.length; i += 2) d.put((String) more[i], more[i + 1]);
        return d.toJavaObject(DatalistBean.class);
    }

    /** the screen host's last start() opened */
    protected <T extends Activity> T started(Class<T> type) {
        // Consumes host's next started intent, so each start() is read once and in order.
        return Robolectric.buildActivity(type, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
    }

    protected JSONObject record(String devno) {
        // Linear scan over all records; returns null when the devno is absent, as after a removal.
        for (JSONObject d : server.state.devices.values()) if (devno.equals(d.getString("devno"))) return d;
        return null;
    }

    protected static void until(Callable<Boolean> done) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, about 5 s, and idles the main looper each
        // round so callbacks posted by request threads run. On timeout it returns without failing,
        // so callers assert afterwards.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
