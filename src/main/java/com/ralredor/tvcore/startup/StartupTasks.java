package com.ralredor.tvcore.startup;

import android.content.Context;

import app.core.AdManager;
import app.core.OfflineProgramManager;

/**
 * The server configs the live screen loads again when it starts without the splash (after its
 * process was restored): the ad config, and the offline programs that switch channels off.
 */
public class StartupTasks {
    private static StartupTasks instance;
    private final Context context;

    private StartupTasks(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StartupTasks getInstance(Context context) {
        if (instance == null) {
            instance = new StartupTasks(context);
        }
        return instance;
    }

    public void loadConfig() {
        AdManager.instance.requestAdConfig();
    }

    public void loadSwitches() {
        OfflineProgramManager.instance.fetchOfflineData(context);
    }
}
