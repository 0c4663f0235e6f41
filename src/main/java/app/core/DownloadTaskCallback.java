/*
 * Receives download task lifecycle events with the task: start, stop, completion, failure,
 * cancellation, progress, retry and removal. Start, stop and completion also have forms that take
 * a ParcelableException.
 */
package app.core;

public interface DownloadTaskCallback {
    void onTaskStart(DownloadInfo task);
    void onTaskStartWithInfo(DownloadInfo task, ParcelableException error);
    void onTaskStop(DownloadInfo task);
    void onTaskStopWithInfo(DownloadInfo task, ParcelableException error);
    void onTaskComplete(DownloadInfo task);
    void onTaskCompleteWithInfo(DownloadInfo task, ParcelableException error);
    void onTaskFailed(DownloadInfo task);
    void onTaskCancel(DownloadInfo task);
    void onTaskProgress(DownloadInfo task);
    void onTaskRetry(DownloadInfo task);
    void onTaskRemove(DownloadInfo task);
}
