package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerErrorListener implements IMediaPlayer.OnErrorListener {

    public final CleanChannelFragment player;

    public PlayerErrorListener(CleanChannelFragment dialogFragment) {
        player = dialogFragment;
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int errorCode, int extra) {
        // Any player error counts as item 1 done and cancels pending message 4. Returning true
        // marks the error as handled.
        player.onChannelDone(1);
        player.handler.removeMessages(0x04);
        return true;
    }
}
