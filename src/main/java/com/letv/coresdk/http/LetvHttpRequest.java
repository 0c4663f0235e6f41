package com.letv.coresdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.letv.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET to the library's server on a worker thread. The server answers
 * {"code":0,"msg":"...","data":...}; parse turns data into the request's model, and the callback
 * gets the result on the main thread. With useCache, an answer already fetched for the same URL
 * is reused.
 */
public abstract class LetvHttpRequest {

    private static final Map<String, String> cache = new HashMap<String, String>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Context context;
    private final TaskCallBack callback;
    private final Logger logger = new Logger("LetvHttpRequest");

    protected LetvHttpRequest(Context context, TaskCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The data of a successful answer (a JSON value) as the request's model.
     */
    protected abstract Object parse(String data) throws Exception;

    /**
     * The path of a request that takes common parameters (path-less); null keeps the parameter's
     * own path.
     */
    protected String getPath() {
        return null;
    }

    public void execute(LetvHttpParameter parameter) {
        execute(parameter, false);
    }

    public void execute(final LetvHttpParameter parameter, final boolean useCache) {
        String path = getPath();
        final String url = (path != null ? parameter.withPath(path) : parameter).toUrl(CoreSdkHelper.getHost());
        CoreSdkHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Result result = fetch(url, useCache);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(result.code, result.msg, result.data);
                        }
                    }
                });
            }
        });
    }

    private static final class Result {
        int code;
        String msg;
        Object data;
    }

    private Result fetch(String url, boolean useCache) {
        Result result = new Result();
        String body;
        synchronized (cache) {
            body = useCache ? cache.get(url) : null;
        }
        if (body == null) {
            try {
                body = get(url);
            } catch (IOException e) {
                logger.warn("request " + url + " failed: " + e);
                result.code = TaskCallBack.CODE_NETWORK_ERROR;
                result.msg = String.valueOf(e.getMessage());
                return result;
            }
        }
        try {
            JSONObject json = JSON.parseObject(body);
            int code = json.getIntValue("code");
            result.msg = json.getString("msg");
            if (code != 0) {
                result.code = TaskCallBack.CODE_SERVER_ERROR;
                return result;
            }
            result.data = parse(json.getString("data"));
            result.code = TaskCallBack.CODE_OK;
            synchronized (cache) {
                cache.put(url, body);
            }
        } catch (Exception e) {
            logger.warn("bad answer of " + url + ": " + e);
            result.code = TaskCallBack.CODE_DATA_ERROR;
            result.msg = String.valueOf(e.getMessage());
        }
        return result;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
