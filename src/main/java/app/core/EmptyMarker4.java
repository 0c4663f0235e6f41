/*
 * Declares no members; a type can implement it only as a marker.
 */
package app.core;

public interface EmptyMarker4 {}
