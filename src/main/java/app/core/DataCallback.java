package app.core;

/**
 * Receives a StoreOwner together with a LifecycleBase.Event when data is ready.
 */
public interface DataCallback extends androidx.lifecycle.LifecycleObserver {
    void onDataReady(LifecycleHolder storeOwner, LifecycleBase.Event event);
}
