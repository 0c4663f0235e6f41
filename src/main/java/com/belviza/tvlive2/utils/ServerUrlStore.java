package com.belviza.tvlive2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.task.TaskExecutor;
import com.belviza.tvlive2.loader.ServerConfigLoader;
import com.belviza.tvlive2.settings.AppSettings;

/**
 * The custom server the user set (AppSettings' CUSTOM_SERVER), for the custom server dialog.
 */
public class ServerUrlStore {

    private static ServerUrlStore instance;
    private final Context context;

    private ServerUrlStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServerUrlStore getInstance(Context context) {
        if (instance == null) {
            instance = new ServerUrlStore(context);
        }
        return instance;
    }

    /** The stored server, or null when none is set. */
    public String getServerUrl() {
        String server = AppSettings.getInstance(context).getCustomServer();
        return TextUtils.isEmpty(server) ? null : server;
    }

    /** Checks the stored server once more and keeps it if it answers. */
    public void updateOnce() {
        String server = getServerUrl();
        if (server != null) {
            TaskExecutor.getInstance().execute(new ServerConfigLoader(context, server, null));
        }
    }
}
