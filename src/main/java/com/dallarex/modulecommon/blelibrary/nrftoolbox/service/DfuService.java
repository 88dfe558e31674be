/*
 * Plugs the Nordic DFU library's firmware-update service into the app, so tapping its notification
 * opens NotificationActivity.
 */
package com.dallarex.modulecommon.blelibrary.nrftoolbox.service;

import android.app.Activity;

import com.dallarex.modulecommon.blelibrary.nrftoolbox.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
