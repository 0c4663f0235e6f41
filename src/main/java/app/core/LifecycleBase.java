/*
 * Abstract lifecycle holder with an observer-registration hook, plus Event and State enums whose
 * declaration order drives comparisons.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class LifecycleBase {

    public LifecycleBase() {
        new AtomicReference<>();
    }

    public abstract void addListener(androidx.lifecycle.LifecycleObserver listener);

    public enum Event {

        ON_CREATE,

        ON_START,

        ON_RESUME,

        ON_PAUSE,

        ON_STOP,

        ON_DESTROY,

        ON_ANY
    }


    public enum State {
        DESTROYED,

        INITIALIZED,

        CREATED,

        STARTED,

        RESUMED;

        /**
         * Uses declaration order, so STARTED.isAtLeast(CREATED) is true,
         * CREATED.isAtLeast(STARTED) is false, and DESTROYED ranks lowest.
         */
        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

}
