/*
 * Receives playback events (open, play, pause, seek, close and error), each with the
 * LifecycleHolder involved; it also extends LifecycleObserver.
 */
package app.core;

public interface PlaybackListener extends androidx.lifecycle.LifecycleObserver {
    void onClose(LifecycleHolder lifecycleHolder);

    void onError(LifecycleHolder lifecycleHolder);

    void onOpen(LifecycleHolder lifecycleHolder);

    void onPause(LifecycleHolder lifecycleHolder);

    void onPlay(LifecycleHolder lifecycleHolder);

    void onSeek(LifecycleHolder lifecycleHolder);
}
