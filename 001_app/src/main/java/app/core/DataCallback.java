package app.core;

/**
 * Receives a StoreOwner together with a ComponentLifecycle.Event when data is ready.
 */
public interface DataCallback extends ViewCallback {
    void onDataReady(StoreOwner storeOwner, ComponentLifecycle.Event event);
}
