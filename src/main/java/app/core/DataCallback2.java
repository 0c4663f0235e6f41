/*
 * Callback that receives a lifecycle holder, an event, a flag and a parameter map.
 */
package app.core;

public interface DataCallback2 {
    void onResult(LifecycleHolder lifecycleHolder, LifecycleBase.Event event, boolean flag, ParamMap paramMap);
}
