package app.core;

/**
 * A download's entry in DownloaderRegistry: its id, bytes and status, refreshed from the download
 * as it goes.
 */
public abstract class Downloader {
    public int id;
    public long currentBytes;
    public long totalBytes;
    public int status;

    public Downloader(int id) {
        this.id = id;
    }

    public void update(DownloadInfo download) {
        if (download != null) {
            id = download.getId();
            currentBytes = download.getCurrentBytes();
            totalBytes = download.totalBytes;
            status = download.getStatus();
        }
    }

    /** Takes the new status; {@code z} is true when the download has just started. */
    public void updateStatus(int status, ParcelableException error, boolean z) {
        this.status = status;
        onStatusChanged(error, z);
    }

    /** Called after each status change; NotificationItem shows it. */
    public void onStatusChanged(ParcelableException error, boolean z) {
    }
}
