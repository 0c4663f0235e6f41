/*
 * Callbacks for player lifecycle events, each passed the EventOwner that raised it.
 */
package app.core;

public interface PlayerListener extends BaseListener {
    void onPrepared(EventOwner owner);

    void onComplete(EventOwner owner);

    void onFailed(EventOwner owner);

    void onBuffering(EventOwner owner);

    void onSeek(EventOwner owner);

    void onResume(EventOwner owner);
}
