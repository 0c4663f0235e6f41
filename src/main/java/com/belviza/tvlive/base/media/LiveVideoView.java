/*
 * An abstract SurfaceView player base for the decoder-specific views. Subclasses create and
 * prepare the MediaPlayer in openVideo and wire it to the handler fields here, while this class
 * keeps the state, sizing, controller and key handling. currentState holds the actual player state
 * and targetState the requested one; state changes, plus the extra codes 6 (stop) and 7 (start
 * requested), are reported through the StateChangeListener. After preparation, playback starts in
 * onPrepared or surfaceChanged once a start was requested and the surface matches the video size,
 * and start does nothing while either enforcement flag is set.
 */
package com.belviza.tvlive.base.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

public abstract class LiveVideoView extends SurfaceView implements VideoControl {
	String tag = LiveVideoView.class.getSimpleName();
	// player state: -1 error, 0 idle, 1 preparing, 3 playing, 4 paused
	protected int currentState = 0;
	/**
	 * Requested state: start sets 3, pause 4, completion 5, errors -1, and stopPlayback and
	 * releasePlayer(true) set 0. onPrepared and surfaceChanged start playback only when it is 3.
	 */
	protected int targetState = 0;
	protected Context context;
	protected MediaPlayer mediaPlayer = null;
	private StateChangeListener stateChangeListener;
	private final int CONNECT_TIMEOUT = 15000;
	private final int READ_TIMEOUT = 15000;
	// -1 keeps the video's aspect ratio, 1 forces 4:3, 2 forces 16:9
	private int aspectMode = -1;
	/**
	 * Reset to 0 by every seekTo and exposed through getLastSeekWhenPrepared.
	 */
	protected int seekWhenPrepared = 0;
	/**
	 * While either enforcement flag is set, start records the request but does not start the
	 * player.
	 */
	private boolean enforcementWait = false;
	private boolean enforcementPause = false;
	protected Uri uri;
	protected int duration;

	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedHandler = new MediaPlayer.OnVideoSizeChangedListener() {
		// Fixes the surface buffer to the reported video size when it is non-zero, then forwards
		// the callback's own arguments to the client listener.
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}
			if (videoSizeChangedListener != null) {
				videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
			}
		}
	};

	MediaPlayer.OnPreparedListener preparedHandler = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			// prepared
			currentState = 2;
			notifyState(currentState);

			// record the capability of video operation
			pausable = seekBackwardable = seekForwardable = true;

			if (preparedListener != null) {
				preparedListener.onPrepared(mediaPlayer);
			}
			if (mediaController != null) {
				mediaController.setEnabled(true);
			}
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();

			// A seek stored before preparation is applied now; seekTo reaches the prepared player
			// and clears it.
			if (pendingSeek != 0) {
				seekTo(pendingSeek);
			}
			if ((videoWidth != 0) && (videoHeight != 0)) {
				getHolder().setFixedSize(videoWidth, videoHeight);
				// Starts now only if the surface already matches the video size. Otherwise
				// surfaceChanged starts playback after setFixedSize has resized the surface.
				if ((videoWidth == surfaceWidth) && (videoHeight == surfaceHeight) && (targetState == 3)) {
					start();
					if (mediaController != null) {
						mediaController.show();
					}
				}
			} else {
				if (targetState == 3) {
					start();
				}
			}

		}
	};

	/**
	 * The client listener runs before releasePlayer(true), so it still sees the player. The
	 * release then reports 0 and clears the requested state, so state listeners see 5 followed by
	 * 0.
	 */
	protected MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// playback completed
			currentState = 5;
			notifyState(currentState);
			targetState = 5;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mediaPlayer);
			}
			releasePlayer(true);
		}
	};
	protected MediaPlayer.OnErrorListener errorHandler = new MediaPlayer.OnErrorListener() {
		// Returns true whatever the client listener answers, which keeps MediaPlayer from
		// following the error with a completion callback. The client receives the field player,
		// not mp.
		public boolean onError(MediaPlayer mp, int what, int extra) {
			currentState = -1;
			notifyState(currentState);
			targetState = -1;

			if (mediaController != null) {
				mediaController.hide();
			}

			if (errorListener != null) {
				if (errorListener.onError(mediaPlayer, what, extra)) {
					return true;
				}
			}
			return true;
		}
	};
	protected MediaPlayer.OnBufferingUpdateListener bufferingUpdateHandler = new MediaPlayer.OnBufferingUpdateListener() {

		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
			if (bufferingUpdateListener != null) {
				bufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};
	protected MediaPlayer.OnSeekCompleteListener seekCompleteHandler = new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			if (seekCompleteListener != null) {
				seekCompleteListener.onSeekComplete(mp);
			}
		}
	};
	protected MediaPlayer.OnInfoListener infoHandler = new MediaPlayer.OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Reports the info as handled only when a client listener exists and handles it.
			return infoListener != null && infoListener.onInfo(mp, what, extra);
		}
	};
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			surfaceWidth = w;
			surfaceHeight = h;
			// Restarts only for a live player with a pending start request once the new surface
			// size equals the video size; a stored seek is applied first.
			boolean isValidState = (targetState == 3);
			boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (pendingSeek != 0) {
					seekTo(pendingSeek);
				}
				start();
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			openVideo();
		}

		// Releasing with a full reset means a recreated surface reopens the video without resuming
		// playback until start is called again.
		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceHolder = null;
			if (mediaController != null) {
				mediaController.hide();
			}
			releasePlayer(true);
		}
	};
	MediaPlayer.OnInfoListener infoListener;
	/**
	 * Clamped position in milliseconds waiting for a prepared player; 0 means there is none.
	 */
	int pendingSeek;
	protected int bufferPercentage = 0;

	/**
	 * Set to true on each preparation and never narrowed in this class.
	 */
	boolean pausable;
	boolean seekBackwardable;
	boolean seekForwardable;
	protected SurfaceHolder surfaceHolder = null;
	MediaController mediaController;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
	MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;

	public LiveVideoView(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
		initVideoView();
	}

	public LiveVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}

	public LiveVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}

	/**
	 * initialize it
	 */
	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		// During construction no state listener can be registered yet, so this notice reaches
		// nobody.
		notifyState(currentState);
		targetState = 0;
	}

	private void toggleMediaControls() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	protected void notifyState(int state) {
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged(state);
		}
	}

	/**
	 * releases the player
	 */
	protected void releasePlayer(boolean flag) {
		// Passing true also clears the requested state; false keeps it so an openVideo reopen
		// still honours an earlier start. Does nothing when there is no player.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			notifyState(currentState);
			if (flag) {
				targetState = 0;
			}
		}
	}

	public void stopPlayback() {
		// 6: playback stopped
		notifyState(6);
		// Unlike releasePlayer, this stops the player before releasing it, always clears the
		// requested state and hides the view, but only when a player existed. Code 6 is sent even
		// when there is no player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			notifyState(currentState);
			targetState = 0;
			setVisibility(INVISIBLE);
		}
	}

	protected abstract void openVideo();

	@Override
	public boolean canPause() {
		return pausable;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

	protected void attachMediaController() {
		if ((mediaPlayer != null) && (mediaController != null)) {
			mediaController.setMediaPlayer(this);
			View anchorView = (getParent() instanceof View) ? (View) getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		// Last percent from the buffering callback, reset to 0 on each open; 0 whenever there is
		// no player.
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		// Caches the first positive duration. Outside a playback state it resets the cache and
		// returns -1.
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

	public int getLastSeekWhenPrepared() {
		return seekWhenPrepared;
	}

	/**
	 * whether the player exists and is past preparing without an error
	 * 
	 * @return true when the player can be controlled
	 */
	public boolean isInPlaybackState() {
		// True for prepared (2), playing (3), paused (4) and completed (5) while a player exists.
		if (mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1) {
			return true;
		} else {
			return false;
		}
	}

	public abstract int getType();

	public View getView() {
		return this;
	}

	@Override
	public boolean isPlaying() {
		return (isInPlaybackState()) && (mediaPlayer.isPlaying());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys are never handled here and pass straight to the
		// superclass.
		boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL);
		if ((isInPlaybackState()) && (isKeyCodeSupported) && (mediaController != null)) {
			if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
				pause();
				mediaController.show();
			} else {
				toggleMediaControls();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		// Fits the measured box to a ratio only when the video size is known. Example in a
		// 1000x1000 box: mode -1 with a 1280x720 video gives a height of 720*1000/1280 = 562, mode
		// 1 gives 1000*3/4 = 750, and mode 2 gives 1000*9/16 = 562.
		int currentVideoWidth = getDefaultSize(videoWidth, paramInt1);
		int currentVideoHeight = getDefaultSize(videoHeight, paramInt2);
		if (videoWidth > 0 && videoHeight > 0) {
			switch (aspectMode) {
			case -1:
				// keep the video's aspect ratio
				if (videoWidth * currentVideoHeight > videoHeight * currentVideoWidth) {
					currentVideoHeight = videoHeight * currentVideoWidth / videoWidth;
				} else if (videoWidth * currentVideoHeight < videoHeight * currentVideoWidth) {
					currentVideoWidth = videoWidth * currentVideoHeight / videoHeight;
				}
				break;
			case 1:
				if (currentVideoHeight * 4 > currentVideoWidth * 3) {
					currentVideoHeight = currentVideoWidth * 3 / 4;
				} else if (currentVideoHeight * 4 < currentVideoWidth * 3) {
					currentVideoWidth = currentVideoHeight * 4 / 3;
				}
				break;
			case 2:
				if (currentVideoHeight * 16 > currentVideoWidth * 9) {
					currentVideoHeight = currentVideoWidth * 9 / 16;
				} else if (currentVideoHeight * 16 < currentVideoWidth * 9) {
					currentVideoWidth = currentVideoHeight * 16 / 9;
				}
				break;
			default:
			}
		}
		setMeasuredDimension(currentVideoWidth, currentVideoHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((isInPlaybackState()) && (mediaController != null)) {
			toggleMediaControls();
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if ((isInPlaybackState()) && (mediaController != null)) {
			toggleMediaControls();
		}
		return false;
	}

	/**
	 * pause the player
	 */
	@Override
	public void pause() {
		if ((isInPlaybackState()) && (mediaPlayer.isPlaying())) {
			mediaPlayer.pause();
			currentState = 4;

			notifyState(currentState);
		}
		// The requested state is recorded even when nothing was playing, which keeps onPrepared
		// and surfaceChanged from starting playback.
		targetState = 4;
	}

	/**
	 * seeks to the given position, never earlier than one second
	 */
	@Override
	public void seekTo(int paramInt) {
		// Positions below one second are raised to 1000 ms; for example, seekTo(0), seekTo(-5) and
		// seekTo(500) all seek to 1000. A pendingSeek stored here is therefore never 0, so
		// onPrepared always applies it.
		paramInt = 1000 > paramInt ? 1000 : paramInt;
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(paramInt);
			pendingSeek = 0;
			seekWhenPrepared = 0;
		} else {
			pendingSeek = paramInt;
			seekWhenPrepared = 0;
		}
	}

	public void setEnforcementPause(boolean paramBoolean) {
		enforcementPause = paramBoolean;
	}

	public void setEnforcementWait(boolean paramBoolean) {
		enforcementWait = paramBoolean;
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		this.mediaController = controller;
		attachMediaController();
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener paramOnCompletionListener) {
		onCompletionListener = paramOnCompletionListener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener paramOnErrorListener) {
		errorListener = paramOnErrorListener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener paramOnInfoListener) {
		infoListener = paramOnInfoListener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener paramOnPreparedListener) {
		preparedListener = paramOnPreparedListener;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener paramOnSeekCompleteListener) {
		seekCompleteListener = paramOnSeekCompleteListener;
	}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener paramOnVideoSizeChangedListener) {
		videoSizeChangedListener = paramOnVideoSizeChangedListener;
	}

	public void setVideoPath(String paramString) {
		setVideoURI(Uri.parse(paramString));
	}

	public void setVideoURI(Uri paramUri) {
		uri = paramUri;
		// A new URI drops any seek stored for the previous one. The subclass openVideo may wait
		// for surfaceCreated before building the player.
		pendingSeek = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void setVideoViewStateChangeListener(StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * begin to play
	 */
	@Override
	public void start() {
		// Does nothing to the player while either enforcement flag is set or the player is not
		// prepared. targetState is still set to 3, so onPrepared or surfaceChanged try start again
		// later.
		if ((enforcementWait || enforcementPause) || (!isInPlaybackState())) {
		} else {
			mediaPlayer.start();
			currentState = 3;
			notifyState(currentState);
		}
		targetState = 3;
		// 7: playback start requested
		notifyState(7);
	}

}
