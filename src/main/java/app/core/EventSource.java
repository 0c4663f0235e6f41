/*
 * Abstract base holding an enabled flag and a copy-on-write list of Cancellable listeners for
 * subclasses.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventSource {

    public boolean enabled;

    public CopyOnWriteArrayList<Cancellable> listeners = new CopyOnWriteArrayList<>();

    public EventSource(boolean enabled) {
        this.enabled = enabled;
    }
}
