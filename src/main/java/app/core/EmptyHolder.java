/*
 * Declares a class with no members, so it carries no state or behaviour.
 */
package app.core;

public class EmptyHolder {
}
