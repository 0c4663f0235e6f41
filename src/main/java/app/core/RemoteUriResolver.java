/*
 * Adapts RemoteUriService to AdFormat by forwarding resolve; a RemoteException is printed, and the
 * method returns null instead of throwing.
 */
package app.core;

import android.net.Uri;
import android.os.RemoteException;

public final class RemoteUriResolver implements AdFormat {

	public final RemoteUriService remote;

	public RemoteUriResolver(RemoteUriService remote) {
		this.remote = remote;
	}

	@Override
	public Uri resolve(String resId, String type) {
		try {
			return remote.resolve(resId,type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

}
