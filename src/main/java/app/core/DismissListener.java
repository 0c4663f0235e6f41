package app.core;

public class DismissListener implements OnDismissListener {
    public final LoginManager host;
    public final EventDialogFragment.EventDialogListener listener;

    public DismissListener(LoginManager host, EventDialogFragment.EventDialogListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // The flag is cleared before the listener check, so it is reset even if that check throws.
        host.initialized = false;
        // Nothing is called on the listener, and this check never holds.
        if (listener != null && listener == null) {
            throw null;
        }
    }
}
