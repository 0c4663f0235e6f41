/*
 * Abstract SurfaceView player that drives one MediaPlayer at a time through the MediaPlayerControl
 * calls. A new URI goes through setVideoUriWithHeaders to openVideo, which needs a URI and a
 * surface, releases the old player, gets a new one from the subclass's createMediaPlayer, attaches
 * the shared listener objects and calls prepareAsync. currentState tracks the player (0 idle, 1
 * preparing, 2 prepared, 3 started, 4 paused, -1 error), while targetState keeps what callers
 * asked for, so start, pause and seekTo made before preparation take effect in handlePrepared.
 * Progress runs as a ProgressTask on a Timer every 500 ms.
 */
package com.letv.pp.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.Metadata;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController.MediaPlayerControl;

import com.letv.pp.log.PlayerLogger;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;

public abstract class CdeVideoView extends SurfaceView implements MediaPlayerControl {
	protected SurfaceHolder surfaceHolder;
	
	/**
	 * Position in ms stored by seekTo while not in a playback state; handlePrepared applies it
	 * when non-zero, and each new URI resets it to 0.
	 */
	int seekWhenPrepared;
	
	int bufferPercentage;
	
	int videoWidth;
	int videoHeight;
	int targetWidth;
	int targetHeight;
	
	/**
	 * targetState survives release(false), so a player reopened by openVideo still moves toward
	 * the state requested before the reopen.
	 */
	int currentState = 0;
	int targetState = 0;
	
	/**
	 * Zero means not yet known; once a player's session id is read it is set on every later player
	 * that openVideo creates.
	 */
	protected int audioSessionId;
	
	protected Uri videoUri;
	private Map<String, String> videoHeaders;
	
	Handler playerHandler;
	
	protected MediaPlayer mediaPlayer;
	
	/**
	 * Scaling mode for onMeasure: 0 fits the video's aspect, 2 only shrinks the height, 3 forces
	 * 4:3 and 4 forces 16:9; the default 1 and any other value keep the measured size.
	 */
	private int ratioType = 1;
	
	protected boolean silentMode = false;
	private boolean looping = false;
	
	OnCompletionListener onCompletionListener;
	private OnPreparedListener onPreparedListener;
	OnSeekCompleteListener onSeekCompleteListener;
	OnErrorListener onErrorListener;
	OnInfoListener onInfoListener;
	
	private boolean canPauseFlag;
	private boolean canSeekBackwardFlag;
	private boolean canSeekForwardFlag;
	
	boolean progressEnabled = true;
	private ProgressTask progressTask;
	private Timer progressTimer;
	/**
	 * Cleared by seekTo and set again by startProgressTask; onAttachedToWindow restarts progress
	 * only while it is set.
	 */
	boolean seekingFlag = true;
	
	/**
	 * -1 means unknown; getDuration caches the first positive value here.
	 */
	private int duration;
	
	long currentPositionAtStart;
	
	/**
	 * Stamped when prepareAsync is issued; handlePrepared stores the elapsed ms in spendTime, so a
	 * stamp of 1000 and a prepare at 1350 gives 350.
	 */
	private long openStartTime;
	private long spendTime;

	/**
	 * Created once per view and attached to every new MediaPlayer, so these objects outlive each
	 * player.
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);
	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);
	MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
	MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
	MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	public CdeVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CdeVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		// Push buffers are needed for MediaPlayer output on older Android versions; later versions
		// ignore this setting.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		// Bound to the looper of the thread that builds the view, so its messages are handled on
		// that thread.
		playerHandler = new PlayerHandler(this, Looper.myLooper());
		currentState = 0;
		targetState = 0;
	}
	
	private void attachMediaListeners() {
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnErrorListener(errorListener);
	}

	/**
	 * Does nothing while a task exists, so repeated calls never stack tasks; the task runs at once
	 * and then every 500 ms, and the Timer is reused until detach.
	 */
	final void startProgressTask() {
		if (progressTask == null) {
			PlayerLogger.debug("cdeplayer", "[CdeVideoView.startProgressTask]");
			progressEnabled = true;
			seekingFlag = true;
			progressTask = new ProgressTask(this);
			if (progressTimer == null) {
				progressTimer = new Timer();
			}
			progressTimer.schedule(progressTask, 0L, 500L);
		}
	}

	/**
	 * Cancels only the task and keeps the Timer for a later start; onDetachedFromWindow cancels
	 * the Timer as well.
	 */
	final void stopProgressTask() {
		if (progressTask != null) {
			PlayerLogger.debug("cdeplayer", "[CdeVideoView.stopProgressTask]");
			progressTask.cancel();
			progressTask = null;
		}
	}

	protected void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		PlayerLogger.info("cdeplayer", "[CdeVideoView.openVideo]");

		final Context context = getContext();
		// Unless silentMode is set, apps that handle this music command action are asked to pause
		// their playback.
		if (!silentMode) {
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			context.sendBroadcast(i);
		}
		
		// Passing false frees any previous player but keeps targetState, so a start requested
		// earlier still applies once this player is prepared.
		release(false);
		try {
			mediaPlayer = createMediaPlayer();
			// The first player's session id is kept, and later players are put on that same
			// session.
			if (audioSessionId != 0) {
				mediaPlayer.setAudioSessionId(audioSessionId);
			} else {
				audioSessionId = mediaPlayer.getAudioSessionId();
			}
			attachMediaListeners();
			// Reset before the new source so getDuration and getBufferPercentage give no values
			// from the previous video.
			duration = -1;
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri, videoHeaders);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setLooping(looping);
			mediaPlayer.prepareAsync();
			openStartTime = System.currentTimeMillis();
			// While in state 1 isInPlaybackState is false, so start and seekTo only record
			// requests until handlePrepared sets state 2.
			currentState = 1;
		} catch (Exception ex) {
			PlayerLogger.error("cdeplayer", "[CdeVideoView.openVideo] Unable to open content: " + videoUri, ex);
			currentState = -1;
			targetState = -1;
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Headers may be null; any pending seek is dropped, the video opens at once if a surface
	 * exists, and a new layout and redraw are requested.
	 */
	public void setVideoUriWithHeaders(Uri uri, Map<String, String> headers) {
		videoUri = uri;
		videoHeaders = headers;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * True with a live player in any state except 0, 1 and -1, which here means 2, 3 or 4.
	 */
	public boolean isInPlaybackState() {
		return (mediaPlayer != null &&
				currentState != 0 && 
				currentState != -1 && 
				currentState != 1);
	}
	
	/**
	 * Message 4 is posted even when there is no player; targetState is cleared only when
	 * cleartargetstate is true.
	 */
	final void release(boolean cleartargetstate) {
		playerHandler.sendEmptyMessage(4);
		if (mediaPlayer != null) {
			PlayerLogger.info("cdeplayer", "[CdeVideiView.release]");
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (cleartargetstate) {
				targetState = 0;
			}
		}
	}
	
	// getMetadata is looked up by reflection
	private Metadata getMetadata(MediaPlayer mp) {
		try {
			Class<?> mediaClass = Class.forName(MediaPlayer.class.getName());
			Method method = mediaClass.getMethod("getMetadata", boolean.class, boolean.class);
			return (Metadata) method.invoke(mp, false, false);
		} catch (Exception e) {
			PlayerLogger.error("cdeplayer", "[CdeVideoView.getMetadata]", e);
		}
		return null;
	}
	
	/**
	 * Playback starts here only if start was requested and the video size is zero or equals
	 * targetWidth by targetHeight; the outer onPreparedListener runs before the size is read and
	 * the pending seek applied.
	 */
	final void handlePrepared(MediaPlayer mp) {
		spendTime = System.currentTimeMillis() - openStartTime;
		PlayerLogger.info("cdeplayer", "[CdeVideoView.onPrepared] callback spend time: " + spendTime);
		currentState = 2;
		
		Metadata metadata = getMetadata(mp);
		if (metadata != null) {
			// Each flag is true when its key is absent; for example metadata holding
			// PAUSE_AVAILABLE as false makes canPause return false.
			canPauseFlag = !metadata.has(Metadata.PAUSE_AVAILABLE) || metadata.getBoolean(Metadata.PAUSE_AVAILABLE);
			canSeekForwardFlag = !metadata.has(Metadata.SEEK_FORWARD_AVAILABLE) || metadata.getBoolean(Metadata.SEEK_FORWARD_AVAILABLE);
			canSeekBackwardFlag = !metadata.has(Metadata.SEEK_BACKWARD_AVAILABLE) || metadata.getBoolean(Metadata.SEEK_BACKWARD_AVAILABLE);
		} else {
			PlayerLogger.info("cdeplayer", "[CdeVideoView.onPrepared] Metadata is null");
			canPauseFlag = canSeekBackwardFlag = canSeekForwardFlag = true;
		}
		
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mediaPlayer);
		}
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		
		// seekTo now finds state 2, seeks the player directly and clears seekWhenPrepared.
		int seekToPosition = seekWhenPrepared;
		if (seekToPosition != 0) {
			seekTo(seekToPosition);
		}
		
		if (videoWidth != 0 && videoHeight != 0) {
			PlayerLogger.info("cdeplayer", "[CdeVideoView.onPrepared] video size: " + videoWidth + "/" + videoHeight);
			
			// Sizes the surface buffer to the video's pixels; the view's on-screen size still
			// comes from onMeasure.
			getHolder().setFixedSize(videoWidth, videoHeight);
			
			if (targetWidth == videoWidth && targetHeight == videoHeight) {
				if (targetState == 3) {
					start();
				}
			}
		} else if (targetState == 3) {
			start();
		}
	}

	@Override
	public boolean canPause() {
		return canPauseFlag;
	}

	@Override
	public boolean canSeekBackward() {
		return canSeekBackwardFlag;
	}

	@Override
	public boolean canSeekForward() {
		return canSeekForwardFlag;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public int getAudioSessionId() {
		// Before any player exists, a temporary MediaPlayer is made only to get a session id,
		// which openVideo later sets on the real player.
		if (audioSessionId == 0) {
			MediaPlayer foo = new MediaPlayer();
			audioSessionId = foo.getAudioSessionId();
			foo.release();
		}
		return audioSessionId;
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		// Outside playback states, or when the player throws, the position reads 0.
		if (isInPlaybackState()) {
			try {
				return mediaPlayer.getCurrentPosition();
			} catch (Exception ex) {
				PlayerLogger.warn("cdeplayer", "[CdeVideoView.getCurrentPosition] " + ex.toString());
			}
		}

		return 0;
	}
	
	public int getCurrentState() {
		return currentState;
	}
	
	public abstract int getDecoderType();

	@Override
	public int getDuration() {
		// A zero or negative answer is returned but asked for again on the next call, and leaving
		// playback states resets the cache to -1.
		if (isInPlaybackState()) {
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}
	
	public int getRatioType() {
		return ratioType;
	}

	public long getSpendTime() {
		return spendTime;
	}

	@Override
	public boolean isPlaying() {
		try {
			// A player in an illegal state may throw; that reads as not playing.
			return (isInPlaybackState() && mediaPlayer.isPlaying());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a watch that the detach cut short is taken up again.
		if (isPlaying() && seekingFlag) {
			startProgressTask();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The Timer is cancelled and dropped as well, since a cancelled Timer cannot take new
		// tasks; startProgressTask makes a fresh one.
		stopProgressTask();
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the video size as the wanted size, so an unspecified spec yields
		// the video's pixels and an exact spec yields the parent's size; ratioType then trims one
		// side.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);

		PlayerLogger.info("cdeplayer", "[CdeVideoView.onMeasure] measure size: " + width + "x" + height);
		
		if (videoWidth > 0 && videoHeight > 0) {
			switch (ratioType) {
			case 0:
				// Example: a 1920x1080 video in 1280x1024 gives 1920*1024 > 1280*1080, so height
				// becomes 1280*1080/1920 = 720.
				if (videoWidth * height > width * videoHeight) {
					height = width * videoHeight / videoWidth;
				} else if (videoWidth * height < width * videoHeight) {
					width = height * videoWidth / videoHeight;
				}
				break;
				
			case 2:
				if (videoWidth * height > width * videoHeight) {
					if (videoWidth * height > width * videoHeight) {
						height = width * videoHeight / videoWidth;
					}
				}
				break;
				
			case 4: // RATIO_16_9
				// Example: 1000x1000 gives 16000 > 9000, so height becomes 1000*9/16 = 562 after
				// integer division.
				if (height * 16 > width * 9) {
					height = width * 9 / 16;
				} else if (height * 16 < width * 9) {
					width = height * 16 / 9;
				}
				break;
				
			case 3: // RATIO_4_3
				// Example: 1000x1000 gives 4000 > 3000, so height becomes 750.
				if (height * 4 > width * 3) {
					height = width * 3 / 4;
				} else if (height * 4 < width * 3) {
					width = height * 4 / 3;
				}
				break;
			}
		}
		
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		return super.onTrackballEvent(ev);
	}
	
	protected abstract MediaPlayer createMediaPlayer();
	
	@Override
	public void pause() {
		// Message 4 is posted whether or not anything plays; targetState becomes 4 even when
		// nothing was paused, so a later prepare does not start playback.
		playerHandler.sendEmptyMessage(4);
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			PlayerLogger.info("cdeplayer", "[CdeVideiView.pause]");
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}
	
	@Override
	public void seekTo(int msec) {
		// Every seek clears seekingFlag; before preparation only the position is stored, and a
		// later seek replaces an earlier one.
		seekingFlag = false;
		if (isInPlaybackState()) {
			playerHandler.sendEmptyMessage(4);
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	/**
	 * Stored for players opened later and applied at once to the current one.
	 */
	public void setLooping(boolean looping) {
		this.looping = looping;
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(looping);
		}
	}
	
	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletionListener = l;
	}
	
	public void setOnErrorListener(OnErrorListener l) {
		onErrorListener = l;
	}
	
	public void setOnInfoListener(OnInfoListener l) {
		onInfoListener = l;
	}
	
	public void setOnPreparedListener(OnPreparedListener l) {
		onPreparedListener = l;
	}
	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}
	
	/**
	 * Takes effect on the next measure pass; this setter requests no layout.
	 */
	public void setRatioType(int ratioType) {
		this.ratioType = ratioType;
	}
	
	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

	public void setVideoPath(String path) {
		// A null or empty path is ignored and the current player is left as it is.
		if (!TextUtils.isEmpty(path)) {
			setVideoURI(Uri.parse(path));
		}
	}

	public void setVideoURI(Uri uri) {
		if (uri != null) {
			setVideoUriWithHeaders(uri, null);
		}
	}

	@Override
	public void start() {
		// Starts at once when prepared; otherwise only targetState is set and handlePrepared
		// starts later.
		if (isInPlaybackState()) {
			PlayerLogger.info("cdeplayer", "[CdeVideiView.start]");
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
		// With no progress task, the current position (0 before preparation) is saved in
		// currentPositionAtStart and message 3 is posted to playerHandler.
		if (progressTask == null) {
			currentPositionAtStart = getCurrentPosition();
			playerHandler.sendEmptyMessage(3);
		}
	}
}
