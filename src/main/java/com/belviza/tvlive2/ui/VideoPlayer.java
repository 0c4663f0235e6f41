/*
 * A SurfaceView that owns a MediaPlayer for live streams. setVideoURI stores the URI and calls
 * openVideo, which returns early until both the URI and surfaceHolder are non-null. Each new
 * player gets the internal listener objects, each built with this view. Two state fields track
 * what the player has reached and what callers asked for, so start records a play request even
 * before the player is prepared. Measuring either passes the parent's specs through or fits the
 * video's size inside them, based on an XML attribute and the CONFIG preferences. Hiding the view
 * stops and releases the player.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belviza.tvlive2.StyleableIds;
import com.belviza.base.log.Logger;
import com.belviza.base.util.PrefStore;

/**
 * 自实现videoview 作为主直播画面producer
 *
 */
public class VideoPlayer extends SurfaceView {

    // 状态
    private static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState treats any state other than ERROR, IDLE and PREPARING as ready, so PLAYING
     * qualifies.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    /**
     * Set from the first view attribute; when true, onMeasure always passes the parent's specs
     * through, whatever the preference says.
     */
    private boolean useOriginalAspect;
    /**
     * Set from the second attribute; when true, openVideo sets the volume to zero and skips the
     * broadcast that asks the music player to pause.
     */
    private boolean muted;

    /** video 的宽高 */
    int videoWidth;
    int videoHeight;
    /** video的横纵宽高比 */
    int videoSarNum;
    int videoSarDen;

    MediaPlayer mediaPlayer = null;
    SurfaceHolder surfaceHolder = null;

    private Uri uri;
    /**
     * Zero means not yet known; the first player's session id is kept and given to every later
     * player, so all of them share one audio session.
     */
    private int audioSessionId;
    /**
     * These outside listeners are set through the setters; the internal listener objects below are
     * the ones registered on the player itself.
     */
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;

    /**
     * targetState is what callers asked for and currentState is what the player has reached;
     * releasePlayer(false) resets only currentState, so a request survives a reopen.
     */
    int targetState = STATE_IDLE;
    int currentState = STATE_IDLE;

    private PrefStore config;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new PrefStore("CONFIG", context);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.VideoPlayer);
        // The attribute indexes follow the order in StyleableIds.VideoPlayer.
        useOriginalAspect = ta.getBoolean(0, false);
        muted = ta.getBoolean(1, false);
        ta.recycle();
        initSurface();
    }

    /**
     * Fits the video into the parent's specs and keeps its width-to-height ratio; with no known
     * video size it falls back to getDefaultSize with a zero hint, which yields the spec size, or
     * 0 when unspecified.
     */
    private void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if ((videoWidth > 0) && (videoHeight > 0)) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // Both sides fixed: one side is shrunk to match the video's ratio, compared by
            // cross-multiplying. Example: a 1280x720 video in an exact 1000x1000 box has 1280*1000
            // greater than 1000*720, so height becomes 1000*720/1280 = 562.
            if ((widthSpecMode == MeasureSpec.EXACTLY)
                    && (heightSpecMode == MeasureSpec.EXACTLY)) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    // 适应宽度
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    // 适用高度
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect
                // ratio if possible
                width = widthSpecSize;
                // Example: width 1280 for a 1920x1080 video gives height 1280*1080/1920 = 720,
                // capped only when the limit is AT_MOST.
                height = width * videoHeight / videoWidth;
                if ((heightSpecMode == MeasureSpec.AT_MOST)
                        && (height > heightSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect
                // ratio if possible
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if ((widthSpecMode == MeasureSpec.AT_MOST)
                        && (width > widthSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual
                // video size
                width = videoWidth;
                height = videoHeight;
                // Height is capped first and width rescaled, then width is capped and height
                // rescaled, so the result fits both limits and keeps the ratio.
                if ((heightSpecMode == MeasureSpec.AT_MOST)
                        && (height > heightSpecSize)) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if ((widthSpecMode == MeasureSpec.AT_MOST)
                        && (width > widthSpecSize)) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }

        // The result may be smaller than the parent's box on one side, which leaves bars instead
        // of stretching the picture.
        setMeasuredDimension(width, height);
    }

    /**
     * Surface callback
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    /**
     * 记录视频真实的宽高
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(
            this);

    // 视频准备回调
    MediaPlayer.OnPreparedListener preparedListenerInternal = new PreparedListener(
            this);

    // 播放结束
    private MediaPlayer.OnCompletionListener completionListenerInternal = new CompletionListener(
            this);

    // 播放错误
    private MediaPlayer.OnErrorListener errorListenerInternal = new ErrorListener(
            this);
    /**
     * The six objects above and here each hold this view; openVideo registers the five player
     * listeners on every new player, and initSurface registers the surface callback on the holder.
     */
    private MediaPlayer.OnInfoListener infoListenerInternal = new InfoListener(
            this);

    /**
     * Resets before releasing. Passing false keeps targetState, so a pending play request survives
     * the reopen. Does nothing when there is no player.
     */
    final void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Runs from the constructor after the field initialisers, so surfaceCallback already exists
     * when it is added to the holder.
     */
    private void initSurface() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // This surface type is deprecated and ignored on newer platforms, which set it themselves.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Calls on the player are allowed only once it has left IDLE and PREPARING, and not in ERROR.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    void openVideo() {
        Logger.debug("VideoPlayer : openVideo");
        if (uri == null) {
            Logger.debug("VideoPlayer : uri is null");
            return;
        }

        if (surfaceHolder == null) {
            Logger.debug("VideoPlayer : mSurfaceHolder is null");
            return;
        }
        Context context = getContext();

        // Asks the stock music player to pause through its command broadcast, so two audio sources
        // do not play at once; a muted player leaves other audio alone.
        if (!muted && context != null) {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
        }

        // Any earlier player is released first, so only one exists at a time; the target state is
        // kept.
        releasePlayer(false);

        try {
            mediaPlayer = new MediaPlayer();

            // The first player's session id is read and stored; each later player is given that
            // same id.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }

            // All listeners are set before prepareAsync, so no callback from preparation is
            // missed.
            mediaPlayer
                    .setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnPreparedListener(preparedListenerInternal);
            mediaPlayer
                    .setOnCompletionListener(completionListenerInternal);
            mediaPlayer.setOnErrorListener(errorListenerInternal);
            mediaPlayer.setOnInfoListener(infoListenerInternal);

            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            }
            // prepareAsync returns at once; both states read PREPARING until the internal prepared
            // listener is called.
            mediaPlayer.prepareAsync();
            targetState = STATE_PREPARING;
            currentState = STATE_PREPARING;
        } catch (Exception ex) {
            Logger.error(ex);
            MediaPlayer failedPlayer = mediaPlayer;
            releasePlayer(false);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(failedPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Unlike releasePlayer, this stops before releasing and always clears both states; it does
     * nothing without a player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Starts the player only once it is prepared; in either case the target becomes PLAYING, so a
     * request made while preparing is recorded. With no player it returns before recording
     * anything.
     */
    public void start() {
        if (mediaPlayer == null) {
            Logger.error("MediaPlayer is null");
            return;
        }
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Returns null before the first openVideo and after stop or a failed open.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view fits the video only when the attribute is off and the ASPECT_RATIO_ORIGINAL
        // preference is on; otherwise the parent's spec values are passed through. The preference
        // is read on every measure.
        if (useOriginalAspect
                || !config.getBoolean("ASPECT_RATIO_ORIGINAL")) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVideo(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnCompletionListener(
            MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(
            MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(
            MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(
            MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Each call replaces the URI and reopens at once, releasing any current player first.
     */
    public void setVideoURI(String liveUrl) {
        Logger.debug("VideoPlayer setVideoURI " + liveUrl);
        uri = Uri.parse(liveUrl);
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any visibility other than VISIBLE stops and releases the player; becoming visible again
        // does not reopen it.
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            // stop all
            stop();
        }
    }
}
