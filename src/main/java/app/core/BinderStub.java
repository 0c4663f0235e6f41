/*
 * Answers the enabled query across a binder by forwarding isEnabled to the remote object inside a
 * RemoteEnabledCheck, answering false when that remote call fails.
 */
package app.core;

import android.os.RemoteException;

public final class BinderStub extends RemoteCheck.Stub {

    public final EnabledCheck service;

    public BinderStub(EnabledCheck service) {
        this.service = service;
    }

    @Override
    public boolean isEnabled() {
        // The cast requires the wrapped service to be a RemoteEnabledCheck.
        RemoteEnabledCheck check = (RemoteEnabledCheck) service;
        if (check == null) {
            throw new NullPointerException();
        }
        boolean enabled;
        try {
            enabled = check.remote.isEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }
}
