package com.ralredor.player.ijkwidget;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.Map;

import app.core.AspectRatioView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The live video view: a surface sized to the video's aspect ratio and the player that draws on
 * it. Each path opens a new player; the player's events go to the listeners set on the view.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "IjkVideoView";

    public IMediaPlayer player;
    public AspectRatioView renderView;
    public int currentAspectRatio;
    private SurfaceHolder surfaceHolder;
    private String path;
    private Map<String, String> headers;
    /**
     * Start playback as soon as the player is prepared.
     */
    private boolean startWhenPrepared;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    public IjkVideoView(Context context) {
        super(context);
        renderView = new AspectRatioView(context);
        renderView.getHolder().addCallback(this);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoPath(path, headers, 0);
    }

    /**
     * playerType picks the decoder (hard, soft or the system's); this player decodes with the
     * system's in every case.
     */
    public void setVideoPath(String path, Map<String, String> headers, int playerType) {
        this.path = path;
        this.headers = headers;
        startWhenPrepared = true;
        openVideo();
    }

    private void openVideo() {
        if (path == null) {
            return;
        }
        release();
        final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared && mp == player) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                renderView.setVideoSize(width, height);
            }
        });
        try {
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(getContext(), Uri.parse(path), headers);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Unable to open " + path, e);
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (player != null) {
            try {
                player.start();
            } catch (IllegalStateException e) {
                // not prepared yet: it starts once prepared
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause", e);
            }
        }
    }

    /**
     * Opens the last path again after a release.
     */
    public void resume() {
        if (player == null) {
            startWhenPrepared = true;
            openVideo();
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (player != null) {
            player.stop();
        }
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * After a player error the player is given up; a new path opens a new one.
     */
    public void handleError() {
        release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
