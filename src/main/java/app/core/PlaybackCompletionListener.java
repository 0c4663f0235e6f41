/*
 * On playback completion, tells the host fragment its channel is done with code 1 and removes any
 * pending handler messages with what 4.
 */
package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final CleanChannelFragment host;

    public PlaybackCompletionListener(CleanChannelFragment host) {
        this.host = host;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        host.onChannelDone(1);
        host.handler.removeMessages(4);
    }
}
