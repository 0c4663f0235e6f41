package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A download task across a binder: its info and the parts that go with it.
 */
public interface IDownloadTask extends IInterface {
    IControlCallback getControlCallback() throws RemoteException;

    ITaskStrategy getStrategy() throws RemoteException;

    IPlayerHandle getPlayerHandle() throws RemoteException;

    IUriResolver getUriResolver() throws RemoteException;

    ITaskDepend getDepend() throws RemoteException;

    ITaskInterceptor getInterceptor() throws RemoteException;

    DownloadInfo getDownloadInfo() throws RemoteException;

    IEventListener getNotificationListener() throws RemoteException;

    IEventListener getSubThreadListener() throws RemoteException;

    IEventListener getListener() throws RemoteException;

    IDownloadListener getDownloadListener() throws RemoteException;

    /** The binder side, implemented by the local end. */
    abstract class Stub extends Binder implements IDownloadTask {
        public Stub() {
            attachInterface(this, "app.core.IDownloadTask");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
