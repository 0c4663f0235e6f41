package com.belviza.advertisement.view;

import android.view.View;

/**
 * The guide's right arrow was clicked: the same as flipping right.
 */
class GuideRightClickListener implements View.OnClickListener {

	private final AdCCView adView;

	GuideRightClickListener(AdCCView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		if (adView.actionListener != null) {
			adView.actionListener.onFlipRight();
		}
	}
}
