// Stand-in for JPush: a receiver told the results of tag, alias and mobile-number operations (alias results come from JPushInterface.setAlias).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            // Only alias results arrive here, always with code 0; the SDK also reports tag results
            // and failures.
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0), 0, intent.getStringExtra("alias")));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
