/*
 * A self-contained SurfaceView player implementing MediaController.MediaPlayerControl, which uses
 * the system MediaPlayer or NativePlayer depending on the decoder mode. setVideoURI and
 * setVideoPath store the URI and call openVideo, which builds and prepares a player only after
 * surfaceCreated has supplied a surface; surfaceDestroyed releases it. playbackState holds the
 * actual state and seekWhenPrepared the requested one. After preparation, playback begins in
 * onPrepared or surfaceChanged when a start was requested and the surface matches the video size.
 * A seek made before preparation waits in seekTarget.
 */
package com.belviza.tvlive.base.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.belviza.base.log.Logger;
import com.media.Metadata;
import com.media.NativePlayer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

public class LeVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	
	String tag = LeVideoView.class.getSimpleName();

	// player state: -1 error, 0 idle, 1 preparing, 3 playing, 4 paused
	int playbackState = 0;

	private Uri uri;
	private Map<String, String> headers;
	/**
	 * Holds a requested state, not a position: start sets 3, pause 4, completion 5, errors -1, and
	 * releasePlayer(true) sets 0.
	 */
	int seekWhenPrepared = 0;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Set to -1 on each open; getDuration caches the first positive value the player reports.
	 */
	private int duration;
	int bufferPercentage;
	/**
	 * Position in milliseconds kept while no player is ready; applied in onPrepared or
	 * surfaceChanged and cleared once seekTo reaches a ready player.
	 */
	int seekTarget;
	MediaController mediaController;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener infoListener;
	/**
	 * These flags are reset to true on each preparation and narrowed only when metadata provides
	 * them.
	 */
	boolean canPause;
	boolean seekBackwardable;
	boolean seekForwardable;
	// mediaplayer parameter
	private DecoderMode decoderType = DecoderMode.HARDWARE_DECODE;

	// keeps the surface size in step with the video size
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		// Uses the size the player reports rather than the arguments. The fixed buffer size is set
		// only when both sides are non-zero, because the player reports 0 when there is no video
		// or the size is not yet known.
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}

		}
	};
	// when player ready
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			// prepared
			playbackState = 2;

			// record the capability of video operation
			canPause = seekBackwardable = seekForwardable = true;

			// The metadata comes from a reflective call; when it is null, all three capabilities
			// stay true.
			Metadata data = getMetadata(mp);
			if (data != null) {
				if (data.has(Metadata.PAUSE_AVAILABLE)) {
					canPause = data.getBoolean(Metadata.PAUSE_AVAILABLE);
				}
				if (data.has(Metadata.SEEK_BACKWARD_AVAILABLE)) {
					seekBackwardable = data.getBoolean(Metadata.SEEK_BACKWARD_AVAILABLE);
				}
				if (data.has(Metadata.SEEK_FORWARD_AVAILABLE)) {
					seekForwardable = data.getBoolean(Metadata.SEEK_FORWARD_AVAILABLE);
				}
			} 
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mediaPlayer);
			}
			if (mediaController != null) {
				mediaController.setEnabled(true);
			}
			// Refreshing the size here lets the start check below compare it with the surface even
			// if no size-change callback arrived.
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();

			int seekToPosition = seekTarget;
			if (seekToPosition != 0) {
				// The player is now in a playback state, so seekTo seeks at once and clears
				// seekTarget.
				seekTo(seekToPosition);
			}
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
				// Starts only if the surface already has the video's size and start was requested.
				// Otherwise, start is left to surfaceChanged, which needs a recorded start request.
				if ((videoWidth == surfaceWidth) && (videoHeight == surfaceHeight) && (seekWhenPrepared == 3)) {
					start();
					if (mediaController != null) {
						mediaController.show();
					}
				}
			} else {
				// With no video size nothing waits on the surface, so a requested start happens
				// immediately.
				if (seekWhenPrepared == 3) {
					start();
				}
			}

		}
	};
	// when playback completes
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// playback completed
			playbackState = 5;
			// Recording 5 as the requested state keeps a later surfaceChanged from restarting
			// playback.
			seekWhenPrepared = 5;
			if (mediaController != null) {
				mediaController.hide();
			}
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mediaPlayer);
			}

		}
	};
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

			// Both states become -1, so no later callback starts playback. The method returns true
			// whatever the listener answers, which keeps MediaPlayer from following the error with
			// a completion callback.
			playbackState = -1;
			seekWhenPrepared = -1;
			if (mediaController != null) {
				mediaController.hide();
			}

			if (onErrorListener != null) {
				if (onErrorListener.onError(mediaPlayer, framework_err, impl_err)) {
					return true;
				}
			}

			return true;
		}
	};
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
		}
	};
	
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		// Starts only when a player exists, a start was requested and the surface matches the
		// video size. For example, a 1280x720 video starts once the surface reports 1280x720 after
		// the setFixedSize call in onPrepared.
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			surfaceWidth = w;
			surfaceHeight = h;
			boolean isValidState = (seekWhenPrepared == 3);
			boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (seekTarget != 0) {
					seekTo(seekTarget);
				}
				start();
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// The holder is stored before openVideo because openVideo returns early without it.
			surfaceHolder = holder;
			openVideo();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceHolder = null;
			if (mediaController != null) {
				mediaController.hide();
			}
			// Passing true also clears the requested state, so a recreated surface reopens the
			// video without resuming playback by itself.
			releasePlayer(true);
		}
	};

	private Metadata getMetadata(MediaPlayer mp) {
		Metadata data = null;
		Method method;
		try {
			// Looks up MediaPlayer.getMetadata(boolean, boolean) by reflection. Any failure,
			// including a missing method or a result of another type, yields null.
			method = Class.forName(MediaPlayer.class.getName()).getMethod("getMetadata", new Class[] {boolean.class, boolean.class });
			data = (Metadata) method.invoke(mp, new Object[] { false, false });
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	public LeVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initVideoView();
	}

	public LeVideoView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		initVideoView();
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// get the key board evert focus
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		playbackState = 0;
		seekWhenPrepared = 0;
	}

	/**
	 * Resets, releases and drops the player, then returns to idle. Passing false keeps the
	 * requested state so a reopen still honours an earlier start or pause. Does nothing when there
	 * is no player.
	 */
	private void releasePlayer(boolean resetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			playbackState = 0;
			if (resetState) {
				seekWhenPrepared = 0;
			}
		}
	}

	final void openVideo() {
		// Called from both setVideoURI and surfaceCreated; whichever happens second, with both a
		// URI and a surface present, does the work.
		if ((uri == null) || (surfaceHolder == null)) {
			return;
		}
		Context context = getContext();
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);

		releasePlayer(false);
		try {
			// Any decoder mode other than the two handled, including null, ends up in the generic
			// catch as an error.
			if (decoderType == DecoderMode.SOFTWARE_DECODE) {
				Logger.info(tag,"Software decoder is used.");
				mediaPlayer = new NativePlayer();
			} else if (decoderType == DecoderMode.HARDWARE_DECODE) {
				Logger.info(tag,"Hardware decoder is used.");
				mediaPlayer = new MediaPlayer();
			} else {
				throw new Exception("Unknown decoder type.");
			}
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
			duration = -1;
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			bufferPercentage = 0;

			// headers is null when the URI was set through setVideoURI.
			mediaPlayer.setDataSource(context, uri, headers);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();

			// Preparation finishes asynchronously in preparedListener, which moves the state to 2.
			playbackState = 1;
			attachMediaController();
		} catch (IOException ex) {
			// Each failure sets both states to -1 and routes through errorListener, which hides
			// the controller and informs the registered listener.
			Log.w(tag, "Unable to open content: " + uri, ex);
			playbackState = -1;
			seekWhenPrepared = -1;
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Log.w(tag, "Unable to open content: " + uri, ex);
			playbackState = -1;
			seekWhenPrepared = -1;
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (Exception ex) {
			Log.w(tag, "Unable to open content: " + uri, ex);
			playbackState = -1;
			seekWhenPrepared = -1;
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}

	private void attachMediaController() {
		if ((mediaPlayer != null) && (mediaController != null)) {
			mediaController.setMediaPlayer(this);
			// Anchors the controller to the parent view when there is one, otherwise to this view,
			// and enables it only when the player is past preparation.
			View anchorView = (getParent() instanceof View) ? (View) getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	private void toggleMediaControls() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	private boolean isInPlaybackState() {
		// True for prepared (2), playing (3), paused (4) and completed (5) while a player exists;
		// false when idle, preparing or in error.
		if (mediaPlayer != null && playbackState != -1 && playbackState != 0 && playbackState != 1) {
			return true;
		} else {
			return false;
		}
	}


	public void setVideoURIWithHeaders(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
		// A new URI discards any seek that was requested for the previous one.
		seekTarget = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	@Override
	public boolean canPause() {
		return canPause;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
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
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			// The first positive duration is cached. Outside a playback state, for example while
			// preparing, the cache resets and -1 is returned.
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	@Override
	public boolean isPlaying() {
		return (isInPlaybackState()) && (mediaPlayer.isPlaying());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, mute, menu and call keys are never handled here, so they pass straight to
		// the superclass.
		boolean isKeyCodeSupported =  (keyCode != KeyEvent.KEYCODE_BACK &&
				keyCode != KeyEvent.KEYCODE_VOLUME_UP && 
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && 
				keyCode != KeyEvent.KEYCODE_VOLUME_MUTE &&
				keyCode != KeyEvent.KEYCODE_MENU && 
				keyCode != KeyEvent.KEYCODE_CALL &&
				keyCode != KeyEvent.KEYCODE_ENDCALL);
		if ((isInPlaybackState()) && (isKeyCodeSupported) && (mediaController != null)) {
			// Play/pause and headset hook toggle playback, play only starts, and stop and pause
			// only pause, and each of these is consumed. Any other handled key toggles the
			// controller and still reaches the superclass.
			if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!mediaPlayer.isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else {
				toggleMediaControls();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec size, or the video size when the spec is unspecified; the
		// dimension that is too large is then shrunk to the video ratio. Example: a 1280x720 video
		// in a 1000x1000 box gives 1280*1000 > 720*1000, so the height becomes 720*1000/1280 = 562
		// and the result is 1000x562.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// keep the video's aspect ratio
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((isInPlaybackState()) && (mediaController != null)) {
			toggleMediaControls();
		}
		// Returns false, so the touch is not consumed.
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if ((isInPlaybackState()) && (mediaController != null)) {
			toggleMediaControls();
		}
		return false;
	}

	@Override
	public void pause() {
		if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying())) {
			this.mediaPlayer.pause();
			this.playbackState = 4;
		}
		// The requested state is recorded even when nothing was playing, so a later onPrepared or
		// surfaceChanged will not start playback.
		this.seekWhenPrepared = 4;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			// The position is in milliseconds. Before preparation the last request wins and is
			// applied later.
			mediaPlayer.seekTo(msec);
			seekTarget = 0;
		} else {
			seekTarget = msec;
		}
	}
	public void setDecoderType(DecoderMode type) {
		decoderType = type;
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setVideoPath(String videoPath) {
		setVideoURI(Uri.parse(videoPath));
	}

	public void setVideoURI(Uri uri) {
		setVideoURIWithHeaders(uri, null);
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			playbackState = 3;
		}
		// Recording 3 lets onPrepared or surfaceChanged start the player later when it is not
		// ready yet.
		seekWhenPrepared = 3;
	}

}
