/*
 * Defines a Binder contract that passes monitor data as one string between processes. Stub
 * receives incoming calls and dispatches them by transaction code. Proxy2 writes each call into
 * Parcels and sends it to a remote binder. asInterface returns the local object when the binder is
 * in the same process, and otherwise wraps it in Proxy2. Both sides must agree on the descriptor
 * and the codes.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadMonitorDepend extends IInterface {
	void   reportMonitorData(String jsonBase64)throws RemoteException;
	String getMonitorData()throws RemoteException;

	public static abstract class Stub extends Binder implements DownloadMonitorDepend {
		/**
		 * The other process must use the same descriptor, because enforceInterface rejects parcels
		 * written with a different token.
		 */
		private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlMonitorDepend";
		static final int TRANSACTION_getMonitorData = 2;
		static final int TRANSACTION_reportMonitorData = 1;

		public static class Proxy2 implements DownloadMonitorDepend {
			public IBinder remote;

			public Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public void reportMonitorData(String jsonBase64) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(jsonBase64);
					this.remote.transact(TRANSACTION_reportMonitorData, _data, _reply, 0);
					// Rethrows here any exception that the remote handler wrote into the reply,
					// before any result is read.
					_reply.readException();
				} finally {
					// Both parcels come from a pool and are recycled here even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getMonitorData() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_getMonitorData, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static DownloadMonitorDepend asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A null or foreign local interface means the binder lives in another process, so
			// calls go through the proxy.
			if (iin == null || !(iin instanceof DownloadMonitorDepend)) {
				return new Proxy2(obj);
			}
			return (DownloadMonitorDepend) iin;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_reportMonitorData /*1*/:
					data.enforceInterface(DESCRIPTOR);
					reportMonitorData(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_getMonitorData /*2*/:
					data.enforceInterface(DESCRIPTOR);
					String _result = getMonitorData();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
