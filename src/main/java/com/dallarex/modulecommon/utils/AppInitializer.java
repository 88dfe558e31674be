package com.dallarex.modulecommon.utils;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private Context context;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
