/*
 * Fixed-capacity object pool used as a stack: release pushes an instance onto the top of the
 * array, and acquire pops the most recently released one or returns null when empty. release
 * rejects an instance already pooled, compared by identity, with IllegalStateException, and
 * returns false when the pool is full.
 */
package app.core;

public class ObjectPool2<T> implements ObjectPool<T> {
    public final Object[] pool;

    public int size;

    public ObjectPool2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // The vacated slot is cleared so the pool keeps no reference to an object it has
            // handed out.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        boolean inPool = false;
        // The linear scan makes each release cost time proportional to the current size.
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                inPool = true;
                break;
            }
        }
        if (inPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
