package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that returns a retry delay for an attempt count and a limit, both in-process
 * and across processes.
 */
public interface RetryDelayCalculator extends IInterface {
    long getRetryDelay(int reties, int maxReties) throws RemoteException;

    public static abstract class Stub extends Binder implements RetryDelayCalculator {
        /**
         * Both sides must use the same descriptor. It is written into every request and checked on
         * receipt.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator";

        public static class Proxy2 implements RetryDelayCalculator {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public long getRetryDelay(int reties, int maxReties) throws RemoteException {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcelObtain.writeInt(reties);
                    parcelObtain.writeInt(maxReties);
                    // Code 1 must match onTransact. Flag 0 makes the call block until the reply
                    // arrives.
                    this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                    // Rethrows an exception raised on the remote side before the result is read.
                    parcelObtain2.readException();
                    return parcelObtain2.readLong();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process returns the local object with no
         * parcelling; any other is wrapped in a proxy.
         */
        public static RetryDelayCalculator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof RetryDelayCalculator)) ? new Proxy2(iBinder) : (RetryDelayCalculator) iInterfaceQueryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // IBinder.INTERFACE_TRANSACTION: replies with the descriptor.
                if (i == 1598968902) {
                    parcel2.writeString(Stub.DESCRIPTOR);
                    return true;
                }
                return super.onTransact(i, parcel, parcel2, i2);
            }
            parcel.enforceInterface(Stub.DESCRIPTOR);
            // Arguments are read in the order the proxy writes them.
            long retryDelay = getRetryDelay(parcel.readInt(), parcel.readInt());
            // The no-exception header must come before the result, matching readException then
            // readLong in the proxy.
            parcel2.writeNoException();
            parcel2.writeLong(retryDelay);
            return true;
        }
    }
}
