package com.belviza.tvlive2.vod;

/**
 * Run shortly after the stream started: the player is ready (pause view cleared, state set).
 */
class DelayedPrepareTask implements Runnable {

	private final BasePlayActivity activity;

	DelayedPrepareTask(BasePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playView != null) {
			activity.onPlayerReady();
		}
	}
}
