/*
 * Logs the results of JPush tag, tag-check, alias and mobile-number operations under a single log
 * tag. Each callback lets the base receiver handle the message before writing its toString to the
 * log.
 */
package com.dallarex.cloud.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dallarex.modulecommon.utils.LogUtils;

public class AliasMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Calling super first leaves the base receiver's handling unchanged; the logging only adds
        // to it.
        super.onTagOperatorResult(context, jPushMessage);
        LogUtils.log("MyJPushMessageReceiver", "onTagOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        LogUtils.log("MyJPushMessageReceiver", "onCheckTagOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Alias results are logged like the others and are not passed on to the app.
        LogUtils.log("MyJPushMessageReceiver", "onAliasOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        LogUtils.log("MyJPushMessageReceiver", "onMobileNumberOperatorResult: " + jPushMessage.toString());
    }
}
