/*
 * Filters keys for the member center. Every action other than key-down is consumed. On key-down,
 * left calls handleLeftKey, up and down are consumed with no action, and other keys return false.
 */
package app.core;

import android.view.KeyEvent;

// member center key listener
public class RouterKeyListener implements LoginView.OnKeyHandler {

	public final MemberCenterFragment router;

	public RouterKeyListener(MemberCenterFragment router) {
		super();
		this.router = router;
	}

	@Override
	public boolean onKey(KeyEvent event, int key) {

		int action = event.getAction();

		// Returning true here also consumes the key-up of keys such as right, which return false
		// on key-down.
		if ( action != KeyEvent.ACTION_DOWN ) {
			return true;
		}

		if ( key == KeyEvent.KEYCODE_DPAD_LEFT ) {
			router.handleLeftKey();
			return true;
		} else if ( key == KeyEvent.KEYCODE_DPAD_UP
				|| key == KeyEvent.KEYCODE_DPAD_DOWN ) {
			return true;
		}

		return false;
	}

}
