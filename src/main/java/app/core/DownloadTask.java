/*
 * Runs one download on an AsyncTask background thread and relays its lifecycle to listeners on the
 * main thread. doInBackground posts a start message, calls the downloader, then posts either
 * success with the File or failure with the Throwable. The downloader is handed this object as its
 * ProgressReporter, and postProgress queues progress the same way. DownloadHandler maps each
 * message code to a state change and listener calls. close stops a task that has not yet started
 * or finished, cancels it and posts a cancel message.
 */
package app.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadTask extends AsyncTask<Void, Void, Void> implements Closeable, ProgressReporter {

    /**
     * Values are 0 created, 1 started, 2 succeeded, 3 failed and 4 cancelled. Every change after
     * construction is made by DownloadHandler.
     */
    public int state;

    public final DownloadTask2 downloader;

    public List<DownloadCallback4> listeners;

    public final String fileName;

    public final DownloadHandler handler;

    public DownloadTask(String dirPath, String packageNmae, final String downloadUrl, Map<String, String> headers,
                        long timeout, boolean isOverride, DownloadCallback4 eventListener) {
        this.state = 0;
        // Despite its name, fileName holds the download URL.
        this.fileName = downloadUrl;
        RequestConfig config = new RequestConfig(dirPath);
        config.url = downloadUrl;
        config.packageName = packageNmae;
        config.overwrite = isOverride;
        config.timeout = timeout;
        config.headers = headers;

        this.downloader = new DownloadTask2(config, this);
        this.listeners = new ArrayList<>();
        if (eventListener != null) {
            this.listeners.add(eventListener);
        }
        // Bound to the main looper so that listener callbacks run on the UI thread whichever
        // thread posts the message.
        this.handler = new DownloadHandler(Looper.getMainLooper());
    }

    @Override
    public Void doInBackground(Void... params) {
        // isCancelled is checked again before each post. Once cancel has been called, this method
        // posts no further start, result or failure message.
        if (!isCancelled()) {
            this.handler.obtainMessage(1).sendToTarget();
            if (!isCancelled()) {
                Message msg;
                File file = null;
                try {
                    file = this.downloader.download();
                } catch (Throwable e) {
                    if (!isCancelled()) {
                        msg = this.handler.obtainMessage(3);
                        msg.obj = e;
                        msg.sendToTarget();
                    }
                    // A thrown error ends the task with a failure carrying the Throwable. A null
                    // file below is also reported as a failure, but with a null cause.
                    return null;
                }
                if (!isCancelled()) {
                    if (file != null) {
                        msg = this.handler.obtainMessage(2);
                        msg.obj = file;
                    } else {
                        msg = this.handler.obtainMessage(3);
                        msg.obj = null;
                    }
                    msg.sendToTarget();
                }
            }
        }
        return null;
    }

    /**
     * The two values travel as one long array, so {512, 2048} reaches listeners as onProgress(512,
     * 2048); progress does not change state.
     */
    public void postProgress(long bytesWritten, long all) {
        Message msg = this.handler.obtainMessage(4);
        msg.obj = new long[]{bytesWritten, all};
        msg.sendToTarget();
    }

    @Override
    public void close() {
        boolean isRunning = true;
        // Only state 0 (created) or 1 (started) lets close act. Finished, failed or cancelled
        // tasks are left alone, so a second close does nothing once the cancel message has been
        // handled.
        boolean isPendding = this.state == 1;
        if (this.state != 0) {
            isRunning = false;
        }
        if (isPendding || isRunning) {
            try {
                // Errors from closing the downloader are ignored so that cancel and the cancel
                // message still follow.
                this.downloader.close();
            } catch (Throwable th) {
            }
            cancel(true);
            // Message 5 sets state to 4 and calls onCancel on the main thread.
            this.handler.sendEmptyMessage(5);
        }
    }

    // Message codes: 1 started, 2 finished, 3 failed, 4 progress, 5 cancelled.
    public class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Listeners are only iterated on the main looper, and null entries are skipped in
            // every branch.
            if (DownloadTask.this.listeners != null) {
                if (1 == msg.what) {
                    DownloadTask.this.state = 1;
                    if (!DownloadTask.this.listeners.isEmpty()) {
                        for (DownloadCallback4 listener : DownloadTask.this.listeners) {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    }
                } else if (2 == msg.what) {
                    DownloadTask.this.state = 2;
                    if (!DownloadTask.this.listeners.isEmpty()) {
                        for (DownloadCallback4 listener2 : DownloadTask.this.listeners) {
                            if (listener2 != null) {
                                listener2.onSuccess((File) msg.obj);
                            }
                        }
                    }
                } else if (3 == msg.what) {
                    DownloadTask.this.state = 3;
                    if (!DownloadTask.this.listeners.isEmpty()) {
                        for (DownloadCallback4 listener3 : DownloadTask.this.listeners) {
                            if (listener3 != null) {
                                listener3.onError((Throwable) msg.obj);
                            }
                        }
                    }
                } else if (4 == msg.what) {
                    long[] arr = (long[]) msg.obj;
                    if (!DownloadTask.this.listeners.isEmpty()) {
                        for (DownloadCallback4 listener4 : DownloadTask.this.listeners) {
                            if (listener4 != null) {
                                listener4.onProgress(arr[0], arr[1]);
                            }
                        }
                    }
                } else if (5 == msg.what) {
                    DownloadTask.this.state = 4;
                    if (!DownloadTask.this.listeners.isEmpty()) {
                        for (DownloadCallback4 listener5 : DownloadTask.this.listeners) {
                            if (listener5 != null) {
                                listener5.onCancel();
                            }
                        }
                    }
                }
            }
        }
    }
}
