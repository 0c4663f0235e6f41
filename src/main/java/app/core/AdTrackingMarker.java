/*
 * Empty marker interface; it declares no members or behaviour.
 */
package app.core;

public interface AdTrackingMarker {
}
