package com.ralredor.newlive.main;

import android.app.Application;
import android.os.Process;
import android.os.SystemClock;

/**
 * The newer version's application as its screens reach it: the running application (handed over
 * by the first screen that starts) and when the process was launched.
 */
public class LiveApplication {
    /**
     * Wall-clock time of the process start.
     */
    public static long launchTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
    private static Application application;

    public static void attach(Application app) {
        if (application == null) {
            application = app;
        }
    }

    public static Application getInstance() {
        return application;
    }
}
