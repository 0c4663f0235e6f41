/*
 * Holds one global static switch, enabled, which defaults to false.
 */
package app.core;

public class DebugFlags {

    public static boolean enabled;
}
