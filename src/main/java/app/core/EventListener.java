package app.core;

/**
 * Told of each step of a download, in this process.
 */
public interface EventListener {
    void onPrepare(DownloadInfo downloadInfo);

    void onStart(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onPause(DownloadInfo downloadInfo);

    void onSuccess(DownloadInfo downloadInfo);

    void onFirstStart(DownloadInfo downloadInfo);

    void onFirstSuccess(DownloadInfo downloadInfo);

    void onCanceled(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo, DownloadResponse downloadResponse);

    void onRetry(DownloadInfo downloadInfo, DownloadResponse downloadResponse);

    void onRetryDelay(DownloadInfo downloadInfo, DownloadResponse downloadResponse);
}
