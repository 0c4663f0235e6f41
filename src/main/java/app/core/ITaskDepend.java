package app.core;

/**
 * A download task's dependency as it crosses a binder.
 */
public interface ITaskDepend {
}
