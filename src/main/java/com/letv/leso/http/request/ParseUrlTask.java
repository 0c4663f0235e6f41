package com.letv.leso.http.request;

import android.os.Handler;
import android.os.Looper;

import com.letv.coresdk.http.TaskCallBack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows a stream link through its redirects to the address that serves the stream; the
 * callback gets that address (or an error) on the main thread.
 */
public class ParseUrlTask {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int MAX_REDIRECTS = 5;

    private final TaskCallBack callback;

    public ParseUrlTask(TaskCallBack callback) {
        this.callback = callback;
    }

    public void execute(final String link) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String resolved = null;
                String error = null;
                try {
                    resolved = resolve(link);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String result = resolved;
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result != null ? TaskCallBack.CODE_OK : TaskCallBack.CODE_NETWORK_ERROR, msg, result);
                    }
                });
            }
        });
    }

    private static String resolve(String link) throws Exception {
        String current = link;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            int status;
            String location;
            try {
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                status = conn.getResponseCode();
                location = conn.getHeaderField("Location");
            } finally {
                conn.disconnect();
            }
            if (status >= 300 && status < 400 && location != null) {
                current = new URL(new URL(current), location).toString();
            } else if (status == HttpURLConnection.HTTP_OK) {
                return current;
            } else {
                throw new Exception("HTTP " + status + " for " + current);
            }
        }
        throw new Exception("too many redirects for " + link);
    }
}
