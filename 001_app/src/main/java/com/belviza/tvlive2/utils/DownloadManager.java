package com.belviza.tvlive2.utils;

import android.content.Context;

import com.belviza.tvlive2.entity.App;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the apps whose apk the menu is downloading. Cancelling marks them cancelled: their
 * download tasks stop at the next block they read.
 */
public class DownloadManager {

    private static DownloadManager instance;
    private final Set<String> downloading = new HashSet<>();
    private final Set<String> cancelled = new HashSet<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void addDownloading(App app) {
        downloading.add(app.getAppPkg());
        cancelled.remove(app.getAppPkg());
    }

    /** The app's download ended (done or failed). */
    public synchronized void removeDownloading(String packageName) {
        downloading.remove(packageName);
    }

    public synchronized boolean isDownloading() {
        return !downloading.isEmpty();
    }

    public synchronized boolean isDownloading(App app) {
        return downloading.contains(app.getAppPkg());
    }

    public synchronized void cancelDownload() {
        cancelled.addAll(downloading);
        downloading.clear();
    }

    /** Whether the package's download was cancelled. */
    public synchronized boolean isCancelled(String packageName) {
        return cancelled.contains(packageName);
    }
}
