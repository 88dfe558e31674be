/*
 * Module application class whose startup does nothing beyond BaseApplication's onCreate.
 */
package com.dallarex.moduleme.application;

import com.dallarex.modulecommon.application.BaseApplication;

public class MeApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
