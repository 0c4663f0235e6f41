package app.core;

/**
 * Told of connection events; ListenerRegistry keeps the set of them.
 */
public interface ConnectionListener {
}
