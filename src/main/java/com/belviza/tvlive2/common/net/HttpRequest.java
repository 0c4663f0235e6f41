package com.belviza.tvlive2.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belviza.base.http.RequestCallback;
import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request of the VOD screens: sent in the background, its JSON answer parsed into the
 * response type and handed to the callback on the main thread.
 */
public class HttpRequest {

    private final RequestParams params = new RequestParams();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Class<?> responseType = String.class;
    private RequestCallback<Object> callback;

    public HttpRequest(Context context) {
    }

    public void setResponseType(Class<?> responseType) {
        this.responseType = responseType;
    }

    public void setCallback(RequestCallback<Object> callback) {
        this.callback = callback;
    }

    public RequestParams getRequestParams() {
        return params;
    }

    public void execute() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = load();
                    final Object data = responseType == String.class ? text : new Gson().fromJson(text, responseType);
                    deliver(data, null);
                } catch (final Exception e) {
                    Logger.error("HttpRequest", "request " + params.getUrl(), e);
                    deliver(null, e);
                }
            }
        });
    }

    private String load() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (params.getMethod() == RequestParams.METHOD_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write((params.getBody() == null ? "" : params.getBody()).getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(final Object data, final Exception error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
