/*
 * Eagerly created shared INSTANCE of this BaseSingleton subclass; its constructor does nothing.
 */
package app.core;

public final class SharedDefaults extends BaseSingleton {
    public static final SharedDefaults INSTANCE = new SharedDefaults();

    public SharedDefaults() {
    }
}
