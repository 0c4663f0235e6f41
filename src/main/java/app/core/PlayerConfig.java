package app.core;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player settings of a small video (display mode and aspect setting, from the app's config)
 * and the first receiver of its player's events, which logs them.
 */
public class PlayerConfig implements PlayerHolder.OnPreparedListener, PlayerHolder.OnCompletionListener,
        PlayerHolder.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener {
    public final Context context;
    public int options;
    public int settings;
    public PlayerHolder playerHolder;
    /**
     * The decoder of the next path (the mini plugin sets it through MiniHost).
     */
    public int playerType;

    public PlayerConfig(Context context) {
        this.context = context;
        this.options = AppConfigManager.instance.getDisplayMode();
        this.settings = 0;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d("PlayerConfig", "prepared");
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d("PlayerConfig", "completed");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.d("PlayerConfig", "error " + what + ", " + extra);
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d("PlayerConfig", "buffering " + percent);
    }

    public void openVideo(String path, Map<String, String> headers, int playerType) {
        playerHolder.videoView.setVideoPath(path, headers, playerType);
    }

    public void setAspectRatio(int ratio) {
        playerHolder.videoView.currentAspectRatio = playerHolder.mapDecoderType(ratio);
        playerHolder.videoView.renderView.setAspectRatio(playerHolder.videoView.currentAspectRatio);
    }

    public void release() {
        if (playerHolder != null) {
            playerHolder.videoView.release();
        }
    }
}
