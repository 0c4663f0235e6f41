package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * DownloadListener across a binder.
 */
public interface IDownloadListener extends IInterface {
    boolean check(boolean z) throws RemoteException;

    void onEvent(int event, DownloadInfo downloadInfo, String detail, String extra) throws RemoteException;

    String getName() throws RemoteException;

    /** The binder side, implemented by the local end. */
    abstract class Stub extends Binder implements IDownloadListener {
        public Stub() {
            attachInterface(this, "app.core.IDownloadListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
