/*
 * Sets the JPush alias for a user, using the application context and the fixed sequence number 1.
 */
package com.dallarex.modulecommon.utils.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名; the result arrives in AliasMessageReceiver.onAliasOperatorResult.
 */
public class PushUtils {
    public static void registerUser(Context context, String pushUser) {
        JPushInterface.setAlias(context.getApplicationContext(), 1, pushUser);
    }
}
