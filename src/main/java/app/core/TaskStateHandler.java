/*
 * Mirrors download task events into notification entries held in DownloaderRegistry. Each event
 * runs the base listener first. Then, for downloads with notifications enabled, updateTaskState
 * finds the entry by download id, or gets one from the subclass's createTaskInfo, and copies byte
 * counts and status into it. Completion with status 4 is handled on its own path: the entry is set
 * to status 4 and its notification is built and shown at once, while updateTaskState ignores
 * status 4.
 */
package app.core;

public abstract class TaskStateHandler extends TaskListenerBase {
    /**
     * Supplies an entry when the registry has none for a download. On completion the result is
     * cast to NotificationItem.
     */
    public abstract Downloader createTaskInfo();


    @Override
    public void onTaskStart(DownloadInfo download) {
        super.onTaskStart(download);
        // Only this path adds a newly created entry to the registry; the other events use a new
        // entry without registering it.
        if (download != null && download.isNotificationEnabled()) {
            Downloader info = DownloaderRegistry.getInstance().get(download.getId());
            if (info == null) {
                Downloader created = createTaskInfo();
                DownloaderRegistry.getInstance().add(created);
            } else {
                info.update(download);
            }
        }
        // Called even for null downloads or downloads without notifications; updateTaskState
        // returns at once for those.
        updateTaskState(download, null, true);
    }

    @Override
    public void onTaskPause(DownloadInfo download) {
        super.onTaskPause(download);
        updateTaskState(download, null, false);
    }

    @Override
    public void onTaskComplete(DownloadInfo download) {
        super.onTaskComplete(download);
        if (download != null && download.isNotificationEnabled() && download.getStatus() == 4) {
            Downloader info = DownloaderRegistry.getInstance().get(download.getId());
            if (info == null) {
                info = createTaskInfo();
            }
            info.currentBytes = download.getCurrentBytes();
            info.totalBytes = download.totalBytes;
            info.status = 4;
            NotificationItem item = (NotificationItem) info;
            // With no context nothing is shown, and errors while building or showing the
            // notification are printed, not rethrown.
            if (item.context != null) {
                try {
                    item.show(item.build(null, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTaskError(DownloadInfo download) {
        super.onTaskError(download);
        updateTaskState(download, null, false);
    }

    @Override
    public void onTaskCancel(DownloadInfo download) {
        super.onTaskCancel(download);
        updateTaskState(download, null, false);
    }

    @Override
    public void onTaskFailed(DownloadInfo download, ParcelableException error) {
        super.onTaskFailed(download, error);
        updateTaskState(download, error, false);
    }

    public final void updateTaskState(DownloadInfo download, ParcelableException error, boolean z) {
        if (download != null) {
            // Status 4 is left to onTaskComplete, so a later pause or error event cannot overwrite
            // a completed entry.
            if (!download.isNotificationEnabled() || download.getStatus() == 4) {
                return;
            }
            Downloader info = DownloaderRegistry.getInstance().get(download.getId());
            if (info == null) {
                info = createTaskInfo();
            }
            info.totalBytes = download.totalBytes;
            // For status -3 the current bytes are set to the total, so the entry shows the
            // download as complete whatever byte count it reports.
            if (download.getStatus() == -3) {
                info.currentBytes = download.totalBytes;
            } else {
                info.currentBytes = download.getCurrentBytes();
            }
            // The flag is true only when called from onTaskStart.
            info.updateStatus(download.getStatus(), error, z);
        }
    }
}
