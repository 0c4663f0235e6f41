package com.ralredor.tvcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import app.core.ApiEndpoint;
import app.core.ApiUrls;

public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the connected network is a mobile (cellular) one.
     */
    public static boolean isMobileData(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Checks on a new thread whether the app's server answers: any HTTP answer is a success, no
     * answer within 5 s an error.
     */
    public static void check(final NetworkCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CHANNELS)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("HEAD");
                    connection.getResponseCode();
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "network-check").start();
    }
}
