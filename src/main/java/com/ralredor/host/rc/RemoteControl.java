/*
 * Declares a Binder interface with four channel operations that each return an int, plus an
 * abstract Stub that a service subclasses to receive them. A caller's parcel carries the interface
 * descriptor and then the arguments. onTransact checks the descriptor, reads the arguments in the
 * order the method takes them and calls the subclass's implementation. It then writes a
 * no-exception marker followed by the int result. Transaction codes are fixed offsets from
 * FIRST_CALL_TRANSACTION, so both ends must agree on the order prevChannel, nextChannel,
 * playChannelId, changeChannel.
 */
package com.ralredor.host.rc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteControl extends IInterface {
    int prevChannel();
    int nextChannel();
    int playChannelId(String dataSource, String channelId);
    int changeChannel(int channelNum);

    abstract class Stub extends Binder implements RemoteControl {
        /**
         * Written back for INTERFACE_TRANSACTION and checked by enforceInterface on every call. A
         * client that sends a different string has its call rejected.
         */
        private final static String DESCRIPTOR = "com.ralredor.host.rc.IRemoteControl";

        static final int TRANSACTION_prevChannel = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_nextChannel = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_playChannelId = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_changeChannel = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface lookup in the same
            // process gets it directly instead of going through parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_prevChannel:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.prevChannel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_nextChannel:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.nextChannel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_playChannelId:
                    data.enforceInterface(DESCRIPTOR);
                    // The two strings are read in declaration order, dataSource then channelId, so
                    // the sender must write them in that order.
                    result = this.playChannelId(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_changeChannel:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.changeChannel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
