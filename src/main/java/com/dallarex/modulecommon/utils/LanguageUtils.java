/*
 * Static helpers for the locale, the dial code, the time zone, the app version and phone number
 * checks. Each one reads the system state at call time and caches nothing.
 */
package com.dallarex.modulecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语言、地区、时区与版本信息
 */
public class LanguageUtils {
    // ISO country followed by its dial code.
    private static final String DIAL_CODES = "CN86HK852MO853TW886US1CA1GB44DE49FR33IT39ES34NL31BE32CH41AT43SE46NO47DK45"
            + "FI358PL48PT351IE353GR30CZ420HU36RO40RU7UA380TR90IN91PK92BD880JP81KR82SG65MY60TH66VN84ID62PH63"
            + "AU61NZ64BR55MX52AR54CL56CO57PE51ZA27NG234EG20AE971SA966IL972";

    /**
     * Language and country of the app's current configuration, e.g. "zh_CN" or "en_US".
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Yields a trailing "_" when the locale has no country, for example "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Dial code such as "+86" for the SIM's country, else the locale's; "+86" when not known.
     */
    public static String getAreaCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and an empty SIM country both fall back to the default
        // locale's country.
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Finds the first run of digits after the upper-cased country in the table. For example,
        // "us" becomes "US" and matches "US1", giving "+1".
        Matcher matcher = Pattern.compile(country.toUpperCase(Locale.US) + "(\\d+)").matcher(DIAL_CODES);
        // The length check rejects non two-letter codes. An empty country would otherwise match
        // any digits, so it gives "+86".
        return country.length() == 2 && matcher.find() ? "+" + matcher.group(1) : "+86";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty name and a zero code are the fallbacks when the package info cannot be read.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isChinesePhoneNumber(String text) {
        // For example, "13800000000" passes, while "12800000000" or a number with "+" fails.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /**
     * Any other number: 5 to 15 digits.
     */
    public static boolean isPhoneNumber(String text) {
        // Digits only, so any "+", space or dash makes the check fail.
        return text != null && text.matches("\\d{5,15}");
    }
}
