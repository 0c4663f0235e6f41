package com.belviza.tvlive2.loader;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.utils.ToastUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes a server address the user gave (typed, or read from server.txt), checks that the server
 * answers, and keeps it as the custom server.
 */
public class ServerConfigLoader implements Runnable {

    public interface Callback {
        void onServerLoaded(String server);

        void onServerFailed(String server);
    }

    private final Context context;
    private final String server;
    private final Callback callback;

    public ServerConfigLoader(Context context, String server, Callback callback) {
        this.context = context.getApplicationContext();
        this.server = normalize(server);
        this.callback = callback;
    }

    /**
     * The first line of the text, trimmed, with http:// put in front when it names no scheme.
     */
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String address = text.trim();
        int end = address.indexOf('\n');
        if (end >= 0) {
            address = address.substring(0, end).trim();
        }
        if (address.length() > 0 && !address.contains("://")) {
            address = "http://" + address;
        }
        return address;
    }

    @Override
    public void run() {
        boolean ok = false;
        if (!TextUtils.isEmpty(server) && URLUtil.isNetworkUrl(server)) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                try {
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Logger.error("ServerConfigLoader", "load " + server, e);
            }
        }
        if (ok) {
            AppSettings.getInstance(context).setCustomServer(server);
            ToastUtil.show(context, R.string.custom_server_success, R.drawable.ic_positive);
            if (callback != null) {
                callback.onServerLoaded(server);
            }
        } else {
            ToastUtil.show(context, R.string.custom_server_fail, R.drawable.ic_negative);
            if (callback != null) {
                callback.onServerFailed(server);
            }
        }
    }
}
