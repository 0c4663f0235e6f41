package app.core;

/**
 * Told when the app enters safe mode after repeated crashes at start.
 */
public interface SafeModeListener {
    void onEnterSafeMode();
}
