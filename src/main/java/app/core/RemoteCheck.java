package app.core;

import android.os.Binder;
import android.os.RemoteException;

/**
 * An EnabledCheck across a binder: asks the other process whether the feature is enabled.
 */
public interface RemoteCheck {
    boolean isEnabled() throws RemoteException;

    /**
     * The binder side, answered in this process.
     */
    abstract class Stub extends Binder implements RemoteCheck {
    }
}
