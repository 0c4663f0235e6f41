package app.core;

/**
 * A download's event listener as the service and the delete dialog see it (a DownloadListener).
 */
public interface TaskEventListener extends DownloadListener {
}
