package app.core;

/**
 * Holds the download whose package size AdSizeBucketResolver sorts into a bucket.
 */
public class SourceHolder {
    public DownloadInfo info;

    public SourceHolder(DownloadInfo info) {
        this.info = info;
    }
}
