package app.core;

/**
 * Hands a local TaskStrategy on as an ITaskStrategy.
 */
public class TaskStrategyAdapter implements ITaskStrategy {
    public final TaskStrategy local;

    public TaskStrategyAdapter(TaskStrategy local) {
        this.local = local;
    }
}
