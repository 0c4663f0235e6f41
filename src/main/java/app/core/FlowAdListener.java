/*
 * Callback contract for a flow ad's click, download result, failure and show, each with its
 * DownloadInfo.
 */
package app.core;

public interface FlowAdListener {
    void onClick(DownloadInfo downloadInfo, String message);

    void onDownload(DownloadInfo downloadInfo, DownloadError downloadError, String message);

    void onFail(DownloadInfo downloadInfo, String message);

    void onShow(DownloadInfo downloadInfo);
}
