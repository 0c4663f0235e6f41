package app.core;

/**
 * The player that raised a PlayerListener callback.
 */
public interface EventOwner {
}
