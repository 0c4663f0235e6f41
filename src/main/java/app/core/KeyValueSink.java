/*
 * Declares a single-method destination that stores arbitrary values under string keys.
 */
package app.core;

public interface KeyValueSink {
    void put(String key, Object value);
}
