/*
 * Enum-singleton RxJava fused queue that is always empty: poll yields null, clear and dispose do
 * nothing, and both offers throw. INSTANCE reports itself disposed, NEVER does not.
 */
package app.core;

import io.reactivex.internal.fuseable.QueueDisposable;

public enum EmptyQueue implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() {
        return null;
    }

    @Override
    public int requestFusion(int i) {
        // Keeps only the async fusion bit (2), so a request of 3 returns 2 and 1 returns 0.
        return i & 2;
    }
}
