/*
 * Shows or hides a single weakly held view by switching it between VISIBLE and GONE.
 */
package com.ralredor.tvcore.display.task;

import android.view.View;

public class ViewTask extends Task<View> {
	
	public ViewTask(View v, String tag, int priority) {
		super(v, tag, priority);
	}

	@Override
	protected boolean show() {
		if (!isShown() && target != null && target.get() != null) {
			target.get().setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	protected boolean hide() {
		if (isShown() && target != null && target.get() != null) {
			// GONE rather than INVISIBLE, so the view also gives up its layout space.
			target.get().setVisibility(View.GONE);
			return true;
		}
		return false;
	}

}
