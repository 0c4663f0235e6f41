package com.belviza.advertisement.view;

import android.view.View;

/**
 * The guide's left arrow was clicked: the same as flipping left.
 */
class GuideLeftClickListener implements View.OnClickListener {

	private final AdCCView adView;

	GuideLeftClickListener(AdCCView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		if (adView.actionListener != null) {
			adView.actionListener.onFlipLeft();
		}
	}
}
