/*
 * Activity that calls finish() at the end of onCreate, so starting it shows no screen of its own.
 */
package com.dallarex.modulecommon.blelibrary.nrftoolbox;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
        }
        finish();
    }
}
