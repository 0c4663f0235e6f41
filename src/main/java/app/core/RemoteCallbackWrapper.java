/*
 * Forwards each status change to a DownloadAidlService by calling its startDownload with the same
 * info, exception and status. Null info is dropped, and a RemoteException from the remote call is
 * printed, not passed on.
 */
package app.core;

import android.os.RemoteException;

public final class RemoteCallbackWrapper implements DownloadStatusCallback {
    public final DownloadAidlService delegate;

    public RemoteCallbackWrapper(DownloadAidlService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStatusChanged(DownloadInfo info, ParcelableException exception, int status) {
        if (info == null) {
            return;
        }
        try {
            delegate.startDownload(info, exception, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
