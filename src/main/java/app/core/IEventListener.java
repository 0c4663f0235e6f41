package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * EventListener across a binder.
 */
public interface IEventListener extends IInterface {
    void onPrepare(DownloadInfo downloadInfo) throws RemoteException;

    void onStart(DownloadInfo downloadInfo) throws RemoteException;

    void onProgress(DownloadInfo downloadInfo) throws RemoteException;

    void onPause(DownloadInfo downloadInfo) throws RemoteException;

    void onSuccess(DownloadInfo downloadInfo) throws RemoteException;

    void onFirstStart(DownloadInfo downloadInfo) throws RemoteException;

    void onFirstSuccess(DownloadInfo downloadInfo) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    void onFailed(DownloadInfo downloadInfo, DownloadResponse downloadResponse) throws RemoteException;

    void onRetry(DownloadInfo downloadInfo, DownloadResponse downloadResponse) throws RemoteException;

    void onRetryDelay(DownloadInfo downloadInfo, DownloadResponse downloadResponse) throws RemoteException;

    /** The binder side, implemented by the local end. */
    abstract class Stub extends Binder implements IEventListener {
        public Stub() {
            attachInterface(this, "app.core.IEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
