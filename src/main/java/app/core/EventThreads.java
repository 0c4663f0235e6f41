package app.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The analytics' own thread, started by Moneyball.init; lifecycle events are handled on it.
 */
public class EventThreads {
    public static final EventThreads instance = new EventThreads();

    public WorkerThread workerThread;

    public static EventThreads getInstance() {
        return instance;
    }

    /** Runs the task on the worker thread, or here when it has not been started. */
    public void post(Runnable task) {
        WorkerThread thread = workerThread;
        if (thread != null && thread.isAlive()) {
            new Handler(thread.getLooper()).post(task);
        } else {
            task.run();
        }
    }

    public static class WorkerThread extends HandlerThread {
        public WorkerThread(String name) {
            super(name);
        }
    }
}
