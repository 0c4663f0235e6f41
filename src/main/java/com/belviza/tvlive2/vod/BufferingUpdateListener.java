package com.belviza.tvlive2.vod;

import android.media.MediaPlayer;

/**
 * The player's buffered percent, shown as the progress bar's buffered part.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

	private final PlayActivity activity;

	BufferingUpdateListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		activity.onHandlerMediaProgress(activity.duration * percent / 100);
	}
}
