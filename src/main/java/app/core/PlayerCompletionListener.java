/*
 * Forwards IMediaPlayer completion to the PlayerHolder's completionListener. The listener is read
 * at completion time, so one set later is still used, and a null listener drops the event.
 */
package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

    public final PlayerHolder owner;

    public PlayerCompletionListener(PlayerHolder mainPlayer) {
        this.owner = mainPlayer;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(iMediaPlayer);
        }
    }
}
