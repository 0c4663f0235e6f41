/*
 * Base for fused queue disposables that only hand values out: offer always throws
 * UnsupportedOperationException, and the AtomicInteger superclass gives subclasses an atomic
 * counter.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class NonOfferableQueue<T> extends AtomicInteger implements QueueDisposable<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
