package app.core;

/**
 * Told by the download engine (DownloadTask2) how many bytes of how many are written.
 */
public interface ProgressReporter {
    void postProgress(long written, long total);
}
