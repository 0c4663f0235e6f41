/*
 * Adds to CdeVideoView a getter for the current video URI as a string, null before any URI is set;
 * subclasses still supply the player.
 */
package com.letv.pp.player;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseVideoView extends CdeVideoView {

	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String getPlayingPath() {
		return videoUri == null ? null : videoUri.toString();
	}
}
