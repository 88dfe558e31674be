/*
 * Lazily created singleton that holds the application context and a DeviceConfig. init stores the
 * context only on its first call with a non-null context. On that call, if the config reports
 * cloud enabled, it configures and starts BleManager and initializes ProductInitializer with the
 * OkHttp processor. The setters write into the same DeviceConfig and return this for chaining, so
 * only values set before that first init affect it.
 */
package com.dallarex.device;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dallarex.device.config.DeviceConfig;
import com.dallarex.product.http2.OkHttpProcessor;
import com.dallarex.product.http2.ProductInitializer;
import com.clj.fastble.BleManager;

public class DeviceManager {
  @SuppressLint("StaticFieldLeak")
  private static DeviceManager instance;
  private Context context;

  private DeviceConfig settings;

  private DeviceManager() {
    settings = DeviceConfig.getInstance();
  }

  public static DeviceManager getInstance() {
    // The null check is repeated inside the lock so two threads racing past the first check create
    // a single instance.
    if (instance == null) {
      synchronized (DeviceManager.class) {
        if (instance == null) instance = new DeviceManager();
      }
    }
    return instance;
  }

  public void init(Context context) {
    if (this.context == null && context != null) {
      // The application context is stored so the static singleton does not hold on to an activity.
      this.context = context.getApplicationContext();
      if (settings.isCloudEnabled()) {
        // BleManager retries a failed connection once after 3000 ms, gives up connecting after
        // 10000 ms and times out operations after 3000 ms.
        BleManager.getInstance().enableLog(true)
          .setReConnectCount(1, 3000L)
          .setConnectOverTime(10000L)
          .setOperateTimeout(3000);
        BleManager.getInstance().init(context);
        ProductInitializer.init(OkHttpProcessor.getInstance());
      }
    }
  }

  public DeviceManager setUserId(String userId) {
    // The user id is stored as the config's token.
    this.settings.setToken(userId);
    return this;
  }

  public DeviceManager setDeviceKey(String deviceKey) {
    // The device key is stored as the config's server URL.
    this.settings.setServerUrl(deviceKey);
    return this;
  }

  public DeviceManager setDebugMode(boolean isDebug) {
    // This value becomes the cloud-enabled flag that init checks before starting BLE and product
    // setup.
    this.settings.setCloudEnabled(isDebug);
    return this;
  }
}
