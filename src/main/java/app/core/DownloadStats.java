package app.core;

/**
 * What an ad's download has got to, as its AdEventListener is told: status and bytes.
 */
public class DownloadStats {
    public int status;
    public long currentBytes;
    public long totalBytes;

    public void update(DownloadInfo info) {
        if (info != null) {
            status = info.getStatus();
            currentBytes = info.getCurBytes();
            totalBytes = info.totalBytes;
        }
    }
}
