/*
 * Process-wide holder of the server URL, token, cloud flag and debug flag, created lazily as one
 * shared instance.
 */
package com.dallarex.device.config;

public class DeviceConfig {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DeviceConfig instance;
    /** 基础服务地址 **/
    private String serverUrl = "http://mobile.example/";

    /** TOKEN ***/
    private String token = "";

    private boolean cloudEnabled = false;

    private boolean debugMode = false;

    private DeviceConfig() {
    }

    public static DeviceConfig getInstance() {
        if (instance == null) {
            synchronized (DeviceConfig.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new DeviceConfig();
                }
            }
        }
        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public void setCloudEnabled(boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }
}
