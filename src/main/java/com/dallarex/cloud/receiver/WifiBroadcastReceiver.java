/*
 * Posts exactly one WifiConnectStateEvent on RxBus for each connectivity-change broadcast and
 * ignores every other action. The event reports connected, with BSSID and SSID, only when the
 * active network is an available Wi-Fi network and its extra info is non-empty. Every other
 * outcome posts a disconnected event with an empty string.
 */
package com.dallarex.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dallarex.modulecommon.event.WifiConnectStateEvent;
import com.dallarex.rxhttp.rx.RxBus;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //该变量是管理网络连接的所有请求的调度类
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {//判断connectivityManager是否为null
                RxBus.getInstance().post(new WifiConnectStateEvent(false, ""));
                return;
            }
            //该变量是一个网络的状态信息接口类
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {//判断networkInfo是否为null
                if (networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // The application context is used to look up the Wi-Fi service.
                    WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (manager != null) {
                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        // The SSID comes from NetworkInfo's extra info, while the BSSID comes from
                        // WifiInfo. An empty extra info gives the disconnected event even on
                        // Wi-Fi.
                        String SSID = networkInfo.getExtraInfo();
                        if (!TextUtils.isEmpty(SSID)) {
                            SSID = SSID.replace("\"", ""); //去掉返回结果中SSID两侧的双引号
                            RxBus.getInstance().post(new WifiConnectStateEvent(true, wifiInfo.getBSSID(), SSID));
                            return;
                        }
                    }
                }
            }
            // Reached when there is no active network, the network is not available Wi-Fi,
            // WifiManager is null, or the SSID is empty.
            RxBus.getInstance().post(new WifiConnectStateEvent(false, ""));
        }
    }
}
