/*
 * Declares an empty class with no fields or methods.
 */
package app.core;

public
class EmptyMarker2 {
}
