package com.ralrebex.sdk.ad.cache2;

import android.content.Context;

import com.ralrebex.sdk.ad.util.HttpConnector;
import com.ralrebex.sdk.ad.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url to workDirectory/fileName on its own thread, through a ".tmp" file that is
 * renamed when complete. Once the size is known the listener decides (onDownloadInit) whether
 * to proceed() or cancel().
 */
public class Downloader {

    public static final int TIMEOUT = 30 * 1000;

    public final String workDirectory;
    public final String fileName;
    public final String url;
    public final Context context;
    public DownloadListener2 listener;
    public volatile boolean cancelled;
    public volatile boolean proceed;

    public Downloader(String workDirectory, String fileName, String url, Context context) {
        this.workDirectory = workDirectory;
        this.fileName = fileName;
        this.url = url;
        this.context = context;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "ad-download").start();
    }

    public void proceed() {
        proceed = true;
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() {
        File file = new File(workDirectory, fileName);
        File tmp = new File(workDirectory, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = HttpConnector.openConnection(new URL(url));
            if (conn == null) {
                throw new IOException("unsupported url: " + url);
            }
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            int total = conn.getContentLength();
            listener.onDownloadInit(this, url, total);
            if (cancelled || !proceed) {
                return;
            }
            listener.onDownloadStart(this, url, total);
            new File(workDirectory).mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            int done = 0;
            try {
                byte[] buf = new byte[8192];
                for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onDownloadProgress(this, url, (int) (done * 100L / total));
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (cancelled) {
                tmp.delete();
                return;
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + tmp);
            }
            listener.onDownloadEnd(this, url);
        } catch (Exception e) {
            LogUtil.printException(e);
            tmp.delete();
            if (!cancelled) {
                listener.onDownloadError(this, url, file.getAbsolutePath(), e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface DownloadListener2 {

        void onDownloadInit(Downloader task, String url, int totalBytes);

        void onDownloadStart(Downloader task, String url, int totalBytes);

        void onDownloadProgress(Downloader task, String url, int downloadProgress);

        void onDownloadEnd(Downloader task, String url);

        void onDownloadError(Downloader task, String url, String filePath, Exception exception);
    }
}
