/*
 * Binder interface that computes a retry delay from a retry count and a maximum, callable across
 * processes. Stub is the service-side base: it registers itself under DESCRIPTOR and unpacks
 * incoming calls in onTransact. Proxy2 is the client side: it packs the two ints into a Parcel,
 * sends transaction code 1 and reads back a long. asInterface picks between them, so callers in
 * the same process get the Stub directly.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RetryDelayCalculator extends IInterface {
    long getRetryDelay(int reties, int maxReties) throws RemoteException;

    public static abstract class Stub extends Binder implements RetryDelayCalculator {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator";

        public static class Proxy2 implements RetryDelayCalculator {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public long getRetryDelay(int reties, int maxReties) throws RemoteException {
                // Both parcels are recycled in finally, so they go back to the pool even if
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order must match the read order in onTransact.
                    data.writeInt(reties);
                    data.writeInt(maxReties);
                    // Flags 0 makes this a blocking two-way call.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception written by the remote side before the result is read.
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public Stub() {
            // Lets queryLocalInterface return this object to callers in the same process.
            attachInterface(this, Stub.DESCRIPTOR);
        }

        public static RetryDelayCalculator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            // A null binder yields null; a local implementation is returned as is, and anything
            // else is wrapped in Proxy2.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof RetryDelayCalculator)) ? new Proxy2(iBinder) : (RetryDelayCalculator) iInterfaceQueryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Replies with the descriptor.
                if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel's interface token is not DESCRIPTOR.
            data.enforceInterface(Stub.DESCRIPTOR);
            long retryDelay = getRetryDelay(data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeLong(retryDelay);
            return true;
        }
    }
}
