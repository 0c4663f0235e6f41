package com.belviza.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the player library: the system VideoView.
 */
public class BaseVideoView extends VideoView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;

    private int currentState = STATE_IDLE;
    private boolean silent;
    private MediaPlayer.OnPreparedListener preparedListener;

    public BaseVideoView(Context context) {
        super(context);
        init();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentState = STATE_PREPARED;
                if (silent) {
                    mp.setVolume(0f, 0f);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        currentState = STATE_PREPARING;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        currentState = STATE_IDLE;
    }

    /** 0 (STATE_IDLE) when nothing is loaded. */
    public int getCurrentState() {
        return currentState;
    }

    /** Plays without sound (a preview beside the live stream). */
    public void setSilentMode(boolean silent) {
        this.silent = silent;
    }
}
