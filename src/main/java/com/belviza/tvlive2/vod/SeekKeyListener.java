package com.belviza.tvlive2.vod;

import android.view.KeyEvent;

/**
 * Told the seek keys (left/right, rewind/fast forward): the first press, its repeats while held,
 * and the release.
 */
public interface SeekKeyListener {
	boolean onSeekKeyPress(int keyCode, KeyEvent event);

	boolean onSeekKeyRepeat(int keyCode, KeyEvent event);

	boolean onSeekKeyRelease(int keyCode, KeyEvent event);
}
