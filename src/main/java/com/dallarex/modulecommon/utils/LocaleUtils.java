/*
 * Switches the app's display language between the supported locales, English and Simplified
 * Chinese. setAppLocale edits the current Resources configuration in place. wrapContext returns a
 * context bound to the chosen locale on Android N and later. Both map the language code through
 * getLocale.
 */
package com.dallarex.modulecommon.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/*
* App的语言切换
* */
public class LocaleUtils {
    /**
     * List order defines the indexes getLanguageIndex returns: 0 is English and 1 is Simplified
     * Chinese.
     */
    public static ArrayList<Locale> supportedLocales = new ArrayList<Locale>(2) {{
        add(Locale.ENGLISH);
        add(Locale.SIMPLIFIED_CHINESE);
    }};

    /**
     * Matches "zh_CN"-style values, as LanguageUtils.getLanguage gives. Returns 0 when the current
     * language is not in the list.
     */
    public static int getLanguageIndex(Context context) {
        String currentLanguage = LanguageUtils.getLanguage(context);
        int size = supportedLocales.size();
        for (int i = 0; i < size; i++) {
            // Compares Locale.toString(), which is "en" and "zh_CN" for the two entries, so a
            // value such as "en_US" matches neither and also yields 0.
            if (TextUtils.equals(supportedLocales.get(i).toString(), currentLanguage)) {
                return i;
            }
        }
        return 0;
    }

    public static void setAppLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // The configuration object was edited in place, so this pushes it into the same Resources
        // the context already uses.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Locale getLocale(String language) {
        Locale result;
        if (!TextUtils.isEmpty(language)) {
            for (Locale locale : supportedLocales) {
                // Matched by language code only: "zh" gives SIMPLIFIED_CHINESE, an unknown code
                // such as "fr" falls back to English, and an empty or null code keeps the device
                // default.
                if (TextUtils.equals(locale.getLanguage(), language)) {
                    return locale;
                }
            }
            result = Locale.ENGLISH;
        } else {
            result = Locale.getDefault();
        }
        return result;
    }

    public static Context wrapContext(Context context, String language) {
        if (!TextUtils.isEmpty(language) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocale(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));

        // On a release reporting "7.0" the Resources are updated in place and the original context
        // is returned; on other releases a new configuration context is created.
        if (TextUtils.equals(Build.VERSION.RELEASE, "7.0")) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    public static boolean isChinese(Context context){
        // Checks only the language code, so any Chinese variant returns true, not just Simplified
        // Chinese.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }
}
