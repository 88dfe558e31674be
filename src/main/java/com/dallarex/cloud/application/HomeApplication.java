/*
 * Application class whose startup only runs the base class's onCreate.
 */
package com.dallarex.cloud.application;

import com.dallarex.modulecommon.application.BaseApplication;

public class HomeApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
