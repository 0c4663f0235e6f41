/*
 * Shows the holder's views. With animate set it resets fadeInView to transparent and fades it in;
 * in every case it then reveals revealView and makes contentView visible.
 */
package app.core;

import android.view.View;

public class ShowViewRunnable implements Runnable {

	public final ViewAnimHelper.AnimHolder holder;
	public final boolean animate;

	public ShowViewRunnable(ViewAnimHelper.AnimHolder holder, boolean animate) {
		super();
		this.holder = holder;
		this.animate = animate;
	}

	@Override
	public void run() {
		if (animate) {
			// Alpha is forced to 0 first so the fade always starts from fully transparent.
			holder.fadeInView.setAlpha(0f);
			StringUtils2.fadeIn(holder.fadeInView);
		}
		StringUtils2.reveal(holder.revealView);
		holder.contentView.setVisibility(View.VISIBLE);
	}

}
