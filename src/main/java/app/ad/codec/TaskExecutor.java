package app.ad.codec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The template requests' threads: execute runs a task at once on the pool, enqueue after the
 * tasks enqueued before it.
 */
public class TaskExecutor {

    public static final ExecutorService POOL = Executors.newCachedThreadPool();
    public static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void enqueue(Runnable task) {
        QUEUE.execute(task);
    }

    public static void execute(Runnable task, boolean serial) {
        if (serial) {
            enqueue(task);
        } else {
            execute(task);
        }
    }
}
