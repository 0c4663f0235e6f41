/*
 * Holds one Listener callback, set at construction; Listener declares no methods.
 */
package app.core;

public class ListenerHolder {

    public final Listener callback;

    public ListenerHolder(Listener callback) {
        this.callback = callback;
    }

    public interface Listener {

    }
}
