/*
 * Single-method interface that reports through isReady whether the implementer is ready.
 */
package app.core;

public interface Cancelable {
    boolean isReady();
}
