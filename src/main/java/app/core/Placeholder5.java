/*
 * Abstract marker type with an empty nested Listener interface and one shared no-op instance,
 * EMPTY.
 */
package app.core;

public abstract class Placeholder5 {

    public static interface Listener {
    }

    public static final Placeholder5 EMPTY = new Placeholder5() {
    };
}
