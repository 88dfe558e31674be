/*
 * Application entry point that starts logging, push, WeChat, routing and the device layer, applies
 * the user's saved display language, and relays Bluetooth broadcasts onto RxBus. attachBaseContext
 * runs first and wraps the base context in the saved locale. onCreate then starts the services and
 * registers three local receivers that turn connection, switch-state and raw-data broadcasts into
 * event objects. The class also holds a login token restored from preferences and two string maps
 * that other code reaches through getters.
 */
package com.dallarex.modulecommon.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.device.DeviceManager;
import com.dallarex.modulecommon.event.BleDataEvent;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.AppInitializer;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.rxhttp.rx.RxBus;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

public class BaseApplication extends MultiDexApplication {
    /**
     * Static so any code can use the WeChat API handle without a reference to the application; it
     * stays null until onCreate has run initWxApi.
     */
    public static IWXAPI wxApi;
    /**
     * The getters return these same map instances, so every caller reads and changes one shared
     * copy.
     */
    private ArrayMap<String, String> cachedStrings = new ArrayMap<>();
    private ArrayMap<String, String> pendingStrings = new ArrayMap<>();
    /**
     * Stays null unless saved login data exists at startup or setToken is called later.
     */
    private String token;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        initJPush();
        initWxApi();
        AppInitializer.getInstance().init(getApplicationContext());
        loadLoginToken();
        initArouter();
        Utils.init(this);
        DeviceManager.getInstance().setDebugMode(true).init(this);
        // Receivers are registered last, so the events they post are only produced after the
        // services above have been initialised.
        registerReceivers();
    }

    /**
     * Each receiver reads the sender's extras and reposts them as an RxBus event, so code that
     * listens on RxBus needs no broadcast receiver of its own.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String deviceMac = intent.getStringExtra("deviceMac");
                // A broadcast without connectState reads as false, so it reports the device as
                // offline.
                boolean connectState = intent.getBooleanExtra("connectState", false);
                LogUtils.log("bletag", "onReceive: " + intent.toString() + "    mac: " + deviceMac + "    connectState：" + connectState);
                RxBus.getInstance().post(new DeviceOnlineChangeEvent(deviceMac, connectState));
            }
        }, new IntentFilter("com.clj.fastble.common.connect.state"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Repeats the filter's check; the filter admits only this action anyway.
                if ("com.clj.fastble.common.receive.switch_state".equals(intent.getAction())) {
                    String deviceMac = intent.getStringExtra("deviceMac");
                    // -1 marks a broadcast that carried no switchIndex extra.
                    int switchIndex = intent.getIntExtra("switchIndex", -1);
                    boolean state = intent.getBooleanExtra("state", false);
                    LogUtils.log("bletrace", deviceMac);
                    LogUtils.log("bletrace", switchIndex + "");
                    LogUtils.log("bletrace", state + "");
                    RxBus.getInstance().post(new SocketState(deviceMac, state, switchIndex));
                }
            }
        }, new IntentFilter("com.clj.fastble.common.receive.switch_state"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.clj.fastble.common.receive.ble_data".equals(intent.getAction())) {
                    String deviceMac = intent.getStringExtra("deviceMac");
                    byte[] data = intent.getByteArrayExtra("bleData");
                    LogUtils.log("bletrace", deviceMac);
                    LogUtils.log("bletrace-value", HexUtils.bytesToHex(data));
                    RxBus.getInstance().post(new BleDataEvent(data, deviceMac));
                }
            }
        }, new IntentFilter("com.clj.fastble.common.receive.ble_data"));
    }

    private void initArouter() {
        ARouter.init(this);
    }

    private void loadLoginToken() {
        // Restores the saved LoginData object; if nothing was stored, the token is left unset.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(this, "user_msg_new", LoginData.class);
        if (loginData != null) {
            setToken(loginData.getToken());
        }
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        // The locale wrapper is applied before super so that resource lookups through the base
        // context use the chosen language. MultiDex.install comes afterwards because it needs the
        // attached base context.
        super.attachBaseContext(LocaleUtils.wrapContext(base, getDisplayLanguage(base)));
        MultiDex.install(this);
        applyLanguage(this);
    }

    private String getDisplayLanguage(Context base) {
        // An empty or missing preference falls back to the system language; for example, a device
        // set to French gives "fr".
        String language = (String) PreferenceUtils.getValue(base, "display_language", "");
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the saved language again, because a configuration change can carry a different
        // locale.
        applyLanguage(this);
    }

    private void applyLanguage(Context context) {
        LocaleUtils.setAppLocale(context, getDisplayLanguage(context));
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayMap<String, String> getPendingStrings() {
        return this.pendingStrings;
    }

    public ArrayMap<String, String> getCachedStrings() {
        return this.cachedStrings;
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initWxApi() {
        // The same app id string is used both to create the handle and to register it, so the two
        // must change together.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        ARouter.getInstance().destroy();
    }
}
