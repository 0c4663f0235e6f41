/*
 * Concrete video view that hands openVideo a plain new MediaPlayer on each open and reports
 * DecoderType.SOFTWARE_DECODER's value as its decoder type; all playback logic is inherited.
 */
package com.letv.pp.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class SoftwareVideoView extends BaseVideoView {

	public SoftwareVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftwareVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected MediaPlayer createMediaPlayer() {
		return new MediaPlayer();
	}
	
	@Override
	public int getDecoderType() {
		return DecoderType.SOFTWARE_DECODER.getValue();
	}
}
