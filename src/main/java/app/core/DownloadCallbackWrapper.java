/*
 * Adapts the download stub to DownloadStatusCallback by passing each startDownload call's info,
 * exception and status unchanged to onStatusChanged.
 */
package app.core;

public final class DownloadCallbackWrapper extends DownloadAidlService.DownloadAidlStub {
    public final DownloadStatusCallback callback;

    public DownloadCallbackWrapper(DownloadStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startDownload(DownloadInfo info, ParcelableException exception, int status) {
        callback.onStatusChanged(info, exception, status);
    }
}
