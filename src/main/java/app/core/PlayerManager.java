/*
 * Process-wide player holder that forwards the player's completion and prepared events to the
 * registered surface callback, if one is set.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器管理器
 */
public class PlayerManager implements PlayerHolder.OnCompletionListener, PlayerHolder.OnPreparedListener,
        PlayerHolder.OnErrorListener {

    public Context context;
    public static PlayerManager instance;
    /**
     * 播放器 - IMediaPlayer
     */
    public PlayerHolder player;
    public PlaySurfaceListener playCallback;
    public ViewGroup container;
    /**
     * 播放器配置记录
     */
    public PlayerConfig playerController;
    public String videoUrl;

    public static PlayerManager getInstance() {
        // The lock is taken only while no instance exists, and the first caller to get inside
        // creates it.
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (playCallback != null) {
            playCallback.onComplete();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false to report the error as not handled.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The duration is read from the prepared player even when no callback is set.
        long duration = mp.getDuration();
        if (playCallback != null) {
            playCallback.onPrepared(duration);
        }
    }
}
