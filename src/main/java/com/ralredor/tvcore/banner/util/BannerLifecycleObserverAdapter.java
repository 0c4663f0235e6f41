/*
 * Receives the start, stop and destroy events of any lifecycle it is added to as an observer; the
 * lifecycle calls these methods itself, so no other code needs to invoke them.
 */
package com.ralredor.tvcore.banner.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Each handler is bound to its lifecycle event through its annotation.
 */
public class BannerLifecycleObserverAdapter implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        throw null;
    }
}
