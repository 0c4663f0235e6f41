package com.belviza.tvlive2.vod;

/**
 * Hides the play screen's controller (5 s after it was last shown).
 */
class HideControllerRunnable implements Runnable {

	private final AbstractBasePlayActivity activity;

	HideControllerRunnable(AbstractBasePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideController();
	}
}
