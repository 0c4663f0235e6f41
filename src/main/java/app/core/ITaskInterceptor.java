package app.core;

/**
 * A download task's interceptor as it crosses a binder.
 */
public interface ITaskInterceptor {
}
