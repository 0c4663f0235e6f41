package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface. Stub receives calls and Proxy2 sends them. Both sides must agree on codes 1 to
 * 3 and on the order of fields in each parcel.
 */
public interface DownloadNotificationListener extends IInterface {
    void onNotify(int i, DownloadInfo downloadInfo, String str, String str2) throws RemoteException;

    boolean onToggle(boolean z) throws RemoteException;

    String getTag() throws RemoteException;

    abstract class Stub extends Binder implements DownloadNotificationListener {
        /**
         * Written as the interface token and checked by enforceInterface. A change on one side
         * only makes every call fail.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process binder returns the local object directly.
         * Anything else is wrapped in Proxy2.
         */
        public static DownloadNotificationListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iInterface == null || !(iInterface instanceof DownloadNotificationListener)) ? new Proxy2(iBinder) : (DownloadNotificationListener) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes: 1 onNotify, 2 onToggle, 3 getTag. 1598968902 is Binder.INTERFACE_TRANSACTION,
            // which is answered with the descriptor.
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy2.onNotify: int, presence flag, DownloadInfo
                    // only when the flag is nonzero, then two strings.
                    onNotify(parcel.readInt(), parcel.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(parcel) : null, parcel.readString(), parcel.readString());
                    // Written before any result, so the proxy's readException finds no error.
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Booleans travel as int, where nonzero means true.
                    boolean onToggle = onToggle(parcel.readInt() != 0);
                    parcel2.writeNoException();
                    parcel2.writeInt(onToggle ? 1 : 0);
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    String tag = getTag();
                    parcel2.writeNoException();
                    parcel2.writeString(tag);
                    return true;
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy2 implements DownloadNotificationListener {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onNotify(int i, DownloadInfo downloadInfo, String str, String str2) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    // A null DownloadInfo is sent as flag 0 with no body.
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean onToggle(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(z ? 1 : 0);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
