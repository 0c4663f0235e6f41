package app.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One download of DownloadTaskManager (an ad's app): the engine DownloadTask2 fetches url into the
 * file key (resuming when resumable), checks the md5 and hands the file to the callbacks, on the
 * main thread. status: 0 pending, 1 running, 2 done, 3 failed or cancelled.
 */
public class ApkDownloadTask extends AsyncTask<Void, Void, Void> implements Closeable, ProgressReporter {
    public final String key;
    public volatile int status = 0;
    public List<DownloadCallback> callbacks;
    public final DownloadTask2 downloader;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * size is the expected length (0 when not known); md5 the file's md5 (empty: not checked).
     */
    public ApkDownloadTask(String url, String md5, String key, long size, boolean resumable, DownloadCallback callback) {
        this.key = key;
        RequestConfig config = new RequestConfig(url);
        config.host = key;
        config.path = md5;
        config.timeout = size > 0 ? size : -1;
        config.enabled = resumable;
        this.downloader = new DownloadTask2(config, this);
        this.callbacks = new ArrayList<>();
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        status = 1;
        post(new Event() {
            @Override
            public void run(DownloadCallback callback) {
                callback.onStart();
            }
        });
        File file = null;
        Throwable error = null;
        try {
            file = downloader.download();
        } catch (Throwable e) {
            error = e;
        }
        final File result = file;
        final Throwable failure = error != null ? error : (file == null ? new java.io.IOException("no file") : null);
        status = failure == null ? 2 : 3;
        post(new Event() {
            @Override
            public void run(DownloadCallback callback) {
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(failure);
                }
                callback.onFinish();
            }
        });
        return null;
    }

    @Override
    public void postProgress(final long written, final long total) {
        post(new Event() {
            @Override
            public void run(DownloadCallback callback) {
                callback.onProgress(written, total);
            }
        });
    }

    @Override
    public void close() {
        if (status == 0 || status == 1) {
            downloader.close();
            cancel(true);
            status = 3;
        }
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadCallback> list = callbacks == null ? null : new ArrayList<>(callbacks);
                if (list != null) {
                    for (DownloadCallback callback : list) {
                        if (callback != null) {
                            event.run(callback);
                        }
                    }
                }
            }
        });
    }

    private interface Event {
        void run(DownloadCallback callback);
    }
}
