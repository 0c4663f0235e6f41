/*
 * Generic pool contract: acquire hands out an object, and release takes one back and returns a
 * boolean.
 */
package app.core;

public interface ObjectPool<T> {

    T acquire();

    boolean release(T obj);
}
