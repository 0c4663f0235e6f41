/*
 * Formats log lines into a mapped buffer and runs a timed recording session on the main thread.
 * start posts a start message and a delayed flush, the flush completion posts stop, and stop
 * notifies the session callback.
 */
package com.ralrebex.log.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ralrebex.log.LogLevelManager;
import com.ralrebex.log.log.memoryfile.MappedLogBuffer;
import com.ralrebex.log.utils.LogUtil2;

public class LogRecorder {
    public static final String TAG = "LogRecorder";
    public static final String LOGCAT_NAME = "logcat";
    public static final String APP_LOG_NAME = "applog";

    public LogBuffer buffer;
    public LogFormatter formatter;

    public static final int MSG_START = 0x01;
    public static final int MSG_STOP = 0x03;
    public static final int MSG_FLUSH = 0x04;

    public LogCallback<Void> callback;

    /**
     * Bound to the main looper, so start, flush and stop run on the main thread in the order they
     * are posted.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    LogUtil2.log(TAG, "run...");
                    buffer.start();
                    break;
                case MSG_FLUSH:
                    LogUtil2.log(TAG, "flush...");
                    buffer.flush(new LogCallback<Void>() {
                        @Override
                        public void onComplete(Void result) {
                            handler.sendEmptyMessage(MSG_STOP);
                        }
                    });
                    // Returns instead of stopping here, so stopping waits until the buffer reports
                    // the flush complete and its callback posts MSG_STOP.
                    return;
                case MSG_STOP:
                    LogUtil2.log(TAG, "stop...");
                    buffer.stop();
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public LogRecorder(String logcat) {
        buffer = new MappedLogBuffer(logcat);
        formatter = new LogFormatter();
    }

    public void log(int level, String tag, String className, String method, String log) {
        // Only levels at or above the global level pass; with level 3 set, a call at level 2 is
        // dropped.
        if (isLevelEnabled(level)) {
            buffer.write(formatter.format(level, System.currentTimeMillis(), Process.myPid(), Thread.currentThread().getName(), tag, className, method, log));
        }
    }

    public void writeRaw(String str) {
        buffer.write(str);
    }

    private boolean isLevelEnabled(int level) {
        return level >= LogLevelManager.getInstance().getLevel();
    }


    public void start(long timeMs, LogCallback<Void> callback) {
        // Cancels pending messages from an earlier session; the callback field is then replaced,
        // so only the newest callback is reported.
        handler.removeCallbacksAndMessages(null);
        this.callback = callback;
        handler.sendEmptyMessage(MSG_START);
        // Example: start(5000, cb) starts the buffer at once, flushes after five seconds, then
        // stops and calls cb.onComplete(null).
        handler.sendEmptyMessageDelayed(MSG_FLUSH, timeMs);
    }

    public void stop() {
        // Flushes with no callback, so MSG_STOP is not posted and the buffer is not stopped here.
        buffer.flush(null);
    }
}
