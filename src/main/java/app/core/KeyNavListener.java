/*
 * Key listener for the custom channel screen that consumes key-down events for D-pad down, right
 * and up and plays a slide animation on the view. Key-up events and all other keys, including
 * D-pad left, return false and get default handling.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public class KeyNavListener implements View.OnKeyListener {
	public final CustomChannelFragment owner;

	public KeyNavListener(CustomChannelFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			ToastUtils.animateViewSlide(owner.context, v, keyCode);
			return true;
		}
		return false;
	}
}
