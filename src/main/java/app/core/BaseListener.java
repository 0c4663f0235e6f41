package app.core;

/**
 * The common type of the player's listeners (PlayerListener).
 */
public interface BaseListener {
}
