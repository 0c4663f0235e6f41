/*
 * Wraps the acquire and release of ObjectPool2 in one shared lock object, so concurrent calls
 * through this class run one at a time.
 */
package app.core;

public class SynchronizedPool<T> extends ObjectPool2<T> {

    public final Object lock = new Object();

    public SynchronizedPool(int i) {
        super(i);
    }

    @Override
    public T acquire() {
        T t;
        synchronized (this.lock) {
            t = super.acquire();
        }
        return t;
    }

    @Override
    public boolean release(T t) {
        boolean release;
        synchronized (this.lock) {
            release = super.release(t);
        }
        return release;
    }
}
