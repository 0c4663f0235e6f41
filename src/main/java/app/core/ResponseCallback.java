package app.core;

/**
 * Told by TaskDispatcher which job has finished.
 */
public interface ResponseCallback {
    void onResult(int index);
}
