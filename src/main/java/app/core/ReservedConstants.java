/*
 * An empty final class that declares no constants.
 */
package app.core;

public final class ReservedConstants {
}
