package com.dallarex.modulecommon.utils;

import android.util.Log;

/**
 * 日志工具; d and debug write the same debug-level line as log.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
