package com.belviza.advertisement.view;

import android.view.View;

/**
 * The guide's down arrow was clicked: the same as flipping down.
 */
class GuideDownClickListener implements View.OnClickListener {

	private final AdCCView adView;

	GuideDownClickListener(AdCCView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		if (adView.actionListener != null) {
			adView.actionListener.onFlipDown();
		}
	}
}
