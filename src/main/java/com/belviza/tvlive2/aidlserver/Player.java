package com.belviza.tvlive2.aidlserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The player interface that other apps bind to (action com.aidl.player.service): start playing a
 * channel given as JSON, ask for the market channel, the program of the last channel and the play
 * state, and send commands. Written as the AIDL compiler writes an interface.
 */
public interface Player extends IInterface {

    void startPlay(String json) throws RemoteException;

    String getMarketChannel() throws RemoteException;

    String requestProgram() throws RemoteException;

    void executeCommand(String key, String argv) throws RemoteException;

    String getCurrentState() throws RemoteException;

    abstract class Stub extends Binder implements Player {

        private static final String DESCRIPTOR = "com.belviza.tvlive2.aidlserver.Player";
        static final int TRANSACTION_startPlay = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getMarketChannel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestProgram = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_executeCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCurrentState = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Player asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Player) {
                return (Player) local;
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
                case TRANSACTION_startPlay:
                    data.enforceInterface(DESCRIPTOR);
                    startPlay(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMarketChannel:
                    data.enforceInterface(DESCRIPTOR);
                    String channel = getMarketChannel();
                    reply.writeNoException();
                    reply.writeString(channel);
                    return true;
                case TRANSACTION_requestProgram:
                    data.enforceInterface(DESCRIPTOR);
                    String program = requestProgram();
                    reply.writeNoException();
                    reply.writeString(program);
                    return true;
                case TRANSACTION_executeCommand:
                    data.enforceInterface(DESCRIPTOR);
                    executeCommand(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentState:
                    data.enforceInterface(DESCRIPTOR);
                    String state = getCurrentState();
                    reply.writeNoException();
                    reply.writeString(state);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements Player {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private String call(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.dataAvail() > 0 ? reply.readString() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startPlay(String json) throws RemoteException {
                call(TRANSACTION_startPlay, json);
            }

            @Override
            public String getMarketChannel() throws RemoteException {
                return call(TRANSACTION_getMarketChannel);
            }

            @Override
            public String requestProgram() throws RemoteException {
                return call(TRANSACTION_requestProgram);
            }

            @Override
            public void executeCommand(String key, String argv) throws RemoteException {
                call(TRANSACTION_executeCommand, key, argv);
            }

            @Override
            public String getCurrentState() throws RemoteException {
                return call(TRANSACTION_getCurrentState);
            }
        }
    }
}
