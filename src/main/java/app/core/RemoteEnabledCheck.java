package app.core;

import android.os.RemoteException;

/**
 * An EnabledCheck whose answer comes from another process.
 */
public class RemoteEnabledCheck implements EnabledCheck {
    public final RemoteCheck remote;

    public RemoteEnabledCheck(RemoteCheck remote) {
        this.remote = remote;
    }

    @Override
    public boolean isEnabled() {
        try {
            return remote.isEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
