package com.letv.coresdk.http;

import android.content.Context;

import com.letv.core.utils.CoreInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared state of the library's requests: the worker threads and the server they go to. The
 * server host is a setting (preferences "letv_core", key "api_host"); without it the requests go
 * to DEFAULT_HOST.
 */
public final class CoreSdkHelper {

    public static final String DEFAULT_HOST = "http://api.leso.example";
    public static final String PREFS = "letv_core";
    public static final String KEY_API_HOST = "api_host";

    private static ExecutorService executor;

    private CoreSdkHelper() {
    }

    public static String getHost() {
        Context context = CoreInitializer.getContext();
        if (context == null) {
            return DEFAULT_HOST;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_API_HOST, DEFAULT_HOST);
    }

    static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /**
     * Stops the worker threads; requests started later get new ones.
     */
    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
