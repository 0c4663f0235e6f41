package com.ralredor.tvcore.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.NetworkSpeedMonitor;

/**
 * While loading is shown, tells the network speed once a second.
 */
public class LoadingController {

    private final Context context;
    private final SpeedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            listener.onSpeedChanged(NetworkSpeedMonitor.speedKbps + "KB/s");
            handler.postDelayed(this, 1000L);
        }
    };

    public LoadingController(Context context, SpeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        NetworkSpeedMonitor.start(context);
        handler.removeCallbacks(speedTask);
        handler.post(speedTask);
    }

    public void stop() {
        handler.removeCallbacks(speedTask);
    }

    public interface SpeedListener {
        void onSpeedChanged(String speedText);
    }
}
