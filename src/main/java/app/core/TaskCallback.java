/*
 * Receives a task's progress as an int, its finish, or an ErrorInfo.
 */
package app.core;

public interface TaskCallback {

    void onFinish();

    void onProgress(int progress);

    void onError(ErrorInfo errorInfo);
}
