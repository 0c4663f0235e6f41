/*
 * Abstract base for updatable tasks, holding an enabled flag, a copy-on-write list of listeners
 * and an onUpdate hook for subclasses.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseTask {
    public boolean enabled;

    public CopyOnWriteArrayList<Cancelable> listeners = new CopyOnWriteArrayList<>();

    public BaseTask(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void onUpdate();
}
