package com.letv.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.letv.core.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an installer) into the application's files directory on a worker thread and
 * reports progress and the result to the listener on the main thread.
 */
public final class DownloadHelper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_NETWORK_ERROR = 2;
    public static final int RESULT_NO_SPACE = 3;
    public static final int RESULT_FILE_ERROR = 4;

    private static final DownloadHelper instance = new DownloadHelper();

    private final Logger logger = new Logger("DownloadHelper");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return instance;
    }

    public void download(final String url, final String fileName, final DownloadListener listener) {
        final File dir = CoreInitializer.getContext().getFilesDir();
        new Thread("download-" + fileName) {
            @Override
            public void run() {
                File target = new File(dir, fileName);
                int result = fetch(url, target, listener);
                deliver(listener, result, result == RESULT_OK ? target.getAbsolutePath() : null);
            }
        }.start();
    }

    private int fetch(String url, File target, DownloadListener listener) {
        HttpURLConnection conn = null;
        InputStream in;
        long total;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logger.warn("download " + url + ": HTTP " + conn.getResponseCode());
                conn.disconnect();
                return RESULT_FAILED;
            }
            total = conn.getContentLength();
            in = conn.getInputStream();
        } catch (IOException e) {
            logger.warn("download " + url + ": " + e);
            if (conn != null) {
                conn.disconnect();
            }
            return RESULT_NETWORK_ERROR;
        }
        if (total > 0 && target.getParentFile().getUsableSpace() < total) {
            release(in, conn);
            return RESULT_NO_SPACE;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            release(in, conn);
            return RESULT_FILE_ERROR;
        }
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress(listener, percent);
                }
            }
            return RESULT_OK;
        } catch (IOException e) {
            logger.warn("download " + url + ": " + e);
            return RESULT_NETWORK_ERROR;
        } finally {
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
            conn.disconnect();
        }
    }

    private static void release(InputStream in, HttpURLConnection conn) {
        try {
            in.close();
        } catch (IOException e) {
            // nothing more to do
        }
        conn.disconnect();
    }

    private void progress(final DownloadListener listener, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateProgress(percent);
            }
        });
    }

    private void deliver(final DownloadListener listener, final int result, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadResult(result, path);
            }
        });
    }
}
