/*
 * Binder interface for the open device id service. Stub is the service-side base, and Proxy2 is a
 * client wrapper that only holds the remote IBinder so callers can transact on it directly.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdService extends IInterface
{
	public static abstract class Stub extends Binder implements OpenDeviceIdService
	{
		public static final int NO_FLAGS = 0;
		
		
		public static class Proxy2 implements OpenDeviceIdService
		{
			public IBinder remote;

			public Proxy2(IBinder remote2)
			{
				this.remote = remote2;
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}
		}
	}
}
