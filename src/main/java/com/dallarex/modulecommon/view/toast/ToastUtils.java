/*
 * Picks how to show a short message: the platform Toast when the context is the Application or the
 * app may post notifications, and CustomToast, which draws through the WindowManager, otherwise.
 * Each construction first cancels the previous message, and the chosen toast is held in a static
 * field. So only one message exists at a time, and show2, setText2 and cancel2 on any instance act
 * on the newest one.
 */
package com.dallarex.modulecommon.view.toast;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {


    private static Object delegate;
    /**
     * Shared by all instances and rewritten on each construction; it records which kind the newest
     * delegate is.
     */
    private static int displayMode = 0;       //0系统默认方式，1自定义方式

    @SuppressLint("ShowToast")
    private ToastUtils(Context context, String message, int duration) {
        if (context instanceof Application) {
            displayMode = 0;
        } else {
            //判断通知已经打开
            displayMode = isNotificationAllowed(context) ? 0 : 1;
        }
        // The old message is cancelled before delegate is replaced, so a quick second call hides
        // the first one at once.
        cancel2();
        if (displayMode == 1) {
            delegate = CustomToast.makeText(context, message, duration);
        } else {
            delegate = Toast.makeText(context, message, duration);
        }
    }


    public static ToastUtils makeText(Context context, String text, int duration) {
        return new ToastUtils(context, text, duration);
    }

    public void show2() {
        if (delegate != null) {
            if (delegate instanceof CustomToast) {
                ((CustomToast) delegate).show();
            } else if (delegate instanceof Toast) {
                ((Toast) delegate).show();
            }
        }
    }

    public void cancel2() {
        if (delegate != null) {
            if (delegate instanceof CustomToast) {
                ((CustomToast) delegate).dismiss();
            } else if (delegate instanceof Toast) {
                ((Toast) delegate).cancel();
            }
        }
        delegate = null;
    }

    public void setText2(CharSequence text) {
        if (delegate != null) {
            if (delegate instanceof CustomToast) {
                ((CustomToast) delegate).setText(text);
            } else if (delegate instanceof Toast) {
                ((Toast) delegate).setText(text);
            }
        }
    }

    private static boolean isNotificationAllowed(Context context) {
        AppOpsManager mgr = null;
        boolean allowed = false;
        // Below API 19, or if the reflective lookup fails for any reason, allowed stays false and
        // the caller falls back to CustomToast.
        if (Build.VERSION.SDK_INT >= 19) {
            mgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
                // Its value, the app's uid and the package name go to checkOpNoThrow, and only
                // MODE_ALLOWED counts as allowed.
                int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
                allowed = ((Integer) checkOpNoThrowMethod.invoke(mgr, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg})).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allowed;
    }


}
