/*
 * Repeats a callback on the main thread, passing the server time as a decimal string. It does this
 * with a Handler message that reschedules itself one second after each report until stopReporting
 * runs.
 */
package com.ralredor.tvcore.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.AppConfigManager;

/**
 * Passes the current time to the callback once per second while running.
 */

public class ReportTimer {

    private Context context;
    private boolean running = false;
    private ReportCallback callback;
    private Handler handler;

    public ReportTimer(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The running check ends the chain even if a message was already being dispatched
                // when stopReporting cleared the queue.
                if (msg.what == 0 && ReportTimer.this.callback != null && running) {
                    ReportTimer.this.callback.onReport(String.valueOf(AppConfigManager.instance.getServerTimeMillis()));
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void startReporting() {
        running = true;
        // The first report is sent right away, not after one second.
        handler.sendEmptyMessage(0);
    }

    public void stopReporting() {
        running = false;
        handler.removeMessages(0);
    }

    public interface ReportCallback {
        void onReport(String timestamp);
    }
}
