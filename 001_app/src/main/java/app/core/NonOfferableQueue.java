package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NonOfferableQueue<T> extends AtomicInteger implements QueueFuseable<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
