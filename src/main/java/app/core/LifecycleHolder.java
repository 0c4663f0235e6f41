/*
 * Gives access to a LifecycleBase for the types that implement it.
 */
package app.core;

public interface LifecycleHolder {
    LifecycleBase getLifecycle();
}
