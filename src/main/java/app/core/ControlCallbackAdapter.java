package app.core;

/**
 * Hands a local ControlCallback on as an IControlCallback.
 */
public class ControlCallbackAdapter implements IControlCallback {
    public final ControlCallback local;

    public ControlCallbackAdapter(ControlCallback local) {
        this.local = local;
    }
}
