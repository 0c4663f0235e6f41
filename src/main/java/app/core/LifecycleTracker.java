package app.core;

import androidx.lifecycle.LifecycleObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle that keeps the listeners added to it.
 */
public class LifecycleTracker extends LifecycleBase {
    public final List<LifecycleObserver> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(LifecycleObserver listener) {
        listeners.add(listener);
    }
}
