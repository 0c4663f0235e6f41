package app.core;

/**
 * The splash ad a video player is showing, handed back to its manager when playback ends.
 */
public interface SplashAdItem {
}
