package app.core;

import android.content.Context;

/**
 * The exclusive login's host: its context and the ticket store of the exclusive login.
 */
public class HostImpl implements ExclusiveHost {
    public Context context;
    public LoginQrManager authManager;
}
