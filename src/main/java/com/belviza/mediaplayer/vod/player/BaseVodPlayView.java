package com.belviza.mediaplayer.vod.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belviza.base.log.Logger;
import com.belviza.mediaplayer.vod.listener.BufferChangeListener;
import com.belviza.mediaplayer.vod.listener.OnSetMediaProgressListener;
import com.belviza.mediaplayer.vod.listener.StartPrepareListener;

import java.util.Map;

/**
 * The VOD play view: plays a stream on its surface with a VodMediaPlayer and tells the screen how
 * preparing, buffering, seeking and playing go. A stream asked for before the surface exists is
 * opened once it does. Ratios: 0 the video's own shape, 1 full screen, 2 4:3.
 */
public abstract class BaseVodPlayView extends SurfaceView {

    private static final String TAG = "BaseVodPlayView";

    /** Whether a stream opened again goes on from where it was left (the screens' choice). */
    public static boolean resumeFromLastPosition = true;

    private VodMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Uri uri;
    private Map<String, String> headers;
    private int startPosition;
    private int playState;
    private int screenRatio;
    private int mode3D = Frc3DMode.FRC_3DMODE_2D;
    private boolean is3DFlag;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private BufferChangeListener bufferChangeListener;
    private StartPrepareListener startPrepareListener;
    private PeculiarErrorListener peculiarErrorListener;
    private OnSetMediaProgressListener progressListener;

    public BaseVodPlayView(Context context) {
        this(context, null);
    }

    public BaseVodPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (uri != null && mediaPlayer == null) {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                release();
            }
        });
    }

    public void setVideoPath(String path, int startPosition) {
        playUri(Uri.parse(path), null, startPosition);
    }

    public void playPath(String path, int startPosition) {
        setVideoPath(path, startPosition);
    }

    public void playUri(Uri uri, Map<String, String> headers, int startPosition) {
        this.uri = uri;
        this.headers = headers;
        this.startPosition = startPosition;
        openVideo();
        requestLayout();
    }

    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        release();
        if (startPrepareListener != null) {
            startPrepareListener.onStartPlay();
        }
        try {
            mediaPlayer = new VodMediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayerState.mFirstOpenPlayer = false;
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    if (startPosition > 0) {
                        mp.seekTo(startPosition);
                        startPosition = 0;
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mediaPlayer.setSeeking(false);
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(mp);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.error(TAG, "play error " + what + "," + extra);
                    return errorListener != null && errorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (bufferChangeListener == null) {
                        return false;
                    }
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mediaPlayer.setBuffering(true);
                        bufferChangeListener.onBufferStart();
                        bufferChangeListener.onNeedBuffer();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mediaPlayer.setBuffering(false);
                        bufferChangeListener.onBufferOver();
                    }
                    return bufferChangeListener.onInfo(mp, what, extra);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (bufferChangeListener != null && mediaPlayer.isBuffering()) {
                        bufferChangeListener.onBufferUpdating(percent);
                    }
                    if (progressListener != null) {
                        progressListener.onHandlerMediaProgress(getDuration() * percent / 100);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    requestLayout();
                }
            });
            if (headers != null) {
                mediaPlayer.setDataSource(getContext(), uri, headers);
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "open " + uri, e);
            if (peculiarErrorListener != null) {
                peculiarErrorListener.onMessage(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * The stream is ready (prepared, or after a seek): playback starts if it does not run.
     */
    public void handlePrepared(MediaPlayer mp) {
        if (mp != null && !mp.isPlaying()) {
            mp.start();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.setPaused(false);
            mediaPlayer.start();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.setSeeking(true);
            mediaPlayer.seekTo(position);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.setPaused(true);
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "stop", e);
            }
        }
        release();
        uri = null;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public VodMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The screen's state of playback (5: ready); told is whether listeners are told of it. */
    public void setPlayState(int state, boolean notify) {
        this.playState = state;
        Logger.debug(TAG, "play state " + state + (notify ? " (told)" : ""));
    }


    public void setScreenRatio(int ratio) {
        this.screenRatio = ratio;
        requestLayout();
    }

    /** Whether the box can show 3D (a feature of 3D TV panels, which this view has not). */
    public boolean isSupport3D() {
        return false;
    }

    public void set3DMode(int mode) {
        this.mode3D = mode;
    }

    public void setIs3Dflag(boolean flag) {
        this.is3DFlag = flag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (screenRatio == 2) {
            if (width * 3 > height * 4) {
                width = height * 4 / 3;
            } else {
                height = width * 3 / 4;
            }
        } else if (screenRatio == 0 && videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferChangeListener(BufferChangeListener listener) {
        bufferChangeListener = listener;
    }

    public void setOnStartPrepareListener(StartPrepareListener listener) {
        startPrepareListener = listener;
    }

    public void setOnPeculiarErrorListener(PeculiarErrorListener listener) {
        peculiarErrorListener = listener;
    }

    public void setOnSetMediaProgressListener(OnSetMediaProgressListener listener) {
        progressListener = listener;
    }
}
