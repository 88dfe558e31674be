/*
 * Builds an intent for the system app-details settings page of this package, addressed by a
 * package: URI; the caller must start it.
 */
package com.dallarex.modulecommon.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用权限设置页
 */
public class PermissionPageUtils {
    public static Intent getSettingIntent(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
    }
}
