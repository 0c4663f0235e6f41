/*
 * Forwards ijkplayer completion events to the PlayerHolder's current completionListener. The
 * listener is read on every event and skipped while null.
 */
package app.core;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器播放结束回调
 */
public class PlayerCompletionRelay implements IMediaPlayer.OnCompletionListener {

    public final PlayerHolder videoPlayer;

    public PlayerCompletionRelay(PlayerHolder videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        if (videoPlayer.completionListener != null) {
            videoPlayer.completionListener.onCompletion(mediaPlayer);
        }
    }
}
