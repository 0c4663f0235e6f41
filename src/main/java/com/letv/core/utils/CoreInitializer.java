package com.letv.core.utils;

import android.content.Context;

import com.letv.core.scaleview.ScaleManager;

/**
 * Holds the application context of the core library and sets up its screen scaling.
 */
public final class CoreInitializer {

    private static Context context;

    private CoreInitializer() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        ScaleManager.init(context);
    }

    public static Context getContext() {
        if (context == null) {
            // Hosted by another Application: the process's application serves.
            context = android.app.ActivityThread.currentApplication();
        }
        return context;
    }
}
