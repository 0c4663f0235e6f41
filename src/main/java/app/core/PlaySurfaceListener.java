package app.core;

/**
 * Told by PlayerManager when its video is prepared (with its duration, ms) and when it completes.
 */
public interface PlaySurfaceListener {
    default void onPrepared(long duration) {
    }

    default void onComplete() {
    }
}
