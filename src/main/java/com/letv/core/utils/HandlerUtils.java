package com.letv.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread for small delayed jobs of views.
 */
public final class HandlerUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
