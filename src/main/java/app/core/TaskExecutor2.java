/*
 * Runs AsyncTasks on the shared ThreadPoolHolder.fixedPool instead of the default executor.
 */
package app.core;

import android.annotation.TargetApi;
import android.os.AsyncTask;

public class TaskExecutor2 {

    public static final TaskExecutorBase executor = new HoneycombTaskExecutor();

    /**
     * Any Throwable is swallowed, such as the IllegalStateException for a task already started, so
     * the caller is not told the task never ran.
     */
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        try {
            task.executeOnExecutor(ThreadPoolHolder.fixedPool, params);
        } catch (Throwable ignored) {
        }
    }

    @TargetApi(11)
    public static class HoneycombTaskExecutor extends TaskExecutorBase {
    }

    public static class TaskExecutorBase {

    }
}
