package app.core;

/**
 * Runnable adapter that executes one TaskDispatcher job on whichever thread runs it; the
 * dispatcher argument is not stored.
 */
public class TaskRunner implements Runnable {
    public final TaskDispatcher.Job task;

    public TaskRunner(TaskDispatcher dispatcher, TaskDispatcher.Job job) {
        this.task = job;
    }

    @Override
    public void run() {
        this.task.execute();
    }
}
