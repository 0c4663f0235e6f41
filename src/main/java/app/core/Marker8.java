/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package app.core;

public interface Marker8 {
}
