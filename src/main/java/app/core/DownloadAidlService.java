/*
 * Binder IPC contract with one call, startDownload, sent as transaction code 1. The stub side
 * unpacks incoming parcels and calls startDownload on the local implementation; the proxy side
 * packs the same arguments and sends them to a remote binder. Both sides write each object
 * argument as an int presence flag (1 or 0) followed by the object, then the plain int, so the two
 * orders must stay in step.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadAidlService extends IInterface {
    void startDownload(DownloadInfo downloadInfo, ParcelableException parcelableException, int i) throws RemoteException;

    public static abstract class DownloadAidlStub extends Binder implements DownloadAidlService {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend";

        public DownloadAidlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadAidlService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Returns the local object when the binder lives in this process, so no parceling
            // happens; otherwise it wraps the binder in a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof DownloadAidlService)) {
                return (DownloadAidlService) queryLocalInterface;
            }
            return new DownloadAidlProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int i) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor; unknown codes go to Binder's
            // default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, i);
                }
                // enforceInterface checks that the caller wrote the same descriptor token before
                // any argument is read.
                data.enforceInterface(DESCRIPTOR);
                startDownload(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? ParcelableException.CREATOR.createFromParcel(data) : null, data.readInt());
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class DownloadAidlProxy implements DownloadAidlService {
            public IBinder remote;

            public DownloadAidlProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startDownload(DownloadInfo downloadInfo, ParcelableException parcelableException, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DownloadAidlStub.DESCRIPTOR);
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (parcelableException != null) {
                        obtain.writeInt(1);
                        // The exception is written as its code and then its message, which must
                        // match the order ParcelableException.CREATOR reads on the stub side.
                        obtain.writeInt(parcelableException.errorCode);
                        obtain.writeString(parcelableException.errorMsg);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeInt(i);
                    // Flags 0 makes the call wait for the reply; readException then rethrows any
                    // exception the remote side recorded.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
