package app.core;

/**
 * Base of the app's holders that exist once per process.
 */
public abstract class BaseSingleton {
}
