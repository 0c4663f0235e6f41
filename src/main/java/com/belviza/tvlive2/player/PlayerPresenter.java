package com.belviza.tvlive2.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Plays one stream in a full-size video view inside the container and tells the player screen how
 * it goes.
 */
public class PlayerPresenter implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {

    /**
     * Told when the stream has played to its end.
     */
    public interface Listener {
        void onCompletion();
    }

    private final VideoView videoView;
    private PlayerView playerView;
    private Listener listener;

    public PlayerPresenter(Context context, RelativeLayout container) {
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(videoView, params);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void setPlayerListener(Listener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            if (playerView != null) {
                playerView.onLoadError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
            return;
        }
        if (playerView != null) {
            playerView.showLoading();
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playerView != null) {
            playerView.hideLoading();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playerView != null) {
            playerView.onLoadError(what);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (playerView != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                playerView.showBuffering();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                playerView.hideBuffering();
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
