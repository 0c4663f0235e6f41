/*
 * Keeps a set of ConnectionListener objects. Adding, removing and checking membership are
 * synchronized on the registry, so calls made through these methods from different threads do not
 * interleave.
 */
package app.core;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry {
    public final Set<ConnectionListener> listeners;

    public ListenerRegistry() {
        // LinkedHashSet keeps listeners in the order they were added, and adding the same listener
        // twice has no effect.
        this.listeners = new LinkedHashSet<>();
    }

    public synchronized void removeListener(ConnectionListener listener) {
        this.listeners.remove(listener);
    }

    public synchronized void addListener(ConnectionListener listener) {
        this.listeners.add(listener);
    }

    public synchronized boolean containsListener(ConnectionListener listener) {
        return this.listeners.contains(listener);
    }
}
