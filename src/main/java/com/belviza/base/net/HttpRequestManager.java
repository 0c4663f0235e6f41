package com.belviza.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the requests on the task threads and tells their listeners there.
 */
public class HttpRequestManager {

    private static final String TAG = "HttpRequestManager";
    private static HttpRequestManager instance;

    public static synchronized HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public void add(final HttpRequest request) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    void perform(HttpRequest request) {
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            if (!TextUtils.isEmpty(request.cacheVersion)) {
                connection.setRequestProperty("If-None-Match", request.cacheVersion);
            }
            if (request.method == HttpRequest.METHOD_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.json
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(request.body == null ? new byte[0] : request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Logger.debug(TAG, "not modified " + request.url);
                connection.disconnect();
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " " + request.url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            connection.disconnect();
            response = bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(TAG, "request " + request.url, e);
            if (request.errorListener != null) {
                request.errorListener.onError(e);
            }
            return;
        }
        if (request.responseListener != null) {
            request.responseListener.onResponse(response);
        }
    }
}
