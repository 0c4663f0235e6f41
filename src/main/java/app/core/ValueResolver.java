/*
 * Declares one callback that takes an object, a key and a value and returns an object.
 */
package app.core;

public interface ValueResolver {
    Object apply(Object object, String key, Object value);
}
