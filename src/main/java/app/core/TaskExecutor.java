package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for the analytics tasks: they run one after another, in the order given.
 */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread, for the results that change views.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void execute(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * A task of the analytics thread, with the id it is known by.
     */
    public abstract static class Task implements Runnable {
        public final int id;

        public Task(int id) {
            this.id = id;
        }
    }
}
