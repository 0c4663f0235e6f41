package shared;

/**
 * The screen's start, stop and close, as the layers above it follow them.
 */
public interface LifecycleListener {
    void onStartHook();

    void onStopHook();

    void onClose();
}
