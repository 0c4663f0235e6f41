/*
 * A marker interface with one shared, memberless EMPTY instance.
 */
package app.core;

public interface MarkerType {
    MarkerType EMPTY = new MarkerType() {};
}
