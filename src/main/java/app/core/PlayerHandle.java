package app.core;

/**
 * A download's playback side, as the downloader hands it on.
 */
public interface PlayerHandle {
    boolean isPlaying();
}
