/*
 * Opens the URI stored in LiveVideoView with a NativePlayer, a MediaPlayer subclass, and wires
 * every player callback to the shared handlers of LiveVideoView, so state, sizing, buffering and
 * errors are handled in the base class. openVideo runs from setVideoURI and again from
 * surfaceCreated. It builds a player only once both a URI and a surface exist.
 */
package com.belviza.tvlive.base.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.belviza.base.log.Logger;
import com.media.NativePlayer;

import java.io.IOException;

/**
 * Video view backed by the native software decoder.
 */
class SoftwareVideoView extends BaseVideoView {
	private String tag = SoftwareVideoView.class.getSimpleName();
	private boolean hasOpened = false;

	public SoftwareVideoView(Context paramContext) {
		super(paramContext);
	}

	public SoftwareVideoView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public SoftwareVideoView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	protected void openVideo() {
		Logger.info(tag, "openVideo");
		if (uri == null) {
			return;
		}
		if (surfaceHolder == null) {
			// Without a surface the player has no display. This branch sets the normal surface
			// type, unlike the push buffers used for the system player, restores the visibility
			// that stopPlayback removes, and leaves opening to surfaceCreated, which calls
			// openVideo again.
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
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
			// The native player is driven through the MediaPlayer API, so the same base-class
			// handlers observe its preparation, sizing, errors and completion.
			mediaPlayer = new NativePlayer();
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
			// Only these two exceptions are caught. Each sets the actual and requested states to
			// -1 and routes through errorHandler, so the registered error listener is told.
			Logger.error(tag, "Unable to open content: " + uri, ex);
			currentState = -1;

			notifyState(currentState);
			targetState = -1;
			errorHandler.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Logger.error(tag, "Unable to open content: " + uri, ex);
			currentState = -1;
			notifyState(currentState);
			targetState = -1;
			errorHandler.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}

	@Override
	public int getType() {
		return DecoderType.SOFTWARE_DECODER.getValue();
	}
}
