/*
 * Four transaction codes each start the service with a player action. Codes 1 and 2 take no
 * arguments. Code 3 reads two strings, the data source and then the channel id. Code 4 reads an
 * int and passes it on as a string extra. Each handled call writes no exception and an int 0.
 */
package app.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralredor.host.rc.RemoteControlService;

/**
 * Binder side of "com.ralredor.host.rc.IRemoteControl". Each call is turned into a service
 * intent. onTransact casts this, so the concrete instance must be a
 * RemoteControlService.RemoteControlBinder.
 */
public abstract class RemoteControlStub extends Binder implements IInterface {
    public RemoteControlStub() {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, "com.ralredor.host.rc.IRemoteControl");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Intent intent;
        switch (code) {
            case 1:
                // The caller must have written the same descriptor first; otherwise
                // enforceInterface throws a SecurityException.
                data.enforceInterface("com.ralredor.host.rc.IRemoteControl");
                intent = ((RemoteControlService.RemoteControlBinder) this).createServiceIntent();
                intent.setAction("com.ralredor.tvlive2.player.PreChannel");
                ((RemoteControlService.RemoteControlBinder) this).remoteControlService.startService(intent);
                reply.writeNoException();
                // The reply is always 0 and does not reflect whether the service start did
                // anything.
                reply.writeInt(0);
                return true;
            case 2:
                data.enforceInterface("com.ralredor.host.rc.IRemoteControl");
                intent = ((RemoteControlService.RemoteControlBinder) this).createServiceIntent();
                intent.setAction("com.ralredor.tvlive2.player.NextChannel");
                ((RemoteControlService.RemoteControlBinder) this).remoteControlService.startService(intent);
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 3:
                data.enforceInterface("com.ralredor.host.rc.IRemoteControl");
                // The reads must follow the client's write order: data source first, then channel
                // id.
                String dataSource = data.readString();
                String channelId = data.readString();
                intent = ((RemoteControlService.RemoteControlBinder) this).createServiceIntent();
                intent.setAction("com.ralredor.tvlive2.player.PlayChannelId");
                intent.putExtra("channel_id", channelId);
                intent.putExtra("data_source", dataSource);
                ((RemoteControlService.RemoteControlBinder) this).remoteControlService.startService(intent);
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 4:
                data.enforceInterface("com.ralredor.host.rc.IRemoteControl");
                int channelNum = data.readInt();
                intent = ((RemoteControlService.RemoteControlBinder) this).createServiceIntent();
                intent.setAction("com.ralredor.tvlive2.player.ChangeChannel");
                // The number is sent as text, for example 12 becomes "12".
                intent.putExtra("channel_num", String.valueOf(channelNum));
                ((RemoteControlService.RemoteControlBinder) this).remoteControlService.startService(intent);
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            // The descriptor query is answered without calling enforceInterface, because it
            // carries no arguments.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.ralredor.host.rc.IRemoteControl");
                return true;
            default:
                // Other codes fall back to Binder, which handles the standard system transactions
                // and returns false for the rest.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
