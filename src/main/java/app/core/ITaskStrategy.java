package app.core;

/**
 * A download task's strategy as it crosses a binder.
 */
public interface ITaskStrategy {
}
