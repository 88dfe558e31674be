package com.dallarex.modulecommon.router;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Static helpers that build an ARouter request for a path and navigate to it. The second helper
 * passes an activity and a request code, so the result comes back to that activity.
 */
public class RouteNavigator {
    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void navigateForResult(Activity originContext, String path, int requestCode) {
        ARouter.getInstance().build(path).navigation(originContext, requestCode);
    }
}
