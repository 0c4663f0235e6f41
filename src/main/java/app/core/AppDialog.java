package app.core;

/**
 * A dialog that a DialogBuilder creates.
 */
public interface AppDialog {
}
