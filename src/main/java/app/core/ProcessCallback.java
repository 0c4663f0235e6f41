/*
 * Binder interface that carries one call, onStatus(int), between processes, in standard AIDL form.
 * Stub is the receiving side: onTransact checks the interface token and passes
 * FIRST_CALL_TRANSACTION on to onStatus. asInterface returns the local object when the binder is
 * in this process and otherwise wraps it in Proxy2. Proxy2 writes the token and status into a
 * Parcel and sends it. The descriptor string must match on both sides.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessCallback extends IInterface {
    void onStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements ProcessCallback {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object in the
            // same process, so asInterface can skip the proxy.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
        }

        /**
         * Casts an IBinder object into a ProcessCallback interface,
         * generating a proxy if needed.
         */
        public static ProcessCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
            if (((iin != null) && (iin instanceof ProcessCallback))) {
                return ((ProcessCallback) iin);
            }
            return new Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    // Reads in the order Proxy2 writes: first the interface token, then the status
                    // int.
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    int status;
                    status = data.readInt();
                    this.onStatus(status);
                    // Lets the caller's readException return normally once onStatus has completed.
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder's default handles other transaction codes.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements ProcessCallback {
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    _data.writeInt(status);
                    // Flags 0 make the call wait for the remote onTransact to finish;
                    // readException then rethrows any exception the other side reported.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
