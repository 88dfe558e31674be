package com.dallarex.modulecommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 校验与格式化的小工具
 */
public class MacUtils {
    private static long lastClickTime;

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isUserId(String text) {
        return text != null && text.matches("\\d{1,10}");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Colon-separated form, as BLE addresses are written, e.g. "A4:C1:38:0B:11:2F".
     */
    public static boolean isValidMac(String mac) {
        return mac != null && mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }

    public static boolean isActivityOnTop(Activity activity, Class<?> cls) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && cls.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * True for a tap less than 500 ms after the previous accepted one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Countdown text of whole seconds as HH:mm:ss, e.g. 3725 gives 01:02:05.
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Six random digits, the length of the default device password "123456".
     */
    public static String generatePassword() {
        return String.format(Locale.US, "%06d", new Random().nextInt(1000000));
    }

    /**
     * Day of week of a "yyyy-MM-dd" date, Monday 0 to Sunday 6.
     */
    public static int getWeekdayIndex(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
