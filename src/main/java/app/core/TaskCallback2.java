/*
 * Callback interface with start and finish hooks.
 */
package app.core;

public interface TaskCallback2 {
    void onStart();

    void onFinish();
}
