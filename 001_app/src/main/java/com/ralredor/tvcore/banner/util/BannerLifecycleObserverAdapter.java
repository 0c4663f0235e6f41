package com.ralredor.tvcore.banner.util;

import app.core.ActionBinding;
import core.BaseListener;
import core.ComponentLifecycle;

/**
 * Each handler is bound to its lifecycle event through its annotation.
 */
public class BannerLifecycleObserverAdapter implements BaseListener {
    @ActionBinding(ComponentLifecycle.Event.ON_START)
    public void onStart() {
        throw null;
    }

    @ActionBinding(ComponentLifecycle.Event.ON_STOP)
    public void onStop() {
        throw null;
    }

    @ActionBinding(ComponentLifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        throw null;
    }
}
