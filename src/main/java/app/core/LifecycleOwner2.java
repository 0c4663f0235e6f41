/*
 * Deprecated interface exposing a LifecycleTracker from a lifecycle holder.
 */
package app.core;

@Deprecated
public interface LifecycleOwner2 extends LifecycleHolder {
    LifecycleTracker getLifecycle();
}
