/*
 * Application class for the smart module that adds nothing beyond what BaseApplication's onCreate
 * already does.
 */
package com.dallarex.modulesmart.application;

import com.dallarex.modulecommon.application.BaseApplication;

/**
 * 智能模块的Application
 */

public class SmartApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }


}
