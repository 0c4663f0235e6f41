package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The P2P service that the P2P plugin's clients bind to (com.ralredor.p2p.P2PService): crawl a
 * link into a playable address, stop playing a hash, set the timeout, release and shut down.
 * Written as the AIDL compiler writes an interface.
 */
public interface IP2PService extends IInterface {

    String crawl(String uri) throws RemoteException;

    void stopPlay(String hash) throws RemoteException;

    void setTimeout(long timeout) throws RemoteException;

    void release() throws RemoteException;

    void shutDown() throws RemoteException;

    abstract class Stub extends Binder implements IP2PService {

        private static final String DESCRIPTOR = "com.ralredor.p2p.IP2PService";
        static final int TRANSACTION_crawl = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopPlay = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_shutDown = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_crawl:
                    data.enforceInterface(DESCRIPTOR);
                    String result = crawl(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_stopPlay:
                    data.enforceInterface(DESCRIPTOR);
                    stopPlay(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    setTimeout(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_shutDown:
                    data.enforceInterface(DESCRIPTOR);
                    shutDown();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
