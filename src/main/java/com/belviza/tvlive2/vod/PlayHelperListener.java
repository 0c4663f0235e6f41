package com.belviza.tvlive2.vod;

/**
 * Told by the play screen's helper: the Home key was pressed, or the network is back so the
 * video can go on.
 */
public interface PlayHelperListener {
	void onHomePressed();

	void onVideoReady();
}
