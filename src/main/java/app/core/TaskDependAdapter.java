package app.core;

/**
 * Hands a local TaskDepend on as an ITaskDepend.
 */
public class TaskDependAdapter implements ITaskDepend {
    public final TaskDepend local;

    public TaskDependAdapter(TaskDepend local) {
        this.local = local;
    }
}
