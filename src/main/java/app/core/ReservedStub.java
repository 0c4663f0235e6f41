/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package app.core;

public class ReservedStub {
}
