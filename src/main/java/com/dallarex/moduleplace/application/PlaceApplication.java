/*
 * Application entry for the place module; it adds nothing to BaseApplication's startup.
 */
package com.dallarex.moduleplace.application;

import com.dallarex.modulecommon.application.BaseApplication;

public class PlaceApplication extends BaseApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
