/*
 * Turns an IBinder into an OpenDeviceIdService and queries it for an id and a flag over raw Binder
 * transactions. asInterface returns the binder's local implementation when it has one and wraps it
 * in Proxy2 otherwise. convert sends transaction 1 and reads a string, then transaction 2 and
 * reads an int as a boolean. It returns both as a Pair, or null for a null service.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

public class OpenDeviceIdConverter implements Converter
{

	@Override
	public Object asInterface(IBinder obj)
	{
		OpenDeviceIdService service;
		if (obj == null)
		{
			service = null;
		}
		else
		{
			IInterface local = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			service = local != null && local instanceof OpenDeviceIdService
				? (OpenDeviceIdService) local
				: new OpenDeviceIdService.Stub.Proxy2(obj);
		}
		return service;
	}

	@Override
	public Object convert(Object param) throws RemoteException
	{
		OpenDeviceIdService service = (OpenDeviceIdService) param;
		Pair<String, Boolean> pair;
		if (service == null)
		{
			pair = null;
		}
		else
		{
			// convert relies on the Proxy2 form from asInterface, since only Proxy2 exposes
			// remote.
			OpenDeviceIdService.Stub.Proxy2 proxy = (OpenDeviceIdService.Stub.Proxy2) service;
			// transaction 1 returns the id string
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String id;
			try
			{
				// The token must match the descriptor the remote side checks, or the call is
				// rejected.
				data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				proxy.remote.transact(1, data, reply, 0);
				// readException rethrows any exception the remote side wrote into the reply before
				// the result is read.
				reply.readException();
				id = reply.readString();
			}
			finally
			{
				// Recycling in finally returns the parcels to the pool even when transact throws.
				reply.recycle();
				data.recycle();
			}
			// transaction 2 returns a boolean flag as an int
			Parcel flagData = Parcel.obtain();
			Parcel flagReply = Parcel.obtain();
			boolean flag;
			try
			{
				flagData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				proxy.remote.transact(2, flagData, flagReply, 0);
				flagReply.readException();
				flag = flagReply.readInt() != 0;
			}
			finally
			{
				flagReply.recycle();
				flagData.recycle();
			}
			pair = new Pair<>(id, flag);
		}
		return pair;
	}
}
