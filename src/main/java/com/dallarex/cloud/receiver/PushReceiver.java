/*
 * Handles JPush broadcasts by their action. A custom message's text is parsed into an object and
 * posted on RxBus. Registration, notification, rich-push and connection actions are only logged. A
 * socket state older than one already known is dropped before posting, and a device online change
 * clears stored socket states for that device first. Exceptions thrown while handling are caught
 * and logged instead of propagating out of onReceive.
 */
package com.dallarex.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.protocol.result.HandleImDataUtil;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.rxhttp.rx.RxBus;

public class PushReceiver extends BroadcastReceiver
{

  @Override
  public void onReceive(Context context, Intent intent) {
    String tag = "JIGUANG-Example";
    try {
      // If the intent has no extras, bundle is null and the getString calls below throw
      // NullPointerException, which the catch at the end logs.
      Bundle bundle = intent.getExtras();

      if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        LogUtils.log(tag, "[MyReceiver] 接收Registration Id : " + regId);
      } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        LogUtils.log(tag, "自定义消息： " + bundle.getString("cn.jpush.android.MESSAGE"));

        // A null result means the message is not posted at all.
        Object msg = HandleImDataUtil.parseImData(context, bundle.getString("cn.jpush.android.MESSAGE"));

        if (msg != null) {
          if (msg instanceof SocketState) {
            SocketState state = (SocketState) msg;
            // drop a state that is older than the one already known
            if (SocketStateManager.hasNewerSocketState(state)) {
              // Returning here skips the RxBus post below, so the stale state never reaches
              // subscribers.
              LogUtils.log(tag, "abandon**");
              return;
            }
          } else if (msg instanceof DeviceOnlineChangeEvent) {
            DeviceOnlineChangeEvent event = (DeviceOnlineChangeEvent) msg;
            // Saved socket states are removed under both the device number and the MAC before the
            // online change event is posted.
            SocketStateManager.removeSocketStates(event.getDevno());
            SocketStateManager.removeSocketStates(event.getMac());
          }

          // Reached for every non-null parsed message except a dropped SocketState, which means
          // other message types are posted unchanged.
          RxBus.getInstance().post(msg);
        }
      } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        LogUtils.log(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
      } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        LogUtils.log(tag, "[MyReceiver] 用户点击打开了通知");
      } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        LogUtils.log(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
      } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        // A missing extra reads as false, so the log then reports the connection as down.
        boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        LogUtils.log(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
      } else {
        LogUtils.log(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
      }
    } catch (Exception e) {
      LogUtils.log(tag, e.getLocalizedMessage());
    }

  }

}
