/*
 * Deprecated callback that receives a download's info, any exception and an integer status on each
 * change.
 */
package app.core;

@Deprecated
public interface DownloadStatusCallback {
    void onStatusChanged(DownloadInfo info, ParcelableException baseException, int status);
}
