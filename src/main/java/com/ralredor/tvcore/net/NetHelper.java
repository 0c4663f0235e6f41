package com.ralredor.tvcore.net;

import app.core.NetLogUtils;

import okhttp3.OkHttpClient;

/**
 * The app's network helper.
 */
public class NetHelper {

    /**
     * Drops the pooled connections of the app's client, so the next request opens fresh ones.
     */
    public static void refresh() {
        OkHttpClient client = NetLogUtils.client;
        if (client != null) {
            client.connectionPool().evictAll();
        }
    }
}
