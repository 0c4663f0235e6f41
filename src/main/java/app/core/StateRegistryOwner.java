/*
 * A LifecycleHolder that also exposes a BundleHolder through getSavedStateRegistry.
 */
package app.core;

public interface StateRegistryOwner extends LifecycleHolder {
    BundleHolder getSavedStateRegistry();
}
