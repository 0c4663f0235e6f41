package app.core;

/**
 * Hands a local TaskInterceptor on as an ITaskInterceptor.
 */
public class TaskInterceptorAdapter implements ITaskInterceptor {
    public final TaskInterceptor local;

    public TaskInterceptorAdapter(TaskInterceptor local) {
        this.local = local;
    }
}
