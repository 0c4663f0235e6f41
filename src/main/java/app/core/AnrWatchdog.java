/*
 * Runs as a background thread that detects a stalled main thread by posting a tick runnable to the
 * main looper and checking, after each interval, whether the shared volatile counter moved. When
 * it has not moved and the system traces file is readable, the thread polls that file's
 * modification time until the main thread resumes, sending message 200 with the file path to the
 * owner's handler on each change. When the file is not readable, it sends message 100 instead,
 * spaced at least 20 seconds apart. The loop ends only when the thread is interrupted.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AnrWatchdog extends Thread {
    /**
     * Set to the current time on every stall seen without a readable traces file, whether or not a
     * message was sent.
     */
    public volatile long lastReportTime;
    /**
     * Seeded in the constructor, so a traces file that already exists at start is not counted as a
     * change.
     */
    public long lastTracesModified;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public long checkIntervalMillis = 5000L;
    public final AnrListener owner;
    /**
     * Written only by tickRunnable on the main thread and read by this thread; volatile makes the
     * main thread's increments visible here.
     */
    public volatile int tickCounter = 0;

    public AnrWatchdog(AnrListener owner, long checkIntervalMillis) {
        this.owner = owner;
        this.checkIntervalMillis = checkIntervalMillis;
        lastTracesModified = getTracesLastModified();
    }

    /**
     * Returns 0 when the traces file does not exist, which the polling loop treats as "no
     * timestamp".
     */
    public final long getTracesLastModified() {
        long result = 0;
        File tracesFile = new File("/data/anr/traces.txt");
        if (tracesFile.exists()) {
            result = tracesFile.lastModified();
        }
        return result;
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The remainder keeps the counter non-negative, so it goes from MAX_VALUE - 1 back to
            // 0 instead of overflowing.
            tickCounter = (tickCounter + 1) % Integer.MAX_VALUE;
        }
    };

    @Override
    public void run() {
        super.run();
        this.setName("ANR_FILE_MODIFY");
        while (true) {
            if (isInterrupted()) {
                break;
            }

            // The counter is read before posting, so if it still equals this snapshot after the
            // sleep, the main thread never ran the tick.
            int lastTick = tickCounter;
            mainHandler.post(tickRunnable);
            StringUtils.sleep(checkIntervalMillis);
            // The main thread did not run the tick in time
            if (lastTick == tickCounter) {
                File file = new File("/data/anr/traces.txt");
                if (file.exists() && file.canRead()) {
                    boolean isModify = false;
                    int fileModifiedCount = 0;
                    int sleepTotalTime = 0;
                    // Polling continues only while the main thread is still stuck, and ends as
                    // soon as the tick finally runs.
                    while (lastTick == tickCounter) {
                        long currentTracesModified = getTracesLastModified();
                        // A zero time means the file is absent, so only a real current timestamp that
                        // differs from the stored one counts.
                        isModify = currentTracesModified != 0 && lastTracesModified != currentTracesModified;
                        if (isModify) {
                            fileModifiedCount++;
                            // Storing the new timestamp as the baseline keeps the same change from
                            // being reported twice.
                            lastTracesModified = getTracesLastModified();
                            Handler handler = owner.handler;
                            if (handler != null) {
                                handler.obtainMessage(200, "/data/anr/traces.txt").sendToTarget();
                            }
                            // At most three changes are reported per stall.
                            if (fileModifiedCount >= 3) {
                                break;
                            }
                        } else {
                            StringUtils.sleep(500L);
                        }
                        // This counts passes, not milliseconds; the break comes on the 42nd pass,
                        // which is about 21 seconds when every pass sleeps 500 ms.
                        if (sleepTotalTime > 40) {
                            break;
                        }
                        sleepTotalTime++;
                    }
                } else {
                    long now = System.currentTimeMillis();
                    // For example, after a report at t=0, a stall at t=5000 sends nothing but
                    // still moves lastReportTime to 5000. Steady stalls therefore keep pushing the
                    // next report further away.
                    if (now - lastReportTime > 20000L) {
                        Handler handler = owner.handler;
                        if (handler != null) {
                            handler.obtainMessage(100, null).sendToTarget();
                        }
                    }
                    lastReportTime = now;
                }
            }
        }
    }
}
