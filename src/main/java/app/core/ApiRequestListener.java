/*
 * Contract for a lifecycle observer that is handed each lifecycle event along with its owner.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface ApiRequestListener extends LifecycleObserver {

    void onRequest(LifecycleOwner owner, Lifecycle.Event event);
}
