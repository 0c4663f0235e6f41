package com.belviza.base.task;

import android.os.Process;

/**
 * A task for TaskExecutor that runs {@link #runInBackground()} at its own thread priority.
 */
public abstract class BackgroundTask implements Runnable {

    private int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public void setThreadPriority(int priority) {
        threadPriority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(threadPriority);
        runInBackground();
    }

    public abstract void runInBackground();
}
