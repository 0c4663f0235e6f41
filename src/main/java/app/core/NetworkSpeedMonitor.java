/*
 * Estimates download speed by sampling the device's total received kilobytes on a timer and
 * keeping the rate in static fields. start records a baseline and schedules SpeedSampleTask once.
 * Each run divides the kilobyte change since the last sample by the elapsed milliseconds. All
 * state is static and shared by the task and its callers, and getTotalRxKb needs appContext, which
 * start sets first.
 */
package app.core;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedMonitor {
    public static Context appContext;
    public static int failTryStartCount = 1;
    public static long lastSampleTime;
    public static long lastTotalRxKb;
    public static long speedKbps;
    public static Timer timer;

    static class SpeedSampleTask extends TimerTask {
        SpeedSampleTask() {
        }

        @Override
        public void run() {
            try {
                long currentTotalRxKb = NetworkSpeedMonitor.getTotalRxKb();
                long now = System.currentTimeMillis();
                // The rate is in kilobytes per second: 500 KB over 2000 ms gives 1000 × 500 / 2000
                // = 250. A zero elapsed time throws and counts as a failure.
                NetworkSpeedMonitor.speedKbps = (1000 * (currentTotalRxKb - NetworkSpeedMonitor.lastTotalRxKb)) / (now - NetworkSpeedMonitor.lastSampleTime);
                NetworkSpeedMonitor.lastSampleTime = now;
                NetworkSpeedMonitor.lastTotalRxKb = currentTotalRxKb;
            } catch (Exception e) {
                Log.e("NetWorkSpeedUtils:", "", e);
                int i;
                // counts up to the limit, then stops the timer
                do {
                    // The count starts at 1, so the third failure reaches 4 and cancels the timer;
                    // successful samples do not reset it here.
                    i = NetworkSpeedMonitor.failTryStartCount + 1;
                    NetworkSpeedMonitor.failTryStartCount = i;
                    if (i >= 4) {
                        try {
                            if (NetworkSpeedMonitor.timer != null) {
                                NetworkSpeedMonitor.timer.cancel();
                                NetworkSpeedMonitor.timer = null;
                            }
                        } catch (Throwable e2) {
                        }
                        return;
                    }
                } while (false);
            }
        }
    }

    public static void start(Context context) {
        appContext = context;
        try {
            if (timer == null) {
                lastTotalRxKb = getTotalRxKb();
                lastSampleTime = System.currentTimeMillis();
                timer = new Timer();
                // The first sample comes after 1 s and later ones every 2 s; a timer that already
                // runs is left alone.
                timer.schedule(new SpeedSampleTask(), 1000, 2000);
            }
        } catch (Throwable th) {
        }
    }

    public static long getTotalRxKb() {
        // without per-uid traffic statistics nothing is reported
        return TrafficStats.getUidRxBytes(appContext.getApplicationInfo().uid) == -1L ? 0L
                : TrafficStats.getTotalRxBytes() / 1024L;
    }
}
