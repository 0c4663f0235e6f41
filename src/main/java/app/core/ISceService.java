package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SCE service (com.lansario.scloud.SceService / SceServiceCompat) as its clients bind it:
 * the play address of an origin, whether the engine is up, its relaunch count, its local port
 * and its version. Written as the AIDL compiler writes an interface.
 */
public interface ISceService extends IInterface {

    String getPlayUrl(String origin) throws RemoteException;

    boolean isReady() throws RemoteException;

    int retryCount() throws RemoteException;

    long getServicePort() throws RemoteException;

    String getVersion() throws RemoteException;

    abstract class Stub extends Binder implements ISceService {

        private static final String DESCRIPTOR = "com.lansario.scloud.ISceBinder";
        static final int TRANSACTION_getPlayUrl = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_retryCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getServicePort = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISceService) {
                return (ISceService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPlayUrl:
                    data.enforceInterface(DESCRIPTOR);
                    String url = getPlayUrl(data.readString());
                    reply.writeNoException();
                    reply.writeString(url);
                    return true;
                case TRANSACTION_isReady:
                    data.enforceInterface(DESCRIPTOR);
                    boolean ready = isReady();
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                case TRANSACTION_retryCount:
                    data.enforceInterface(DESCRIPTOR);
                    int count = retryCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case TRANSACTION_getServicePort:
                    data.enforceInterface(DESCRIPTOR);
                    long port = getServicePort();
                    reply.writeNoException();
                    reply.writeLong(port);
                    return true;
                case TRANSACTION_getVersion:
                    data.enforceInterface(DESCRIPTOR);
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ISceService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_getPlayUrl) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String getPlayUrl(String origin) throws RemoteException {
                Parcel reply = call(TRANSACTION_getPlayUrl, origin);
                String url = reply.readString();
                reply.recycle();
                return url;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel reply = call(TRANSACTION_isReady, null);
                boolean ready = reply.readInt() != 0;
                reply.recycle();
                return ready;
            }

            @Override
            public int retryCount() throws RemoteException {
                Parcel reply = call(TRANSACTION_retryCount, null);
                int count = reply.readInt();
                reply.recycle();
                return count;
            }

            @Override
            public long getServicePort() throws RemoteException {
                Parcel reply = call(TRANSACTION_getServicePort, null);
                long port = reply.readLong();
                reply.recycle();
                return port;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getVersion, null);
                String version = reply.readString();
                reply.recycle();
                return version;
            }
        }
    }
}
