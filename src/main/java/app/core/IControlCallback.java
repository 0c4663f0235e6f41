package app.core;

/**
 * A download task's control callback as it crosses a binder.
 */
public interface IControlCallback {
}
