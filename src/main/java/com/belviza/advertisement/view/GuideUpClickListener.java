package com.belviza.advertisement.view;

import android.view.View;

/**
 * The guide's up arrow was clicked: the same as flipping up.
 */
class GuideUpClickListener implements View.OnClickListener {

	private final AdCCView adView;

	GuideUpClickListener(AdCCView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		if (adView.actionListener != null) {
			adView.actionListener.onFlipUp();
		}
	}
}
