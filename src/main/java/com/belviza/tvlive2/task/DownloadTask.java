package com.belviza.tvlive2.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.utils.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app's apk into the folder as &lt;package&gt;.apk, telling the handler its progress
 * (what 1: key_progress, key_package) and the end (what 3: key_apk_path, key_package).
 */
public class DownloadTask implements Runnable {

    private final String dir;
    private final String packageName;
    private final String url;
    private final Handler handler;
    private final Context context;
    private Listener listener;

    /** Told when the download ended: the apk's path, or null when it failed or was cancelled. */
    public interface Listener {
        void onDownloadEnd(String packageName, String apkPath);
    }

    public DownloadTask(Context context, String dir, String packageName, String url, String id,
                        String version, int versionNum, Handler handler) {
        this.dir = dir;
        this.packageName = packageName;
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File folder = new File(dir);
        folder.mkdirs();
        File apk = new File(folder, packageName + ".apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = null;
            OutputStream out = null;
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(40000);
                long total = connection.getContentLength();
                in = connection.getInputStream();
                out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (DownloadManager.getInstance(context).isCancelled(packageName)) {
                        throw new java.io.IOException("download cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        send(1, progress, null);
                    }
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
            }
            send(3, 100, apk.getAbsolutePath());
            if (listener != null) {
                listener.onDownloadEnd(packageName, apk.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.error("DownloadTask", "download " + url, e);
            apk.delete();
            if (listener != null) {
                listener.onDownloadEnd(packageName, null);
            }
        }
    }

    private void send(int what, int progress, String path) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("key_progress", progress);
        data.putString("key_package", packageName);
        if (path != null) {
            data.putString("key_apk_path", path);
        }
        message.setData(data);
        handler.sendMessage(message);
    }
}
