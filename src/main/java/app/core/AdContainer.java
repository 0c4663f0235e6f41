package app.core;

/**
 * A holder of the ads of one ad slot.
 */
public interface AdContainer {
}
