package app.core;

import android.net.Uri;
import android.os.RemoteException;

/**
 * AdFormat across a binder: the other process resolves the Uri.
 */
public interface RemoteUriService {
    Uri resolve(String resId, String type) throws RemoteException;
}
