package com.belviza.tvlive.base.media;

import android.widget.MediaController;

/**
 * The controls a live video view offers; a MediaController drives it through them.
 */
public interface VideoControl extends MediaController.MediaPlayerControl {
}
