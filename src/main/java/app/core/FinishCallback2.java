/*
 * Callback that reports a finished task with one boolean outcome.
 */
package app.core;

public interface FinishCallback2 {
    void onFinish(boolean z);
}
