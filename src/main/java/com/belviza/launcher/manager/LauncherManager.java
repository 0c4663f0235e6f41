package com.belviza.launcher.manager;

import android.content.Context;
import android.content.Intent;

import com.belviza.tvlive2.rpc.WebService;

/**
 * Sets the launcher going: the splash's background and the phone remote control's service.
 */
public class LauncherManager {

    private static LauncherManager instance;
    private final Context context;

    private LauncherManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LauncherManager getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherManager(context);
        }
        return instance;
    }

    public void initialize() {
        BackgroundManager.init(context);
        context.startService(new Intent(context, WebService.class));
    }
}
