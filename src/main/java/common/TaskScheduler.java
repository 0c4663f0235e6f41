package common;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screen's timed background work.
 */
public class TaskScheduler {
    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void shutdown() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadScheduledExecutor();
    }
}
