package app.core;

/**
 * A download's lifecycle listener that does nothing; subclasses override the steps they need.
 */
public abstract class TaskListenerBase {
    public void onTaskStart(DownloadInfo download) {
    }

    public void onTaskPause(DownloadInfo download) {
    }

    public void onTaskComplete(DownloadInfo download) {
    }

    public void onTaskError(DownloadInfo download) {
    }

    public void onTaskCancel(DownloadInfo download) {
    }

    public void onTaskFailed(DownloadInfo download, ParcelableException error) {
    }
}
