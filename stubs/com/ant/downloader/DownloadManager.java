// A stand-in for the downloader library com.ant.downloader (not served), which the Euthenia ad
// SDK's views use: downloads files on threads of its own into the app's files (downloads/), goes
// on where it stopped after a pause (Range), and tells its watchers of each change on the main
// thread.
package com.ant.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {
    private static DownloadManager instance;

    private final File folder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadEntry> entries = new ConcurrentHashMap<String, DownloadEntry>();
    private final List<DataWatcher> watchers = new CopyOnWriteArrayList<DataWatcher>();

    private DownloadManager(Context context) {
        folder = new File(context.getApplicationContext().getFilesDir(), "downloads");
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void addObserver(DataWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeObserver(DataWatcher watcher) {
        watchers.remove(watcher);
    }

    public DownloadEntry queryDownloadEntry(String url) {
        return url == null ? null : entries.get(url);
    }

    public void add(DownloadEntry entry) {
        if (entry == null || entry.url == null) {
            return;
        }
        entries.put(entry.url, entry);
        if (entry.filePath == null) {
            entry.filePath = new File(folder, (entry.packName != null ? entry.packName : String.valueOf(entry.url.hashCode())) + ".apk").getPath();
        }
        start(entry);
    }

    public void resume(DownloadEntry entry) {
        if (entry.status == DownloadStatus.paused || entry.status == DownloadStatus.idle || entry.status == DownloadStatus.error) {
            add(entry);
        }
    }

    /** The download stops after its current block (pauseding), then is paused. */
    public void pause(DownloadEntry entry) {
        if (entry.status == DownloadStatus.downloading || entry.status == DownloadStatus.waiting) {
            changed(entry, DownloadStatus.pauseding);
        }
    }

    public void deleteDownloadEntry(boolean deleteFile, String url) {
        deleteDownloadEntry(deleteFile, url, null);
    }

    public void deleteDownloadEntry(boolean deleteFile, String url, String id) {
        DownloadEntry entry = url == null ? null : entries.remove(url);
        if (entry != null) {
            entry.status = DownloadStatus.idle;
            if (deleteFile && entry.filePath != null) {
                new File(entry.filePath).delete();
            }
        }
    }

    private void start(final DownloadEntry entry) {
        changed(entry, DownloadStatus.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(entry);
            }
        }, "downloader").start();
    }

    private void download(DownloadEntry entry) {
        File file = new File(entry.filePath);
        try {
            folder.mkdirs();
            long done = file.exists() ? file.length() : 0L;
            HttpURLConnection connection = (HttpURLConnection) new URL(entry.url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IllegalStateException("status " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long total = done + connection.getContentLength();
            changed(entry, DownloadStatus.downloading);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (entry.status == DownloadStatus.pauseding) {
                        changed(entry, DownloadStatus.paused);
                        return;
                    }
                    if (total > 0) {
                        entry.progress = done * 100.0 / total;
                        changed(entry, DownloadStatus.downloading);
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            entry.progress = 100;
            changed(entry, DownloadStatus.completed);
        } catch (Exception e) {
            changed(entry, DownloadStatus.error);
        }
    }

    private void changed(final DownloadEntry entry, DownloadStatus status) {
        entry.status = status;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataWatcher watcher : watchers) {
                    watcher.notifyUpdate(entry);
                }
            }
        });
    }
}
