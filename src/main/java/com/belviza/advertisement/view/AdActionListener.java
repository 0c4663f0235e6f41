package com.belviza.advertisement.view;

/**
 * Told the user's moves on an ad view: flips in four directions, a click on the ad, and back.
 */
public interface AdActionListener {
	void onFlipLeft();

	void onFlipRight();

	void onFlipUp();

	void onFlipDown();

	void onAdClick();

	void onBack();
}
