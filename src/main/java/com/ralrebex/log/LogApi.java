package com.ralrebex.log;

import android.content.Context;

/**
 * The log library's settings: the app's context and id (the log directory is per app id). The app
 * sets them with init before recording.
 */
public class LogApi {

    public static final LogApi INSTANCE = new LogApi();

    public Context context;
    public String appID = "";

    public static LogApi getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppID() {
        return appID;
    }
}
