/*
 * Defines a listener that can be called across processes through Binder, with a notify event, a
 * toggle and a tag query. Stub is the receiving side: it registers itself under DESCRIPTOR and
 * turns incoming transactions into calls on its abstract methods. Proxy2 is the calling side: it
 * writes the interface token and the arguments into a Parcel, transacts with the matching code,
 * and reads back any exception and result. asInterface picks between the two, so callers use the
 * same interface either way.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadNotificationListener extends IInterface {
    void onNotify(int event, DownloadInfo downloadInfo, String detail, String extra) throws RemoteException;

    boolean onToggle(boolean z) throws RemoteException;

    String getTag() throws RemoteException;

    abstract class Stub extends Binder implements DownloadNotificationListener {
        /**
         * Proxy2 writes this token and Stub checks it, so both sides must use the identical
         * string.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadNotificationListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local match is returned directly with no Parcel traffic; any other binder is
            // wrapped in a Proxy2.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iInterface == null || !(iInterface instanceof DownloadNotificationListener)) ? new Proxy2(iBinder) : (DownloadNotificationListener) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes: 1 onNotify, 2 onToggle, 3 getTag. INTERFACE_TRANSACTION is answered with the
            // descriptor.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the same order Proxy2 writes them: event, a 0/1 flag
                    // for DownloadInfo, the info only when the flag is nonzero, then detail and
                    // extra.
                    onNotify(data.readInt(), data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean onToggle = onToggle(data.readInt() != 0);
                    reply.writeNoException();
                    // The boolean result travels as an int, 1 for true and 0 for false.
                    reply.writeInt(onToggle ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String tag = getTag();
                    reply.writeNoException();
                    reply.writeString(tag);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code falls back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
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
            public void onNotify(int event, DownloadInfo downloadInfo, String detail, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(event);
                    if (downloadInfo != null) {
                        // The flag lets null pass through: 0 means no DownloadInfo follows in the
                        // Parcel.
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(detail);
                    data.writeString(extra);
                    // Flags 0 make this a blocking call that waits for the reply; readException
                    // then rethrows any exception the remote side reported.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onToggle(boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
