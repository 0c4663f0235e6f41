/*
 * Opens the URI stored in LiveVideoView with a new system MediaPlayer and wires every player
 * callback to the shared handlers of LiveVideoView, so state, sizing, buffering and errors are
 * handled in the base class. openVideo runs from setVideoURI and again from surfaceCreated. It
 * builds a player only once both a URI and a surface exist.
 */
package com.belviza.tvlive.base.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.belviza.base.log.Logger;

import java.io.IOException;

/**
 * Video view backed by the system MediaPlayer.
 */
class HardwareVideoView extends BaseVideoView {
	private String tag = HardwareVideoView.class.getSimpleName();

	public HardwareVideoView(Context context) {
		super(context);
	}

	public HardwareVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HardwareVideoView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	@Override
	protected void openVideo() {
		Logger.info(tag, "openVideo");
		if (uri == null) {
			return;
		}
		// Without a surface the player has no display. This branch only sets the push-buffer type
		// and restores visibility, which stopPlayback removes, and surfaceCreated then calls
		// openVideo again.
		if (surfaceHolder == null) {
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this.setVisibility(VISIBLE);
			return;
		}

		// Sends the pause command on the music service action so that a music player listening for
		// it stops its audio before the video starts.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);

		// Passing false keeps targetState, so a start requested before the reopen is still
		// honoured once the new player is prepared.
		releasePlayer(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedHandler);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedHandler);
			duration = -1;
			mediaPlayer.setOnCompletionListener(completionHandler);
			mediaPlayer.setOnErrorListener(errorHandler);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateHandler);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteHandler);
			mediaPlayer.setOnInfoListener(infoHandler);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// preparing
			currentState = 1;

			notifyState(currentState);
			attachMediaController();
		} catch (IOException ex) {
			Logger.error(tag, "Unable to open content: " + uri, ex);
			currentState = -1;

			notifyState(currentState);
			targetState = -1;
			errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Logger.error(tag, "Unable to open content: " + uri, ex);
			currentState = -1;
			notifyState(currentState);
			targetState = -1;
			errorHandler.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}
	
	@Override
	public int getType() {
		return DecoderType.HARDWARE_DECODER.getValue();
	}
}
