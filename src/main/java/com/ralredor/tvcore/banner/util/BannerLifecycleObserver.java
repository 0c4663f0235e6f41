/*
 * Lifecycle observer contract with start, stop and destroy callbacks, each receiving the owning
 * LifecycleOwner.
 */
package com.ralredor.tvcore.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface BannerLifecycleObserver extends LifecycleObserver {

    void onDestroy(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

}
